/*
 * Loads a parent's and student's records from a SOAP web service into the local SQLite database
 * RegisterDataYisi.db while a loading screen shows, then opens AppMainShow. onCreate splits the
 * space-separated parentinfor extra into fields and checks connectivity. After two seconds it
 * either moves on straight away (offline, using CYear read from the stored Student table) or calls
 * updateDateBase, which starts a worker thread that loops over the fetch methods. Each fetch
 * builds a SOAP request, takes the JSON string from the reply and hands it to a parseJson method
 * that rebuilds or appends to one table. String flags set to "True" decide which fetches still run
 * and when the UI thread may leave; the shared db handle, txtResult and the student fields filled
 * by parseJsonStudentinfor link the steps.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All state lives in instance fields shared by the worker thread started in updateDateBase and the
 * UI thread, so every fetch and parse method reads and writes the same db handle, flags and
 * student fields rather than passing values along.
 */
public class LoadingActivity extends Activity {

	// 将这里的IP地址更换成您服务器的地址
	
	static final String nameSpaceModuleClassCount = "http://tempuri.org/";
	
	/**
	 * Each SOAP operation has its own method-name, namespace, action and URL constant; the pieces
	 * are combined in the matching get method when it builds its SoapObject and HttpTransportSE.
	 */
	static final String methodNameselectClassCount = "selectClassCount";
	static final String methodNameModuleClassCount="selectModuleClassCount";
	static final String methodNameStudentRetreat = "StudentRetreat";
	static final String methodNameselectAllSidClassCount="selectAllSidClassCount";
	static final String methodNameModuleCount="selectModuleCount";
	static final String methodNameEveryModuleCount="selectEveryModuleCount";
	static final String methodNameStudentAllSidRetreat="StudentAllSidRetreat";
	static final String methodNameStudentEducation="StudentEducation";
	static final String methodNameselectNewTeacherInform="selectNewTeacherInform";
	static final String methodNameselectStudentInformation="selectStudentInformation";
	static final String methodNameselectParentInformation="selectParentInformation";

	static final String nameSpaceselectClassCount = "http://tempuri.org/";
	static final String nameSpaceselectAllSidClassCount = "http://tempuri.org/";
	static final String nameSpaceModuleCount="http://tempuri.org/";
	static final String nameSpaceStudentRetreat = "http://tempuri.org/";
	static final String nameSpaceEveryModuleCount="http://tempuri.org/";
	static final String nameSpaceStudentAllSidRetreat="http://tempuri.org/";
	static final String nameSpaceStudentEducation="http://tempuri.org/";
	static final String nameSpaceselectNewTeacherInform="http://tempuri.org/";
	static final String nameSpaceselectStudentInformation="http://tempuri.org/";
	static final String nameSpaceselectParentInformation="http://tempuri.org/";

	/**
	 * Every action string is the shared namespace followed by the operation's method name, so a
	 * new operation needs both constants to agree.
	 */
	static final String soapActionselectClassCount = "http://tempuri.org/selectClassCount";
	static final String soapActionselectAllSidClassCount="http://tempuri.org/selectAllSidClassCount";
	static final String soapActionStudentRetreat = "http://tempuri.org/StudentRetreat";
	static final String soapActionModuleCount="http://tempuri.org/selectModuleCount";
	static final String soapActionModuleClassCount="http://tempuri.org/selectModuleClassCount";
	static final String soapActionEveryModuleCount="http://tempuri.org/selectEveryModuleCount";
	static final String soapActionStudentAllSidRetreat="http://tempuri.org/StudentAllSidRetreat";
	static final String soapActionStudentEducation="http://tempuri.org/StudentEducation";
	static final String soapActionselectNewTeacherInform="http://tempuri.org/selectNewTeacherInform";
	static final String soapActionselectStudentInformation="http://tempuri.org/selectStudentInformation";
	static final String soapActionselectParentInformation="http://tempuri.org/selectParentInformation";

	/**
	 * Every URL constant resolves to the same BuildConfig.SERVICE_URL, so pointing the app at
	 * another server means changing that single build setting.
	 */
	static final String urlselectClassCount = BuildConfig.SERVICE_URL;
	static final String urlselectAllSidClassCount=BuildConfig.SERVICE_URL;
	static final String urlModuleCount=BuildConfig.SERVICE_URL;
	static final String urlModuleClassCount=BuildConfig.SERVICE_URL;
	static final String urlStudentRetreat = BuildConfig.SERVICE_URL;
	static final String urlEveryModuleCount=BuildConfig.SERVICE_URL;
	static final String urlStudentAllSidRetreat=BuildConfig.SERVICE_URL;	
	static final String urlStudentEducation=BuildConfig.SERVICE_URL;
	static final String urlselectNewTeacherInform=BuildConfig.SERVICE_URL;
	static final String urlselectStudentInformation=BuildConfig.SERVICE_URL;
	static final String urlselectParentInformation=BuildConfig.SERVICE_URL;
	


	/**
	 * Sixth space-separated token of the parentinfor extra, kept as a String; it is sent as a SOAP
	 * property and written into the Student, StudentEducation, TeacherInform and ParentInfor
	 * tables.
	 */
	private String cId;
	private String stuID;
	/**
	 * Overwritten with each row's Sid while parseJsonModuleClassCount walks its list, so after
	 * that parse it holds the last row's value.
	 */
	private  int Sid;
	/**
	 * Scratch holder for the raw JSON reply; every fetch overwrites it just before calling its
	 * parser, which works because all fetches run one after another on the worker thread.
	 */
	private String txtResult;
	/**
	 * Stays null until parseJsonStudentinfor reads it from the reply; the fetches that send it are
	 * gated in updateDateBase on the student flag so they run after that parse.
	 */
	private String stuNetName;
	/**
	 * CYear comes from the local Student table when offline and from the student reply when
	 * online; BName is only filled by the student reply, and parentNetName, parentName, password
	 * and parentPhone come from the intent extra.
	 */
	private String CYear,BName,parentNetName,parentName,parentPhone,password,ExcuteResult;	
	/**
	 * Kept whole so it can be forwarded to AppMainShow with CYear appended as a seventh
	 * space-separated token.
	 */
	String parentinfor="";
	/**
	 * The *Excute fields hold the "return" value of the last reply parsed for that operation; only
	 * the literal "True" makes a parser read the payload.
	 */
	private String TmoduleClassExcute="False";
	private String TclassCountExcute="False";
	private String TretreatExcute="False";
	private String ModuleCountExcute="False";
	private String TeacherInformExcute="False";
	private String StudentinforExcute="False";
	private String ParentInforExcute="False";
	private String StudentEducationResult="False";

	/**
	 * The *AlreadyExcute flags mark an operation as finished (successfully or not); the loop in
	 * updateDateBase only calls a fetch while its flag is still "False", so setting it to "True"
	 * is what stops retries.
	 */
	private String TmoduleClassAlreadyExcute="False";
	private String TclassCountAlreadyExcute="False";
	private String TretreatAlreadyExcute="False";
	private String ModuleCountAlreadyExcute="False";
	private String TeacherInformAlreadyExcute="False";
	private String StudentinforAlreadyExcute="False";
	private String ParentInforAlreadyExcute="False";

	/**
	 * getClassCountAlreadyExcute is set by the loop after it has walked the LastModule table, and
	 * by getmoduleClassCountinfor when the module request fails, since with no module list there
	 * are no lessons to fetch.
	 */
	private String getClassCountAlreadyExcute="False";
	private String getModuleCountAlreadyExcute="False";
	private String getStudentRetreatAlreadyExcute="False";
	private String StudentEducationAlreadyResult="False";
	/**
	 * Written by both the worker thread and the UI-thread runnables and read by the worker loop;
	 * volatile makes the UI thread's change to false visible so the loop ends.
	 */
	private volatile boolean isRunning=false;
	private DBManager mgr;
	/**
	 * Single connection used by every query and parser; updateDateBase closes and reopens it
	 * before the worker thread starts.
	 */
	SQLiteDatabase db;
	/**
	 * Scratch result of tabIsExist, reset to false by most users right after they branch on it, so
	 * it carries nothing between methods.
	 */
	private boolean TableExist=false;
	/**
	 * Result of the connectivity check in onCreate; the delayed runnable reads it to choose
	 * between the offline hand-off and updateDateBase.
	 */
	private boolean connectstate=false;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The database is opened before super.onCreate so it is ready for the offline Student
		// query further down; openOrCreateDatabase creates an empty file when none exists yet.
		db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("RegisterDataYisi.db").getPath(), null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		isRunning=true;
		mgr = new DBManager(this);
		parentinfor=getIntent().getStringExtra("parentinfor");  //得到父亲信息
		// The extra must hold at least six space-separated tokens in the order parentNetName,
		// parentName, password, parentPhone, stuID, cId, e.g. "pnet pname pw 555 42 7" gives stuID
		// "42" and cId "7"; fewer tokens throw ArrayIndexOutOfBoundsException and a missing extra
		// throws NullPointerException, while a value with a space shifts every later field.
		String[] s=parentinfor.split(" ");
		parentNetName=s[0];
		parentName=s[1];
		password=s[2];
		parentPhone=s[3];
		stuID=s[4];
		cId=s[5];
		// Only this one check decides the path; nothing re-checks the network later, so a
		// connection lost afterwards shows up only as failed SOAP calls.
		connectstate=isNetworkAvailable(this);//判断网络是否连接正常
		if(!connectstate)
		{
			// Offline, CYear can only come from the Student table a previous online run wrote; the
			// loop keeps the last matching row's value and leaves CYear null when there is none,
			// which makes the forwarded extra end in " null".
			String sql = "SELECT * FROM Student" + " where stuID=?";			
			Cursor c = db.rawQuery(sql, new String[] {stuID});	
			while (c.moveToNext()) {
				CYear = c.getString(c.getColumnIndex("CYear"));	
			}
			c.close();	
		}
		// The two-second delay keeps the loading layout on screen before either branch runs; the
		// Handler is created on the UI thread, so the runnable runs there too.
		new Handler().postDelayed(new Runnable() {  //两秒后更新数据
			public void run() {
				// isRunning was set true just above, so in practice the offline state decides this
				// branch.
				if(isRunning==false||connectstate==false)
				{
					Intent intent = new Intent();
					// AppMainShow receives the original six tokens plus CYear as a seventh, e.g.
					// "pnet pname pw 555 42 7 2015".
					intent.putExtra("parentinfor", parentinfor+" "+CYear);
					intent.setClass(LoadingActivity.this,AppMainShow.class);
					startActivity(intent);	
					finish();
				}
				else
				{
					// Online, all downloading moves to the worker thread started here, and that
					// thread's posted check launches AppMainShow instead.
					updateDateBase();
				}
			}
		}, 2000);

	}
	//更新数据
	public void updateDateBase()
	{
		// Setting isRunning true before starting the thread keeps the while loop from exiting on
		// its first test.
		isRunning=true;
		// The handle opened in onCreate is closed and replaced with a fresh one to the same file,
		// which the worker thread then uses for all its reads and writes.
		db.close();
		db = SQLiteDatabase
				.openOrCreateDatabase(
						getDatabasePath("RegisterDataYisi.db").getPath(),
						null);
		// SOAP calls block on the network, so they run on this separate thread; only the
		// navigation check is posted back to the UI thread.
		new Thread(new Runnable() 
		{ // 另开一个线程更新数据
			public void run() 
			{
				// Each pass calls only the fetches whose flags are still "False", so a fetch whose
				// failure path leaves its flag unchanged is tried again on the next pass; once
				// every gated fetch has run, a pass does no network work and only posts the check
				// again until the UI thread clears isRunning.
				while (isRunning) {
					// The student fetch comes first because it fills stuNetName, CYear and BName,
					// which every later request in this loop sends.
					if(StudentinforAlreadyExcute.equals("False"))
					{
						getStudentinfor();//获得学生基本信息
					}
					// Teacher notices, education and parent data are requested only after the
					// student flag is "True"; that flag becomes "True" on failure as well, so
					// these may run with null student fields.
					if(TeacherInformAlreadyExcute.equals("False")&&StudentinforAlreadyExcute.equals("True"))
					{
						getNewTeacherInform();//获得老师信息
					}
					if(StudentEducationAlreadyResult.equals("False")&&StudentinforAlreadyExcute.equals("True"))
					{
						getTrainInfor();//获得大纲信息
					}
					if(TmoduleClassAlreadyExcute.equals("False")&&StudentinforAlreadyExcute.equals("True"))
					{
						getmoduleClassCountinfor();//获得当前听课的模块
					}
					if(ParentInforAlreadyExcute.equals("False")&&StudentinforAlreadyExcute.equals("True"))
					{
						getParentInfor();//获得家长信息	
					}
					// Lesson counts depend on the LastModule table written by
					// parseJsonModuleClassCount, so they wait for the module flag; within one pass
					// this block runs before the navigation check is posted.
					if(getClassCountAlreadyExcute.equals("False")&&TmoduleClassAlreadyExcute.equals("True"))
					{
						// Each LastModule row gives one Sid and BName pair and so one
						// getClassCount request; an empty table (failed or negative module reply)
						// means no requests.
						String sql1 = "SELECT * FROM LastModule ";			
						Cursor cc = db.rawQuery(sql1, new String[]{});											
						while (cc.moveToNext())
						{
							int Sid=cc.getInt(cc.getColumnIndex("Sid"));
							String BName = cc.getString(cc.getColumnIndex("BName"));	
							getClassCount(Sid,BName);
						}
						cc.close();			
						// Marked done after one walk of the table even when individual requests
						// failed, so lesson counts are fetched at most once per run.
						getClassCountAlreadyExcute="True";			
					}
					// The finish decision is made on the UI thread because startActivity and
					// finish belong there.
					runOnUiThread(new Runnable() 
					{  
						@Override
						public void run() 
						{					
							// Only the student, module-list and parent flags are required; teacher
							// notices, education and lesson counts are not waited on here. The
							// isRunning test lets just one of the posted checks start AppMainShow.
							if(isRunning&&StudentinforAlreadyExcute.equals("True")&&TmoduleClassAlreadyExcute.equals("True")&&ParentInforAlreadyExcute.equals("True"))
							{
								// Clearing isRunning first stops the worker loop and makes any
								// later queued check skip, so AppMainShow is started once.
								isRunning=false; 
								Intent intent = new Intent();//实例化Intent			
								intent.putExtra("parentinfor",parentinfor+" "+CYear);
								intent.setClass(LoadingActivity.this,AppMainShow.class);//指定要跳转到的界面 
								startActivity(intent);
								finish();
							}
						}
					});
				}

			}
		}).start();
	}

	//根据模块和课程获得课程题目数量及课程题的时间
	public void getClassCount(int Sid,String BName) 
	{
		// Empty unless ModuleClassInfor already holds rows for this student, module and BName, in
		// which case the newest stored startTime is sent with the request.
		String startTime1="";
		
		TableExist=tabIsExist("ModuleClassInfor");
		if(TableExist)
		{
			TableExist=false;
			// Sid is an int concatenated into the SQL text while stuNetName and BName are bound
			// parameters; max() over no rows yields a single NULL row, so startTime1 can end up
			// null.
			String sql = "SELECT max(startTime) as startTime FROM ModuleClassInfor"+" Where stuNetName=?"+" and Sid="+Sid+" and BName=?  ";			
			Cursor c = db.rawQuery(sql, new String[] {String.valueOf(stuNetName), String.valueOf(BName)});	
			while (c.moveToNext()) {
				startTime1 = c.getString(c.getColumnIndex("startTime"));
			}
			c.close();	
		}
		else
		{
			TableExist=false;
			startTime1="";
		}
		System.out.println("××1××进入getClassCount方法");

		// Each property becomes a named child element of the request; the server side reads them
		// by these exact names, so renaming one changes the request.
		SoapObject soapObject = new SoapObject(nameSpaceselectClassCount,
				methodNameselectClassCount);

		soapObject.addProperty("Sid", Sid);
		soapObject.addProperty("CYear", CYear);
		soapObject.addProperty("BName", BName);
		soapObject.addProperty("stuNetName", stuNetName);
		soapObject.addProperty("startTime", startTime1);
		soapObject.addProperty("cId",cId );

		// SOAP 1.1 with dotNet set is the encoding .NET services expect; the same envelope carries
		// the reply in bodyIn after the call.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE httpTransportSE = new HttpTransportSE(urlselectClassCount);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		// Any transport or fault exception is logged and ends the method with nothing stored, and
		// no flag is changed here, so the caller decides whether to try again.
		try {

			httpTransportSE.call(soapActionselectClassCount, envelope);
			System.out.println("××3××调用webservice服务成功");

		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			return;

		}
		// The reply body is cast to SoapObject and its first property is taken as the JSON text
		// that the parser expects.
		SoapObject response = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = response.getProperty(0).toString();

		parseJsonClassCount(txtResult);

	}
	//解析JSON字符串
	public void parseJsonClassCount(String json) 
	{
		// Parses a reply shaped like {"ds":{"return":"True","list":...}} and appends one
		// ModuleClassInfor row per list item; existing rows are kept, which is why getClassCount
		// can ask for entries newer than its stored maximum.
		Boolean a=false;	  

		try {			
			int ReadBz=0;
			a=tabIsExist("ModuleClassInfor");
			if(!a)
			{
				// Created only when absent; this layout includes a BName column, and the
				// thirteen-value insert below (NULL id plus twelve values) matches this layout
				// only.
				db.execSQL("CREATE TABLE ModuleClassInfor(_cid INTEGER PRIMARY KEY AUTOINCREMENT, Sid Integer,stuNetName VARCHAR, ModuleMain VARCHAR,ModuleName VARCHAR,BName VARCHAR,ClassName VARCHAR,startTime Interger,answerCount VARCHAR,correctCount VARCHAR,absentCount VARCHAR,faultCount VARCHAR,ReadBz Integer)");
			}
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dsJSON=jsonObject.getJSONObject("ds");
			TclassCountExcute=dsJSON.getString("return");
			if(TclassCountExcute.toString().equals("True"))
			{			
				// list is read as a string and parsed again, so it may arrive either as an array
				// or as a string holding an array.
				String line= dsJSON.getString("list");
				JSONArray jsonArray = new JSONArray(line);
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String, Object> item=new HashMap<String,Object>();
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);		
					int Sid = Integer.parseInt(jsonObject1.getString("Sid"));
					String stuNetName = jsonObject1.getString("stuNetName");
					String ModuleMain = jsonObject1.getString("ModuleMain");
					String ModuleName = jsonObject1.getString("ModuleName");
					String BName = jsonObject1.getString("BName");
					String className = jsonObject1.getString("ClassName");
					String startTime = jsonObject1.getString("StartTime");
					String answerCount = jsonObject1.getString("AnswerCount");
					String correctCount = jsonObject1.getString("CorrectCount");
					String faultCount = jsonObject1.getString("FaultCount");
					String absentCount = jsonObject1.getString("AbsentCount");
					// Values are bound in the column order of the CREATE statement: Sid,
					// stuNetName, ModuleMain, ModuleName, BName, ClassName, startTime, then the
					// answer, correct, absent and fault counts and ReadBz; JSON keys are
					// capitalised differently, e.g. StartTime fills startTime.
					db.execSQL(
							"INSERT INTO ModuleClassInfor VALUES (NULL, ?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { Sid, stuNetName,ModuleMain,ModuleName,BName,className,startTime,answerCount,correctCount,absentCount,faultCount,ReadBz });			
				}
			}
			else 
			{
			}
			// Set whether or not return was "True"; a JSONException skips this line and leaves the
			// flag as it was.
			TclassCountAlreadyExcute="True";

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	//获得学生模块的RetreatScore
	public void getStudentRetreat(String CYear,String BName,int Sid,String ModuleName,String stuNetName,int cId) 
	{
		// Requests retreat scores for one module and appends them through
		// parseJsonMyStudentRetreat; unlike the other fetches it takes every value as a parameter
		// instead of reading the fields, with cId passed as an int.
		System.out.println("××1××进入getStudentRetreat方法");

		SoapObject soapObject = new SoapObject(nameSpaceStudentRetreat,
				methodNameStudentRetreat);

		soapObject.addProperty("CYear", CYear);
		soapObject.addProperty("BName", BName);
		soapObject.addProperty("Sid", Sid);
		soapObject.addProperty("ModuleName", ModuleName);
		soapObject.addProperty("stuNetName", stuNetName);
		soapObject.addProperty("cId",cId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE httpTransportSE = new HttpTransportSE(urlStudentRetreat);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try {

			httpTransportSE.call(soapActionStudentRetreat, envelope);
			System.out.println("××3××调用webservice服务成功");

		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			return;

		}
		SoapObject response = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = response.getProperty(0).toString();

		parseJsonMyStudentRetreat(txtResult);

	}
	//解析JSON字符串
	public void parseJsonMyStudentRetreat(String json) 
	{		

		try {
			// Creates ModuleRetreat with ModuleMain and BName columns only when the table is
			// missing; rows from earlier replies stay and new ones are appended.
			TableExist=tabIsExist("ModuleRetreat");
			if(!TableExist)
			{
				db.execSQL("CREATE TABLE ModuleRetreat(_Rid INTEGER PRIMARY KEY AUTOINCREMENT, Sid Interger,ModuleMain VARCHAR,BName VARCHAR,stuNetName VARCHAR,RetreatScore VARCHAR)");	
				TableExist=true;
			}

			JSONObject jsonObject = new JSONObject(json);
			JSONObject dsJSON = jsonObject.getJSONObject("ds");
			TretreatExcute=dsJSON.getString("return");
			if (TretreatExcute.equals("True")) {

				String line = dsJSON.getString("list");
				JSONArray jsonArray = new JSONArray(line);
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject1 = jsonArray.getJSONObject(i);					
					int Sid = Integer.parseInt(jsonObject1.getString("Sid"));
					String ModuleMain = jsonObject1.getString("ModuleMain");
					String BName = jsonObject1.getString("BName");
					String stuNetName = jsonObject1.getString("stuNetName");
					String RetreatScore = jsonObject1.getString("RetreatScore");
					// The six-column layout above is what this five-value insert assumes;
					// parseJsonStudentRetreat recreates the same table name with only Sid,
					// stuNetName and RetreatScore.
					db.execSQL(
							"INSERT INTO ModuleRetreat VALUES (NULL, ?,?,?,?,?)", new Object[] {
								Sid,ModuleMain,BName,stuNetName,RetreatScore});			
				}
			} else {
			}
			// Marks the retreat request done even when return was not "True"; a JSONException
			// leaves the flag unchanged.
			TretreatAlreadyExcute="True";

		} catch (JSONException e) {
			e.printStackTrace();
		}		

	}

	//根据Cid,Bang,stuName,测试次数
	public void getStudentAllSidRetreat() 
	{
		// Requests retreat scores for every module of the student; BName is sent under the
		// property name "Bang", which is the name the service reads for this operation.
		System.out.println("××1××进入getStudentAllSidRetreat方法");

		SoapObject soapObject = new SoapObject(nameSpaceStudentAllSidRetreat,
				methodNameStudentAllSidRetreat);

		soapObject.addProperty("CYear", CYear);
		soapObject.addProperty("Bang", BName);
		soapObject.addProperty("stuNetName", stuNetName);
		soapObject.addProperty("cId",cId );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE httpTransportSE = new HttpTransportSE(urlStudentAllSidRetreat);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try {

			httpTransportSE.call(soapActionStudentAllSidRetreat, envelope);
			System.out.println("××3××调用webservice服务成功");

		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			return;

		}
		SoapObject response = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = response.getProperty(0).toString();
		parseJsonStudentRetreat(txtResult);

	}
	//解析JSON字符串
	public void parseJsonStudentRetreat(String json) 
	{		

		try {
			// Dropping first makes each reply a full replacement of ModuleRetreat, with three data
			// columns; a JSON error after this point leaves the table empty.
			db.execSQL("DROP TABLE IF EXISTS ModuleRetreat");
			db.execSQL("CREATE TABLE ModuleRetreat(_Rid INTEGER PRIMARY KEY AUTOINCREMENT, Sid Interger,stuNetName VARCHAR,RetreatScore VARCHAR)");	

			JSONObject jsonObject = new JSONObject(json);
			JSONObject dsJSON = jsonObject.getJSONObject("ds");
			TretreatExcute=dsJSON.getString("return");
			if (TretreatExcute.equals("True")) {

				String line = dsJSON.getString("list");
				JSONArray jsonArray = new JSONArray(line);
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject1 = jsonArray.getJSONObject(i);					
					int Sid = Integer.parseInt(jsonObject1.getString("Sid"));
					// This reply names the student key StuNetName with a capital S, unlike the
					// module reply parsed in parseJsonMyStudentRetreat.
					String stuNetName = jsonObject1.getString("StuNetName");
					String RetreatScore = jsonObject1.getString("RetreatScore");
					db.execSQL(
							"INSERT INTO ModuleRetreat VALUES (NULL, ?,?,?)", new Object[] {
								Sid,stuNetName,RetreatScore});			
				}
			} else {
			}
			TretreatAlreadyExcute="True";

		} catch (JSONException e) {
			e.printStackTrace();
		}		
		


	}

	//根据此课程得到此模块均分
	public void getModuleCount(int cId,int Sid,String stuNetName,String CYear,String BName,String ModuleName) 
	{
		// Requests per-module averages for a single lesson; parseJsonModuleCount appends the rows
		// to ModuleCount instead of replacing the table.
		System.out.println("××1××进入getmodulecount方法");

		SoapObject soapObject = new SoapObject(nameSpaceModuleCount,
				methodNameModuleCount);

		soapObject.addProperty("cId", cId);
		soapObject.addProperty("Sid", Sid);
		soapObject.addProperty("stuNetName", stuNetName);
		soapObject.addProperty("CYear",CYear );
		soapObject.addProperty("BName", BName);
		soapObject.addProperty("ModuleName", ModuleName);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE httpTransportSE = new HttpTransportSE(urlModuleCount);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try {

			httpTransportSE.call(soapActionModuleCount, envelope);
			System.out.println("××3××调用webservice服务成功");

		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			return;

		}
		SoapObject response = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = response.getProperty(0).toString();
		parseJsonModuleCount(txtResult);

	}
	//解析JSON字符串
	public void parseJsonModuleCount(String json) 
	{		

		try {
			// Same layout as parseJsonQuestionCategery creates, so rows from both parsers can sit
			// in one table.
			TableExist=tabIsExist("ModuleCount");
			if(!TableExist)
			{
				db.execSQL("CREATE TABLE ModuleCount(_Mid INTEGER PRIMARY KEY AUTOINCREMENT, Sid Interger,stuNetName VARCHAR,CYear VARCHAR,BName VARCHAR,ModuleMain VARCHAR,AbsentQuestionScale VARCHAR,CorrectQuestionScale VARCHAR,WrongQuestionScale VARCHAR,BCorrectQuestionScale VARCHAR)");	
				TableExist=true;
			}
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dsJSON = jsonObject.getJSONObject("ds");
			ModuleCountExcute=dsJSON.getString("return");
			if (ModuleCountExcute.equals("True")) {
				String line = dsJSON.getString("list");
				JSONArray jsonArray = new JSONArray(line);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);					
					int Sid = Integer.parseInt(jsonObject1.getString("Sid"));
					String stuNetName = jsonObject1.getString("StuNetName");
					String CYear = jsonObject1.getString("CYear");
					String BName = jsonObject1.getString("BName");
					String ModuleMain = jsonObject1.getString("ModuleMain");
					String AbsentQuestionScale = jsonObject1.getString("AbsentQuestionScale");
					String CorrectQuestionScale = jsonObject1.getString("CorrectQuestionScale");
					String WrongQuestionScale = jsonObject1.getString("WrongQuestionScale");
					String BCorrectQuestionScale = jsonObject1.getString("BCorrectQuestionScale");
					db.execSQL(
							"INSERT INTO ModuleCount VALUES (NULL, ?,?,?,?,?,?,?,?,?)", new Object[] {Sid,stuNetName,CYear,BName,ModuleMain,AbsentQuestionScale,CorrectQuestionScale,WrongQuestionScale,BCorrectQuestionScale});			
				}
			} else {
			}
			ModuleCountAlreadyExcute="True";

		} catch (JSONException e) {
			e.printStackTrace();
		}		

	}

	//根据cId,BName,stuNetName得到所有模块的统计
	public void getEveryModuleCount() 
	{
		// Requests statistics for all modules of the student using the stuNetName, CYear, BName
		// and cId fields; parseJsonQuestionCategery replaces ModuleCount with the result.
		System.out.println("××1××进入getmodulecount方法");

		SoapObject soapObject = new SoapObject(nameSpaceEveryModuleCount,
				methodNameEveryModuleCount);
		soapObject.addProperty("stuNetName", stuNetName);
		soapObject.addProperty("CYear",CYear );
		soapObject.addProperty("BName", BName);
		soapObject.addProperty("cId",cId );

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE httpTransportSE = new HttpTransportSE(urlEveryModuleCount);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try {

			httpTransportSE.call(soapActionEveryModuleCount, envelope);
			System.out.println("××3××调用webservice服务成功");

		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			return;

		}
		SoapObject response = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = response.getProperty(0).toString();
		parseJsonQuestionCategery(txtResult);

	}
	//解析JSON字符串
	public void parseJsonQuestionCategery(String json) 
	{		

		try {
			// Drops and recreates ModuleCount, so unlike parseJsonModuleCount this parser discards
			// earlier rows before inserting the new list.
			db.execSQL("DROP TABLE IF EXISTS ModuleCount");
			db.execSQL("CREATE TABLE ModuleCount(_Mid INTEGER PRIMARY KEY AUTOINCREMENT, Sid Interger,stuNetName VARCHAR,CYear VARCHAR,BName VARCHAR,ModuleMain VARCHAR,AbsentQuestionScale VARCHAR,CorrectQuestionScale VARCHAR,WrongQuestionScale VARCHAR,BCorrectQuestionScale VARCHAR)");				
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dsJSON = jsonObject.getJSONObject("ds");
			ModuleCountExcute=dsJSON.getString("return");
			if (ModuleCountExcute.equals("True")) {
				String line = dsJSON.getString("list");
				JSONArray jsonArray = new JSONArray(line);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);					
					int Sid = Integer.parseInt(jsonObject1.getString("Sid"));
					String stuNetName = jsonObject1.getString("StuNetName");
					String CYear = jsonObject1.getString("CYear");
					String BName = jsonObject1.getString("BName");
					String ModuleMain = jsonObject1.getString("ModuleMain");
					String AbsentQuestionScale = jsonObject1.getString("AbsentQuestionScale");
					String CorrectQuestionScale = jsonObject1.getString("CorrectQuestionScale");
					String WrongQuestionScale = jsonObject1.getString("WrongQuestionScale");
					String BCorrectQuestionScale = jsonObject1.getString("BCorrectQuestionScale");
					db.execSQL(
							"INSERT INTO ModuleCount VALUES (NULL, ?,?,?,?,?,?,?,?,?)", new Object[] {Sid,stuNetName,CYear,BName,ModuleMain,AbsentQuestionScale,CorrectQuestionScale,WrongQuestionScale,BCorrectQuestionScale});			
				}
			} else {
			}
			ModuleCountAlreadyExcute="True";

		} catch (JSONException e) {
			e.printStackTrace();
		}		

	}

	//根据stuID得到学生的信息
	public void getStudentinfor() 
	{
		// Sends only stuID; the reply supplies stuNetName, CYear and BName, which every other
		// request in the loop depends on.
		System.out.println("××1××进入getStudentinfor方法");

		SoapObject soapObject = new SoapObject(nameSpaceselectStudentInformation,
				methodNameselectStudentInformation);

		soapObject.addProperty("stuID", stuID);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE httpTransportSE = new HttpTransportSE(urlselectStudentInformation);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try {

			httpTransportSE.call(soapActionselectStudentInformation, envelope);
			System.out.println("××3××调用webservice服务成功");

		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			// Marked done on failure so the loop goes on to the other fetches instead of retrying
			// the student request forever.
			StudentinforAlreadyExcute="True";
			return;

		}
		SoapObject response = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = response.getProperty(0).toString();
		parseJsonStudentinfor(txtResult);

	}
	//解析JSON字符串
	public void parseJsonStudentinfor(String json) 
	{		

		try {
			// Dropping before parsing means a failed or negative reply leaves Student empty, so
			// the next offline start finds no CYear.
			db.execSQL("DROP TABLE IF EXISTS Student");
			db.execSQL("CREATE TABLE Student(_Sid INTEGER PRIMARY KEY AUTOINCREMENT, stuID Interger,deviceNumber VARCHAR,stuNetName VARCHAR,stuName VARCHAR,stuSex VARCHAR,SchoolName VARCHAR,SchoolAddress VARCHAR,CYear VARCHAR,BName VARCHAR,cId Interger)");				
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dsJSON = jsonObject.getJSONObject("ds");
			StudentinforExcute=dsJSON.getString("return");
			if(StudentinforExcute.toString().equals("True"))
			{			
				// This reply carries its values directly in ds rather than in a list, so at most
				// one Student row is written.
				String deviceNumber = dsJSON.getString("deviceNumber");
				// Assigned to the fields, not locals, so later fetches send the values just
				// received; when return is not "True" they stay null.
				stuNetName = dsJSON.getString("stuNetName");	
				String stuName = dsJSON.getString("stuName");
				String stuSex = dsJSON.getString("stuSex");
				String SchoolName = dsJSON.getString("SchoolName");
				String SchoolAddress = dsJSON.getString("SchoolAddress");
				CYear = dsJSON.getString("CYear");
				BName = dsJSON.getString("BName");	
				db.execSQL(
						"INSERT INTO Student VALUES (NULL, ?,?,?,?,?,?,?,?,?,?)", new Object[] {stuID,deviceNumber,stuNetName,stuName,stuSex,SchoolName,SchoolAddress,CYear,BName,cId});			
			}
			else 
			{
			}
			// Both paths, including the JSONException handler below, set the flag, so the loop
			// never repeats a parsed student reply.
			StudentinforAlreadyExcute="True";

		} catch (JSONException e) {
			e.printStackTrace();
			StudentinforAlreadyExcute="True";
		}		

	}

	//获得学生的教育信息
	public void getTrainInfor() 
	{
		// Sends the student fields set by parseJsonStudentinfor and marks
		// StudentEducationAlreadyResult on success or failure, so education is fetched at most
		// once per run.
		System.out.println("××1××进入getTrainInfor方法");

		SoapObject soapObject = new SoapObject(nameSpaceStudentEducation,
				methodNameStudentEducation);

		soapObject.addProperty("stuNetName", stuNetName);
		soapObject.addProperty("CYear", CYear);
		soapObject.addProperty("BName", BName);
		soapObject.addProperty("cId", cId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE httpTransportSE = new HttpTransportSE(urlStudentEducation);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try {

			httpTransportSE.call(soapActionStudentEducation, envelope);
			System.out.println("××3××调用webservice服务成功");

		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			StudentEducationAlreadyResult="True";
			return;

		}
		SoapObject response = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = response.getProperty(0).toString();
		parseJsonStudentEducation(txtResult);

	}
	//解析JSON字符串
	public void parseJsonStudentEducation(String json) 
	{		

		try {
			// Full replacement: the table is dropped and recreated on each parse, and a JSON error
			// leaves it empty.
			db.execSQL("DROP TABLE IF EXISTS StudentEducation");
			db.execSQL("CREATE TABLE StudentEducation(_Eid INTEGER PRIMARY KEY AUTOINCREMENT,stuNetName VARCHAR,SchoolLogo VARCHAR,PageAddress VARCHAR, Address VARCHAR,ShoolPhone VARCHAR,SchoolName VARCHAR,CYear VARCHAR,BName VARCHAR,GName VARCHAR,Term VARCHAR,ClassName VARCHAR,stuID VARCHAR,cId VARCHAR)");
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dsJSON = jsonObject.getJSONObject("ds");
			StudentEducationResult=dsJSON.getString("return");
			if(StudentEducationResult.equals("True"))
			{
				String line= dsJSON.getString("list");
				JSONArray jsonArray = new JSONArray(line);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);	
					String SchoolLogo = jsonObject1.getString("SchoolLogo");
					String PageAddress = jsonObject1.getString("PageAddress");
					String Address = jsonObject1.getString("Address");
					String ShoolPhone = jsonObject1.getString("ShoolPhone");
					String SchoolName = jsonObject1.getString("SchoolName");
					// CYear is read per item and shadows the field, while BName, stuNetName, stuID
					// and cId come from the fields, so every row carries the same BName and
					// student identifiers.
					String CYear = jsonObject1.getString("CYear");
					String GName= jsonObject1.getString("GName");
					String Term = jsonObject1.getString("Term");
					String ClassName = jsonObject1.getString("ClassName");

					// Thirteen values after the NULL id, bound in the column order of the CREATE
					// statement above.
					db.execSQL(
							"INSERT INTO StudentEducation VALUES (NULL, ?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] {stuNetName,SchoolLogo,PageAddress,Address,ShoolPhone,SchoolName,CYear,BName,GName,Term,ClassName,stuID,cId});			
				}
			}
			else 
			{
			}
			StudentEducationAlreadyResult="True";

		} catch (JSONException e) {
			e.printStackTrace();
			StudentEducationAlreadyResult="True";
		}		
		

	}

	//根据Cid和Bang得到老师信息
	public void getNewTeacherInform() 
	{
		// The notice table is dropped first; with the table gone, tabIsExist returns false here,
		// TDate1 stays empty and parseJsonTeacherInform recreates the table.
		String TDate1="";
		db.execSQL("DROP TABLE IF EXISTS TeacherInform");	
		TableExist=tabIsExist("TeacherInform");
		if(TableExist)
		{
			TableExist=false;
			String sql = "SELECT TDate FROM TeacherInform limit 0,1";			
			Cursor c = db.rawQuery(sql, new String[] {});	
			while (c.moveToNext()) {
				TDate1 = c.getString(c.getColumnIndex("TDate"));
			}
			c.close();	
		}
		else
		{
			TDate1="";
			TableExist=false;
		}
		System.out.println("××1××进入getNewTeacherInform方法");

		SoapObject soapObject = new SoapObject(nameSpaceselectNewTeacherInform,
				methodNameselectNewTeacherInform);
		soapObject.addProperty("CYear",CYear );
		soapObject.addProperty("BName", BName);
		// TDate carries the date string chosen above alongside the class and student keys.
		soapObject.addProperty("TDate", TDate1);
		soapObject.addProperty("stuID", stuID);
		soapObject.addProperty("cId",cId );
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE httpTransportSE = new HttpTransportSE(urlselectNewTeacherInform);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try {

			httpTransportSE.call(soapActionselectNewTeacherInform, envelope);
			System.out.println("××3××调用webservice服务成功");

		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			// Marked done on failure so the loop does not retry the notice request.
			TeacherInformAlreadyExcute="True";
			return;

		}
		SoapObject response = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = response.getProperty(0).toString();
		parseJsonTeacherInform(txtResult);

	}
	//解析JSON字符串
	public void parseJsonTeacherInform(String json) 
	{		
		// Creates TeacherInform when absent; inserts take Sid, module names, title, text and TDate
		// from each item and CYear, BName and cId from the fields.
		Boolean a=false;	  
		try {			
			a=tabIsExist("TeacherInform");
			if(!a)
			{
				db.execSQL("CREATE TABLE TeacherInform(_Tid INTEGER PRIMARY KEY AUTOINCREMENT,Sid INTEGER,ModuleMain VARCHAR,ModuleName VARCHAR, InformTitle VARCHAR,Inform VARCHAR,TDate VARCHAR,CYear VARCHAR,BName VARCHAR,cId INTEGER)");
			}
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dsJSON = jsonObject.getJSONObject("ds");
			TeacherInformExcute=dsJSON.getString("return");
			if (TeacherInformExcute.equals("True")) {
				String line = dsJSON.getString("list");
				JSONArray jsonArray = new JSONArray(line);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);		
					int Sid = Integer.parseInt(jsonObject1.getString("Sid"));
					String ModuleMain = jsonObject1.getString("ModuleMain");
					String ModuleName = jsonObject1.getString("ModuleName");
					String InformTitle = jsonObject1.getString("InformTitle");
					String Inform = jsonObject1.getString("Inform");
					String TDate = jsonObject1.getString("TDate");
					db.execSQL(
							"INSERT INTO TeacherInform VALUES (NULL, ?,?,?,?,?,?,?,?,?)", new Object[] {Sid,ModuleMain,ModuleName,InformTitle,Inform,TDate,CYear,BName,cId});			
				}
			} else {
			}
			TeacherInformAlreadyExcute="True";

		} catch (JSONException e) {
			e.printStackTrace();
			TeacherInformAlreadyExcute="True";
		}	

	}

	//根据stuNetName|Cid|Bang
	public void getmoduleClassCountinfor() 
	{
		// Fetches the module list that the loop's lesson-count step walks; both failure paths and
		// the parser mark it done so the loop can reach the navigation check.
		System.out.println("××1××进入getmoduleClassCountinfor方法");

		SoapObject soapObject = new SoapObject(nameSpaceModuleClassCount,
				methodNameModuleClassCount);

		soapObject.addProperty("CYear", CYear);
		soapObject.addProperty("BName", BName);
		soapObject.addProperty("stuNetName", stuNetName);
		soapObject.addProperty("cId", cId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE httpTransportSE = new HttpTransportSE(urlModuleClassCount);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try {

			httpTransportSE.call(soapActionModuleClassCount, envelope);
			System.out.println("××3××调用webservice服务成功");

		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			// Setting both flags here means a failed module request also ends the lesson-count
			// step, which would otherwise wait for a module list that never comes.
			TmoduleClassAlreadyExcute="True";
			getClassCountAlreadyExcute="True";//没有模块列表，也就没有课堂可取
			return;

		}
		SoapObject response = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = response.getProperty(0).toString();
		parseJsonModuleClassCount(txtResult);

	}
	//解析JSON字符串
	public void parseJsonModuleClassCount(String json) 
	{		

		try {
			// LastModule is dropped and recreated on each parse, so it holds only the latest
			// reply; a JSON error leaves it empty and the lesson-count step then makes no
			// requests.
			db.execSQL("DROP TABLE IF EXISTS LastModule");
			db.execSQL("CREATE TABLE LastModule(_id INTEGER PRIMARY KEY AUTOINCREMENT,stuNetName VARCHAR,cId Integer,Sid Integer, ModuleMain VARCHAR,ModuleName VARCHAR,ClassName VARCHAR,BName VARCHAR,startTime VARCHAR,answerCount VARCHAR,correctCount VARCHAR,absentCount VARCHAR,faultCount VARCHAR,GName VARCHAR,Term VARCHAR)");				
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dsJSON = jsonObject.getJSONObject("ds");
			TmoduleClassExcute=dsJSON.getString("return");
			if (TmoduleClassExcute.equals("True")) {
				String line = dsJSON.getString("list");
				JSONArray jsonArray = new JSONArray(line);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);		
					String stuNetName = jsonObject1.getString("stuNetName");
					// cId here is a local int taken from the item, but Sid has no local
					// declaration and overwrites the field on each row.
					int cId = Integer.parseInt(jsonObject1.getString("cId"));
					Sid = Integer.parseInt(jsonObject1.getString("Sid"));
					String ModuleMain = jsonObject1.getString("ModuleMain");
					String ModuleName = jsonObject1.getString("ModuleName");
					String className = jsonObject1.getString("ClassName");
					String BName = jsonObject1.getString("BName");
					String startTime = jsonObject1.getString("StartTime");
					String answerCount = jsonObject1.getString("AnswerCount");
					String correctCount = jsonObject1.getString("CorrectCount");
					String faultCount = jsonObject1.getString("FaultCount");
					String absentCount = jsonObject1.getString("AbsentCount");
					String GName = jsonObject1.getString("GName");
					String Term = jsonObject1.getString("Term");
					db.execSQL(
							"INSERT INTO LastModule VALUES (NULL, ?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] {stuNetName,cId,Sid,ModuleMain,ModuleName,className,BName,startTime,answerCount,correctCount,absentCount,faultCount,GName,Term});			

				}
			}
			// Set even when return was not "True", so an empty module list still lets the activity
			// finish.
			TmoduleClassAlreadyExcute="True";

		} catch (JSONException e) {
			e.printStackTrace();
			TmoduleClassAlreadyExcute="True";
		}
	}

	//根据stuNetName|Cid|Bang
	public void getAllSidClassCount() 
	{
		// Same incremental idea as getClassCount but across all modules: the newest stored
		// startTime for the student alone is sent, or an empty string when ModuleClassInfor does
		// not exist yet.
		String startTime1="";
		TableExist=tabIsExist("ModuleClassInfor");
		if(TableExist)
		{
			TableExist=false;
			// max() over zero rows yields one NULL row, so startTime1 can be null here as well as
			// empty.
			String sql = "SELECT max(startTime) as startTime FROM ModuleClassInfor"+" Where stuNetName=? ";			
			Cursor c = db.rawQuery(sql, new String[] {String.valueOf(stuNetName)});	
			while (c.moveToNext()) {
				startTime1 = c.getString(c.getColumnIndex("startTime"));
			}
			c.close();	
		}
		else
		{
			TableExist=false;
			startTime1="";
		}
		System.out.println("××1××进入getAllSidClassCount方法");

		SoapObject soapObject = new SoapObject(nameSpaceselectAllSidClassCount,
				methodNameselectAllSidClassCount);
		soapObject.addProperty("startTime", startTime1);
		soapObject.addProperty("stuNetName", stuNetName);
		soapObject.addProperty("cId", cId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE httpTransportSE = new HttpTransportSE(urlselectAllSidClassCount);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try {

			httpTransportSE.call(soapActionselectAllSidClassCount, envelope);
			System.out.println("××3××调用webservice服务成功");

		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			return;

		}
		SoapObject response = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = response.getProperty(0).toString();
		parseJsonAllSidClassCount(txtResult);

	}
	//解析JSON字符串
	public void parseJsonAllSidClassCount(String json) 
	{		
		Boolean a=false;	  
		try {			
			int ReadBz=0;
			a=tabIsExist("ModuleClassInfor");
			if(!a)
			{
				// This layout has no BName column, and the insert below binds eleven values after
				// the NULL id to match it; parseJsonClassCount creates and fills the table with
				// BName included, so the layout depends on which parser creates the table first.
				db.execSQL("CREATE TABLE ModuleClassInfor(_cid INTEGER PRIMARY KEY AUTOINCREMENT, Sid Integer,stuNetName VARCHAR, ModuleMain VARCHAR,ModuleName VARCHAR,ClassName VARCHAR,startTime Interger,answerCount VARCHAR,correctCount VARCHAR,absentCount VARCHAR,faultCount VARCHAR,ReadBz Integer)");
			}
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dsJSON=jsonObject.getJSONObject("ds");
			TclassCountExcute=dsJSON.getString("return");
			if(TclassCountExcute.toString().equals("True"))
			{			
				String line= dsJSON.getString("list");
				JSONArray jsonArray = new JSONArray(line);
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String, Object> item=new HashMap<String,Object>();
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);		
					int Sid = Integer.parseInt(jsonObject1.getString("Sid"));
					String stuNetName = jsonObject1.getString("stuNetName");
					String ModuleMain = jsonObject1.getString("ModuleMain");
					String ModuleName = jsonObject1.getString("ModuleName");
					String className = jsonObject1.getString("ClassName");
					String startTime = jsonObject1.getString("StartTime");
					String answerCount = jsonObject1.getString("AnswerCount");
					String correctCount = jsonObject1.getString("CorrectCount");
					// The fault count is read under the key "Faultcount" here, while
					// parseJsonClassCount reads "FaultCount".
					String faultCount = jsonObject1.getString("Faultcount");
					String absentCount = jsonObject1.getString("AbsentCount");
					db.execSQL(
							"INSERT INTO ModuleClassInfor VALUES (NULL, ?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { Sid, stuNetName,ModuleMain,ModuleName,className,startTime,answerCount,correctCount,absentCount,faultCount,ReadBz });			
				}
			}
			else 
			{
			}
			TclassCountAlreadyExcute="True";

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	//根据parentNetName和密码得到家长信息
	public void getParentInfor() 
	{
		// Sends the parent login name and password taken from the intent extra; its flag is one of
		// the three the navigation check waits for.
		System.out.println("××1××进入getParentInfor方法");

		SoapObject soapObject = new SoapObject(nameSpaceselectParentInformation,
				methodNameselectParentInformation);

		soapObject.addProperty("parentNetName", parentNetName);
		soapObject.addProperty("pwd", password);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		HttpTransportSE httpTransportSE = new HttpTransportSE(urlselectParentInformation);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try {

			httpTransportSE.call(soapActionselectParentInformation, envelope);
			System.out.println("××3××调用webservice服务成功");

		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			// Marked done on failure so the activity can still reach AppMainShow without parent
			// data.
			ParentInforAlreadyExcute="True";
			return;

		}
		SoapObject response = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = response.getProperty(0).toString();
		parseJsonParent(txtResult);

	}
	//解析JSON字符串
	public void parseJsonParent(String json) 
	{		

		try {
			// Replaced on every parse; at most one row is written because the reply carries its
			// fields directly in ds.
			db.execSQL("DROP TABLE IF EXISTS ParentInfor");
			db.execSQL("CREATE TABLE ParentInfor(_pid INTEGER PRIMARY KEY AUTOINCREMENT, parentNetName VARCHAR, parentName VARCHAR,parentPhone VARCHAR,stuID VARCHAR,cId VARCHAR)");				
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dsJSON = jsonObject.getJSONObject("ds");
			ParentInforExcute=dsJSON.getString("return");
			if(ParentInforExcute.toString().equals("True"))
			{			
				// Locals shadow the parentNetName and stuID fields, so the stored row reflects the
				// server's reply rather than the intent extra.
				String parentNetName = dsJSON.getString("parentNetName");
				String parentName = dsJSON.getString("parentName");	
				String parentPhone = dsJSON.getString("parentPhone");
				String stuID = dsJSON.getString("stuID");
				String cId = dsJSON.getString("cId");
				db.execSQL(
						"INSERT INTO ParentInfor VALUES (NULL, ?,?,?,?,?)", new Object[] {parentNetName,parentName,parentPhone,stuID,cId});			
			}
			else 
			{
			}
			ParentInforAlreadyExcute="True";

		} catch (JSONException e) {
			e.printStackTrace();
			ParentInforAlreadyExcute="True";
		}		

	}


	//判断数据库中的表是否存在
	public boolean tabIsExist(String tabName){
		// Returns true only when sqlite_master lists a table with this exact name; null names and
		// any query error give false.
		boolean result = false;
		if(tabName == null){
			return false;
		}
		try {
			String sql ;
			// The trimmed name is placed inside the SQL string literal, so callers pass fixed
			// table names.
			sql = "select count(*) as c from sqlite_master where type ='table' and name ='"+tabName.trim()+"' ";
			Cursor cursor = db.rawQuery(sql, null);        
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					result = true;
				}
				cursor.close();
			}        
		} catch (Exception e) {
		}               
		// The cursor is closed only inside the branch where a row was read; count(*) always
		// returns one row, so that branch is the normal path.
		return result;
	}

	//判断网络连接情况
	public static boolean isNetworkAvailable(Context context) 
	{
		// A null ConnectivityManager falls through to false, the same as having no network.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Any single network in the CONNECTED state counts as available; a network
					// that is only connecting does not.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
