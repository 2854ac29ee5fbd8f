/*
 * Shows a list of notices for a student's class. onCreate splits the space-separated
 * "TeacherInform" extra into account fields and reads the student's CYear and BName from the local
 * SQLite database. It then loads up to ten matching TeacherInform rows into listItem as
 * "title,body,date" strings for TeacherInformAdapter. When more rows exist, a footer button starts
 * a worker thread that reads every matching row into listItemBak and swaps in an adapter over that
 * list on the UI thread. refreshData repeats the first load when the student screen returns result
 * code 1001, and the SOAP methods fetch student or notice JSON from the web service into the same
 * fields.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AppTeacherInform extends Activity {
	
	/**
	 * Counts rows put into listItem by onCreate and refreshData, capping the first page at ten.
	 * refreshData resets it to 0 before reloading.
	 */
	private int i=0;
	private String txtResult="";
	private String ClassCountinfor="";
	/**
	 * Holds the last composed row string. Every loader and parser overwrites it before putting it
	 * into a map.
	 */
	public String	DataInfor="";
	private int stuId=0;
	private int cId=0;
	private String parentinfor="";
	private String StudentInfor="";
	/**
	 * Holds the "return" value of the last parsed JSON reply. The student parsers compare it with
	 * "True" exactly and case-sensitively.
	 */
	private String ExcuteResult="False";
	private String CYear="";
	private String BName="";
	private String stuNetName="";
	private String password="";
	private String stuName="";
	private String Phone="";
	private String studentinfor="";
	//命名空间
	final static  String nameSpace = "http://tempuri.org/";
	//IP地址
	final static String urlPerson = BuildConfig.SERVICE_URL;
	final static String methodName = "selectStudentInformation";
	final static String soapActionPerson = "http://tempuri.org/selectStudentInformation";
	SQLiteDatabase db;
	final  static  String methodNameselectTeacherInform = "selectTeacherInform";
	//命名空间
	final static  String nameSpaceselectTeacherInform = "http://tempuri.org/";
	//基于IP地址的Service的Path
	final static String urlselectTeacherInform = BuildConfig.SERVICE_URL;
	final  static  String methodNameselectStudentInformation = "selectStudentInformation";
	//命名空间
	final static  String nameSpaceselectStudentInformation = "http://tempuri.org/";
	//基于IP地址的Service的Path
	final static String urlselectStudentInformation = BuildConfig.SERVICE_URL;
	final static String soapActionselectStudentInformation = nameSpace + methodNameselectStudentInformation;
	 final static String soapActionselectTeacherInform = nameSpace + methodNameselectTeacherInform;
	private int MaxDateNum;
	private ListView list;
	private Handler handler;
	/**
	 * Footer view holding the load button bt and the progress bar pg. refreshData inflates new
	 * instances and replaces all three references.
	 */
	private View moreView;
	private Button bt;
	private int lastVisibleIndex;
	private ProgressBar pg;
	/**
	 * Keeps the worker loop started by bt running. The runnable posted to the UI thread sets it to
	 * false, so the loop ends at its next check.
	 */
	private boolean isRunning=false;
	private ListView lv;
	private Handler mHandler = null;
	TeacherInformAdapter listItemAdapter;//适配器
	ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();//数据 先放在ArrayList中，再加载到适配器中
	/**
	 * Filled only by loadMoreDate. The adapter built over it replaces the first page, so after
	 * loading the list shows every matching row, not ten plus the rest.
	 */
	ArrayList<HashMap<String, String>> listItemBak = new ArrayList<HashMap<String, String>>();//备用数据 先放在ArrayList中，再加载到适配器中
	/**
	 * Passed to every TeacherInformAdapter. Unset slots stay 0, so positions 0 through 11 repeat
	 * the pattern 0,1,2, with positions 0, 3, 6 and 9 of type 0.
	 */
	int[] type = new int[12]; // 定义type数组,储存不同类型item
	 // 填充type数组 
	 {
		
		 // An instance initializer runs during construction, so type is filled before onCreate
		 // hands it to the adapter.
		 type[1] = 1; // 第1项(start的adapter下标从0开始)为类型1
		 type[2] = 2; // 第2项为类型2
		 type[4] = 1;
		 type[5] = 2;
		 type[7] = 1;
		 type[8] = 2;
		 type[10] = 1;
		 type[11] = 2;
		 
	 	
	 }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.appteacherinform);

		db=SQLiteDatabase.openOrCreateDatabase(getDatabasePath("RegisterDataYisi.db").getPath(), null);
		// 获得对应的布局
		moreView = getLayoutInflater().inflate(R.layout.moredata, null);
		bt = (Button)moreView.findViewById(R.id.bt_load);//获得布局中的控件 
		pg = (ProgressBar)moreView.findViewById(R.id.pg);
		isRunning = true;
		
		Intent intent=getIntent();
		// Expects at least six space-separated tokens: net name, name, password, phone, stuId and
		// cId. For example, "a b c d 7 3" gives stuId 7 and cId 3. Fewer tokens throw
		// ArrayIndexOutOfBoundsException, and a non-numeric fifth or sixth token throws
		// NumberFormatException.
		parentinfor = intent.getStringExtra("TeacherInform");
		
		//获取网名、姓名、密码、电话
		String Item[]=parentinfor.split(" ");
		stuNetName=Item[0];
		stuName=Item[1];
		password=Item[2];
		Phone=Item[3];  
		stuId=Integer.parseInt(Item[4]);
		cId=Integer.parseInt(Item[5]);   
		
		//从数据库读取学生的课程信息  
		String sql="SELECT CYear,BName FROM Student Where stuId='"+stuId+"' ";
		Cursor abc=db.rawQuery(sql, null);
		// Only the first Student row is read. If none matches, CYear and BName keep their previous
		// values, which are "" on a first run.
		if(abc.moveToNext())
		{
			
			CYear=abc.getString(abc.getColumnIndex("CYear"));
			BName=abc.getString(abc.getColumnIndex("BName"));
			
		}
		abc.close();
		
		 sql="SELECT * FROM TeacherInform Where CYear=? And BName=? and cId="+cId+"";
	
		Cursor userCursor=db.rawQuery(sql, new String[] {String.valueOf(CYear), String.valueOf(BName)});
		// Walks every row but converts only the first ten. The cursor's full count is still used
		// below to decide whether the footer appears.
		while(userCursor.moveToNext()){
			if(i<10)
			{
			HashMap<String, String> map = new HashMap<String, String>();
			int id=userCursor.getInt(userCursor.getColumnIndex("_Tid"));
			int Sid=userCursor.getInt(userCursor.getColumnIndex("Sid"));
			String ModuleMain=userCursor.getString(userCursor.getColumnIndex("ModuleMain"));
			String ModuleName=userCursor.getString(userCursor.getColumnIndex("ModuleName"));
			String InformTitle=userCursor.getString(userCursor.getColumnIndex("InformTitle"));
			String Inform=userCursor.getString(userCursor.getColumnIndex("Inform"));
			String TDate=userCursor.getString(userCursor.getColumnIndex("TDate"));
			// These locals shadow the CYear and BName fields, so the fields used by later queries
			// stay unchanged.
			String CYear=userCursor.getString(userCursor.getColumnIndex("CYear"));
			String BName=userCursor.getString(userCursor.getColumnIndex("BName"));
			// Keeps only the text before the first space, for example a date and time value keeps
			// its date part. A null TDate would throw NullPointerException here.
			TDate=TDate.split(" ")[0];
			DataInfor=InformTitle+","+Inform+","+TDate;
			map.put("data", DataInfor);
			listItem.add(map);
			
			 i++;
			}
			
		}
		
		list = (ListView)findViewById(R.id.list_items);
		
		listItemAdapter = new TeacherInformAdapter(this,listItem,type);//创建适配器
		
		// getCount counts all matching rows, so 10 rows give no footer and 11 rows add one.
		if(userCursor.getCount()>10){
			list.addFooterView(moreView, null, true);//添加底部视图  必须在setAdapter前
		}

		list.setAdapter(listItemAdapter);	
		userCursor.close();
		// 设置按钮监听数据  
		bt.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {  
				// Hides the button and shows the progress bar before the database read starts, so
				// the button cannot be tapped again while the read runs.
				isRunning = true;
				pg.setVisibility(View.VISIBLE);
				bt.setVisibility(View.GONE);
				// The database read runs on this thread. Changing the ListView must happen on the
				// UI thread, which is why that work is posted with runOnUiThread.
				new Thread(new Runnable(){
				
				public void run(){
	
				while(isRunning){
	
				loadMoreDate();
	
				runOnUiThread(new Runnable(){
				public void run(){
					// Clearing the flag stops the worker loop. The one-second sleep below normally
					// gives this runnable time to run before the flag is checked again.
					isRunning=false;
					
					
					list = (ListView)findViewById(R.id.list_items);
					
					listItemAdapter =//创建适配器
							new TeacherInformAdapter(AppTeacherInform.this,listItemBak,type);
					
					// Removing the footer means the full list has no load button left to tap.
					list.removeFooterView(moreView);//删除底部视图
					list.setAdapter(listItemAdapter);
					list.removeFooterView(moreView);
					}
	
					});
	
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	
				}
			}
		
			}).start(); 
	}	
	});
	}
	
	/**
	 * Reads every matching row with no ten-row cap, binding cId as a string argument. It appends
	 * to listItemBak without clearing it, so each call adds all rows again. The local i shadows
	 * the field and leaves the first-page count untouched.
	 */
	private void loadMoreDate(){
		int i=0;
		String sql="SELECT * FROM TeacherInform Where CYear=? And BName=? and cId=?";
		Cursor userCursor=db.rawQuery(sql, new String[] {String.valueOf(CYear), String.valueOf(BName), String.valueOf(cId)});
		while(userCursor.moveToNext()){
				HashMap<String, String> map = new HashMap<String, String>();
				int id=userCursor.getInt(userCursor.getColumnIndex("_Tid"));
				int Sid=userCursor.getInt(userCursor.getColumnIndex("Sid"));
				String ModuleMain=userCursor.getString(userCursor.getColumnIndex("ModuleMain"));
				String ModuleName=userCursor.getString(userCursor.getColumnIndex("ModuleName"));
				String InformTitle=userCursor.getString(userCursor.getColumnIndex("InformTitle"));
				String Inform=userCursor.getString(userCursor.getColumnIndex("Inform"));
				String TDate=userCursor.getString(userCursor.getColumnIndex("TDate"));
				String CYear=userCursor.getString(userCursor.getColumnIndex("CYear"));
				String BName=userCursor.getString(userCursor.getColumnIndex("BName"));
				TDate=TDate.split(" ")[0];
				DataInfor=InformTitle+","+Inform+","+TDate;
				map.put("data", DataInfor);
				listItemBak.add(map);
				
				
				i++;

		}
		userCursor.close();
	}
	/**
	 * Expects {"ds":{"return":...,"list":"..."}} where list is a string holding a JSON array,
	 * which is why it is parsed a second time. Every entry is appended to listItem, and on a
	 * JSONException the entries already added stay.
	 */
	public void parseJsonTeacherInformmore(String str) {
		try {
			JSONObject jsonObj;

			jsonObj = new JSONObject(str);
			JSONObject ds = jsonObj.getJSONObject("ds");
			ExcuteResult=ds.getString("return");
			String str1= ds.getString("list");
			JSONArray jsonArray =new JSONArray(str1);
			for (int i =0 ;i<jsonArray.length();i++)
			{
				HashMap<String, String> map = new HashMap<String, String>();
			JSONObject jsonObject= jsonArray.getJSONObject(i);
			String InformTitle = jsonObject.getString("InformTitle");
			String Inform = jsonObject.getString("Inform");
			String TDate = jsonObject.getString("TDate");
			TDate=TDate.split(" ")[0];
			DataInfor=InformTitle+","+Inform+","+TDate;
			map.put("data", DataInfor);
			listItem.add(map);
			}
		

		}
    	catch(JSONException e){
	    		e.printStackTrace();
	    }
	}
	/**
	 * Sends stuId as "stuID" in a SOAP 1.1 request on the calling thread. If the call throws, it
	 * logs and returns, leaving every field as it was. Otherwise property 0 of the reply is taken
	 * as JSON text and passed to parseJsonStudentinfor.
	 */
	public void getStudentinfor() {
    	System.out.println("××1××进入getStudentinfor方法");
		SoapObject requestPerson = new SoapObject(nameSpaceselectStudentInformation,methodNameselectStudentInformation);
		requestPerson.addProperty("stuID", stuId);
		//使用soap1.1协议创建Envelop对象
		SoapSerializationEnvelope envelopePerson = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelopePerson.bodyOut = requestPerson;
		// Switches ksoap2 to the element style that .NET web services expect.
		envelopePerson.dotNet = true;
		envelopePerson.setOutputSoapObject(requestPerson);
		HttpTransportSE transportPerson = new HttpTransportSE(urlselectStudentInformation);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try{
			//调用webService
			transportPerson.call(soapActionselectStudentInformation,envelopePerson);
			System.out.println("××3××调用webservice服务成功");
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			return;
		}
		
		// If the service answers with a SOAP fault, bodyIn is not a SoapObject and this cast
		// throws ClassCastException, which is not caught.
		SoapObject result_request = (SoapObject)envelopePerson.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = result_request.getProperty(0).toString();
		
		parseJsonStudentinfor(txtResult);

		}
		
		/**
		 * On "True", sets stuNetName, CYear and BName and joins them with spaces into
		 * studentinfor. Any other return value clears all four fields to "".
		 */
		public void parseJsonStudentinfor(String str) {
			try {
				JSONObject jsonObj;
	
				jsonObj = new JSONObject(str);
				JSONObject ds = jsonObj.getJSONObject("ds");
				ExcuteResult=ds.getString("return");
				if(ExcuteResult.toString().equals("True"))
				{
					stuNetName= ds.getString("stuNetName");
					CYear = ds.getString("CYear");
					BName = ds.getString("BName");
					studentinfor = stuNetName+" "+CYear+" "+BName;
		
				} 
				else
				{
					stuNetName= "";
					CYear = "";
					BName = "";
					studentinfor = "";
				}
			}
	    	catch(JSONException e){
		    		e.printStackTrace();
		    }
		}
	/**
	 * Sends the current CYear and BName, so these must already be loaded from the database or from
	 * a student reply.
	 */
	public void getTeacherInform() {
    	System.out.println("××1××进入getTeacherInform方法");
		SoapObject requestPerson = new SoapObject(nameSpaceselectTeacherInform,methodNameselectTeacherInform);
		requestPerson.addProperty("CYear",CYear);
	    requestPerson.addProperty("BName", BName);
		//使用soap1.1协议创建Envelop对象
		SoapSerializationEnvelope envelopePerson = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelopePerson.bodyOut = requestPerson;
		envelopePerson.dotNet = true;
		envelopePerson.setOutputSoapObject(requestPerson);
		HttpTransportSE transportPerson = new HttpTransportSE(urlselectTeacherInform);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try{
			//调用webService
			transportPerson.call(soapActionselectTeacherInform,envelopePerson);
			System.out.println("××3××调用webservice服务成功");
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			return;
		}
		
		SoapObject result_request = (SoapObject)envelopePerson.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = result_request.getProperty(0).toString();
		
		parseJsonTeacherInform(txtResult);

		}
		
		/**
		 * Reads indices 0 through 9 regardless of array length. With 4 entries, 4 rows are added,
		 * then getJSONObject(4) throws a JSONException that is caught here.
		 */
		public void parseJsonTeacherInform(String str) {
			try {
				JSONObject jsonObj;
	
				jsonObj = new JSONObject(str);
				JSONObject ds = jsonObj.getJSONObject("ds");
				ExcuteResult=ds.getString("return");
				String str1= ds.getString("list");
				JSONArray jsonArray =new JSONArray(str1);
				for (int i =0 ;i<10;i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject= jsonArray.getJSONObject(i);
				String InformTitle = jsonObject.getString("InformTitle");
				String Inform = jsonObject.getString("Inform");
				String TDate = jsonObject.getString("TDate");
				TDate=TDate.split(" ")[0];
				DataInfor=InformTitle+","+Inform+","+TDate;
				map.put("data", DataInfor);
				listItem.add(map);
				}
			
	
			}
	    	catch(JSONException e){
		    		e.printStackTrace();
		    }
		}
	/**
	 * Closes this screen and returns to the previous one.
	 */
	public void btnreturnbig(View v)
	{
		 finish();
	}
	public void btnteacherinfor(View v)
	{
		
	}
	/**
	 * Passes parentinfor on under the key "parentinfor" and finishes this screen.
	 */
	public void btnschoolshow(View v)
	{
		Intent intent=new Intent();
		String TeacherInform = parentinfor;
		intent.putExtra("parentinfor", TeacherInform); 
		intent.setClass(AppTeacherInform.this, AppMainShow.class);
	    startActivity(intent);
	    finish();
	}
	public void btneducationinfor(View v)
	{
		Intent intent=new Intent();
		String TeacherInform = parentinfor;
		// Uses the same key that onCreate reads, so this screen's own account string is handed on
		// unchanged.
		intent.putExtra("TeacherInform", TeacherInform); 
		intent.setClass(AppTeacherInform.this, AppTrainInfor.class);
	    startActivity(intent);
	    finish();
	}
	/**
	 * Unlike the other navigation handlers, this one does not finish, so Back returns to this
	 * screen.
	 */
	public void btnother(View v)
	{
		Intent intent=new Intent();
		String TeacherInform = parentinfor;
		intent.putExtra("parentinfor", TeacherInform); 
		intent.setClass(AppTeacherInform.this,AppOther.class);
	    startActivity(intent);
	}
	
	public void btnstudent(View v)
	{
		Intent intent=new Intent();
		String TeacherInform = parentinfor;
		intent.putExtra("studentinfor", TeacherInform); 
		intent.setClass(AppTeacherInform.this,AppStudentInfor.class);
	    // Request code 0 is sent, but onActivityResult branches only on the result code.
	    startActivityForResult(intent, 0);
	}
	@Override
	// 页面返回后刷新数据
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1001 triggers a reload. data is expected to be non-null and to carry
		// "result" in the same six-token form onCreate parses.
		switch(resultCode){
        case 1001:
        	parentinfor = data.getStringExtra("result");
        	refreshData();
        	break;
        }
	}
	//刷新数据方法
	public void refreshData(){
	
	// Closes and reopens the database before re-reading the student and notice tables.
	db.close();
	db=SQLiteDatabase.openOrCreateDatabase(getDatabasePath("RegisterDataYisi.db").getPath(), null);
	// 获得对应的布局
	moreView = getLayoutInflater().inflate(R.layout.moredata, null);
	bt = (Button)moreView.findViewById(R.id.bt_load);//获得布局中的控件 
	pg = (ProgressBar)moreView.findViewById(R.id.pg);
	isRunning = true;
	
	
	
	//获取网名、姓名、电话
	String Item[]=parentinfor.split(" ");
	stuNetName=Item[0];
	stuName=Item[1];
	Phone=Item[3];  
	stuId=Integer.parseInt(Item[4]);
	cId=Integer.parseInt(Item[5]);   
	// Clearing the list and the counter makes the first ten rows replace the old page rather than
	// being appended to it.
	listItem.clear();
	i=0;
	
	//从数据库读取学生的课程信息  
	String sql="SELECT CYear,BName FROM Student Where stuId='"+stuId+"' ";
	Cursor abc=db.rawQuery(sql, null);
	if(abc.moveToNext())
	{
		
		CYear=abc.getString(abc.getColumnIndex("CYear"));
		BName=abc.getString(abc.getColumnIndex("BName"));
		
	}
	abc.close();
	
	 sql="SELECT * FROM TeacherInform Where CYear=? And BName=? and cId="+cId+"";
	Cursor userCursor=db.rawQuery(sql, new String[] {String.valueOf(CYear), String.valueOf(BName)});
	while(userCursor.moveToNext()){
		if(i<10)
		{
		HashMap<String, String> map = new HashMap<String, String>();
		int id=userCursor.getInt(userCursor.getColumnIndex("_Tid"));
		int Sid=userCursor.getInt(userCursor.getColumnIndex("Sid"));
		String ModuleMain=userCursor.getString(userCursor.getColumnIndex("ModuleMain"));
		String ModuleName=userCursor.getString(userCursor.getColumnIndex("ModuleName"));
		String InformTitle=userCursor.getString(userCursor.getColumnIndex("InformTitle"));
		String Inform=userCursor.getString(userCursor.getColumnIndex("Inform"));
		String TDate=userCursor.getString(userCursor.getColumnIndex("TDate"));
		String CYear=userCursor.getString(userCursor.getColumnIndex("CYear"));
		String BName=userCursor.getString(userCursor.getColumnIndex("BName"));
		TDate=TDate.split(" ")[0];
		DataInfor=InformTitle+","+Inform+","+TDate;
		map.put("data", DataInfor);
		listItem.add(map);
		
		i++;
		}
		
	}
	
	// Unlike onCreate, no footer is added here, whatever the row count.
	list = (ListView)findViewById(R.id.list_items);
	
	listItemAdapter = new TeacherInformAdapter(this,listItem,type);//创建适配器
	
	list.setAdapter(listItemAdapter);	
	userCursor.close();
	}
	/**
	 * Makes the same SOAP call as getStudentinfor but parses the reply with parseJsonStudent.
	 */
	public void getstudentinfor() {
    	System.out.println("××1××进入getstudentinfor方法");
		SoapObject requestPerson = new SoapObject(nameSpaceselectStudentInformation,methodNameselectStudentInformation);
		requestPerson.addProperty("stuID",stuId );
		//使用soap1.1协议创建Envelop对象
		SoapSerializationEnvelope envelopePerson = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelopePerson.bodyOut = requestPerson;
		envelopePerson.dotNet = true;
		envelopePerson.setOutputSoapObject(requestPerson);
		HttpTransportSE transportPerson = new HttpTransportSE(urlselectStudentInformation);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try{
		//调用webService
		transportPerson.call(soapActionselectStudentInformation,envelopePerson);
		System.out.println("××3××调用webservice服务成功");
		}catch (Exception e) {
		e.printStackTrace();
		System.out.println("××4××调用webservice服务失败");
		return;
		}
		
		SoapObject result_request = (SoapObject)envelopePerson.bodyIn;
		System.out.println("××5××获得服务数据成功");
		txtResult = result_request.getProperty(0).toString();
		
		parseJsonStudent(txtResult);

		}
		

		/**
		 * On "True", sets CYear and BName and builds a seven-field studentinfor from device, name,
		 * sex, school and class values. Any other return value leaves every field unchanged.
		 */
		public void parseJsonStudent(String str) {
			try {
				JSONObject jsonObj;
	
				jsonObj = new JSONObject(str);
				JSONObject ds = jsonObj.getJSONObject("ds");
				ExcuteResult=ds.getString("return");
				if(ExcuteResult.toString().equals("True"))
				{
					String deviceNumber = ds.getString("deviceNumber");
					String StudentName= ds.getString("stuName");
					String Sex= ds.getString("stuSex");
					String SchoolName = ds.getString("SchoolName");
					String SchoolAddress = ds.getString("SchoolAddress");
					CYear = ds.getString("CYear");
					BName = ds.getString("BName");
					studentinfor = deviceNumber+" "+StudentName+" "+Sex+" "+SchoolName+" "+SchoolAddress+" "+CYear+" "+BName;
		
				} 
			}
	    	catch(JSONException e){
		    		e.printStackTrace();
		    }
		}

}
