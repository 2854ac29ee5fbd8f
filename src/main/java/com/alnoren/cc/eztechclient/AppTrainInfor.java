/*
 * Shows a student's education records in a list. onCreate takes a space-separated info string from
 * the launching intent and uses its fifth token as the student id. It reads that student's rows
 * from the local StudentEducation table and binds them to a TrainInforAdapter. Each row becomes
 * one map whose "data" value is nine columns joined by commas, the same format the SOAP education
 * reply is parsed into. The buttons pass the info string on to other screens. The student screen
 * is started for a result, and result code 1001 brings back a new string, after which refreshData
 * reloads the list.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AppTrainInfor extends Activity {
	static final String methodName = "selectStudentInformation";
	static final String methodNameStudentEducation = "StudentEducation";
	static final String nameSpace = "http://tempuri.org/";
	static final String nameSpaceStudentEducation = "http://tempuri.org/";
	static final String soapActionPerson = "http://tempuri.org/selectStudentInformation";
	static final String soapActionStudentEducation = "http://tempuri.org/StudentEducation";
	/**
	 * Both URLs resolve to the same BuildConfig endpoint, so the two calls differ only by method
	 * name and SOAP action.
	 */
	static final String urlPerson = BuildConfig.SERVICE_URL;
	static final String urlStudentEducation = BuildConfig.SERVICE_URL;
	private boolean isRunning = false;
	private int stuId = 0;
	/**
	 * Space-separated info string taken from the caller and handed unchanged to every screen
	 * opened from here; token 4 is the student id.
	 */
	private String parentinfor = "";
	private String studentinfor = "";
	private String txtResult = "";
	private String CYear = "";
	private String BName = "";	
	/**
	 * Holds the row most recently built by either loader and is overwritten for every row.
	 */
	private String DataInfor = "";
	/**
	 * Holds the "return" field of the latest parsed reply and reads "False" until a reply is
	 * parsed.
	 */
	private String ExcuteResult="False";
	
	//教育信息列表
	ArrayList<HashMap<String, String>> listItem= new ArrayList<HashMap<String,String>>();
	
	ArrayList<HashMap<String, String>> listItemBak = new ArrayList<HashMap<String,String>>();
	
	/**
	 * Opened in onCreate and reopened by refreshData; every query in this class goes through
	 * whichever handle is current.
	 */
	SQLiteDatabase db;

	/**
	 * Called when the activity is first created.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apptraininfor);     
        
        isRunning = true;
         // Opens RegisterDataYisi.db directly by path and creates the file if it is missing; the
         // StudentEducation table must already exist there, or rawQuery throws.
         db = SQLiteDatabase.openOrCreateDatabase(
        		 getDatabasePath("RegisterDataYisi.db").getPath(), null);
         Intent callerIntent = getIntent();
         //得到传过来的参数
  		parentinfor = callerIntent.getStringExtra("TeacherInform");
  		// The TeacherInform extra must be present and hold at least five space-separated tokens
  		// with a numeric fifth one. For example, "a b c d 17" gives stuId 17, fewer tokens throw
  		// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
  		String[] teacherinformarray = parentinfor.split(" ");
  		//获得student中的stuID
  		stuId = Integer.parseInt(teacherinformarray[4]);
  		String sql = "SELECT * FROM StudentEducation where stuID="+stuId;
  		Cursor c = db.rawQuery(sql, new String[]{});  		
      //以免变量重复，打丁下面
      	for(int i1=0;i1<1;i1++){
      		String SchoolLogo = "";
      		String PageAddress = "";
      		String Address = "";
      		String ShoolPhone = "";
      		String SchoolName = "";
      		String CYear = "";
      		String GName = "";
      		String Term = "";
      		String ClassName = "";

              // Each cursor row adds one map; with no matching rows the adapter receives an empty
              // list.
              while (c.moveToNext()) {
              	HashMap<String, String> map = new HashMap<String, String>();
              	SchoolLogo = (c.getString(c.getColumnIndex("SchoolLogo")));    		    	
      			PageAddress = (c.getString(c.getColumnIndex("PageAddress")));
      			Address = (c.getString(c.getColumnIndex("Address")));
      			ShoolPhone = (c.getString(c.getColumnIndex("ShoolPhone")));
      			SchoolName = (c.getString(c.getColumnIndex("SchoolName")));
      			CYear = (c.getString(c.getColumnIndex("CYear")));
      			GName = (c.getString(c.getColumnIndex("GName")));
      			Term = (c.getString(c.getColumnIndex("Term")));
      			ClassName = (c.getString(c.getColumnIndex("ClassName")));
      			// A NULL column appears as the text "null". Nine values such as l.png, p, addr,
      			// 123, S, 2014, G1, 1 and C10 give "l.png,p,addr,123,S,2014,G1,1,C10".
      			DataInfor = SchoolLogo+","+PageAddress+","+Address+","+ShoolPhone+","+SchoolName+","+CYear+","+GName+","+Term+","+ClassName;
      			map.put("data", DataInfor);
      			listItem.add(map);
              }
              c.close();
      	}
      	// Holds the indexes 0 to 8 repeated four times, 36 entries in all, which are passed to the
      	// adapter beside the rows.
      	int[] colors = new int[]{0,1,2,3,4,5,6,7,8,0,1,2,3,4,5,6,7,8,0,1,2,3,4,5,6,7,8,0,1,2,3,4,5,6,7,8};//创建颜色列表
        
        //为ListView绑定适配器       
        TrainInforAdapter listItemAdapter = new TrainInforAdapter(this, listItem,colors);
        //添加并且显示   
        ListView list = (ListView) findViewById(R.id.list_items);
        list.setAdapter(listItemAdapter);
    }
	/**
	 * Calls the StudentEducation service with fixed arguments and hands the first property of the
	 * reply to parseJsonStudentEducation. ht.call blocks on network I/O, and a failed call is only
	 * logged and returns before listItem is touched.
	 */
	public void getTrainInfor() {
		String json;
	    System.out.println("××1××进入getTrainInfor方法");

	    //调用特定soap服务
        SoapObject request =  new SoapObject(nameSpaceStudentEducation,methodNameStudentEducation);
        request.addProperty("stuNetName", "student01");
        request.addProperty("CYear", "2014");
        request.addProperty("BName", "十班");
        request.addProperty("cId", 1);
       
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 序列化对象   
        envelope.bodyOut = request;
        // dotNet makes ksoap2 write the request in the form ASP.NET services expect.
        envelope.dotNet = true;   
        // 设置SoapEnvelope   
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = new HttpTransportSE(urlStudentEducation);

        System.out.println("××2××基本服务设置完毕，下面开始调用服务");
        try {
        	//服务调用部分，用SoapAction 将请求传递给对应soap服务。        	
            ht.call(soapActionStudentEducation, envelope);
            System.out.println("××3××调用webservice服务成功");
    	} catch (Exception e) {
            e.printStackTrace();
            System.out.println("××4××调用webservice服务失败");
            return;
        }
        //获得返回消息，取出第一个结果。
        SoapObject result = (SoapObject)envelope.bodyIn;
        System.out.println("××5××获得服务数据成功");
        // The first property of the response body is expected to carry the JSON text.
        json = result.getProperty(0).toString(); 
        parseJsonStudentEducation(json);
    }
	/**
	 * Expects {"ds":{"return":...,"list":...}}, where list is read as a string and parsed again as
	 * an array of objects with the nine education fields. Each object appends one comma-joined map
	 * to listItem, and rows already there are not cleared. A JSONException is only logged and
	 * stops parsing, so rows added before the bad element remain.
	 */
	public void parseJsonStudentEducation(String string) {
		try {
			JSONObject jsonObjs = new JSONObject(string);
			JSONObject jsonObjss1 = jsonObjs.getJSONObject("ds");
			ExcuteResult = jsonObjss1.getString("return");
			String StudentEducationdata = jsonObjss1.getString("list");
			JSONArray jsonArray = new JSONArray(StudentEducationdata);
			// for循环解析json对象
			 for (int i = 0; i <jsonArray.length() ; i++) {
				 	HashMap<String, String> map = new HashMap<String, String>();
				 	JSONObject jsonObjss = jsonArray.getJSONObject(i);
				 	String SchoolLogo = jsonObjss.getString("SchoolLogo");
				 	String PageAddress = jsonObjss.getString("PageAddress");
					String Address = jsonObjss.getString("Address");
					String ShoolPhone = jsonObjss.getString("ShoolPhone");
					String SchoolName = jsonObjss.getString("SchoolName");
					String CYear = jsonObjss.getString("CYear");
					String GName = jsonObjss.getString("GName");
					String Term = jsonObjss.getString("Term");
					String ClassName = jsonObjss.getString("ClassName");
				 //将值存入列表。
				DataInfor = SchoolLogo+","+PageAddress+","+Address+","+ShoolPhone+","+SchoolName+","+CYear+","+GName+","+Term+","+ClassName;
				map.put("data", DataInfor);
				listItem.add(map);
	            }
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes the info string back under "TeacherInform", the extra onCreate reads, and finishes
	 * this screen.
	 */
	public void btnteacherinfor(View view){	
      	Intent intent = new Intent();
       	intent.putExtra("TeacherInform", parentinfor);
       	intent.setClass(AppTrainInfor.this,AppTeacherInform.class);
    	startActivity(intent);
    	finish();
	}
	/**
	 * Opens the main screen with the info string under "parentinfor" and finishes this screen.
	 */
	public void btnschoolshow(View view){	
      	Intent intent = new Intent();
       	intent.putExtra("parentinfor", parentinfor);
       	intent.setClass(AppTrainInfor.this,AppMainShow.class);
    	startActivity(intent);
    	finish();
	}
	public void btneducationinfor(View view){	
	}
	/**
	 * Unlike the other navigation buttons this does not call finish, so going back returns here.
	 */
	public void btnother(View view){	
      	Intent intent = new Intent();
       	intent.putExtra("parentinfor", parentinfor);
       	intent.setClass(AppTrainInfor.this,AppOther.class);

    	startActivity(intent);
		
	}
	public void btnstudent(View view){	
      	Intent intent = new Intent();
    	intent.putExtra("studentinfor", parentinfor);
    	intent.setClass(AppTrainInfor.this,AppStudentInfor.class);
        // Request code 0 is not checked later; onActivityResult switches on the result code only.
        startActivityForResult(intent, 0); 
		
	}
	/**
     * 回调方法,系统会自动的在带状态返回时候激活该函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only result code 1001 is handled, and its "result" extra must hold an info string in the
    	// same format, with the student id as token 4.
    	switch (resultCode) {
    	case 1001:
    		parentinfor = data.getStringExtra("result");
    		refreshData();
    		break;
		}
    } 
    /**
     * Repeats onCreate's loading steps so a changed student id shows that student's records. It
     * closes and reopens the database, parses stuId again from the current parentinfor, reloads
     * listItem, then binds a new adapter to the list.
     */
    public void refreshData(){	
		//文字填充显示
		db.close();
		db = SQLiteDatabase.openOrCreateDatabase(
       		 getDatabasePath("RegisterDataYisi.db").getPath(), null);
        Intent callerIntent = getIntent();
 		String[] teacherinformarray = parentinfor.split(" ");
 		//获得student中的stuID
 		stuId = Integer.parseInt(teacherinformarray[4]);
 		// Clearing before the query keeps the previous student's rows out of the reloaded list.
 		listItem.clear();
 		String sql = "SELECT * FROM StudentEducation where stuID="+stuId;
 		Cursor c = db.rawQuery(sql, new String[]{});  		
     //以免变量重复，打丁下面
     	for(int i1=0;i1<1;i1++){
     		String SchoolLogo = "";
     		String PageAddress = "";
     		String Address = "";
     		String ShoolPhone = "";
     		String SchoolName = "";
     		String CYear = "";
     		String GName = "";
     		String Term = "";
     		String ClassName = "";

             while (c.moveToNext()) {
             	HashMap<String, String> map = new HashMap<String, String>();
             	SchoolLogo = (c.getString(c.getColumnIndex("SchoolLogo")));    		    	
     			PageAddress = (c.getString(c.getColumnIndex("PageAddress")));
     			Address = (c.getString(c.getColumnIndex("Address")));
     			ShoolPhone = (c.getString(c.getColumnIndex("ShoolPhone")));
     			SchoolName = (c.getString(c.getColumnIndex("SchoolName")));
     			CYear = (c.getString(c.getColumnIndex("CYear")));
     			GName = (c.getString(c.getColumnIndex("GName")));
     			Term = (c.getString(c.getColumnIndex("Term")));
     			ClassName = (c.getString(c.getColumnIndex("ClassName")));
     			DataInfor = SchoolLogo+","+PageAddress+","+Address+","+ShoolPhone+","+SchoolName+","+CYear+","+GName+","+Term+","+ClassName;
     			map.put("data", DataInfor);
     			listItem.add(map);
             }
             c.close();
     	}
     	int[] colors = new int[]{0,1,2,3,4,5,6,7,8,0,1,2,3,4,5,6,7,8,0,1,2,3,4,5,6,7,8,0,1,2,3,4,5,6,7,8};//创建颜色列表
       
       //为ListView绑定适配器       
       TrainInforAdapter listItemAdapter = new TrainInforAdapter(this, listItem,colors);
       //添加并且显示   
       ListView list = (ListView) findViewById(R.id.list_items);
       list.setAdapter(listItemAdapter);
   }
	/**
	 * Asks selectStudentInformation about the current stuId and passes the first reply property to
	 * parseJsonStudent. A failed call is logged and returns, leaving studentinfor, CYear and BName
	 * as they were.
	 */
	public void getstudentinfor() {
	    System.out.println("××1××进入getstudentinfor方法");
	    //调用特定soap服务
        SoapObject request =  new SoapObject(nameSpace,methodName);
        request.addProperty("stuID", stuId);
       
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 序列化对象   
        envelope.bodyOut = request;
        envelope.dotNet = true;   
        // 设置SoapEnvelope   
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = new HttpTransportSE(urlPerson);

        System.out.println("××2××基本服务设置完毕，下面开始调用服务");
        try {
        	//服务调用部分，用SoapAction 将请求传递给对应soap服务。        	
            ht.call(soapActionPerson, envelope);
            System.out.println("××3××调用webservice服务成功");
    	} catch (Exception e) {
            e.printStackTrace();
            System.out.println("××4××调用webservice服务失败");
            return;
        }
        //获得返回消息，取出第一个结果。
        SoapObject result = (SoapObject)envelope.bodyIn;
        System.out.println("××5××获得服务数据成功");
        txtResult = result.getProperty(0).toString();
        parseJsonStudent(txtResult);
    }
    	   
    /**
     * Always stores ds.return in ExcuteResult, but only the exact text "True" fills the other
     * fields. studentinfor becomes seven fields joined by single spaces, for example "dev01 Name M
     * School Addr 2014 B1".
     */
    public void parseJsonStudent(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			JSONObject jsonObjss1 = jsonObject.getJSONObject("ds");
			ExcuteResult = jsonObjss1.getString("return");
			if(ExcuteResult.toString().equals("True")) {
				String deviceNumber = jsonObjss1.getString("deviceNumber");
				String stuName = jsonObjss1.getString("stuName");
				String stuSex = jsonObjss1.getString("stuSex");
				String SchoolName = jsonObjss1.getString("SchoolName");
				String SchoolAddress = jsonObjss1.getString("SchoolAddress");
				CYear = jsonObjss1.getString("CYear");
				BName = jsonObjss1.getString("BName");
				studentinfor = deviceNumber+" "+stuName+" "+stuSex+" "+SchoolName+" "+SchoolAddress+" "+CYear+" "+BName;			
			}
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the current handle, whether it is the one from onCreate or the one refreshData
		// reopened.
		db.close();
		super.onDestroy();
	}
}
