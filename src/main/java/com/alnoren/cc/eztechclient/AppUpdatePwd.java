/*
 * Changes a parent's password through the updateParentPwd SOAP service. onCreate takes the parent
 * net name and a fallback old password from tokens 0 and 2 of the space-separated "parentinfor"
 * extra. btnupdatepwd checks the new password's length, then the confirmation, then the old
 * password, and shows a toast and stops at the first failure. It then checks connectivity and
 * starts a worker thread that calls parentupdatepwd, which leaves the reply in ExcuteResult. The
 * worker posts a task that calls ShowTip on the UI thread, and on "True" ShowTip stores the new
 * password under "upswd" in the "userinfo" preferences, so later checks compare against it.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AppUpdatePwd extends Activity {
	//变量设置
	
    private TextView parentnetname;
	public String netname;
	public String ppwd;	
	static final String urlupdateParentPwd = BuildConfig.SERVICE_URL;
	static final String nameSpace = "http://tempuri.org/";
	static final String methodName = "updateParentPwd";
	static final String soapActionupdateParentPwd = "http://tempuri.org/updateParentPwd";
	/**
	 * volatile so that the worker thread sees the UI thread clearing the flag.
	 */
	private volatile boolean isRunning = false;
	public String ExcuteResult="";
	private EditText pwd;
	private EditText confirmpwd;
	private EditText oldpwd;
	private String parentinfor = "";
	private String oldpwdsave = "";
	private boolean connectstate = false;
	private TextView tv;
	public String floatingscreen = "0";
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appupdatepwd);			
		
        Intent callerIntent = getIntent();
        //得到传过来的参数
		parentinfor = callerIntent.getStringExtra("parentinfor");
		// The extra needs at least three space-separated tokens, or ArrayIndexOutOfBoundsException
		// is thrown here or when token 2 is read.
		String[] parentinforarray = parentinfor.split(" ");
		String parentName = parentinforarray[0];
		//获得父母亲1姓名
		netname = parentName;
		tv = (TextView)findViewById(R.id.parentname);
		tv.setText(parentName);
		parentnetname = (TextView) findViewById(R.id.parentname);
		oldpwd = (EditText)findViewById(R.id.oldpwd);
		pwd = (EditText)findViewById(R.id.pwd);
		confirmpwd = (EditText)findViewById(R.id.confirmpwd);
		//读出保存的密码
		SharedPreferences spf = getSharedPreferences("userinfo", MODE_PRIVATE);
		// A password saved by an earlier successful change takes priority; otherwise token 2 of
		// the info string is the expected old password.
		oldpwdsave = spf.getString("upswd", parentinforarray[2]);
    }
	public void btnreturnpic(View view){
		finish();
	}
	public void btnupdatepwd(View view){
		//密码验证
		boolean pwdverify = false;
		boolean confirmpwdverify = false;
		boolean oldpwdverify = false;
		SharedPreferences spf = getSharedPreferences("userinfo", MODE_PRIVATE);
		// Read again on every tap, so a password saved by ShowTip earlier on this screen is what
		// the old-password field must now match.
		oldpwdsave = spf.getString("upswd", parentinfor.split(" ")[2]);
		// Each verify flag is true when its check failed; lengths under 6 fail, so "12345" is
		// rejected and "123456" passes.
		if(pwd.getText().toString().length()<6)
		{
			// A duration of 1 is Toast.LENGTH_LONG.
			Toast.makeText(AppUpdatePwd.this, "密码要6位以上", 1).show();
			pwdverify = true;
		}
		else
		{
			pwdverify = false;
			ppwd = pwd.getText().toString();
		}
		//密码两次输入一致性监测，
		if(pwdverify == false) {
			if(pwd.getText().toString().equals((confirmpwd.getText().toString()))){
				confirmpwdverify = false;
			}
			else{
				confirmpwdverify = true;
				Toast.makeText(AppUpdatePwd.this, "密码不一致,请重新输入!", 1).show();
			}
		}
		//旧密码验证
		if(pwdverify == false && confirmpwdverify == false) {
			if(oldpwdsave.equals((oldpwd.getText().toString()))){
				oldpwdverify = false;
			}
			else{
				oldpwdverify = true;
				Toast.makeText(AppUpdatePwd.this, "对不起，旧密码验证失败!", 1).show();
			}
		}
		//验证无误
		if(pwdverify == false && confirmpwdverify == false && oldpwdverify ==false){
			//无网络监测
			connectstate = AppUpdatePwd.isNetworkAvailable(this); 
			if (connectstate==false)
			{
				Toast.makeText(getApplicationContext(), 
	                    "对不起，当前网络没有连接,用户密码不能修改!", Toast.LENGTH_SHORT).show();
			}
			else {
				isRunning = true;
				new Thread(new Runnable() {		
					@Override
					public void run() {						
						// The loop ends once the posted task has run and cleared isRunning; the
						// one-second sleep gives that task time to run before the flag is checked
						// again.
						while (isRunning) {
							parentupdatepwd();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									isRunning = false;
									// ExcuteResult was written on the worker before this task was
									// posted, and only the exact text "True" counts as success.
									if(ExcuteResult.equals("True"))
										{
											ShowTip(1);											
										}
										else
										{
											ShowTip(0);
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
	}
	//显示修改结果，成功时保存新密码
	public void ShowTip(int bz)
	{
		// bz is 1 for success and anything else for failure; on success, the pwd field's text
		// becomes the stored old password for the next change.
		SharedPreferences spf = getSharedPreferences("userinfo", MODE_PRIVATE);
		if(bz == 1)
        {   
            Toast.makeText(AppUpdatePwd.this, "密码修改成功！", Toast.LENGTH_LONG).show();
            oldpwdsave = pwd.getText().toString();
            SharedPreferences.Editor editor = spf.edit();
            editor.putString("upswd", oldpwdsave);
            editor.commit();
        }
        else {
        	Toast.makeText(AppUpdatePwd.this, "密码修改失败！", Toast.LENGTH_LONG).show();
        }
		
	}
	public void parentupdatepwd() {
	    System.out.println("××1××进入parentupdatepwd方法");

	    // 调用特定soap服务
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("parentNetName", netname);
        request.addProperty("password", ppwd);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 序列化对象   
        envelope.bodyOut = request;
        envelope.dotNet = true;   
        // 设置SoapEnvelope   
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = new HttpTransportSE(urlupdateParentPwd);

        System.out.println("××2××基本服务设置完毕，下面开始调用服务");
        // Cleared before the call, so a failed call that returns early, or a reply without
        // ds.return, leaves it not equal to "True" and ShowTip reports failure.
        ExcuteResult = "";
        try {
        	// 服务调用部分，用SoapAction 将请求传递给对应soap服务。        	
            ht.call(soapActionupdateParentPwd, envelope);
            System.out.println("××3××调用webservice服务成功");
    	} catch (Exception e) {
            e.printStackTrace();
            System.out.println("××4××调用webservice服务失败");
            return;
        }
        // 获得返回消息，取出第一个结果。
        SoapObject result = (SoapObject)envelope.bodyIn;
        System.out.println("××5××获得服务数据成功");
        String txtResult = result.getProperty(0).toString();
        parseJsonupdatepwd(txtResult);
    }
	public void parseJsonupdatepwd(String string) {
		@SuppressWarnings("unused")
		
		boolean connectstate = AppUpdatePwd.isNetworkAvailable(this); 
		try {
			JSONObject jsonObjs = new JSONObject(string);
			JSONObject jsonObjss1 = jsonObjs.getJSONObject("ds");
			// Only the "return" field of the "ds" object is read.
			ExcuteResult = jsonObjss1.getString("return");
				
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//检测是否有网络连接的方法
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED; a missing connectivity service or
		// a null network list gives false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
		    NetworkInfo[] info = cm.getAllNetworkInfo();
		    if (info != null) {
		        for (int i = 0; i < info.length; i++) {
		        	if(info[i].getState() == NetworkInfo.State.CONNECTED)
		        	{
		        		return true;
		        	}
		        }
		    }
		}
		return false;
	}
}
