/*
 * Shows the common questions screen, whose return button closes it and goes back to the previous
 * screen.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AppQuestion extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       
       //获得记录页面
       setContentView(R.layout.appquestion);
       
       getIntent();
	 
	}

	//返回按钮触击事件
	public void btnreturnpic(View v)
	{
		//返回上一页面
    	finish();
	}
}
