/*
 * Shows a student's lesson results for one module, read from a local SQLite database. onCreate
 * splits the "LessonInfor" intent extra on spaces: field 0 is Sid, field 1 is ModuleMain and field
 * 5 is stuID. It then looks up stuNetName in Student, formats the ten newest matching
 * ModuleClassInfor rows into listItem, and marks every matching row as read. When more than ten
 * rows exist, a footer button starts a worker thread that runs loadMoreDate to fill listItemBak
 * with all rows, then rebinds the list to listItemBak on the UI thread. getClassCountinfor calls a
 * SOAP service and hands the JSON reply to parseJsonClassCount, which also appends to listItem.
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
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AppLessonInfor extends Activity {
	private String txtResult = "";
	private String ClassCountinfor = "";
	private String ModuleName = "";
	public String DataInfor = "";
	private boolean isRunning = false;
	private String CYear = "";
	private String BName = "";
	private int Sid = 0;
	private int stuID = 0;
	private String stuNetName = "";
	private String studentinfor = "";
	private String ModuleMain = "";
	/**
	 * Shared between threads: loadMoreDate sets it to "False" on entry and "True" after the cursor
	 * closes, and the worker loop and the UI callback read it to learn that listItemBak is
	 * complete.
	 */
	private String loadMoreDateBZ = "False";   // 加载更多数据是否已完成
	
	// SOAPAction定义
	static final String nameSpaceselectClassCount = "http://tempuri.org/";
	/**
	 * getClassCountinfor uses these four constants together to build and send the SOAP call; the
	 * endpoint URL comes from the build configuration.
	 */
	static final String soapActionselectClassCount = "http://tempuri.org/selectClassCount";
	static final String methodNameselectClassCount = "selectClassCount";
	static final String urlselectClassCount = BuildConfig.SERVICE_URL;
	public String ExcuteResult = "";
	private TextView ModuleTitle = null;
	private Handler mHandler = null;
	private ListView list;
	
	private ListView lv;
	private Handler handler;
	private View moreView;
	private Button bt;
	private ProgressBar pg;
	Intent intent;
	/**
	 * listItem holds the first ten rows plus any entries parsed from JSON; listItemBak gets every
	 * row and replaces listItem as the adapter data once loading finishes.
	 */
	ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> listItemBak = new ArrayList<HashMap<String, String>>();
	LessonInforAdapter listItemAdapter;
	/**
	 * Passed unchanged to each LessonInforAdapter built here.
	 */
	int[] type = {0,1,2,0,1,2,0,1,2,0,1,2};
	private int lastVisibleIndex;
	private int MaxDateNum;
	public static final int REFRESH = 1;
	SQLiteDatabase db;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isRunning = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applessoninfor);
		ModuleTitle = (TextView) findViewById(R.id.ModuleTitle);
		
		db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("RegisterDataYisi.db").getPath(), null);
		
		// The footer is inflated once and reused; the click handler toggles its button and
		// progress bar.
		moreView = getLayoutInflater().inflate(R.layout.moredata, null);
        bt = (Button) moreView.findViewById(R.id.bt_load);
        pg = (ProgressBar) moreView.findViewById(R.id.pg);

		intent = getIntent();
		studentinfor = intent.getStringExtra("LessonInfor");
		// For example, the extra "7 Math a b c 42" gives Sid 7, ModuleMain "Math" and stuID 42;
		// fewer than six fields or a non-numeric Sid or stuID throws here.
		String[] Item = studentinfor.split(" ");
		Sid = Integer.parseInt(Item[0]);
		ModuleMain = Item[1];
		stuID = Integer.parseInt(Item[5]);
		
		list = (ListView)findViewById(R.id.list_items);
		
		//第一步：根据stuID取得stuNetName，再读取该模块最近10条记录
		String strSql = "SELECT * FROM Student where stuID="+stuID;
		
		// If several rows match, the last stuNetName wins; if none match, stuNetName stays "".
		Cursor cursor1 = db.rawQuery(strSql, new String[] {  });
		while(cursor1.moveToNext()){
			stuNetName = cursor1.getString(cursor1.getColumnIndex("stuNetName"));
		}
		cursor1.close();

		
		// Sid is concatenated into the SQL while stuNetName and ModuleMain are bound; rows come
		// newest startTime first.
		strSql = "SELECT * FROM ModuleClassInfor where stuNetName=? and  Sid="+Sid+" and ModuleMain=? order by startTime desc";
		Cursor cursor2 = db.rawQuery(strSql, new String[] { String.valueOf(stuNetName), ModuleMain });
		
		int i = 0;
		while(cursor2.moveToNext()){
			// The cursor walks every row but only the first ten become items; the total row count
			// later decides whether the footer is shown.
			if(i<10){
				HashMap<String,String> map=new HashMap<String,String>();

				// These column reads are discarded; only the assignments below affect the output.
				cursor2.getInt(cursor2.getColumnIndex("_cid")); 
				cursor2.getInt(cursor2.getColumnIndex("Sid")); 
				cursor2.getString(cursor2.getColumnIndex("ModuleMain")); 
				ModuleName = cursor2.getString(cursor2.getColumnIndex("ModuleName")); 
				String className = cursor2.getString(cursor2.getColumnIndex("ClassName")); 
				String startTime = cursor2.getString(cursor2.getColumnIndex("startTime")); 
				String answerCount = cursor2.getString(cursor2.getColumnIndex("answerCount")); 

				String correctCount = cursor2.getString(cursor2.getColumnIndex("correctCount")); 
				String absentCount = cursor2.getString(cursor2.getColumnIndex("absentCount")); 
				String faultcount = cursor2.getString(cursor2.getColumnIndex("faultCount")); 
	
				cursor2.getString(cursor2.getColumnIndex("ReadBz")); 
				
				// For example, answerCount "12" and absentCount "3" give joinCount 9; non-numeric
				// text throws NumberFormatException.
				int joinCount = Integer.parseInt(answerCount) - Integer.parseInt(absentCount) ;
    			String joinCountStr = String.valueOf(joinCount);

    			// When both counts are "0", the rate is fixed at 0 instead of dividing, so the
    			// text shows "0%".
    			if (correctCount.equals("0") && answerCount.equals("0"))
    			{
	    			float correctRate =0;
    				DecimalFormat df = new DecimalFormat("###,###,###.##"); 
    				String CorRate = df.format(correctRate) + "%";
    				// The summary text is joined with commas and stored under the "data" key for
    				// LessonInforAdapter.
    				DataInfor = ModuleMain+","+className+","+"在该节课堂中,总共有"+answerCount+"道题目"+","+"你的孩子参与了"+joinCountStr+"道"+","+"其中"+faultcount+"题错误"+","+correctCount+"道正确."+"正确率为"+CorRate+","+startTime;
	    			map.put("data",DataInfor);
	    			listItem.add(map);
    			}else{
    				// For example, 9 correct of 12 gives 75.0, shown as "75%"; 2 of 3 gives
    				// 66.666…, which the pattern shows with at most two decimals as "66.67%".
    				float correctRate =  (Float.parseFloat(correctCount)/(Float.parseFloat(answerCount)))*100;
    				DecimalFormat df = new DecimalFormat("###,###,###.##"); 
    				String CorRate = df.format(correctRate) + "%";
    				DataInfor = ModuleMain+","+className+","+"在该节课堂中,总共有"+answerCount+"道题目"+","+"你的孩子参与了"+joinCountStr+"道"+","+"其中"+faultcount+"题错误"+","+correctCount+"道正确."+"正确率为"+CorRate+","+startTime;
    				map.put("data",DataInfor);
    				listItem.add(map);
    			}
			}
			i = i + 1;
		}
		
		//生成适配器的Item和动态数组对应的元素  
		listItemAdapter =new LessonInforAdapter(this,
				listItem,
			    type
		        );
		//添加并且显示  
		if(cursor2.getCount()>10){
			list.addFooterView(moreView,null,true);//注意bar在setAdapter之前一定先要addFooterView，否则报错。  
		}
        list.setAdapter(listItemAdapter);
        
		cursor2.close();

        
		// Marks every matching row as read, including rows past the first ten that are not yet
		// shown.
		strSql = "update [ModuleClassInfor] set ReadBZ = 1 where stuNetName=? and Sid="+Sid+" and ModuleMain=? ";
		db.execSQL(strSql, new Object[] { String.valueOf(stuNetName), ModuleMain });
        
		// ModuleName holds the value from the last of the first ten rows, or "" when there are
		// none.
		ModuleTitle.setText(ModuleName);

		bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           	// Re-arms the worker loop condition, which the UI callback later turns off.
           	isRunning = true;
                //加载更多数据需要耗时间，所以放在子线程处理
                    pg.setVisibility(View.VISIBLE);//显示进度条
                    bt.setVisibility(View.GONE);//隐藏按钮
                    
                    // Runs loadMoreDate once: the loop ends when its finished flag is raised,
                    // and the UI-thread callback then clears isRunning.
                    new Thread(new Runnable() {
						@Override
						public void run() {
							while(isRunning && !loadMoreDateBZ.equals("True")){
								loadMoreDate();
								//更新移动到主线程
			                    runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										if(loadMoreDateBZ =="True")
										{
											isRunning = false;
											
											list = (ListView)findViewById(R.id.list_items);

											listItemAdapter = new LessonInforAdapter(AppLessonInfor.this,
													listItemBak, type);
											// The footer is removed before the full list is bound,
											// so the button does not return.
											list.removeFooterView(moreView);
											//注意bar在setAdapter之前一定先要addFooterView，否则报错。  
											list.setAdapter(listItemAdapter);

											list.removeFooterView(moreView);//删除最后加载更多的项，因为该项是加在listView尾
										}
									}
								});
								try {
									// Waits one second before re-checking the loop condition; the
									// UI callback may run before or after this check.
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
	 * Re-runs the onCreate query with no ten-row limit and appends a formatted item for each row
	 * to listItemBak, which it does not clear. It resets the finished flag first and raises it
	 * last, so readers see "True" only after all rows are added.
	 */
	private void loadMoreDate() {
		loadMoreDateBZ = "False";
        String strSql = "SELECT * FROM ModuleClassInfor where stuNetName=? and   Sid="+Sid+" and ModuleMain=? order by startTime desc";
		Cursor cursor2 = db.rawQuery(strSql, new String[] { String.valueOf(stuNetName), ModuleMain });
		
		int i = 0;
		while(cursor2.moveToNext()){
			HashMap<String,String> map=new HashMap<String,String>();

			cursor2.getInt(cursor2.getColumnIndex("_cid")); 
			cursor2.getInt(cursor2.getColumnIndex("Sid")); 
			// Overwritten by each row, so it ends with the oldest row's module name.
			ModuleName = cursor2.getString(cursor2.getColumnIndex("ModuleName")); 
			String className = cursor2.getString(cursor2.getColumnIndex("ClassName")); 
			String startTime = cursor2.getString(cursor2.getColumnIndex("startTime")); 
			String answerCount = cursor2.getString(cursor2.getColumnIndex("answerCount")); 

			String correctCount = cursor2.getString(cursor2.getColumnIndex("correctCount")); 
			String absentCount = cursor2.getString(cursor2.getColumnIndex("absentCount")); 
			String faultcount = cursor2.getString(cursor2.getColumnIndex("faultCount")); 

			cursor2.getString(cursor2.getColumnIndex("ReadBz")); 
			
			int joinCount = Integer.parseInt(answerCount) - Integer.parseInt(absentCount) ;
			String joinCountStr = String.valueOf(joinCount);

			if (correctCount.equals("0") && answerCount.equals("0") )
			{
    			float correctRate =   0;
				DecimalFormat df = new DecimalFormat("###,###,###.##"); 
				String CorRate = df.format(correctRate) + "%";
				DataInfor = ModuleMain+","+className+","+"在该节课堂中,总共有"+answerCount+"道题目"+","+"你的孩子参与了"+joinCountStr+"道"+","+"其中"+faultcount+"题错误"+","+correctCount+"道正确."+"正确率为"+CorRate+","+startTime;
				map.put("data",DataInfor);
				listItemBak.add(map);
			}else{
				float correctRate =  (Float.parseFloat(correctCount)/(Float.parseFloat(answerCount)))*100;
				
				DecimalFormat df = new DecimalFormat("###,###,###.##"); 
				String CorRate = df.format(correctRate) + "%";
				DataInfor = ModuleMain+","+className+","+"在该节课堂中,总共有"+answerCount+"道题目"+","+"你的孩子参与了"+joinCountStr+"道"+","+"其中"+faultcount+"题错误"+","+correctCount+"道正确."+"正确率为"+CorRate+","+startTime;
				map.put("data",DataInfor);
				listItemBak.add(map);
			}

			i = i + 1;
		}
		cursor2.close();
		// Any exception above skips this line and leaves the flag at "False".
		loadMoreDateBZ = "True";
	}


	/**
	 * Expects {"ds":{"return":…,"list":"[…]"}}, where list is a string holding a JSON array; every
	 * element is appended to listItem. A JSONException stops parsing, but entries added before it
	 * remain.
	 */
	public void parseJsonClassCountmore(String json) {
		// 解析返回的JSON数据
		try {
			JSONObject dsJSON = new JSONObject(json);
			dsJSON = dsJSON.getJSONObject("ds");
			ExcuteResult = dsJSON.getString("return");
			String list = dsJSON.getString("list");

			JSONArray a = new JSONArray(list);
			// 遍历a中的所有元素
			for (int j = 0; j < a.length(); j++) {
				HashMap<String,String> map=new HashMap<String,String>();

				JSONObject rObject2 = a.getJSONObject(j);
				rObject2.getString("ModuleName");
				String className = rObject2.getString("className");
				String startTime = rObject2.getString("startTime");
				// Keeps only the text before the first space, so a value with a date part and a
				// time part keeps only the date part.
				startTime = startTime.split(" ")[0];
				String answerCount = rObject2.getString("answerCount"); // ---题目总数
				String correctCount = rObject2.getString("correctCount");
				String absentCount = rObject2.getString("absentCount");

				DataInfor = className + "," + "正确" + correctCount + "题"
						+ "," + "错误" + absentCount + "题" + "," + "参与"
						+ answerCount + "题" + "," + startTime;

				map.put("data",DataInfor);
				listItem.add(map);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	  /**
	   * Builds a SOAP 1.1 request with Sid and stuNetName, blocks on the HTTP call, takes the
	   * first property of the response body as JSON text, and passes it to parseJsonClassCount. On
	   * a call failure it returns without touching listItem.
	   */
	  public void  getClassCountinfor() { 
		  	System.out.println("××1××进入getClassCountinfor方法");
			
			// 构造请求
			SoapObject rpc = new SoapObject(nameSpaceselectClassCount, methodNameselectClassCount);
			rpc.addProperty("Sid", Sid);
			rpc.addProperty("stuNetName", stuNetName);
			//生成调用WebService方法的SOAP请求消息实体
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = rpc;
			// The ksoap2 dotNet flag formats the request the way .NET-style web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			
			//创建HttpTransportSE指定WebService的调用地址
			
			HttpTransportSE ht = new HttpTransportSE(urlselectClassCount);
			System.out.println("××2××基本服务设置完毕，下面开始调用服务");
			try {
				ht.call(soapActionselectClassCount,envelope);
				System.out.println("××3××调用webservice服务成功");
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("××4××调用webservice服务失败");
				return;
				
			}
			SoapObject mySoapObject = (SoapObject)envelope.bodyIn;
			System.out.println("××5××获得服务数据成功");
			txtResult = mySoapObject.getProperty(0).toString();

			parseJsonClassCount(txtResult);

	  }


	  /**
	   * Works like parseJsonClassCountmore but reads only indexes 0–9. With fewer than ten
	   * elements, getJSONObject throws at the first missing index; the exception is caught, and
	   * the items added so far stay in listItem.
	   */
	  public void parseJsonClassCount(String json)
  {
      // 解析返回的JSON数据
      try
      {
          JSONObject dsJSON = new JSONObject(json);
          dsJSON = dsJSON.getJSONObject("ds");
          ExcuteResult = dsJSON.getString("return");
          String list = dsJSON.getString("list");
          
          JSONArray a;
          a = new JSONArray(list);

          // 取a中的前10个元素
          for (int j = 0; j < 10; j++)
          {
  	    	HashMap<String,String> map=new HashMap<String,String>();
              JSONObject rObject2 = a.getJSONObject(j);
             	rObject2.getString("ModuleName");
      			String className = rObject2.getString("className");

            String startTime = rObject2.getString("startTime");
 			   	startTime = startTime.split(" ")[0] ;
            String answerCount = rObject2.getString("answerCount");   //---题目总数
            String correctCount = rObject2.getString("correctCount");
            String absentCount = rObject2.getString("absentCount");
            
            
            DataInfor = className+","+"正确"+correctCount+"题"+","+"错误"+absentCount+"题"+","+"参与"+answerCount+"题"+","+startTime;

            map.put("data",DataInfor);
        	listItem.add(map);
          }
      }
      catch (JSONException e)
      {
          e.printStackTrace();
      }
  }
	  
	  
	  
	/**
	 * Returns RESULT_OK with the intent that started this activity, extras unchanged, then closes
	 * the screen.
	 */
	public void btnreturnbig(View v) {
		setResult(RESULT_OK, intent); 
		finish();
	}  
}
