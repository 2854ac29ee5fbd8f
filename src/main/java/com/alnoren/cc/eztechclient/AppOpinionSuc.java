/*
 * Shows the feedback-sent confirmation screen, and both of its buttons simply close it.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AppOpinionSuc  extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      //获得意见反馈成功界面
      setContentView(R.layout.appopinionsuc);
      
      getIntent();
      
	}
	
	public void btnlogin(View v)
	{
		finish();
	}
	
	//返回按钮触击事件
	public void btnreturnpic(View v)
	{
		//返回上一页面
    	finish();
	}
}
