/*
 * Loading screen that, after a two-second delay, decides where a module's statistics come from and
 * then opens MainActivity. With a network connection it reads the newest LastModule row for the
 * incoming key, then runs a background thread that calls the selectModuleCount SOAP service. The
 * JSON reply is stored in the ModuleCount table by an insert or an update. String flags set to
 * "True" stop the loop, and a UI-thread check then starts MainActivity once. Without a network it
 * only checks that a cached ModuleCount row exists before opening MainActivity. The db handle
 * opened in updateModuleCount is shared with the parsing and table-check methods, so those must
 * run after it.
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
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoadingModuleCount extends Activity {
	/**
	 * Parsed from token 0 and joined straight into SQL strings; because it is an int, only digits
	 * can reach the query text.
	 */
	private int Sid = 0;
	private int TSid = 0;
	/**
	 * The fields ending in 1 keep the values of the last matching LastModule row; with no match
	 * they stay at 0 or "" and are sent to the service as such.
	 */
	private int cId1 = 0;
	private int Sid1 = 0;
	private String stuNetName1 = "";
	private String CYear1 = "";
	private String BName1 = "";
	private String ModuleMain1 = "";
	private String ModuleName1 = "";

	private String ModuleMain = "";

	private String stuId = "";
	private String cId = "";

	private String stuNetName = "";
	private String CYear = "";
	private String BName = "";
	private String parentNetName;
	private String parentName;
	private String password;
	private String parentPhone;
	private String stuID = "";
	static final String nameSpaceModuleCount = "http://tempuri.org/";// 命名空间
	static final String urlModuleCount = BuildConfig.SERVICE_URL;// 地址
	static final String methodNameModuleCount = "selectModuleCount";// 方法名
	/**
	 * Built from the namespace plus the method name, giving the SOAPAction header the service
	 * expects.
	 */
	static final String soapActionModuleCount = "http://tempuri.org/" + methodNameModuleCount;// 完整访问路径，用于调用webservice服务
	SQLiteDatabase db;
	private String NetParentName = "";
	private String ParentName = "";
	private String PassWord = "";
	private String Phone = "";
	/**
	 * Built in onCreate and appended to the extra passed on to MainActivity.
	 */
	private String ParentInfor = "";

	private String txtResult = "";// 接收得到的数据
	private boolean TableExist = false;
	private String parentinfor = "";

	/**
	 * Set to true when the update starts and back to false on the UI thread once MainActivity has
	 * been launched, so only one launch happens.
	 */
	private boolean isRunning = false;
	private boolean connectstate = false;
	/**
	 * 服务器返回的课堂统计执行结果
	 */
	public String ModuleCountExcute = "False";
	/**
	 * 是否已经完成统计数据的处理
	 */
	public String ModuleCountAlreadyExcute = "False";
	/*
	 * 是否已经获得数据
	 */
	public String getModuleCountAlreadyExcute = "False";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadex);
		// 用空格分隔反馈信息
		String[] items = getIntent().getStringExtra("modulecountinfor").split(" ");
		// The extra must hold at least 11 space-separated tokens, with token 0 an integer; a value
		// that contains a space shifts every later index.
		Sid = Integer.parseInt(items[0]);
		stuNetName = items[1];
		ModuleMain = items[2];
		BName = items[3];
		CYear = items[4];
		NetParentName = items[5];
		ParentName = items[6];
		PassWord = items[7];
		Phone = items[8];
		stuID = items[9];
		cId = items[10];
		// Re-joins tokens 5 to 10 and then appends CYear (token 4) at the end, so the order
		// differs from the incoming one.
		ParentInfor = NetParentName + " " + ParentName + " " + PassWord + " " + Phone + " " + stuID + " " + cId + " "
				+ CYear;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// finish() runs as soon as updateModuleCount returns, which in the online case is
				// while the background thread is still working.
				updateModuleCount();
				finish();
			}
		}, 2000);// 2秒后更新课堂统计信息
	}

	/**
	 * 更新课堂统计信息
	 */
	public void updateModuleCount() {
		isRunning = true;
		// Opens the RegisterDataYisi.db file in the app's database directory, creating it if
		// absent.
		db = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath("RegisterDataYisi.db").getPath(), null);
		// 检查网络链接状态
		connectstate = isNetworkAvailable(this);
		if (connectstate == true) {

			// 查询该学生最近的模块信息
			String sql1 = "SELECT * FROM LastModule Where Sid=" + Sid + " And stuNetName=?"
					+ " And ModuleMain=?" + " And " + "BName=?";
			Cursor cc = db.rawQuery(sql1, new String[] { stuNetName, ModuleMain, BName });
			// When several LastModule rows match, the fields keep the values of the last row read.
			while (cc.moveToNext()) {
				stuNetName1 = cc.getString(cc.getColumnIndex("stuNetName"));
				cId1 = cc.getInt(cc.getColumnIndex("cId"));
				Sid1 = cc.getInt(cc.getColumnIndex("Sid"));
				ModuleMain1 = cc.getString(cc.getColumnIndex("ModuleMain"));
				ModuleName1 = cc.getString(cc.getColumnIndex("ModuleName"));
				BName1 = cc.getString(cc.getColumnIndex("BName"));
			}
			cc.close();
			// 启动后台线程不断获取模块统计的信息
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Repeats until ModuleCountAlreadyExcute becomes "True". The failed-call path
					// and both outcomes of parsing set it, so normally one pass is enough.
					while (isRunning && connectstate && ModuleCountAlreadyExcute.equals("False")) {
						getModuleCount(cId1, Sid1, stuNetName1, CYear, BName1, ModuleName1);
						// 当模块统计信息获取完毕后
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 跳转至模块统计界面
								if (isRunning && getModuleCountAlreadyExcute.equals("True")) {
									isRunning = false;
									Intent intent = new Intent();
									// Passes BName1 from LastModule, whereas the offline branch
									// passes the incoming BName.
									intent.putExtra("modulecountinfor", Integer.toString(Sid) + " " + stuNetName + " "
											+ ModuleMain + " " + BName1 + " " + ParentInfor);
									intent.setClass(LoadingModuleCount.this, MainActivity.class);
									startActivity(intent);
								}
							}
						});
					}
				}
			}).start();

		} else {
			// 无网络时，使用本地保存的模块统计信息
			String sql = "SELECT * FROM ModuleCount Where Sid=" + Sid + " And stuNetName=?"
					+ " And ModuleMain=?" + " And " + "BName=?";
			Cursor c = db.rawQuery(sql, new String[] { stuNetName, ModuleMain, BName });
			int j = c.getCount();
			// With no cached row it shows a toast and returns without launching anything; the
			// caller still calls finish().
			if (j == 0) {
				Toast.makeText(getApplicationContext(), "对不起，此课堂统计数据没有下载!", Toast.LENGTH_SHORT).show();
				c.close();
				return;
			} else {
				c.close();
				Intent intent = new Intent();
				intent.putExtra("modulecountinfor",
						Integer.toString(Sid) + " " + stuNetName + " " + ModuleMain + " " + BName + " " + ParentInfor);
				intent.setClass(LoadingModuleCount.this, MainActivity.class);
				startActivity(intent);
			}
		}

	}

	/**
	 * Sends the six values as SOAP 1.1 properties; the call blocks, which is why it runs on the
	 * background thread.
	 */
	public void getModuleCount(int cId, int Sid, String stuNetName, String CYear, String BName, String ModuleName) {
		System.out.println("××1××进入getmodulecount方法");
		// 1：通过命名空间和方法名创建SoapObject对象，并指名要访问的方法
		SoapObject rpcModuleCount = new SoapObject(nameSpaceModuleCount, methodNameModuleCount);
		// 2：设置参数(为该服务所调用方法传入参数)
		rpcModuleCount.addProperty("cId", cId);
		rpcModuleCount.addProperty("Sid", Sid);
		rpcModuleCount.addProperty("stuNetName", stuNetName);
		rpcModuleCount.addProperty("CYear", CYear);
		rpcModuleCount.addProperty("BName", BName);
		rpcModuleCount.addProperty("ModuleName", ModuleName);
		// 3:生成调用Webservice方法的SOAP请求信息实例，并指定SOAP版本
		SoapSerializationEnvelope envelopeModuleCount = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// 将SoapObject对象设置为SOAP请求信息的传出SOAP body部分
		envelopeModuleCount.bodyOut = rpcModuleCount;

		// With dotNet set, ksoap2 writes the parameters in the namespace-qualified form that .NET
		// ASMX services read.
		envelopeModuleCount.dotNet = true;
		// 4：设置envelopeModuleCount
		envelopeModuleCount.setOutputSoapObject(rpcModuleCount);
		// 5：调用传入SOAP服务的请求URL地址的对象
		HttpTransportSE httpModuleCount = new HttpTransportSE(urlModuleCount);
		System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		// 6：调用WebService
		try {
			httpModuleCount.call(soapActionModuleCount, envelopeModuleCount);
			System.out.println("××3××调用webservice服务成功");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			// 与服务器返回失败时一样：结束请求，用本地保存的统计数据
			getModuleCountAlreadyExcute = "True";
			ModuleCountAlreadyExcute = "True";
			return;
		}
		// 7：获取WebService返回的消息
		SoapObject object1 = (SoapObject) envelopeModuleCount.bodyIn;
		System.out.println("××5××获得服务数据成功");
		// 获取WebService返回的结果
		txtResult = object1.getProperty(0).toString();
		// 解析从服务器端反馈回来的模块统计统计的信息
		parseJsonModuleCount(txtResult);

	}

	// 解析从反馈回来的模块统计数据
	public void parseJsonModuleCount(String json) {
		try {
			// 判断存储模块统计信息的数据表是否存在
			TableExist = tabIsExist("ModuleCount");
			// Creates the cache table on first use, so the later SELECT has a table to read.
			if (TableExist == false) {
				db.execSQL(
						"CREATE TABLE ModuleCount(_Mid INTEGER PRIMARY KEY AUTOINCREMENT, Sid Interger,stuNetName VARCHAR,CYear VARCHAR,BName VARCHAR,ModuleMain VARCHAR,AbsentQuestionScale VARCHAR,CorrectQuestionScale VARCHAR,WrongQuestionScale VARCHAR,BCorrectQuestionScale VARCHAR)");
				TableExist = true;
			}
			// 解析统计信息数据并保存于本地
			JSONObject jasonOb = new JSONObject(json);
			// Expects an object of the form {"ds":{"return":"True",...}}; any return value other
			// than "True" skips caching but still ends the loop.
			JSONObject dresult = jasonOb.getJSONObject("ds");
			ModuleCountExcute = dresult.getString("return");// 服务器返回的执行结果
			if (ModuleCountExcute.equals("True")) {
				// 如果成功获取到数据,将其缓存于本地
				int Sid = Integer.parseInt(dresult.getString("Sid"));
				String stuNetName = dresult.getString("StuNetName");
				String CYear = dresult.getString("CYear");
				String BName = dresult.getString("BName");
				String ModuleMain = dresult.getString("ModuleMain");
				String AbsentQuestionScale = dresult.getString("AbsentQuestionScale");
				String CorrectQuestionScale = dresult.getString("CorrectQuestionScale");
				String WrongQuestionScale = dresult.getString("WrongQuestionScale");
				String BCorrectQuestionScale = dresult.getString("BCorrectQuestionScale");

				String sql = "SELECT * FROM ModuleCount Where Sid=" + Sid + " And stuNetName=?"
						+ " And " + "ModuleMain=?" + " And " + "BName=?";
				Cursor cc = db.rawQuery(sql, new String[] { stuNetName, ModuleMain, BName });
				int j = cc.getCount();
				cc.close();

				// The count serves as an upsert check on Sid, stuNetName, ModuleMain and BName:
				// zero rows inserts a new record, otherwise the four scale columns of the matching
				// rows are overwritten.
				if (j == 0) {

					db.execSQL("INSERT INTO ModuleCount VALUES (NULL, ?,?,?,?,?,?,?,?,?)", new Object[] { Sid,
							stuNetName, CYear, BName, ModuleMain, AbsentQuestionScale, CorrectQuestionScale,
							WrongQuestionScale, BCorrectQuestionScale });

				} else {

					String sql11 = "Update ModuleCount Set " + "AbsentQuestionScale=?" + ","
							+ "CorrectQuestionScale=?" + "," + "WrongQuestionScale=?"
							+ "," + "BCorrectQuestionScale=?"
							+ " Where Sid=" + Sid + " And stuNetName=? And " + "ModuleMain=?"
							+ " And " + "BName=?";
					db.execSQL(sql11, new Object[] { AbsentQuestionScale, CorrectQuestionScale, WrongQuestionScale,
							BCorrectQuestionScale, stuNetName, ModuleMain, BName });

				}

			}
			getModuleCountAlreadyExcute = "True";
			ModuleCountAlreadyExcute = "True";

		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON still sets both flags, so the waiting loop ends instead of calling
			// the service again.
			getModuleCountAlreadyExcute = "True";
			ModuleCountAlreadyExcute = "True";
		}
	}

	// 判断表是否存在
	public boolean tabIsExist(String tabName) {
		// Counts sqlite_master entries of type table with the trimmed name; a null name or any
		// exception yields false.
		boolean result = false;
		if (tabName == null) {
			return false;
		}
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			Cursor cursor = db.rawQuery(sql, new String[] { tabName.trim() });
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

	/**
	 * * 检查网络状态
	 *
	 * @param context
	 * @return true:网络已处于连接状态; false：网络未连接;
	 *
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED; a missing service or a null array
		// yields false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != cm) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (null != info) {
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
