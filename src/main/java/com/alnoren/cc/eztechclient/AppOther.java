/*
 * Acts as a menu screen that shows the parent name and phone number taken from the "parentinfor"
 * extra and opens other screens from its buttons. The full extra string is passed on unchanged to
 * AppOpinion and AppUpdatePwd, which parse it again themselves.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AppOther extends Activity{

	private TextView tv;	
	private String parentinfor = "";  //父母联系信息，以空格分隔
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       
       //获得主界面
       setContentView(R.layout.appother);
	   
       Intent intent_getparentinfor = getIntent();
       
       //获取从其他界面转过来的父母联系信息
       parentinfor = intent_getparentinfor.getStringExtra("parentinfor");
       // Needs at least four space-separated tokens. Token 0 is shown as the name and token 3 as
       // the phone, the same positions AppOpinion reads.
       String[] str_getparentinfor = parentinfor.split(" ");
       //将列表第一项信息显示到父母名位置
       String parentname = str_getparentinfor[0];
       tv = (TextView)findViewById(R.id.parentname);
       tv.setText(parentname);
       //将列表第四项信息显示到当前手机号码位置
       String phone = str_getparentinfor[3];
       tv = (TextView)findViewById(R.id.phone);
       tv.setText(phone);
   }
	
	public void btnaboutlesson(View v)
	{
		//切换到 AppAboutx
    	Intent intent = new Intent();
    	 		
    	intent.setClass(AppOther.this, AppAboutx.class);
    	startActivity(intent);
	}
	public void btnopinion(View v)
	{
		//切换到意见反馈界面 AppOpinion
    	Intent intent = new Intent();
    	 		
    	// Forwarded as it stands so that AppOpinion can split it again into its six fields.
    	intent.putExtra("parentinfor", parentinfor);
    	
    	intent.setClass(AppOther.this, AppOpinion.class);
    	startActivity(intent);		
	}
	public void btnlessonlinker(View v)
	{	
		//切换到 AppLinker
    	Intent intent = new Intent();
    	intent.setClass(AppOther.this, AppLinker.class);
    	startActivity(intent);	
		
	}

	public void btnnormalquestion(View v)
	{
		//切换到AppQuestion
    	Intent intent = new Intent();
    	 		
    	intent.setClass(AppOther.this, AppQuestion.class);
    	startActivity(intent);		
	}

	public void btncheckupdate(View v)
	{
	}

	public void btnupdatepwd(View v)
	{
		//切换到AppUpdatePwd 页面
    	Intent intent = new Intent();
    	 		
    	intent.putExtra("parentinfor", parentinfor);
    	
    	intent.setClass(AppOther.this, AppUpdatePwd.class);
    	startActivity(intent);		
	}
	
	public void btnreturn(View v)
	{
		//返回上一页面
    	finish();
	}

	public void btnquit(View v)
	{
		//切换到登录页面
    	Intent intent = new Intent();
    	 		
    	// Opens the login screen without finishing this one, so it stays on the back stack.
    	intent.setClass(AppOther.this, AppLogin.class);
    	startActivity(intent);		
	}
}
