/*
 * Lets a user change a student's network name and device number, reports the change to a SOAP web
 * service, and after a successful change refreshes several local SQLite tables from further
 * service calls. onCreate splits a space-separated "studentinfor" intent extra into fields and
 * pre-fills two text boxes. btnupdatedevice starts a progress-dialog task and a worker thread that
 * calls updatedevice; on success that thread calls updateDateBase, whose own loop thread runs the
 * get* fetches in a fixed dependency order controlled by "True"/"False" string flags. Each get*
 * method sends a ksoap2 request and hands the first response property, a JSON text, to a matching
 * parseJson* method that rebuilds or appends a table and updates shared fields. btnreturnpic packs
 * the current values back into a space-separated string and returns it to the caller with result
 * code 1002.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The fields below are read and written by the UI thread and by the worker threads started in
 * btnupdatedevice and updateDateBase.
 */
public class AppUpdateUser extends Activity {
	
	private SharedPreferences sp;
	//全局变量
	private EditText tv; 
	/**
	 * Keeps the worker loop in btnupdatedevice running; only the runnable that loop posts to the
	 * UI thread sets it back to false.
	 */
	private boolean isRunning =false;
	/**
	 * Keeps the refresh loop in updateDateBase running; cleared on the UI thread once all six
	 * completion flags it checks read "True".
	 */
	private boolean  isTRunning =false;
	/**
	 * Overwritten by parseJsonModuleClassCount for every LastModule row, so after a refresh it
	 * holds the Sid of the last row parsed.
	 */
	private int Sid =0;
	private String stuID="";
	private String cId ="";
	private String CYear ="";
	private String BName ="";
	/**
	 * Raw space-separated extra from the launching intent; onCreate needs at least nine tokens in
	 * it.
	 */
	private String studentinfor="";
	private String deviceNumber="";
	private String stuNetName="";
	/**
	 * Name shown when the screen opened; btnupdatedevice compares the edited name against it and
	 * it is advanced after a successful update.
	 */
	private String stuOldNetName="";
	private String parentNetName="";
	private String parentName="";
	private String passwd="";
	private String parentPhone="";
	private String txtResult="";
	private String parentinfor ="";
	/**
	 * Set from the "return" value of the UpdatePerson response; btnupdatedevice resets it to
	 * "False" before each attempt, so a failed or thrown call leaves it "False".
	 */
	private String ExcuteResult ="False";
	/**
	 * The fields from here through StudentEducationResult hold the raw "return" string of each
	 * service response; only the string "True" counts as success.
	 */
	private String TmoduleClassExcute ="False";
	private String TclassCountExcute ="False";
	private String TretreatExcute ="False";
	private String ModuleCountExcute ="False";
	private String TeacherInformExcute ="False";
	private String StudentinforExcute ="False";
	private String ParentInforExcute ="False";
	private String StudentEducationResult="False";
	/**
	 * The fields from here to the end of this group mark a fetch step as finished, whether it
	 * succeeded or failed, so the refresh loop stops calling it; the loop's completion check reads
	 * six of them (student, teacher notices, education, module list, parent, class count) and
	 * resets those six to "False".
	 */
	private String TmoduleClassAlreadyExcute ="False";
	private String TclassCountAlreadyExcute ="False";
	private String TretreatAlreadyExcute ="False";
	private String ModuleCountAlreadyExcute ="False";
	private String TeacherInformAlreadyExcute = "False";
	private String StudentinforAlreadyExcute = "False";
	private String ParentInforAlreadyExcute = "False";
	private String getClassCountAlreadyExcute = "False";
	private String StudentEducationAlreadyResult ="False"; 

	/**
	 * Result of the most recent isNetworkAvailable check made when the update button is pressed.
	 */
	private boolean connectstate =false;
	/**
	 * Scratch value for tabIsExist results; every method that sets it resets it to false before
	 * continuing.
	 */
	private boolean TableExist = false;
	
	//数据库
    SQLiteDatabase db ;
    
 // 设置开关全局变量
  	private AppUpdateUserTask mMainFrameTask = null;
  	/**
  	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so a later
  	 * show builds a fresh dialog.
  	 */
  	private CustomProgressDialog progressDialog = null;

  	
	//命名空间
	static final String nameSpace = "http://tempuri.org/";
	//访问的URI 地址
	static final String urlUpdatePerson= BuildConfig.SERVICE_URL;
	//调用的方法名称
	static final String methodName = "UpdatePerson";
	//调用方法的Action
	static final String soapActionUpdatePerson = "http://tempuri.org/UpdatePerson";	

	
	//命名空间
	static final String nameSpaceModuleClassCount = "http://tempuri.org/";
	//访问的URI 地址
	static final String urlModuleClassCount= BuildConfig.SERVICE_URL;
	//调用的方法名称
	static final String methodNameModuleClassCount = "selectModuleClassCount";
	//调用方法的Action
	static final String soapActionModuleClassCount = "http://tempuri.org/selectModuleClassCount";	
	
	//命名空间
	static final String nameSpaceselectClassCount = "http://tempuri.org/";
	//访问的URI 地址
	static final String urlselectClassCount= BuildConfig.SERVICE_URL;
	//调用的方法名称
	static final String methodNameselectClassCount = "selectClassCount";
	//调用方法的Action
	static final String soapActionselectClassCount = "http://tempuri.org/selectClassCount";		
	
	//命名空间
	static final String nameSpaceselectNewTeacherInform = "http://tempuri.org/";
	//访问的URI 地址
	static final String urlselectNewTeacherInform= BuildConfig.SERVICE_URL;
	//调用的方法名称
	static final String methodNameselectNewTeacherInform = "selectNewTeacherInform";
	//调用方法的Action
	static final String soapActionselectNewTeacherInform = "http://tempuri.org/selectNewTeacherInform";	
	
	//命名空间
	static final String nameSpaceselectAllSidClassCount = "http://tempuri.org/";
	//访问的URI 地址
	static final String urlselectAllSidClassCount= BuildConfig.SERVICE_URL;
	//调用的方法名称
	static final String methodNameselectAllSidClassCount = "selectAllSidClassCount";
	//调用方法的Action
	static final String soapActionselectAllSidClassCount = "http://tempuri.org/selectAllSidClassCount";	
	
	
	//命名空间
	static final String nameSpaceStudentAllSidRetreat = "http://tempuri.org/";
	//访问的URI 地址
	static final String urlStudentAllSidRetreat= BuildConfig.SERVICE_URL;
	//调用的方法名称
	static final String methodNameStudentAllSidRetreat = "StudentAllSidRetreat";
	//调用方法的Action
	static final String soapActionStudentAllSidRetreat = "http://tempuri.org/StudentAllSidRetreat";	

	//命名空间
	static final String nameSpaceStudentEducation = "http://tempuri.org/";
	//访问的URI 地址
	static final String urlStudentEducation= BuildConfig.SERVICE_URL;
	//调用的方法名称
	static final String methodNameStudentEducation = "StudentEducation";
	//调用方法的Action
	static final String soapActionStudentEducation = "http://tempuri.org/StudentEducation";	
	
	//命名空间
	static final String nameSpaceselectStudentInformation= "http://tempuri.org/";
	//访问的URI 地址
	static final String urlselectStudentInformation= BuildConfig.SERVICE_URL;
	//调用的方法名称
	static final String methodNameselectStudentInformation = "selectStudentInformation";
	//调用方法的Action
	static final String soapActionselectStudentInformation = "http://tempuri.org/selectStudentInformation";
	
	//命名空间
	static final String nameSpaceselectParentInformation= "http://tempuri.org/";
	//访问的URI 地址
	static final String urlselectParentInformation= BuildConfig.SERVICE_URL;
	//调用的方法名称
	static final String methodNameselectParentInformation = "selectParentInformation";
	//调用方法的Action
	static final String soapActionselectParentInformation = "http://tempuri.org/selectParentInformation";
	
    /**
     * Splits the extra on single spaces and keeps tokens by position; for example "D1 kid pnet
     * pname pw 555 42 7 2020" gives deviceNumber D1, stuOldNetName kid, parentName pname,
     * parentPhone 555, stuID 42, cId 7, CYear 2020. Fewer than nine tokens throws
     * ArrayIndexOutOfBoundsException, and a missing extra throws NullPointerException on split.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appupdateuser);
        studentinfor = getIntent().getStringExtra("studentinfor");
        String[] Item = studentinfor.split(" ");  
		    deviceNumber = Item[0];  
		    stuOldNetName = Item[1];  
		    parentName = Item[3];  
		    parentPhone = Item[5];  
		    stuID = Item[6];  
		    cId = Item[7]; 
		    CYear = Item[8]; 
		    // Tokens 2 to 7 joined again; btnreturnpic rebuilds this field in a different order
		    // before returning it.
		    parentinfor = Item[2]+" "+ Item[3]+" "+ Item[4]+" "+ Item[5]+" "+ Item[6]+" "+Item[7];
		// The same EditText field is reused for both boxes, so afterwards tv refers to the device
		// number box.
		tv =(EditText) findViewById(R.id.studentnetname);
		tv.setText(stuOldNetName);
		tv =(EditText) findViewById(R.id.devicenumber);
		tv.setText(deviceNumber);
        // This local shadows the sp field; saved "uname" and "upswd" values win, and intent tokens
        // 2 and 4 are used only when those keys are absent.
        SharedPreferences sp=getSharedPreferences("userinfo", 0);
        //通过KEY获取的保存的值
        parentNetName=sp.getString("uname", Item[2]);
        passwd = sp.getString("upswd", Item[4]);
    }
    
    /**
     * Bound from the layout; an unchanged name only shows a toast, and no network only shows
     * another, so the service is called just when the name differs and a connected network exists.
     */
    public void btnupdatedevice(View v)	{
    	
    	isRunning = true;
		// Clears any earlier success so the result shown comes only from this attempt.
		ExcuteResult ="False";
		tv =(EditText) findViewById(R.id.studentnetname);
		stuNetName = tv.getText().toString();
		// Exact, case-sensitive comparison; "Kid" and "kid" count as different names.
		if (stuNetName.equals(stuOldNetName))
		{						
			Toast    		    	
	    	.makeText(getApplicationContext(), "当前用户名跟系统原来用户相同，系统将返回!",Toast.LENGTH_SHORT)
	    	.show();
		}else
		{
			connectstate = isNetworkAvailable(AppUpdateUser.this) ;
			if (!connectstate)
			{	
    			//对不起，当前网络没有连接放弃执行下级菜单
    			Toast    		    	
    	    	.makeText(getApplicationContext(), "对不起，当前网络没有连接,设备ID不能修改!",Toast.LENGTH_SHORT)
    	    	.show();
			}else
			{		
				// The task only shows the progress dialog for up to ten seconds; the worker below
				// cancels it once the update call returns.
				mMainFrameTask = new AppUpdateUserTask(AppUpdateUser.this);
		        mMainFrameTask.execute();
		        
				isRunning =true;
			    new Thread(new Runnable() {
			        @Override
			        public void run() {
			           // Each pass makes the blocking SOAP call, then posts a runnable that clears
			           // isRunning; if that runnable has not run before the one-second sleep ends,
			           // the loop calls updatedevice again.
			           while (isRunning) {
			        	  //这里注册数据
		        		  updatedevice();
		        		  // Advancing stuOldNetName makes a second press with the same name stop
		        		  // at the unchanged-name toast; updateDateBase then starts the table
		        		  // refresh on its own thread.
		        		  if(ExcuteResult.equals("True"))
		        		  {
		        			  stuOldNetName = stuNetName;
		        			  updateDateBase();
		        		  }
			        	  // Toasts and cancelling the task must happen on the UI thread, so the
			        	  // result is handed over here.
			        	  runOnUiThread(new Runnable() {                 
			                        @Override
			                        public void run() {
			                        	
			                    		isRunning =false;
			                    		// Cancelling makes the task's onCancelled dismiss the
			                    		// dialog before the ten-second sleep ends.
			                    		mMainFrameTask.cancel(true);
			                    		if(ExcuteResult.equals("True"))
			                    		{
				                         	ShowTip(1);	    			    	    	
			                    		}else
			                    		{
			                    			ShowTip(0);
			                    		}
			                        }
			               });                 
			                
			               try {
			                	// Gives the posted runnable time to clear isRunning before the
			                	// loop condition is checked again.
			                	Thread.sleep(1000);
			               } catch (InterruptedException e) {
			                     e.printStackTrace();
			               }
			           }
			        }
			    }).start();					
			}		
		}		
    }
    
	//模块参加次数
	public void updateDateBase() {
		// Opens or creates RegisterDataYisi.db in the app's database directory and stores it in
		// db, which every query and parse method below uses, so those methods need this to run
		// first.
		isTRunning  = true;
		db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("RegisterDataYisi.db").getPath(), null);		
	    new Thread(new Runnable() {
	        @Override
	        public void run() {

	           // The loop has no sleep, so passes repeat back to back; each pass calls only steps
	           // whose flag is still "False", and a step's flag turns "True" once it finishes or
	           // fails.
	           while (isTRunning) {						
					//查看学生信息
					if (StudentinforAlreadyExcute.equals("False")){
						// Runs first because parseJsonStudentinfor sets stuNetName, CYear, BName
						// and cId, which the other requests send; every other step waits for its
						// flag.
						getStudentinfor();
					}
					//查看老师通知
					if (TeacherInformAlreadyExcute.equals("False") && StudentinforAlreadyExcute.equals("True")){
						getNewTeacherInform();
					}	
					//查看教育经历 StudentEducation
					if (StudentEducationAlreadyResult.equals("False") && StudentinforAlreadyExcute.equals("True")){
						getTrainInfor();
					}	
					//查看模块参加的次数 ModuleClassCount
					if (TmoduleClassAlreadyExcute.equals("False") && StudentinforAlreadyExcute.equals("True")){
						getmoduleClassCountinfor();
					}
					//查看家长信息
					if (ParentInforAlreadyExcute.equals("False") && StudentinforAlreadyExcute.equals("True")){
						getParentInfor();
					}
					//查看最后上课的模块的上课次数
					if (getClassCountAlreadyExcute.equals("False") && TmoduleClassAlreadyExcute.equals("True")){
				   		   String sql = "SELECT * FROM LastModule ";
				 		   Cursor c = db.rawQuery(sql,new String[]{});
				 							    
				 		   String stuNetName1 ="";
				 		   int cId1 = 0;
				  		   int _id1 = 0 ;
				           int Sid1 = 0;
				           String ModuleMain1 = "";
				           String BName1 = "";
				 		   // Makes one getClassCount request per LastModule row, using that row's
				 		   // Sid and BName; the other columns read here are not passed on.
				 		   while (c.moveToNext())
				 		   { 
				 			  _id1 = c.getInt(c.getColumnIndex("_id"));
				 			  stuNetName1 = c.getString(c.getColumnIndex("stuNetName"));				 		
				 			  cId1 = c.getInt(c.getColumnIndex("cId")); 				 			  
				 			  Sid1 =  c.getInt(c.getColumnIndex("Sid"));
				 			  ModuleMain1 = c.getString(c.getColumnIndex("ModuleMain"));
				 			  BName1 = c.getString(c.getColumnIndex("BName"));
				              getClassCount(Sid1,BName1);	 							   	  			 			  
				 		   }
				 		   c.close();
				 		   // Set after the rows are processed even if some getClassCount calls
				 		   // failed, since getClassCount itself sets no flag.
				 		   getClassCountAlreadyExcute= "True";				 		
					}	 				
	        		// The completion check runs on the UI thread once per pass; when all six flags
	        		// read "True" it stops the loop and resets them, so a later update starts the
	        		// whole refresh again.
	        		runOnUiThread(new Runnable() {                 
	                        @Override
	                        public void run() {
	                        if (StudentinforAlreadyExcute.equals("True") && TeacherInformAlreadyExcute.equals("True") && StudentEducationAlreadyResult.equals("True")
	                        		 && TmoduleClassAlreadyExcute.equals("True") && ParentInforAlreadyExcute.equals("True") && getClassCountAlreadyExcute.equals("True")){
	                        	 isTRunning  = false;
	                        	 //关闭值
	                        	 StudentinforAlreadyExcute = "False";
	                        	 TeacherInformAlreadyExcute = "False"; 
	                        	 StudentEducationAlreadyResult ="False"; 
	                        	 TmoduleClassAlreadyExcute = "False"; 
	                        	 ParentInforAlreadyExcute = "False"; 
	                        	 getClassCountAlreadyExcute = "False";
	                        }
					}             
			     });		  			  		
	          }
	       }
	    }).start();
	}

    /**
     * Looks up the latest stored startTime for this student, Sid and BName and sends it with the
     * request; parseJsonClassCount then appends whatever rows come back.
     */
    public void getClassCount(int Sid,String BName)
	{
		String startTime1 = "";
    	// With no ModuleClassInfor table the startTime sent is an empty string.
    	TableExist = tabIsExist("ModuleClassInfor");
    	if (TableExist)
    	{
    		TableExist = false;
			String sql = "SELECT max(startTime) as startTime FROM ModuleClassInfor Where stuNetName=? and Sid=? and BName=?  ";
			// max over zero matching rows still returns one row holding NULL, so startTime1
			// becomes null rather than "" when the table exists but has no match.
			Cursor c = db.rawQuery(sql,new String[]{String.valueOf(stuNetName), String.valueOf(Sid), String.valueOf(BName)});
			while (c.moveToNext())
			{ 
				startTime1 =  c.getString(c.getColumnIndex("startTime"));
			}
			c.close(); 						
    	}else
    	{   
    		TableExist = false; 
    		startTime1 ="";
    	}
		  System.out.println("××1××进入getClassCount方法");
          // Property names must match the service's parameter names; Sid goes as an int, the rest
          // as strings.
          SoapObject soapObject = new SoapObject(nameSpaceselectClassCount, methodNameselectClassCount);
          soapObject.addProperty("Sid", Sid);
          soapObject.addProperty("CYear",CYear);
          soapObject.addProperty("BName", BName);
          soapObject.addProperty("stuNetName",stuNetName );
          soapObject.addProperty("startTime",startTime1 );
          soapObject.addProperty("cId", cId);  
          SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
          envelope.bodyOut = soapObject;
          // dotNet makes ksoap2 namespace-qualify the parameters the way .NET-style services
          // expect.
          envelope.dotNet = true;
          envelope.setOutputSoapObject(soapObject);
          HttpTransportSE httpTransportSE = new HttpTransportSE(urlselectClassCount);
          SoapObject response = null;
          System.out.println("××2××基本服务设置完毕，下面开始调用服务");
          try {
              // Any transport or parse exception ends this call quietly with no rows added.
              httpTransportSE.call(soapActionselectClassCount, envelope);
              System.out.println("××3××调用webservice服务成功");
          } catch (Exception e) {
              e.printStackTrace();
              System.out.println("××4××调用webservice服务失败");
              return;
          }
          response = (SoapObject) envelope.bodyIn;
          System.out.println("××5××获得服务数据成功");
		  // The first response property carries a JSON text shaped like
		  // {"ds":{"return":"True","list":...}}.
		  txtResult = response.getProperty(0).toString();
		  parseJsonClassCount(txtResult);	
	    }   
 		  
	  /**
	   * Adds rows to ModuleClassInfor without clearing it, so history from earlier calls is kept;
	   * every inserted row gets ReadBz 0.
	   */
	  public void parseJsonClassCount(String json) {
		      Boolean ReadBz1 =false;
		      try {
		    	int ReadBz = 0;
		  		Boolean TableExists = tabIsExist("ModuleClassInfor");
		    	if (!TableExists)
		    	{
		    		// Thirteen columns including ModuleMain and BName; parseJsonAllSidClassCount
		    		// creates an eleven-column form of the same table, and each method's INSERT
		    		// matches only the layout it creates itself.
		    		db.execSQL("CREATE TABLE ModuleClassInfor(_cid INTEGER PRIMARY KEY AUTOINCREMENT, Sid Integer,stuNetName VARCHAR, ModuleMain VARCHAR,ModuleName VARCHAR,BName VARCHAR,ClassName VARCHAR,startTime Interger,answerCount VARCHAR,correctCount VARCHAR,absentCount VARCHAR,faultCount VARCHAR,ReadBz Integer)"); 
		    	}	
		        JSONObject jsonObject = new JSONObject(json);
		        JSONObject dsJSON = jsonObject.getJSONObject("ds");
		        TclassCountExcute = dsJSON.getString("return");    	
		        if(TclassCountExcute.toString().equals("True")){
		            // "list" is read as a string and parsed again, which accepts both an embedded
		            // JSON text and a real array, since getString returns an array's JSON text.
		            String line = dsJSON.getString("list");
			        JSONArray jsonArray = new JSONArray(line);
			        for (int i = 0; i < jsonArray.length(); i++) {
			        	HashMap<String, String> map = new HashMap<String, String>();//创建一个Map
		        		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
			        	// A non-numeric Sid throws NumberFormatException, which the JSONException
			        	// handler below does not catch.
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
			        	// Values follow the column order, so absentCount goes before faultCount
			        	// even though they are read in the other order.
			        	db.execSQL("INSERT INTO ModuleClassInfor VALUES (NULL, ?,?,?,?,?,?,?,?,?,?,?,?)",new Object[] {Sid,stuNetName,ModuleMain,ModuleName,BName,className,startTime,answerCount,correctCount,absentCount,faultCount,ReadBz});
			        	
			        }
		        }
		        // Set only when parsing succeeds; a JSONException leaves it unchanged.
		        TclassCountAlreadyExcute = "True";
		      } catch (JSONException e) {
		        e.printStackTrace();
		      }
		  }  
	  
	  
	  
	/**
	 * Asks for the student's retreat scores; BName is sent under the parameter name "Bang", and a
	 * failed call returns without touching any table or flag.
	 */
	public void getStudentAllSidRetreat() {
		
		  System.out.println("××1××进入getStudentAllSidRetreat方法");
          SoapObject soapObject = new SoapObject(nameSpaceStudentAllSidRetreat, methodNameStudentAllSidRetreat);
          soapObject.addProperty("CYear",CYear);
          soapObject.addProperty("Bang", BName);
          soapObject.addProperty("stuNetName",stuNetName );
          SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
          envelope.bodyOut = soapObject;
          envelope.dotNet = true;
          envelope.setOutputSoapObject(soapObject);
          HttpTransportSE httpTransportSE = new HttpTransportSE(urlStudentAllSidRetreat);
          SoapObject response = null;
          System.out.println("××2××基本服务设置完毕，下面开始调用服务");
          try {
              httpTransportSE.call(soapActionStudentAllSidRetreat, envelope);
              System.out.println("××3××调用webservice服务成功");
          } catch (Exception e) {
              e.printStackTrace();
              System.out.println("××4××调用webservice服务失败");
              return;
          }
          response = (SoapObject) envelope.bodyIn;
          System.out.println("××5××获得服务数据成功");
		  txtResult = response.getProperty(0).toString();
		  parseJsonStudentRetreat(txtResult);	

	} 
	
	  /**
	   * Drops and recreates ModuleRetreat first, so the table holds only this response's rows, and
	   * stays empty when "return" is not "True".
	   */
	  public void parseJsonStudentRetreat(String json) {
		      try {
					db.execSQL("DROP TABLE IF EXISTS ModuleRetreat"); 
					db.execSQL("CREATE TABLE ModuleRetreat(_Rid INTEGER PRIMARY KEY AUTOINCREMENT, Sid Interger,stuNetName VARCHAR,RetreatScore VARCHAR)"); 
		        JSONObject jsonObject = new JSONObject(json);
		        JSONObject dsJSON = jsonObject.getJSONObject("ds");
		        TretreatExcute = dsJSON.getString("return");
		        if(TretreatExcute.equals("True")){
		            String line = dsJSON.getString("list");
			        JSONArray jsonArray = new JSONArray(line);
			        for (int i = 0; i < jsonArray.length(); i++) {
		        		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
			        	int Sid = Integer.parseInt(jsonObject1.getString("Sid"));
			        	// The key here is "StuNetName" with a capital S, unlike the other
			        	// responses.
			        	String stuNetName = jsonObject1.getString("StuNetName");
			        	String RetreatScore = jsonObject1.getString("RetreatScore");
			        	db.execSQL("INSERT INTO ModuleRetreat VALUES (NULL, ?,?,?)",new Object[] {Sid,stuNetName,RetreatScore});
			        	
			        }
		        }
		        TretreatAlreadyExcute = "True";
		      } catch (JSONException e) {
		        e.printStackTrace();
		      }
		  }   

	//查询学生信息
	public void getStudentinfor() {
		  // Looks up the student by stuID, which onCreate or a successful parseJsonupdatedevice
		  // sets; on failure the flag is still set so the refresh loop can continue with the
		  // values from onCreate.
		  System.out.println("××1××进入getStudentinfor方法");
          SoapObject soapObject = new SoapObject(nameSpaceselectStudentInformation, methodNameselectStudentInformation);
          soapObject.addProperty("stuID", stuID);
          SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
          envelope.bodyOut = soapObject;
          envelope.dotNet = true;
          envelope.setOutputSoapObject(soapObject);
          HttpTransportSE httpTransportSE = new HttpTransportSE(urlselectStudentInformation);
          SoapObject response = null;
          System.out.println("××2××基本服务设置完毕，下面开始调用服务");
          try {
              httpTransportSE.call(soapActionselectStudentInformation, envelope);
              System.out.println("××3××调用webservice服务成功");
          } catch (Exception e) {
              e.printStackTrace();
              System.out.println("××4××调用webservice服务失败");
              StudentinforAlreadyExcute = "True";
              return;
          }
          response = (SoapObject) envelope.bodyIn;
          System.out.println("××5××获得服务数据成功");
		  txtResult = response.getProperty(0).toString();
		  parseJsonStudentinfor(txtResult);	

	} 
	
	  /**
	   * Rebuilds Student with at most one row and, on success, overwrites the shared stuNetName,
	   * CYear, BName and cId fields that later requests send.
	   */
	  public void parseJsonStudentinfor(String json) {
		      try {
		        //生成数据库表现时清空成学生基本信息
					db.execSQL("DROP TABLE IF EXISTS Student"); 
					db.execSQL("CREATE TABLE Student(_Sid INTEGER PRIMARY KEY AUTOINCREMENT, stuID Interger,deviceNumber VARCHAR,stuNetName VARCHAR,stuName VARCHAR,stuSex VARCHAR,SchoolName VARCHAR,SchoolAddress VARCHAR,CYear VARCHAR,BName VARCHAR,cId Interger)");

		        JSONObject jsonObject = new JSONObject(json);
		        JSONObject dsJSON = jsonObject.getJSONObject("ds");
		        StudentinforExcute = dsJSON.getString("return");    	
		        if(StudentinforExcute.toString().equals("True")){
		            // This local deviceNumber shadows the field, so the device number typed on
		            // screen is left unchanged.
		            String deviceNumber = dsJSON.getString("deviceNumber");
		        	stuNetName = dsJSON.getString("stuNetName");
		        	String stuName = dsJSON.getString("stuName");
		        	String stuSex = dsJSON.getString("stuSex");
		        	String SchoolName = dsJSON.getString("SchoolName");
		        	String SchoolAddress = dsJSON.getString("SchoolAddress");
		        	CYear = dsJSON.getString("CYear");
		        	BName = dsJSON.getString("BName");
		        	cId = dsJSON.getString("cId");
		        	db.execSQL("INSERT INTO Student VALUES (NULL, ?,?,?,?,?,?,?,?,?,?)",new Object[] {stuID,deviceNumber,stuNetName,stuName,stuSex,SchoolName,SchoolAddress,CYear,BName,cId});
		        	
		        }
		        // The flag is set on both the success and JSONException paths so the refresh loop
		        // never waits on this step forever.
		        StudentinforAlreadyExcute = "True";
		      } catch (JSONException e) {
		        e.printStackTrace();
		        StudentinforAlreadyExcute = "True";
		      }
		  }  
	  
	//查询家长信息
	public void getParentInfor() {
		  // Sends the parent login name and password taken from preferences, or from intent tokens
		  // 2 and 4 when none were saved.
		  System.out.println("××1××进入getParentInfor方法");
        SoapObject soapObject = new SoapObject(nameSpaceselectParentInformation, methodNameselectParentInformation);
        soapObject.addProperty("parentNetName", parentNetName);
        soapObject.addProperty("pwd", passwd);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpTransportSE = new HttpTransportSE(urlselectParentInformation);
        SoapObject response = null;
        System.out.println("××2××基本服务设置完毕，下面开始调用服务");
        try {
            httpTransportSE.call(soapActionselectParentInformation, envelope);
            System.out.println("××3××调用webservice服务成功");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("××4××调用webservice服务失败");
            ParentInforAlreadyExcute = "True";
            return;
        }
        response = (SoapObject) envelope.bodyIn;
        System.out.println("××5××获得服务数据成功");
		  txtResult = response.getProperty(0).toString();
		  parseJsonParent(txtResult);	

	} 
	
	  /**
	   * Rebuilds ParentInfor with at most one row; the values are locals and the shared parent
	   * fields are not changed.
	   */
	  public void parseJsonParent(String json) {
		      try {
					db.execSQL("DROP TABLE IF EXISTS ParentInfor"); 
					db.execSQL("CREATE TABLE ParentInfor(_pid INTEGER PRIMARY KEY AUTOINCREMENT, parentNetName VARCHAR, parentName VARCHAR,parentPhone VARCHAR,stuID VARCHAR,cId VARCHAR)");

		        JSONObject jsonObject = new JSONObject(json);
		        JSONObject dsJSON = jsonObject.getJSONObject("ds");
		        ParentInforExcute = dsJSON.getString("return");    	
		        if(ParentInforExcute.toString().equals("True")){
		            String parentNetName = dsJSON.getString("parentNetName");
		        	String parentName = dsJSON.getString("parentName");
		        	String parentPhone = dsJSON.getString("parentPhone");
		        	String stuID = dsJSON.getString("stuID");
		        	String cId = dsJSON.getString("cId");
		        	db.execSQL("INSERT INTO ParentInfor VALUES (NULL, ?,?,?,?,?)",new Object[] {parentNetName,parentName,parentPhone,stuID,cId});		        	
		        }
		        ParentInforAlreadyExcute = "True";
		      } catch (JSONException e) {
		        e.printStackTrace();
		        ParentInforAlreadyExcute = "True";
		      }
		  }   
	
	/**
	 * Fetches the module records that parseJsonModuleClassCount writes to LastModule; a failed
	 * call marks both this step and the dependent class-count step as done.
	 */
	public void getmoduleClassCountinfor() {
		  System.out.println("××1××进入getmoduleClassCountinfor方法");
          SoapObject soapObject = new SoapObject(nameSpaceModuleClassCount, methodNameModuleClassCount);
          soapObject.addProperty("CYear",CYear);
          soapObject.addProperty("BName", BName);
          soapObject.addProperty("stuNetName",stuNetName );
          soapObject.addProperty("cId", cId);
          SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
          envelope.bodyOut = soapObject;
          envelope.dotNet = true;
          envelope.setOutputSoapObject(soapObject);
          HttpTransportSE httpTransportSE = new HttpTransportSE(urlModuleClassCount);
          SoapObject response = null;
          System.out.println("××2××基本服务设置完毕，下面开始调用服务");
          try {
              httpTransportSE.call(soapActionModuleClassCount, envelope);
              System.out.println("××3××调用webservice服务成功");
          } catch (Exception e) {
              e.printStackTrace();
              System.out.println("××4××调用webservice服务失败");
              TmoduleClassAlreadyExcute = "True";
              getClassCountAlreadyExcute = "True";
              return;
          }
          response = (SoapObject) envelope.bodyIn;
          System.out.println("××5××获得服务数据成功");
		  txtResult = response.getProperty(0).toString();
		  parseJsonModuleClassCount(txtResult);	

	}   

	  /**
	   * Rebuilds LastModule from scratch on every call; updateDateBase later reads it to drive
	   * getClassCount.
	   */
	  public void parseJsonModuleClassCount(String json) {
		      try {

			  	db.execSQL("DROP TABLE IF EXISTS LastModule"); 
			  	db.execSQL("CREATE TABLE LastModule(_id INTEGER PRIMARY KEY AUTOINCREMENT,stuNetName VARCHAR,cId Integer,Sid Integer, ModuleMain VARCHAR,ModuleName VARCHAR,ClassName VARCHAR,BName VARCHAR,startTime VARCHAR,answerCount VARCHAR,correctCount VARCHAR,absentCount VARCHAR,faultCount VARCHAR,GName VARCHAR,Term VARCHAR)");
		        JSONObject jsonObject = new JSONObject(json);
		        JSONObject dsJSON = jsonObject.getJSONObject("ds");
		        TmoduleClassExcute = dsJSON.getString("return");    	
		        if(TmoduleClassExcute.equals("True")){
		            String line = dsJSON.getString("list");
			        JSONArray jsonArray = new JSONArray(line);
			        for (int i = 0; i < jsonArray.length(); i++) {
		        		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
		        		String stuNetName = jsonObject1.getString("stuNetName");
		        		// Local cId is an int and shadows the String field; Sid on the next line
		        		// has no local, so it writes the field.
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
			        	db.execSQL("INSERT INTO LastModule VALUES (NULL, ?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[] {stuNetName,cId,Sid,ModuleMain,ModuleName,className,BName,startTime,answerCount,correctCount,absentCount,faultCount,GName,Term});			        	
			        }
		        }
		        TmoduleClassAlreadyExcute = "True";
		      } catch (JSONException e) {
		        e.printStackTrace();
		        TmoduleClassAlreadyExcute = "True";
		      }
		  }  
	  
	//查询教育经历
	public void getTrainInfor() {
		  // Requests the education records for the current student using the fields
		  // parseJsonStudentinfor set.
		  System.out.println("××1××进入getTrainInfor方法");
        SoapObject soapObject = new SoapObject(nameSpaceStudentEducation, methodNameStudentEducation);
        soapObject.addProperty("stuNetName",stuNetName );
        soapObject.addProperty("CYear",CYear);
        soapObject.addProperty("BName",BName);
        soapObject.addProperty("cId",cId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpTransportSE = new HttpTransportSE(urlStudentEducation);
        SoapObject response = null;
        System.out.println("××2××基本服务设置完毕，下面开始调用服务");
        try {
            httpTransportSE.call(soapActionStudentEducation, envelope);
            System.out.println("××3××调用webservice服务成功");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("××4××调用webservice服务失败");
            StudentEducationAlreadyResult = "True";
            return;
        }
        response = (SoapObject) envelope.bodyIn;
        System.out.println("××5××获得服务数据成功");
		  txtResult = response.getProperty(0).toString();
		  parseJsonStudentEducation(txtResult);	

	} 
	
	  /**
	   * Rebuilds StudentEducation; each row takes its CYear from the response, while stuNetName,
	   * BName, stuID and cId come from the shared fields.
	   */
	  public void parseJsonStudentEducation(String json) {
		      try {
					db.execSQL("DROP TABLE IF EXISTS StudentEducation"); 
					db.execSQL("CREATE TABLE StudentEducation(_Eid INTEGER PRIMARY KEY AUTOINCREMENT,stuNetName VARCHAR,SchoolLogo VARCHAR,PageAddress VARCHAR, Address VARCHAR,ShoolPhone VARCHAR,SchoolName VARCHAR,CYear VARCHAR,BName VARCHAR,GName VARCHAR,Term VARCHAR,ClassName VARCHAR,stuID VARCHAR,cId VARCHAR)");
		    	
		        JSONObject jsonObject = new JSONObject(json);
		        JSONObject dsJSON = jsonObject.getJSONObject("ds");
		        StudentEducationResult = dsJSON.getString("return");    	
		        if(StudentEducationResult.equals("True")){
		            String line = dsJSON.getString("list");
			        JSONArray jsonArray = new JSONArray(line);
			        for (int i = 0; i < jsonArray.length(); i++) {
		        		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
			        	String SchoolLogo = jsonObject1.getString("SchoolLogo");
			        	String PageAddress = jsonObject1.getString("PageAddress");
			        	String Address = jsonObject1.getString("Address");
			        	String ShoolPhone = jsonObject1.getString("ShoolPhone");
			        	String SchoolName = jsonObject1.getString("SchoolName");
			        	// This local CYear shadows the field only inside the loop; the field keeps
			        	// its value.
			        	String CYear = jsonObject1.getString("CYear");
			        	String GName = jsonObject1.getString("GName");
			        	String Term = jsonObject1.getString("Term");
			        	String ClassName = jsonObject1.getString("ClassName");
			        	db.execSQL("INSERT INTO StudentEducation VALUES (NULL, ?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[] {stuNetName,SchoolLogo,PageAddress,Address,ShoolPhone,SchoolName,CYear,BName,GName,Term,ClassName,stuID,cId});			        	
			        }
		        }
		        StudentEducationAlreadyResult = "True";  
		      } catch (JSONException e) {
		        e.printStackTrace();
		        StudentEducationAlreadyResult = "True";
		      }
		  }
	
	/**
	 * Fetches teacher notices for the class year and BName, passing the TDate of an existing
	 * notice if one is found.
	 */
	public void 	getNewTeacherInform() {

		String TDate1 = "";
    	// The table is dropped before the existence check, so that check is false and TDate is
    	// sent as an empty string.
    	db.execSQL("DROP TABLE IF EXISTS TeacherInform");
    	TableExist = tabIsExist("TeacherInform");
    	if (TableExist)
    	{
    		TableExist = false;
			String sql = "SELECT TDate FROM TeacherInform limit 0,1";
			Cursor c = db.rawQuery(sql,new String[]{});
			while (c.moveToNext())
			{ 
				TDate1 =  c.getString(c.getColumnIndex("TDate"));
			}
			c.close(); 						
    	}else
    	{    		
    		TableExist = false; 
    		TDate1 ="";
    	}			
		  System.out.println("××1××进入getNewTeacherInform方法");
        SoapObject soapObject = new SoapObject(nameSpaceselectNewTeacherInform, methodNameselectNewTeacherInform);
        soapObject.addProperty("CYear",CYear);
        soapObject.addProperty("BName", BName);
        soapObject.addProperty("TDate", TDate1 );
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpTransportSE = new HttpTransportSE(urlselectNewTeacherInform);
        SoapObject response = null;
        System.out.println("××2××基本服务设置完毕，下面开始调用服务");
        try {
            httpTransportSE.call(soapActionselectNewTeacherInform, envelope);
            System.out.println("××3××调用webservice服务成功");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("××4××调用webservice服务失败");
            TeacherInformAlreadyExcute = "True";
            return;
        }
        response = (SoapObject) envelope.bodyIn;
        System.out.println("××5××获得服务数据成功");
		  txtResult = response.getProperty(0).toString();
		  parseJsonTeacherInform(txtResult);	

	}
	

	  /**
	   * Creates TeacherInform when missing and appends one row per notice, filling CYear, BName
	   * and cId from the shared fields.
	   */
	  public void parseJsonTeacherInform(String json) {
		      Boolean ReadBz1 =false;
		      try {
		    		Boolean TableExists = tabIsExist("TeacherInform");
		        	if (!TableExists)
		        	{
		        		db.execSQL("CREATE TABLE TeacherInform(_Tid INTEGER PRIMARY KEY AUTOINCREMENT,Sid INTEGER,ModuleMain VARCHAR,ModuleName VARCHAR, InformTitle VARCHAR,Inform VARCHAR,TDate VARCHAR,CYear VARCHAR,BName VARCHAR,cId INTEGER)");	
		        	}
		        JSONObject jsonObject = new JSONObject(json);
		        JSONObject dsJSON = jsonObject.getJSONObject("ds");
		        TeacherInformExcute = dsJSON.getString("return");    	
		        if(TeacherInformExcute.equals("True")){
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
			        	db.execSQL("INSERT INTO TeacherInform VALUES (NULL, ?,?,?,?,?,?,?,?,?)",new Object[] {Sid,ModuleMain,ModuleName,InformTitle,Inform,TDate,CYear,BName,cId});
			        	
			        }
		        }
		        TeacherInformAlreadyExcute = "True";
		      } catch (JSONException e) {
		        e.printStackTrace();
		        TeacherInformAlreadyExcute = "True";
		      }
		  }   
	  
	//连续读取学生以前总体的上课情况
	public void getAllSidClassCount()
	{
		// Same lookup as getClassCount but filtered by student name only; the latest stored
		// startTime is sent so the returned rows can be appended.
		String startTime1 = "";
		TableExist = tabIsExist("ModuleClassInfor");
		if (TableExist)
		{
			TableExist = false;
			String sql = "SELECT max(startTime) as startTime FROM ModuleClassInfor Where stuNetName=?";
			Cursor c = db.rawQuery(sql,new String[]{String.valueOf(stuNetName)});
			while (c.moveToNext())
			{ 
				startTime1 =  c.getString(c.getColumnIndex("startTime"));
			}
			c.close(); 						
		}else
		{   
			TableExist = false; 
			startTime1 ="";
		}
		  System.out.println("××1××进入getAllSidClassCount方法");
        SoapObject soapObject = new SoapObject(nameSpaceselectAllSidClassCount, methodNameselectAllSidClassCount);
        soapObject.addProperty("startTime", startTime1 );
        soapObject.addProperty("stuNetName",stuNetName );
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpTransportSE = new HttpTransportSE(urlselectAllSidClassCount);
        SoapObject response = null;
        System.out.println("××2××基本服务设置完毕，下面开始调用服务");
        try {
            httpTransportSE.call(soapActionselectAllSidClassCount, envelope);
            System.out.println("××3××调用webservice服务成功");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("××4××调用webservice服务失败");
            return;
        }
        response = (SoapObject) envelope.bodyIn;
        System.out.println("××5××获得服务数据成功");
		  txtResult = response.getProperty(0).toString();
		  parseJsonAllSidClassCount(txtResult);	
   }   
       
	  
	  /**
	   * Appends to ModuleClassInfor using the eleven-column layout it creates when the table is
	   * missing; like parseJsonClassCount it never clears old rows.
	   */
	  public void parseJsonAllSidClassCount(String json) {
		      Boolean ReadBz1 =false;
		      try {
		    	int ReadBz = 0;
		  		Boolean TableExists = tabIsExist("ModuleClassInfor");
		    	if (!TableExists)
		    	{
		    		db.execSQL("CREATE TABLE ModuleClassInfor(_cid INTEGER PRIMARY KEY AUTOINCREMENT, Sid Integer,stuNetName VARCHAR, ModuleName VARCHAR,ClassName VARCHAR,startTime Interger,answerCount VARCHAR,correctCount VARCHAR,absentCount VARCHAR,faultCount VARCHAR,ReadBz Integer)"); 
		    	}	
		        JSONObject jsonObject = new JSONObject(json);
		        JSONObject dsJSON = jsonObject.getJSONObject("ds");
		        TclassCountExcute = dsJSON.getString("return");    	
		        if(TclassCountExcute.toString().equals("True")){
		            String line = dsJSON.getString("list");
			        JSONArray jsonArray = new JSONArray(line);
			        for (int i = 0; i < jsonArray.length(); i++) {
			        	HashMap<String, String> map = new HashMap<String, String>();//创建一个Map
		        		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
			        	int Sid = Integer.parseInt(jsonObject1.getString("Sid"));
			        	String stuNetName = jsonObject1.getString("stuNetName");
			        	String ModuleName = jsonObject1.getString("ModuleName");
			        	String className = jsonObject1.getString("ClassName");
			        	String startTime = jsonObject1.getString("StartTime");
			        	String answerCount = jsonObject1.getString("AnswerCount");
			        	String correctCount = jsonObject1.getString("CorrectCount");
			        	// The key is "Faultcount" with a lowercase c, unlike "FaultCount" in
			        	// parseJsonClassCount.
			        	String faultCount = jsonObject1.getString("Faultcount");
			        	String absentCount = jsonObject1.getString("AbsentCount");
			        	db.execSQL("INSERT INTO ModuleClassInfor VALUES (NULL, ?,?,?,?,?,?,?,?,?,?)",new Object[] {Sid,stuNetName,ModuleName,className,startTime,answerCount,correctCount,absentCount,faultCount,ReadBz});
			        	
			        }
		        }
		        TclassCountAlreadyExcute = "True";
		      } catch (JSONException e) {
		        e.printStackTrace();
		      }
		  }      
	
    /**
     * 1 shows the success message, any other value the failure message; the literal duration 1
     * equals Toast.LENGTH_LONG.
     */
    public void ShowTip(int bz) {	
    	if (bz == 1)
    	{
    		Toast    		    	
	    	.makeText(this, "设备号修改成功",1)
	    	.show();	    			    	    	
    	}else
    	{
    		Toast    		    	
	    	.makeText(this, "此设备号已被使用或不存在",1)
	    	.show();	    			    	    	
    	}
    }
    
    /**
     * Reads the device number box from the worker thread and sends it with the new and parent
     * names to UpdatePerson; a failed call returns early and leaves ExcuteResult as "False".
     */
    public void updatedevice()
	{
        //查看设备号是否有效
		tv =(EditText) findViewById(R.id.devicenumber);
		deviceNumber = tv.getText().toString();
		  System.out.println("××1××进入updatedevice方法");
        SoapObject soapObject = new SoapObject(nameSpace, methodName);
        soapObject.addProperty("stuNetName",stuNetName);
        soapObject.addProperty("deviceNumber", deviceNumber);
        soapObject.addProperty("parentNetName",parentNetName);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpTransportSE = new HttpTransportSE(urlUpdatePerson);
        SoapObject response = null;
        System.out.println("××2××基本服务设置完毕，下面开始调用服务");
        try {
            httpTransportSE.call(soapActionUpdatePerson, envelope);
            System.out.println("××3××调用webservice服务成功");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("××4××调用webservice服务失败");
            return;
        }
        response = (SoapObject) envelope.bodyIn;
        System.out.println("××5××获得服务数据成功");
		txtResult = response.getProperty(0).toString();
		parseJsonupdatedevice(txtResult);
	}

	/**
	 * Stores "return" in ExcuteResult and, only on "True", takes stuID from the response, which
	 * getStudentinfor then uses.
	 */
	public void parseJsonupdatedevice(String json) {
	    try {
	        JSONObject jsonObject = new JSONObject(json);
	        JSONObject dsJSON = jsonObject.getJSONObject("ds");
	        // A JSONException here leaves the "False" set before the attempt, so the failure toast
	        // is shown.
	        ExcuteResult = dsJSON.getString("return");
	        if (ExcuteResult.toString().equals("True"))
	        {
	        	stuID = dsJSON.getString("stuID");
	        }
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	}
    
    
    /**
     * Returns seven tokens in a different order from the intent extra; with the example values it
     * sends "pnet pname pw 555 42 7 2020" under "result", then closes the screen.
     */
    public void btnreturnpic(View v){
    	parentinfor = parentNetName+" "+parentName+" "+passwd+" "+parentPhone+" "+stuID+" "+cId +" "+CYear;
		Intent intent = new Intent();
		intent.putExtra("result", parentinfor);
		setResult(1002, intent);
        this.finish();
    }
    
	/**
	 * True as soon as any reported network is CONNECTED; a missing ConnectivityManager or a null
	 * list gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {  
		ConnectivityManager cm = (ConnectivityManager) context  
		    .getSystemService(Context.CONNECTIVITY_SERVICE);  
		if (cm == null) {  
		} else {  
		    NetworkInfo[] info = cm.getAllNetworkInfo();  
		    if (info != null) {  
		        for (int i = 0; i < info.length; i++) {  
		            if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
		                return true;  
		            }  
		        }  
		    }  
		}  
		return false;    
	}  
    
	/**
	 * Counts sqlite_master entries of type table with the trimmed name; a null name gives false,
	 * and any exception, such as db not yet opened, is swallowed and also gives false.
	 */
	public boolean tabIsExist(String tabName){
		boolean result = false;
		if(tabName == null){
		return false;
		}

		try {
			// The name is placed straight into the SQL text, so a name containing a single quote
			// breaks the query and yields false.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"+tabName.trim()+"' ";
			Cursor cursor = db.rawQuery(sql,null);
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					result = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
		}
		  
		return result;
	} 
	
	/**
	 * Dismisses the dialog and cancels the task if it is still pending; the worker threads are not
	 * stopped here.
	 */
	@Override
	protected void onDestroy() {
	    //检查任务是否结束，没结束则销毁任务	
		stopProgressDialog();
		    if (mMainFrameTask != null
		            && mMainFrameTask.isCancelled() == false) {
		        mMainFrameTask.cancel(true);
		    }
		    super.onDestroy();
		}
	
	   /**
     * 启动 ProgressDialog 
     */
    private void startProgressDialog() {
        // Reuses an existing dialog; stopProgressDialog clears the reference so the next start
        // creates a new one.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("");
        }
        progressDialog.show();
    }

    /**
     * 关闭ProgressDialog
     */
    private void stopProgressDialog() {

        // Safe to call twice, since the second call finds the reference already null.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }	
    
	/**
	 * Exists only to show the progress dialog while the update runs: onPreExecute shows it, and
	 * either the ten-second timeout or a cancel from the worker hides it.
	 */
	public class AppUpdateUserTask extends AsyncTask<Integer, String, Integer> {

	    private AppUpdateUser mainFrame = null;

	    /**
	     * 初始化
	     */
	    public AppUpdateUserTask(AppUpdateUser mainFrame) {
	        this.mainFrame = mainFrame;
	    }

	    @Override
	    protected void onCancelled() {
	    	stopProgressDialog();
	        super.onCancelled();
	    }

	    @Override
	    protected Integer doInBackground(Integer... params) {

	        try {
	            // cancel(true) interrupts this sleep; the InterruptedException is caught so
	            // doInBackground ends normally.
	            Thread.sleep(10000L);
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
	        // The result is ignored; onPostExecute only closes the dialog.
	        return null;
	    }

	    @Override
	    protected void onPreExecute() {
	        startProgressDialog();
	    }

	    @Override
	    protected void onPostExecute(Integer result) {
	        // Runs only when the task was not cancelled, i.e. after the full ten seconds, even if
	        // the update is still in progress.
	        stopProgressDialog();
	    }

	}	
}
