/*
 * Shows a loading screen for a student's retreat score: it splits the space-separated
 * "modulecountinfor" extra into fields, and after two seconds reads the matching LastModule row
 * from the local SQLite database. When a network is up, a worker thread calls the StudentRetreat
 * SOAP service and saves the returned score into ModuleRetreat, inserting or updating. The UI
 * thread then starts AppStudentRetreat. With no network it starts AppStudentRetreat at once with
 * an empty score. The worker thread and the UI thread share the isRunning and
 * TretreatAlreadyExcute flags.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoadingStuRetreat extends Activity {
	SQLiteDatabase db;
	private int Sid = 0;
	private int Sid1 = 0;
	private String BName1 = "";
	private String ModuleName1 = "";
	private String stuNetName1 = "";
	private int cId1 = 0;
	private String ModuleMain = "";
	private String BName = "";
	private String stuNetName = "";
	private String CYear = "";
	private String txtResult = "";
	private String RetreatScore = "";
	/**
	 * These status flags hold the strings "True" or "False" and are compared with equals, not used
	 * as booleans.
	 */
	private String getStudentRetreatAlreadyExcute = "False";
	Paint paint;
	private String TretreatExcute = "False";
	private String TretreatAlreadyExcute = "False";
	private boolean isRunning = false;
	private boolean connectstate = false;

	private boolean TableExist = false;
	public String ExcuteResult = "";
	private String modulecountinfor = "";
	static final String nameSpaceStudentRetreat = "http://tempuri.org/";
	static final String methodNameStudentRetreat = "StudentRetreat";
	static final String soapActionStudentRetreat = nameSpaceStudentRetreat
			+ methodNameStudentRetreat;
	static final String urlStudentRetreat = BuildConfig.SERVICE_URL;

	@Override
	public void onCreate(Bundle savedInstanceState) {// 刚进入加载此程序的体现和效果时执行的代码
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadex);
		Intent intent = getIntent();
		modulecountinfor = intent.getStringExtra("modulecountinfor");
	    // The extra must have at least five space-separated tokens with an integer first, in the
	    // order Sid, stuNetName, ModuleMain, BName, CYear; for example "12 n7 M3 B1 Y2" gives
	    // Sid=12 and CYear="Y2".
	    String[] items = modulecountinfor.split(" ");
	    Sid = Integer.parseInt(items[0]) ;
		stuNetName = items[1];
		ModuleMain = items[2];
		BName = items[3];		
		CYear = items[4];

		new Handler().postDelayed(new Runnable() {

			public void run() {
				updateStudentRetreat();
				// finish runs as soon as updateStudentRetreat returns, while the worker thread it
				// started may still be running.
				LoadingStuRetreat.this.finish();
			}

		}, 2000); // 2000毫秒后执行
	}
	public void updateStudentRetreat() {
		isRunning = true;

		db = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath("RegisterDataYisi.db").getPath(), null);

		connectstate = isNetworkAvailable(this);

		if (connectstate) { 
			// 查询LastModule表中的记录
			String sql = "SELECT * FROM LastModule Where Sid=" + Sid
				 + " And stuNetName=? And ModuleMain=? And BName=?";
			Cursor c=db.rawQuery(sql, new String[] { stuNetName, ModuleMain, BName });
			// When several rows match, the last row's values are kept; when none match, the *1
			// fields keep their defaults of "" and 0 and are sent to the service as they are.
			while (c.moveToNext()) {
				stuNetName1 = c.getString(c.getColumnIndex("stuNetName"));
				cId1 = c.getInt(c.getColumnIndex("cId"));					
				Sid1 = c.getInt(c.getColumnIndex("Sid"));
				ModuleName1 = c.getString(c.getColumnIndex("ModuleName"));
				BName1 = c.getString(c.getColumnIndex("BName"));
				
			}
			if (c != null) {
				c.close(); // 查询完后一定要关闭连接，否则Cursor占用了资源
			}
			new Thread(new Runnable() {
				public void run() {
					// The loop repeats the call until TretreatAlreadyExcute becomes "True". The
					// failed-call branch sets it, and so does parsing of a reply, so normally
					// there is one pass.
					while (isRunning && connectstate && TretreatAlreadyExcute.equals("False")) {						
						getStudentRetreat(CYear,BName1, Sid1, ModuleName1, stuNetName1, cId1);
						runOnUiThread(new Runnable() {
							public void run() {
								// 请求结束后（失败时用本地保存的成绩）进入进步界面
								if (isRunning && TretreatAlreadyExcute.equals("True")) {									
									isRunning = false;
									Intent intent = new Intent();
									// The outgoing string reorders the fields as Sid, ModuleMain,
									// BName, stuNetName, RetreatScore and then appends the whole
									// original string. RetreatScore stays "" when the call failed
									// or returned "False".
									intent.putExtra("modulecountinfor", String.valueOf(Sid) + " "+ ModuleMain + " " + BName
									+ " " + stuNetName + " " + RetreatScore + " " + modulecountinfor);
									intent.setClass(LoadingStuRetreat.this,AppStudentRetreat.class);
									startActivity(intent);
									
								}
							}
						});
					}
				}
			}).start();
		}else {	
			Intent intent = new Intent();
			intent.putExtra("modulecountinfor", String.valueOf(Sid) + " "+ ModuleMain + " " + BName
			+ " " + stuNetName + " " + RetreatScore + " " + modulecountinfor);
			intent.setClass(LoadingStuRetreat.this,AppStudentRetreat.class);
			startActivity(intent); 		
	
		}
	}

	/** 与webservice连接获得数据 */
	public void getStudentRetreat(String CYear, String BName, int Sid,
			String ModuleName, String stuNetName, int cId) {
		System.out.println("××1××进入getStudentRetreat方法");

		// 指定webservice的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(nameSpaceStudentRetreat,
				methodNameStudentRetreat);

		// 设置需调用WebService接口需要传入的参数
		rpc.addProperty("CYear", CYear);
		// The property names are sent as SOAP element names, so they must match the service's
		// parameter names.
		rpc.addProperty("BName", BName);
		rpc.addProperty("Sid", Sid);
		rpc.addProperty("ModuleName", ModuleName);
		rpc.addProperty("stuNetName", stuNetName);
		rpc.addProperty("cId", cId);
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;
		// dotNet mode makes ksoap2 encode the request in the form expected by .NET (ASMX)
		// services.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(urlStudentRetreat);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		try {
			ht.call(soapActionStudentRetreat, envelope);
			System.out.println("××3××调用webservice服务成功");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			// Marking the call as done on failure stops the retry loop, so the next screen opens
			// without a new score.
			TretreatAlreadyExcute = "True";
			return;
		}
		// 获取返回的数据
		SoapObject object = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		// 获取返回的结果
		txtResult = object.getProperty(0).toString();
		parseJsonMyStudentRetreat(txtResult);

	}
	/** 解析JSON格式数据 */
	public void parseJsonMyStudentRetreat(String s) {
		try {
			
			// These locals shadow the fields of the same names; only RetreatScore is copied back
			// to its field.
			int Sid = 0;
			String ModuleMain = "";
			String BName = "";
			String stuNetName = "";
			String RetreatScore = "";
			
			// The ModuleRetreat table is created the first time it is missing, so the insert and
			// update below always have a table.
			TableExist = tabIsExist("ModuleRetreat");
			if (!TableExist) {
				db.execSQL("CREATE TABLE ModuleRetreat(_Rid INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "Sid Interger,"
						+ "ModuleMain VARCHAR,"
						+ "BName VARCHAR,"
						+ "stuNetName VARCHAR,"
						+ "RetreatScore VARCHAR)");
				TableExist = true;		
			}// end if( !TableExist )
			JSONObject jsonObject = new JSONObject(s);
			JSONObject jsonShop = jsonObject.getJSONObject("ds");
			// The score is stored only when the "return" value inside "ds" is exactly "True"; any
			// other value just ends the loop.
			TretreatExcute = jsonShop.getString("return");
			if (TretreatExcute.equals("True")) {
				Sid = Integer.parseInt(jsonShop.getString("Sid"));
				ModuleMain = jsonShop.getString("ModuleMain");
				BName = jsonShop.getString("BName");
				stuNetName = jsonShop.getString("stuNetName");
				this.RetreatScore = RetreatScore = jsonShop.getString("RetreatScore");
	
				//将成绩信息保存在ModuleRetreat表中，已有记录则更新
				
				// select
				String sql = "SELECT * FROM ModuleRetreat Where Sid="+Sid+" and ModuleMain=? and BName=?"
				 + " and stuNetName=? ";
				Cursor cc = db.rawQuery(sql, new String[] { ModuleMain, BName, stuNetName });
				// The row count decides the action: 0 matching rows gives an insert, and otherwise
				// the update rewrites the score on every matching row.
				int a = cc.getCount();
				cc.close();
				if (a == 0) {
				
				
				// Passing NULL for _Rid lets AUTOINCREMENT assign the key.
				db.execSQL("INSERT INTO ModuleRetreat VALUES (NULL, ?,?,?,?,?)",
						new Object[] { Sid,ModuleMain,BName,stuNetName,RetreatScore });
				} else{
					String sel2 = "Update ModuleRetreat Set RetreatScore=?"
					+ " Where Sid="+Sid+" and ModuleMain=? and BName=?"
					+ " and stuNetName=? ";
			     db.execSQL(sel2, new Object[] { RetreatScore, ModuleMain, BName, stuNetName });
				}
				getStudentRetreatAlreadyExcute = "True";
			}// end if(TretreatExcute.equals("True"))
			TretreatAlreadyExcute = "True";
		} catch (JSONException e) {
			e.printStackTrace();
			TretreatAlreadyExcute = "True";
		}// end try catch
	}
	/** 查询该表是否存在 */
	public boolean tabIsExist(String tabName) {
		boolean result = false;
		if (tabName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			// Counts the rows in sqlite_master of type table with the trimmed name, so a count
			// above zero means the table exists.
			String sql = "select count(*) as c from sqlite_master "
					+ "where type ='table' and name ='" + tabName.trim()
					+ "' ";
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
		}
		return result;

	}
	/** 判断是否联接上网络 */
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			// The first network found in the CONNECTED state returns true; a null manager or null
			// array falls through to false.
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
}
