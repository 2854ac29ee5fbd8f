/*
 * Runs the parent login screen. It reads a name and password from two text fields and can remember
 * them in the "userinfo" preferences. It then checks them online through a SOAP call, or offline
 * against a local SQLite table. Online, a worker thread calls getParentInformation, which passes
 * the JSON reply to parseJsonParent; that sets ExcuteResult and, on success, rebuilds the Parent
 * table with a PBKDF2 digest of the password, after which the UI thread checks ExcuteResult.
 * Offline, the same digest is looked up in Parent. Either success packs the parent fields into one
 * space-separated string and hands it to LoadingActivity.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AppLogin extends Activity {

	//号码归属地服务的参数
	static final String nameSpaceAddress = "http://WebXml.com.cn/";
	static final String soapActionAddress = nameSpaceAddress + "getMobileCodeInfo";
	static final String methodNameAddress = "getMobileCodeInfo";
	static final String urlAddress = "http://webservice.webxml.com.cn/WebServices/MobileCodeWS.asmx";
	//学生信息服务的参数
	static final String nameSpaceStudent = "http://tempuri.org/";
	static final String soapActionStudent = nameSpaceStudent + "selectStudentInformation";
	static final String methodStudent = "selectStudentInformation";
	/**
	 * The student and login services share this endpoint from the build config; they differ only
	 * in SOAP action and method name.
	 */
	static final String urlStudent = BuildConfig.SERVICE_URL;

	//验证登录的参数
	static final String nameSpace = "http://tempuri.org/";
	static final String soapActionPerson = nameSpace + "selectParentInformation";
	static final String methodName = "selectParentInformation";
	static final String urlPerson = BuildConfig.SERVICE_URL;

	private ListView listView;
	private Button switch_Btn;
	private MySlipSwitch slipswitch_MSL;
	private SharedPreferences preferences;

	private Button btnStudent = null;
	private Button btnAddress = null;
	private Button btnsavepwd = null;
	private EditText tel = null;

	private TextView student = null;
	private TextView telAddress = null;
	/**
	 * Holds the server's "return" value. The login thread writes it and the UI thread reads it,
	 * and only the exact string "True" counts as success.
	 */
	public String ExcuteResult = "";

	private String txtStudent = "";
	private String txtResult = "";
	private String parentinfor = "";
	/**
	 * Result of savedata: 1 means a field was blank and no login is tried, 0 means both fields
	 * were filled.
	 */
	private int judgeuser = 0;
	/**
	 * Keeps the online login loop going; btnlogin sets it and the UI-thread result callback clears
	 * it.
	 */
	private volatile boolean isRunning = false;
	private DBManager mgr;
	/**
	 * Network state sampled once in onCreate; btnlogin uses it to choose the online or the offline
	 * check.
	 */
	private boolean connectstate = false;
	private EditText login_user_edit = null;
	private EditText login_passwd_edit = null;
	/**
	 * In-memory copy of the "auto" preference, loaded in init and flipped on each btnsavepwd tap.
	 */
	private boolean autoLogin = false;
	/**
	 * The current online login thread; btnlogin ignores taps while it is alive.
	 */
	private Thread runThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isRunning = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applogin);

		// Set only here, so the online or offline choice stays fixed for this activity's lifetime.
		connectstate = isNetworkAvailable(this);
		init();

		getIntent();
		mgr = new DBManager(this);//预加载数据库

	}

	//初始化方案
	public void init(){
		login_user_edit = (EditText) findViewById(R.id.login_user_edit);
		login_passwd_edit = (EditText) findViewById(R.id.login_passwd_edit);

		// When "auto" is stored as true, both fields are refilled from the saved name and
		// password, so the user only has to tap login.
		SharedPreferences sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		boolean autologin = sp.getBoolean("auto", false);
		if(autologin){
			autoLogin = true;
			login_user_edit.setText(sp.getString("uname", null));
			login_passwd_edit.setText(sp.getString("upswd", null));
		}else{
			autoLogin = false;
		}
	}

	//WebService版的获取学生信息函数
	public void getStudentInformation(){
		System.out.println("××1××进入getStudentInformation方法");
	    SoapObject soapObject;
		soapObject = new SoapObject(nameSpaceStudent, methodStudent);
		// Asks for student ID 1; the first property of the reply is kept in txtStudent for
		// handlerStudent to display.
		soapObject.addProperty("stuID", 1);
    	//设置Soap的版本号，用于发布WEB服务
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.bodyOut = soapObject;
	    // The dotNet flag makes ksoap2 encode the request the way .NET services expect.
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(soapObject);
	    //创建HttpTransportSE实例
	    HttpTransportSE httpTransportSE = new HttpTransportSE(urlStudent);
	    System.out.println("××2××基本服务设置完毕，下面开始调用服务");
	    try {
	    	//调用WebService服务
	    	httpTransportSE.call(soapActionStudent, envelope);
	    	System.out.println("××3××调用webservice服务成功");
		} catch (Exception e) {
	    	//打印信息
			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			return;
		}
		
		SoapObject studentResult = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		//下面接接收到的解析数据
		txtStudent = studentResult.getProperty(0).toString();
		System.out.println("××6××解析服务数据成功，数据为：" + txtStudent);
		//更新主线程中的显示
		System.out.println("××7××向主线程发送消息，显示天气信息");
		// Posting to the Handler moves the TextView update onto the main thread, where the Handler
		// was created.
		handlerStudent.sendEmptyMessage(0);
		System.out.println("××8××向主线程发送消息成功，getStudentInformation函数执行完毕");
	}
	
	Handler handlerStudent = new Handler(){
		public void handleMessage(Message msg){
			System.out.println("××0××更新天气数据，天气为："+txtStudent);
			student.setText(txtStudent);
			Toast.makeText(AppLogin.this, "获取天气成功", Toast.LENGTH_LONG).show();
		}
	};

	Handler handlerAddress = new Handler(){
		public void handleMessage(Message msg){
			System.out.println("××0××更新号码归属地数据，归属地为："+txtResult);
			telAddress.setText(txtResult);
			Toast.makeText(AppLogin.this, "获取号码归属地成功" + txtResult, Toast.LENGTH_LONG).show();
		}
	};
	
	//WebService版的获取家长登录信息
	public void getParentInformation(){
		System.out.println("××1××进入getParentInformation方法");
        //创建SoapObject对象
	    SoapObject soapObject;
		soapObject = new SoapObject(nameSpace, methodName);
		// Runs on the login thread, so it reads whatever text is in the boxes when the call is
		// made.
		login_user_edit = (EditText) findViewById(R.id.login_user_edit);
		String user = login_user_edit.getText().toString();
		login_passwd_edit = (EditText) findViewById(R.id.login_passwd_edit);
		String password = login_passwd_edit.getText().toString();
		soapObject.addProperty("parentNetName", user);
		soapObject.addProperty("pwd", password);
		//设置Soap的版本号，用于发布WEB服务
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		//是否调用.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		//创建HttpTransportSE实例
		HttpTransportSE httpTransportSE = new HttpTransportSE(urlPerson);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		// Cleared before the call, so a failed call that returns early leaves it empty and the UI
		// callback reports a rejection rather than a stale "True".
		ExcuteResult = "";
		try {
			//调用WebService服务
			httpTransportSE.call(soapActionPerson, envelope);
			System.out.println("××3××调用webservice服务成功");
		} catch (Exception e) {
			//打印异常信息
			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			return;
		}
		
		SoapObject parentResult = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		//下面接接收到的解析数据
		txtResult = parentResult.getProperty(0).toString();
		// The reply's first property is a JSON string with a top-level "ds" object.
		parseJsonParent(txtResult);
	}

	//进行JSON解析会员信息
	public void parseJsonParent(String address){
		//创建临时变量
		String Treturn = "";
		
		try{
			//把address转为JSONObject对象
			JSONObject result = new JSONObject(address);
			//根据JSONObject对象的getString方法获得数据
			JSONObject dsJSON = result.getJSONObject("ds");
			// Comparison is exact, so "true" or "TRUE" fails the login.
			ExcuteResult = dsJSON.getString("return");									
			if(ExcuteResult.toString().equals("True")){
				String parentNetName = dsJSON.getString("parentNetName");
				String parentName = dsJSON.getString("parentName");
				String password = dsJSON.getString("password");
				String parentPhone = dsJSON.getString("parentPhone");
				String stuID = dsJSON.getString("stuID");
				String cId = dsJSON.getString("cId");
				
				//创建表：登录成功才重建，失败时保留上次的登录信息
				db.execSQL("DROP TABLE IF EXISTS Parent");
				// Dropping and recreating the table leaves it with one row per successful online
				// login, the latest one. Right after the drop this check reads false, so CREATE
				// runs. The inserted password column holds passwordHash(name, password), which the
				// offline branch of btnlogin recomputes to find the row.
				TableExist = tabIsExist("Parent");
				//删表后再查询一下，保证本次查询重新建表
				if(!TableExist){
					db.execSQL("CREATE TABLE Parent(" +
							"_Pid INTEGER PRIMARY KEY AUTOINCREMENT," +
							"parentNetName VARCHAR," +
							"parentName VARCHAR," +
							"password VARCHAR," +
							"parentPhone VARCHAR," +
							"stuID VARCHAR," +
							"cId VARCHAR)");	
				}
				
				//数据保存到parentinfor中		
				parentinfor = parentNetName + " " + parentName + " " + password + " " + parentPhone + " " + stuID + " " + cId;
						
				//写入数据库，密码只存摘要
				db.execSQL("INSERT INTO Parent VALUES (NULL, ?,?,?,?,?,?)",new Object[] {parentNetName, parentName, passwordHash(parentNetName, password), parentPhone, stuID, cId});
				} else{		
					// On rejection parentinfor is emptied and the existing Parent table is left
					// untouched.
					parentinfor = Treturn;
				}
			} catch(JSONException e){
				// A malformed reply only prints the stack trace; ExcuteResult keeps whatever was
				// set before the exception.
				e.printStackTrace();
		}		
	}
	//登陆后跳转激活该activity
	public void btnlogin(View v){
		if(runThread != null && runThread.isAlive()) return;//上次的登录还在进行
		isRunning = true;
		//从数据库中提取密码等信息
		db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("RegisterDataYisi.db").getPath(),null);

	        // The database is opened just above on each tap, so db and tabIsExist work only after
	        // a first login tap. savedata both validates and saves: it shows a toast and returns 1
	        // if either field is blank after trimming.
	        judgeuser = savedata();//保存用户名和密码
			
		    if(judgeuser != 1){ 
		    	if(connectstate){	           
		    		(runThread = new Thread(new Runnable(){
		        	   @Override
		        	   public void run() {
		        		   while(isRunning) { 	           	

		           		     	getParentInformation();	           		          

		           		    	//检验登录正确性【有登录返回信息】
		           		    	runOnUiThread(new Runnable() {
		           		       		public void run() {
		           		       			// Success opens LoadingActivity with parentinfor as filled
		           		       			// by parseJsonParent; any other value, including the empty
		           		       			// string left by a failed call, shows the error toast.
		           		       			if(ExcuteResult.toString().equals("True")){
		           		       				isRunning = false;
		           		       				loadactivity();
		           		       			}else{
		           		       				isRunning = false;
		           		       				Context c = getApplicationContext();    							
		           		       				Toast.makeText(c, "用户名或密码错误请重新输入!", Toast.LENGTH_SHORT).show();
		           		       			}	           		       					
		           		       		}
		           		    	});

	           		    		//正常循环休眠时间
	           		        	try {
	           					 // One-second pause before the loop tests isRunning again.
	           					 Thread.sleep(1000);
	           			         } catch (InterruptedException e) {
	           				     e.printStackTrace();
	           			         }
		        	   	  }
		         		}
		        	})).start();
	               }
		    	else{
		    		//断网的情形本地存贮检查
	               	//获取文本内容
	     
	           		login_user_edit = (EditText) findViewById(R.id.login_user_edit);
	           		String user = login_user_edit.getText().toString();
	           		login_passwd_edit = (EditText) findViewById(R.id.login_passwd_edit);
	           		String password = login_passwd_edit.getText().toString();
	               	// Offline, the typed name and the digest of the typed password are matched
	               	// against the row saved by the last successful online login.
	               	String sql = "SELECT * FROM Parent Where parentNetName=? And password=?";
	         		Cursor cursor = db.rawQuery(sql, new String[]{user, passwordHash(user, password)});

	         		cursor.getCount();

	         		// Only the first matching row is read.
	         		if(cursor.getCount()>0){
	         			cursor.moveToNext();
	         			String parentnetname = cursor.getString(cursor.getColumnIndex("parentNetName")); 
	         			String parentname = cursor.getString(cursor.getColumnIndex("parentName"));
	         			String parentphone = cursor.getString(cursor.getColumnIndex("parentPhone"));
	         			String stuid = cursor.getString(cursor.getColumnIndex("stuID"));
	         			String cid = cursor.getString(cursor.getColumnIndex("cId"));
	         			
		         		// The typed plain password goes here, so the string has the same field
		         		// order as the online path.
		         		parentinfor = parentnetname+" "+parentname+" "+password+" "+parentphone+" "+stuid+" "+cid;
	         			//登录成功，进行跳转
	         			loadactivity();
	         			
	         		}else{
	         			Context c = getApplicationContext();    							
	    				Toast.makeText(c, "用户名或密码错误请重新输入!", Toast.LENGTH_SHORT).show();
	         		}
	         		cursor.close();
	        	 
	               }
	        }	
	}
	/**
	 * Passes the space-separated parentinfor to LoadingActivity, then finishes this activity so
	 * Back does not return to the login screen.
	 */
	public void loadactivity(){
		Intent intent = new Intent();
		intent.putExtra("parentinfor", parentinfor);
		intent.setClass(AppLogin.this, LoadingActivity.class);
		startActivity(intent);      
		finish();
	}
	
	public void btnforgetpwd(View v){
		Intent intent = new Intent();
		intent.setClass(AppLogin.this, AppForgetPwd.class);
		startActivity(intent);
	}
	
    public void btnregedit(View v){
	   Intent intent = new Intent();
	   intent.setClass(AppLogin.this, AppRegedit.class);
	   startActivity(intent);                      
    } 
    


	//当前登录的用户信息，保存在本地 
	/**
	 * 获取用户名密码 
	 **/ 
	public int savedata(){ //执行保存密码 
		// Starts at 1 and drops to 0 only when both fields are non-blank after trimming.
		int judgeState = 1;
	  //获取输入框填写的数据 
	       String name = login_user_edit.getText().toString(); 
	       String pswd = login_passwd_edit.getText().toString(); 
	        //创建一个对象操作配置文件 
	       SharedPreferences sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE); 
	       if(name.trim().equals("")){ 
	           //如果输入框中没有输入名称提示用户输入 
	           Toast.makeText(this, "请您输入用户名！", Toast.LENGTH_SHORT).show(); 
	       }else{ 
	           if(pswd.trim().equals("")){ 
	               //如果输入框中没有输入密码提示用户输入 
	               Toast.makeText(this, "请您输入密码！", Toast.LENGTH_SHORT).show(); 
	           }else{
	        	   judgeState = 0;
	               //都不为空的情况下 
	               boolean autoLogin = sp.getBoolean("auto", false); 
	               // Reads the stored "auto" flag, which btnsavepwd sets. When it is on, the
	               // current name and password replace the saved pair; otherwise the saved pair is
	               // cleared.
	               if(autoLogin){ //先操作chkbox再操作按钮所以需要得到当前chkbox的状态 
	                   //得到配置文件编辑对象 
	                   SharedPreferences.Editor editor = sp.edit(); 
	                   //保存到配置文件中 
	                   editor.putString("uname", name); 
	                   editor.putString("upswd", pswd); 
	                   editor.putBoolean("auto", true); 
	                   //提交保存 
	                   editor.commit(); 
	               }else{ 
	                   //得到配置文件编辑对象 
	                   SharedPreferences.Editor editor = sp.edit(); 
	                   //保存到配置文件中 
	                   editor.putString("uname", null); 
	                   editor.putString("upswd", null); 
	                   editor.putBoolean("auto", false); 
	                   //提交保存 
	                   editor.commit(); 
	               } 
	           } 
	       }        
       return judgeState;
   } 
	
	/**
	 * Each tap flips autoLogin. It then either saves the current fields with "auto" true, or
	 * clears them with "auto" false.
	 */
	public void btnsavepwd(View v){	
		//获取输入框填写的数据 
	    String name = login_user_edit.getText().toString(); 
		String pswd = login_passwd_edit.getText().toString(); 
	        //创建一个对象操作配置文件 
	    SharedPreferences sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE); 
	    //判断是否自动登录 
	    if(autoLogin){
	    	autoLogin = false;
	    	 //得到配置文件编辑对象 
            SharedPreferences.Editor editor = sp.edit(); 
            //保存到配置文件中 
            editor.putString("uname", null); 
            editor.putString("upswd", null); 
            editor.putBoolean("auto", false); 
            //提交保存 
            editor.commit();
	    }else{
	    	autoLogin = true;
	    	//得到配置文件编辑对象 
	        SharedPreferences.Editor editor = sp.edit(); 
	        //保存到配置文件中 
	        editor.putString("uname", name); 
	        editor.putString("upswd", pswd); 
	        editor.putBoolean("auto", true); 
	        //提交保存 
	        editor.commit();     
	    }
	}
	
		/**
		 * Holds the latest tabIsExist result; only parseJsonParent reads it.
		 */
		private boolean TableExist = false;
		/**
		 * Null until btnlogin opens the database file.
		 */
		SQLiteDatabase db;
		//判断表是否存在于数据库
		public boolean tabIsExist(String tabName){
			// Counts sqlite_master entries of type table with the trimmed name; a null name or any
			// exception gives false.
			boolean isExist = false;
			if(tabName != null){
				try{
					String sql ="select count(*) as c from sqlite_master where type ='table' and name =? ";
					Cursor cursor = db.rawQuery(sql, new String[]{tabName.trim()});
					if(cursor.moveToNext()){
						int count = cursor.getInt(0);
						if(count>0){
							isExist = true;
						}
					}
					//关闭cursor
					cursor.close();
				}
				catch(Exception e){
				}
			}
			return isExist;
		}	
	
		//密码的摘要（PBKDF2，以用户名为盐），本地只保存它
		static String passwordHash(String user, String password){
			try{
				// Uses 10000 iterations and a 256-bit key, salted with the UTF-8 bytes of the user
				// name, so the same password gives different digests for different users. The
				// 32-byte result becomes a 44-character Base64 string with no line breaks.
				PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), user.getBytes("UTF-8"), 10000, 256);
				byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
				return Base64.encodeToString(hash, Base64.NO_WRAP);
			}catch(Exception e){
				// Checked errors become unchecked; the callers do not catch them.
				throw new IllegalStateException(e);
			}
		}

		//判断网络连接状态
	    public static boolean isNetworkAvailable(Context context) {  
	        // True as soon as any network from getAllNetworkInfo is CONNECTED; false if the
	        // service or the list is missing.
	        ConnectivityManager cmrg = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	        if (cmrg == null) {  
	            return false;  
	        } else {  
	            NetworkInfo[] info = cmrg.getAllNetworkInfo();  
	            if (info != null) {  
	            	for(int i = 0; i < info.length; i++) {  
	            		if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
	            			return true;  
	            		}  
	            	}  
	            }
	        }  
	        return false;  
	    }  

}
