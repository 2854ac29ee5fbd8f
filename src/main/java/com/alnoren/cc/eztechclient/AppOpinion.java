/*
 * Collects a feedback message and sends it, with the parent and child fields taken from the
 * space-separated "parentinfor" extra, to the insertSysProblem operation of a SOAP web service.
 * onCreate splits that extra into fields. btnopinionsend checks connectivity and starts a worker
 * thread that calls opinioninfor, which builds and sends the request and passes the JSON reply to
 * parseJsonopinion, which stores its "return" value in ExcuteResult. The worker then posts a
 * callback to the UI thread, which opens AppOpinionSuc on "True" and otherwise shows a failure
 * toast. isRunning is shared by the button handler, the worker loop and that callback, and blocks
 * a second send while one is pending.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AppOpinion extends Activity{

	private EditText mOpinionDemo;
	
	private int cId = 0;
	private int stuId = 0;			//子女ID
	private String parentNetName = "";  //父母名
	private String parentPhone = "";	//电话
	private String parentInfor = "";  //父母联系信息，以空格分隔
	private String opinionInfor = "";
	
	private String result = "";
	private String ExcuteResult = "";
	
	/**
	 * Volatile because the UI thread writes it and the worker loop reads it on another thread.
	 */
	private volatile boolean isRunning = false;
	private boolean connectstate = false; //网络连接标识
	
	//webservice连接地址
	static final String nameSpace = "http://tempuri.org/";
	static final String methodName = "insertSysProblem";
	static final String urlopinion = BuildConfig.SERVICE_URL;
	static final String soapActionopinion = "http://tempuri.org/insertSysProblem";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       
       //获得意见反馈界面
       setContentView(R.layout.appopinion);
	   
       Intent intent_getparentinfor = getIntent();
       
       //获取从其他界面转过来的父母联系信息
       parentInfor = intent_getparentinfor.getStringExtra("parentinfor");
       
       // The extra needs at least six space-separated tokens, and tokens 4 and 5 must be integers,
       // or this method throws; for "n a b p 12 3", parentNetName is "n", parentPhone "p", stuId
       // 12 and cId 3, while tokens 1 and 2 go unused.
       String[] str_getparentinfor = parentInfor.split(" ");
       
       parentNetName = str_getparentinfor[0];
       parentPhone = str_getparentinfor[3];
       stuId = Integer.parseInt(str_getparentinfor[4]);
       cId = Integer.parseInt(str_getparentinfor[5]);
       
	}
	
	public void btnopinionsend(View v)
	{
		//获取网络连接状态
    	connectstate = isNetworkAvailable(this);
    	
    	if(!connectstate)
    	{
    		Toast.makeText(getApplicationContext(), "对不起，当前网络没有连接意见不能反馈!", Toast.LENGTH_SHORT)
    	    .show();
    	}
    	else if(!isRunning){
    		//若有网络，进行意见反馈，若成功，转到意见反馈成功界面，失败时提示
    		
    		isRunning = true;
        	// The network call runs off the main thread. Each pass sends the request, posts the
        	// result check to the UI thread and then sleeps one second, and the loop keeps going
        	// until that check sets isRunning to false.
        	new Thread(new Runnable() {
    			
    			@Override
    			public void run() {
    				while(isRunning)
    				{
    					opinioninfor();
    				
    					// Views and activity changes must run on the main thread, so the reply is
    					// handled here.
    					runOnUiThread(new Runnable() {
    						
    						@Override
    						public void run() {
    							//运行在主线程中的代码  可以更新UI

    							if(ExcuteResult.equals("True"))
    							{
    								isRunning = false;
    								
    								Intent intent = new Intent();
                                	intent.setClass(AppOpinion.this, AppOpinionSuc.class);
                                	// Finishing before the start takes this screen off the back
                                	// stack, so leaving the success screen does not come back to
                                	// the form.
                                	finish();
                                	startActivity(intent);
        						}
        						else
        						{
        							isRunning = false;
        							Toast.makeText(getApplicationContext(), "对不起，意见反馈失败!", Toast.LENGTH_SHORT).show();
        						}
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
	}
	
	public void opinioninfor() 
	{
		//获取输入意见信息
        mOpinionDemo = (EditText)findViewById(R.id.txtDemo);
        opinionInfor = mOpinionDemo.getText().toString();
		
		 System.out.println("××1××进入opinioninfor方法");
		 // The property names must match the service's parameter names, because the request is
		 // built from them.
		 SoapObject rpc = new SoapObject(nameSpace,methodName);
		 
		 rpc.addProperty("cId", cId);
		 rpc.addProperty("stuID", stuId);
		 rpc.addProperty("parentNetName", parentNetName);
		 rpc.addProperty("parentPhone", parentPhone);
		 rpc.addProperty("problem", opinionInfor);
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.bodyOut = rpc;
		 
		 //由于是.net开发的服务需要设置为 true;否则异常//设置是否调用的是.Net开发的webservice
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(rpc);
		 HttpTransportSE ht = new HttpTransportSE(urlopinion);
		 
		 System.out.println("××2××基本服务设置完毕，下面开始调用服务");
		 // A failed call is only printed, so the null check on bodyIn below decides whether
		 // parsing goes ahead.
		 try {
			 ht.call(soapActionopinion,envelope);
			 System.out.println("××3××调用webservice服务成功");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("××4××调用webservice服务失败");
		}
		 
		 SoapObject so2 = (SoapObject)envelope.bodyIn;
		 //调用失败时没有返回数据
		 if(so2 == null)
		 {
			 return;
		 }
		 System.out.println("××5××获得服务数据成功");
		 // The first property of the response body carries the JSON text that parseJsonopinion
		 // reads.
		 String result = so2.getProperty(0).toString();
		 parseJsonopinion(result);
	}
	
	//对json数据进行解析
	public void parseJsonopinion(String result)
	{
		try {
			  // It expects a shape like {"ds":{"return":"True"}}. A parse error or a missing key
			  // leaves ExcuteResult as it was.
			  JSONObject obj =new JSONObject(result); 
			  JSONObject reobj =obj.getJSONObject("ds");
              ExcuteResult = reobj.getString("return"); 
              
              if(ExcuteResult.toString().equals("True"))
              {
            	  return;
              }
			 }catch (JSONException e) {
				 e.printStackTrace();
	        }
	}
	
	//返回按钮触击事件
	public void btnreturnpic(View v)
	{
		//返回上一页面
    	finish();
	}
	
	//判断网络连接是否存在
	public static boolean isNetworkAvailable(Context context) {  
        // Returns true as soon as any network reports CONNECTED, and false when the manager or its
        // list is null.
        ConnectivityManager connectivity = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivity != null) {  
            NetworkInfo[] info = connectivity.getAllNetworkInfo();  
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
