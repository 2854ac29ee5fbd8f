/*
 * Shows one student's answer statistics for a module as a three-slice chart and offers navigation
 * to related screens. onCreate splits a space-separated intent extra into the student and parent
 * fields. It then loads the matching ModuleCount rows from the local SQLite database and sets
 * slice fractions, percentage labels and a text rating from the last row. The button handlers
 * build new space-separated extras from those same fields. updateStudentRetreat reads a LastModule
 * row, then on a background thread calls a SOAP service through getStudentRetreat, and
 * parseJsonMyStudentRetreat upserts the JSON reply into ModuleRetreat; string flags shared between
 * the threads stop the loop and start the next screen.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainActivity extends Activity {
	static final String methodNameStudentRetreat = "StudentRetreat";
	static final String nameSpaceStudentRetreat = "http://tempuri.org/";
	static final String soapActionStudentRetreat = "http://tempuri.org/StudentRetreat";
	/**
	 * The SOAP endpoint comes from the build configuration; the namespace, method name and action
	 * above are sent with every request.
	 */
	static final String urlStudentRetreat = BuildConfig.SERVICE_URL;
	int[] color ={Color.LTGRAY, Color.GRAY, Color.RED}; // 分别为未答 错误 正确 
	/**
	 * Slice fractions in the same order as color; onCreate replaces them from the stored row, and
	 * each chart slice reads the entry at its own index.
	 */
	float[] percent = {0.7f, 0.2f, 0.1f}; 
	String[] names = {"未答20%", "错误30%", "正确50%"}; 
	int[] fontSize = {28, 28, 28}; 
	private int Sid = 0;
	/**
	 * Sid1 through cId1 hold the LastModule row read in updateStudentRetreat, and these values,
	 * not the intent values, are sent to the service.
	 */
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
		private String NetParentName = "";
		private String ParentName = "";
		private String PassWord = "";
		private String Phone = "";
		private String stuID = "";
		private String cId = "";
		private String ParentInfor = "";
		/**
		 * String flag compared with equals("True"); it becomes True only when the service reply
		 * reported success and its rows were stored, which lets the UI callback open the result
		 * screen.
		 */
		private String getStudentRetreatAlreadyExcute = "False";
		
		private String TretreatExcute = "False";
		/**
		 * Becomes True after each attempt that returns normally, whether it failed or not, which
		 * ends the request loop in updateStudentRetreat.
		 */
		private String TretreatAlreadyExcute = "False";
		
		private boolean isRunning = false;
		/**
		 * Captured once in onCreate; if it was false then, the request loop never runs.
		 */
		private boolean connectstate =  false;
		
		private boolean TableExist=false;
		public String ExcuteResult = "";
	
	ChartView mChartView;
	SQLiteDatabase db;
	Paint paint;
	private EditText mshowDemo;
	private TextView mshowinfor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		String databasePath=getDatabasePath("RegisterDataYisi.db").getPath(); 
 		db = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
		
 		//把参数传递过来
		Intent intent = getIntent();
		// The extra must hold at least eleven space-separated tokens in this fixed order; a value
		// that itself contains a space shifts every later field, and fewer tokens throw an index
		// exception.
		String[] items = intent.getStringExtra("modulecountinfor").split(" ");
    	Sid = Integer.parseInt(items[0]);
    	stuNetName = items[1];
    	ModuleMain = items[2];
    	BName = items[3];
    	NetParentName = items[4];
    	ParentName = items[5];
    	PassWord = items[6];
    	Phone = items[7];
    	stuID =  items[8];
    	cId = items[9];
    	CYear = items[10];
    	// The seven parent-related tokens are kept joined so they can be passed on unchanged to
    	// later screens.
    	ParentInfor = NetParentName + " " + ParentName + " " + PassWord + " " + Phone + " " + stuID+" "+cId+" "+ CYear;

		//读取已下载底层统计数据
		String sql = "SELECT * FROM ModuleCount Where Sid=" + Sid + " And stuNetName=? And ModuleMain=? And BName=?";
  		// Sid is concatenated as an int, while the three text keys are bound as arguments.
  		Cursor c = db.rawQuery(sql, new String[] {stuNetName, ModuleMain, BName});
	   	connectstate = isNetworkAvailable(MainActivity.this);
		 // Both branches stop when no row matches; the network state only picks the message,
		 // either that the class has no statistics or that they were not downloaded.
		 if (connectstate){
			if (c.getCount() == 0)
	  		{  
				Toast.makeText(getApplicationContext(),"对不起，此课堂没有统计数据.",Toast.LENGTH_SHORT).show();
				c.close();
	  			return;
	  		}
		 }
		 else{
			 if (c.getCount() == 0)
		  		{  
					Toast.makeText(getApplicationContext(),"对不起，此课堂统计数据没被下载.",Toast.LENGTH_SHORT).show();
					c.close();
		  			return;
		  		}
		 }
        
  		// Each row overwrites the arrays, fields and views, so when several rows match, the last
  		// one decides what is shown.
  		while(c.moveToNext()){
        	// The Sid and CYear fields are replaced from the row, while the row's names go into
        	// locals that shadow the fields of the same names.
        	Sid = c.getInt(c.getColumnIndex("Sid"));
        	String stuNetName1 = c.getString(c.getColumnIndex("stuNetName"));
        	CYear = c.getString(c.getColumnIndex("CYear"));
        	
        	String BName = c.getString(c.getColumnIndex("BName"));
        	
        	String AbsentQuestionScale1 = c.getString(c.getColumnIndex("AbsentQuestionScale"));// 未答题比率
        	String CorrectQuestionScale1 = c.getString(c.getColumnIndex("CorrectQuestionScale"));// 正确题比率
        	String WrongQuestionScale1 = c.getString(c.getColumnIndex("WrongQuestionScale"));// 错误题比率
        	String BCorrectQuestionScale1 =c.getString(c.getColumnIndex("BCorrectQuestionScale"));// 班级正确率 
      	    
        	
        	// Appending f still parses because Java accepts a float type suffix; a null column
        	// would throw here.
        	percent[0]= Float.parseFloat(AbsentQuestionScale1.toString() +"f"); 
        	percent[1]=Float.parseFloat(WrongQuestionScale1.toString()+"f");
        	percent[2]=Float.parseFloat(CorrectQuestionScale1.toString()+"f");       	
        	
        	float bpercent =  Float.parseFloat(BCorrectQuestionScale1.toString()+"f");
        	
        	// 按个人正确率与班级正确率的差值给出评价
        	if (((percent[2]-bpercent)>=-0.05f)&((percent[2]-bpercent)<=0.05f))
        	{
        		mshowinfor = (TextView) findViewById(R.id.showinfor);
        		mshowinfor.setText("稳健的答题水准");
        	}
        	if (((percent[2]-bpercent)>0.05f)&((percent[2]-bpercent)<=0.1f))
        	{
        		mshowinfor = (TextView) findViewById(R.id.showinfor);
        		mshowinfor.setText("名列前茅的答题水准");
        	}
        	
        	if ((percent[2]-bpercent)>0.1f)
        	{
        		mshowinfor = (TextView) findViewById(R.id.showinfor);
        		mshowinfor.setText("出类拔萃的答题水准");
        	}
        	
        	
        	if (((percent[2]-bpercent)>=-0.1f)&((percent[2]-bpercent)<-0.05f))
        	{
        		mshowinfor = (TextView) findViewById(R.id.showinfor);
        		mshowinfor.setText("离优秀还差一步");
        	}
        	
        	if ((percent[2]-bpercent)<-0.1f)
        	{
        		mshowinfor = (TextView) findViewById(R.id.showinfor);
        		mshowinfor.setText("有失水准 还需努力");
        	}
        	
        	// Example: a stored 0.253 becomes 25.3, which the format below turns into 25.3%.
        	float TempAbsentQuestionScale = Float.parseFloat(AbsentQuestionScale1)*100;// 未答题比率
        	float TempWrongQuestionScale = Float.parseFloat(WrongQuestionScale1)*100;// 错误题比率
        	float TempCorrectQuestionScale = Float.parseFloat(CorrectQuestionScale1)*100;// 正确题比率

        	DecimalFormat   decimalFormat=new DecimalFormat("0.0");
        	
        	names[0]= decimalFormat.format(TempAbsentQuestionScale) +"%";
        	names[1]= decimalFormat.format(TempWrongQuestionScale)+"%";
        	names[2]= decimalFormat.format(TempCorrectQuestionScale)+"%";
        	     	
        	mChartView = (ChartView) findViewById(R.id.chartView);        
            mChartView.setAntiAlias(true); 
      
            // The loop indexes the three-element color, percent, names and fontSize arrays by
            // position, so it relies on createCharts returning at most three entries.
            ArrayList<ChartProp> acps = mChartView.createCharts(3); 
            int size=acps.size();
            
            for(int ii=0;ii<size;ii++){
            	ChartProp chartProp = acps.get(ii);
            	chartProp.setColor(color[ii]); 
            	chartProp.setPercent(percent[ii]); 
            	chartProp.setName(names[ii]); 
            	chartProp.setFontSize(fontSize[ii]); 
            	chartProp.setModuleMain(ModuleMain); 
            }           	
  		} 
  		c.close();
	}
	
	/**
	 * Goes back to the main screen, passing only the joined parent tokens.
	 */
	public void btnreturnr(View v) { 
		Intent intent = new Intent();
    	intent.putExtra("parentinfor", ParentInfor);
		 intent.setClass(MainActivity.this, AppMainShow.class); // 设置要跳转的ACTIVITY
		 startActivity(intent); // 开始
	}
	
	public void btnretreat(View v) { 
		Intent intent = new Intent();
    	// Twelve tokens: Sid, student name, module, class name, year, then the seven parent
    	// tokens.
    	intent.putExtra("modulecountinfor", Integer.toString(Sid) + " "+ stuNetName + " "+ ModuleMain + " " +BName+" " +CYear+" "+ ParentInfor);
		 intent.setClass(MainActivity.this, LoadingStuRetreat.class); // 设置要跳转的ACTIVITY
		 startActivity(intent);
	}
	
	public void updateStudentRetreat(){
		isRunning = true;
		String databasePath=getDatabasePath("RegisterDataYisi.db").getPath(); 
		db.close();
 		db = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
 		
 		String sql = "SELECT * FROM LastModule Where Sid=" + Sid + " And stuNetName=? And ModuleMain=? And BName=?";
  		Cursor c = db.rawQuery(sql, new String[] {stuNetName, ModuleMain, BName});
        // If several LastModule rows match, the last one's values are sent; if none match, the
        // suffix-1 fields keep their earlier values.
        while(c.moveToNext()){
			stuNetName1 = c.getString(c.getColumnIndex("stuNetName")); //将游标的内容保存到变量中
			cId1 = c.getInt(c.getColumnIndex("cId"));
			Sid1 = c.getInt(c.getColumnIndex("Sid"));
			ModuleName1 = c.getString(c.getColumnIndex("ModuleName"));
			BName1 = c.getString(c.getColumnIndex("BName"));
        }
        c.close();
        
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop normally runs once, because every call to getStudentRetreat that
				// returns normally sets TretreatAlreadyExcute to True.
				while(isRunning && connectstate && TretreatAlreadyExcute.equals("False")) { //网络连接正常时才去请求，请求一次
					getStudentRetreat(CYear, BName1, Sid1, ModuleName1, stuNetName1,cId1);
		        	// The follow-up runs on the UI thread and starts the result screen only when
		        	// rows were stored.
		        	runOnUiThread(new Runnable() {
		        		
			    		@Override
			    		public void run() {
			    			if(getStudentRetreatAlreadyExcute.equals("True")){
			    				isRunning = false;
			    				Intent intent = new Intent();
	    			        	// This token order differs from the other extras: Sid, module,
	    			        	// class name, student name, then the score field.
	    			        	intent.putExtra("modulecountinfor", String.valueOf(Sid) + " "+ ModuleMain + " "+ BName + " "+stuNetName + " " + RetreatScore);
	    					    intent.setClass(MainActivity.this, AppStudentRetreat.class); // 设置要跳转的ACTIVITY
	    					    startActivity(intent); // 开始
			    			}
			    		}
	            	});
	    	  }     
			}
        }).start();
	}
	
	public void getStudentRetreat(String CYear, String BName, int Sid, String ModuleName, String stuNetName, int cId){
		System.out.println("××1××进入getStudentRetreat方法");
		// Builds a SOAP 1.1 request with six named properties; the dotNet flag makes ksoap2 encode
		// them in the form .NET services expect.
		SoapObject rpc = new SoapObject(nameSpaceStudentRetreat, methodNameStudentRetreat);
		rpc.addProperty("CYear", CYear);
		rpc.addProperty("BName", BName );
		rpc.addProperty("Sid", Sid);
		rpc.addProperty("ModuleName", ModuleName);
		rpc.addProperty("stuNetName", stuNetName );	
		rpc.addProperty("cId", cId);
	 
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;// 兼容.NET服务
		envelope.setOutputSoapObject(rpc);
		// 等价于envelope.bodyOut = rpc;
 
		HttpTransportSE ht = new HttpTransportSE(urlStudentRetreat);
		try {
			System.out.println("××2××基本服务设置完毕，下面开始调用服务");
			// Any exception from the call is printed and counted as a finished attempt, so the
			// loop stops without opening the result screen.
			ht.call(soapActionStudentRetreat, envelope);
			System.out.println("××3××调用webservice服务成功");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
			TretreatAlreadyExcute = "True";
			return;
		}
		// The first property of the response body is taken as the JSON text.
		SoapObject result = (SoapObject) envelope.bodyIn;
		System.out.println("××5××获得服务数据成功");
		// 获取返回的结果
		txtResult = result.getProperty(0).toString();
		//json 数据解析
		
		parseJsonMyStudentRetreat(txtResult);
		
	}
	
	public void parseJsonMyStudentRetreat(String json) {
	try {
		 // Creates ModuleRetreat on first use so that the queries below can run.
		 TableExist=tabIsExist("ModuleRetreat");
		 if (!TableExist) //先确保表的建立 
		 {
			db.execSQL("CREATE TABLE ModuleRetreat(_Rid INTEGER PRIMARY KEY AUTOINCREMENT, Sid Interger,ModuleMain VARCHAR,BName VARCHAR,stuNetName VARCHAR,RetreatScore VARCHAR)"); //自增_Rid 实现
          	TableExist = true;
		 }
		
		 // Expected shape: an object ds whose return field is the string True on success and whose
		 // list field holds an array of rows, read as text and parsed again.
		 JSONObject jsonObject1 = new JSONObject(json);
      	 JSONObject ds = jsonObject1.getJSONObject("ds");
	      
      	 TretreatExcute=ds.getString("return");	
		 if (TretreatExcute.equals("True")){
	      	 String line=ds.getString("list");
	      	
	      	 JSONArray jsonArray = new JSONArray(line);
		 
		 for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            int Sid = Integer.parseInt(jsonObject.getString("Sid"));
            String ModuleMain = jsonObject.getString("ModuleMain");
            String BName = jsonObject.getString("BName");
            String stuNetName = jsonObject.getString("stuNetName");
            String RetreatScore = jsonObject.getString("RetreatScore");
            // Upsert keyed on Sid, module, class name and student name: count the matches, then
            // insert a new row or overwrite only RetreatScore.
            String sql = "SELECT * FROM ModuleRetreat Where Sid=" + Sid + " and ModuleMain=? and BName=? and stuNetName=? ";
            Cursor cc = db.rawQuery(sql, new String[] {ModuleMain, BName, stuNetName});
            int len = cc.getCount();
            cc.close();
            
            if (len == 0){  
            	 // NULL lets _Rid autoincrement; the remaining values follow the table's column
            	 // order.
            	 db.execSQL("INSERT INTO ModuleRetreat VALUES (NULL, ?,?,?,?,?)",   
                         new Object[]{Sid, ModuleMain, BName, stuNetName, RetreatScore});
            }
            else  
            {            	            	
        		sql = "Update ModuleRetreat Set RetreatScore=? Where Sid=" + Sid + " and ModuleMain=? and BName=? and stuNetName=? ";
        		db.execSQL(sql, new Object[]{RetreatScore, ModuleMain, BName, stuNetName});                
            }
	    }	
        	// Set only when return was True, even if the list was empty.
        	getStudentRetreatAlreadyExcute = "True";
     }
	 // Set whenever the JSON parsed, whether or not the service reported success.
	 TretreatAlreadyExcute = "True";
	  
	} catch (JSONException e) {
        e.printStackTrace();
        TretreatAlreadyExcute = "True";
    }
   
   }
	
	/**
	 *  判断表是否存在  
	 */
     public boolean tabIsExist(String tabName){
            // Counts sqlite_master entries of type table with the trimmed name; a null name, no
            // result row or any query error all give false.
            boolean result = false;  
            if(tabName == null)  
            {    return false;  
            }  
            try {  
             String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"+tabName.trim()+"' ";
             Cursor cursor = db.rawQuery(sql, null);
             if(cursor.moveToNext())  
              {   int count = cursor.getInt(0);   if(count>0)    
                  {    result = true;   
              }} 
             cursor.close();  
             } catch (Exception e) {  
            }  
            return result;  
     }
     
     public static boolean isNetworkAvailable(Context context)
     {
        // Returns true as soon as any network from getAllNetworkInfo is CONNECTED; a missing
        // service or a null list falls through to false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
        } else
        {
            NetworkInfo[] info = cm.getAllNetworkInfo(); 
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) 
                    {
                        return true;
                    }
                }
            }
        }
        return false;
     }


}
