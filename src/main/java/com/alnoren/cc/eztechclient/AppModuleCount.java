/*
 * Shows a three-slice pie chart of a student's unanswered, wrong and correct shares, taken from a
 * space-separated intent extra. onCreate fills the slice values and labels and stores the fourth
 * and fifth items as Sid and stuNetName. getStudentRetreat sends those two values to a SOAP
 * service and passes the JSON reply to parseJsonStudentRetreat, which keeps ExcuteResult and
 * RetreatScore.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AppModuleCount extends Activity {

	ChartView mChartView;
	/**
	 * Parallel arrays indexed by slice: 0 unanswered, 1 wrong, 2 correct; onCreate overwrites the
	 * percent and name defaults.
	 */
	int[] color = new int[] { Color.BLUE, Color.GREEN, Color.CYAN };
	float[] percent = new float[] { 0.80f, 0.20f, 0.00f };
	String[] names = new String[] { "未答79%", "错误21%", "正确0%" };
	int[] fontSize = new int[] { 20, 20, 20 };
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.appmodulecount); 
        
     //获取传入的数据
      //拆分为变量
        String[] items = getIntent().getStringExtra("modulecountinfor").split(" ");
      //percent转化
        percent[0] = Float.parseFloat(items[0]);
        // The extra must have at least five items, or this throws ArrayIndexOutOfBoundsException;
        // non-numeric items throw NumberFormatException. For example, "0.8 0.2 0 12 stu" gives
        // slices 0.8, 0.2 and 0 and sets Sid to 12.
        percent[1] = Float.parseFloat(items[1]);
        percent[2] = Float.parseFloat(items[2]);
        //信息记录
        Sid = Integer.parseInt(items[3]);
        stuNetName = items[4];
        // Labels reuse the raw text, so "0.8" shows as 未答0.8 rather than a percentage.
        names[0] = "未答"+items[0];
        names[1] = "错误"+items[1];
        names[2] = "正确"+items[2];
             
        mChartView = (ChartView) findViewById(R.id.chartView);  
        mChartView.setAntiAlias(true);  
        // Fixed centre (250, 200) and radius 100; drawing of the first slice starts at angle 30.
        mChartView.setCenter(new Point(250, 200));  
        mChartView.setR(100);  
        mChartView.setStartAngle(30);  
        mChartView.setWizardLineLength(20); 
        // The loop indexes the three arrays by position, so the list from createCharts must have
        // no more than three entries.
        ArrayList<ChartProp> list = mChartView.createCharts(3);  
        int length = list.size();  
        for(int i = 0; i < length; i++)  
        {  
            ChartProp item = list.get(i);  
            item.setColor(color[i]);  
            item.setPercent(percent[i]);   
            item.setName(names[i]);  
            item.setFontSize(fontSize[i]);  
        } 
   } 
    	
	//最新统计数据获取
	 public void getStudentRetreat(){
			System.out.println("××1××进入getStudentRetreat方法");
		    //创建SoapObject对象
		    SoapObject soapObject;
			soapObject = new SoapObject(nameSpaceStudentRetreat, methodNameStudentRetreat);
			// Sends the values from onCreate; before onCreate they are 0 and an empty string.
			soapObject.addProperty("Sid", Sid);
			soapObject.addProperty("stuNetName", stuNetName);
	    	//设置Soap的版本号，用于发布WEB服务
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    envelope.bodyOut = soapObject;
		    //是否调用.Net开发的WebService
		    envelope.dotNet = true;
		    envelope.setOutputSoapObject(soapObject);
		    //创建HttpTransportSE实例
		    HttpTransportSE httpTransportSE = new HttpTransportSE(urlStudentRetreat);
		    System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		    try {
		    	//调用WebService服务
		    	httpTransportSE.call(soapActionStudentRetreat, envelope);
		    	System.out.println("××3××调用webservice服务成功");
			} catch (Exception e) {
		    	//打印异常信息
				e.printStackTrace();
				System.out.println("××4××调用webservice服务失败");
				return;
			}
			
			SoapObject retreatResult = (SoapObject) envelope.bodyIn;
			System.out.println("××5××获得服务数据成功");
			//下面接接收到的解析数据
			txtResult = retreatResult.getProperty(0).toString();
			parseJsonStudentRetreat(txtResult);
		}
	   
	   //进行返回值的JSON解析，取得返回的信息和退步分数
	   public void parseJsonStudentRetreat(String jsonString){
	        try {
				//把jsonString转为JSONObject对象
				JSONObject result = new JSONObject(jsonString);
				//根据JSONObject对象的getString方法获得数据

				JSONObject dsJSON = result.getJSONObject("ds");
				ExcuteResult = dsJSON.getString("return");
				//StudentRetreat
				String list1 = dsJSON.getString("list");
				
				
				JSONArray jsonObjs1 = new JSONArray(list1); 
				
				// "list" is itself a JSON array string, and only its first element is read. An
				// empty array throws JSONException, which is caught and leaves RetreatScore
				// unchanged.
				JSONObject jsonObj1 = jsonObjs1.getJSONObject(0); 
				
				RetreatScore= jsonObj1.getString("RetreatScore");

				} catch(JSONException e){
					e.printStackTrace();
				}
		}	
	   
	   //最新统计数据获取
	    private int Sid = 0;
		private String stuNetName = "";
	    static final String nameSpaceStudentRetreat = "http://tempuri.org/";
		static final String soapActionStudentRetreat = nameSpaceStudentRetreat + "StudentRetreat";
		static final String methodNameStudentRetreat = "StudentRetreat";
		/**
		 * Same endpoint as the login services; only the SOAP action and method name differ.
		 */
		static final String urlStudentRetreat = BuildConfig.SERVICE_URL;
		private String txtResult = "";
		private String RetreatScore = "";
		public String ExcuteResult = "";
		
		
}
