/*
 * A screen that shows the forgotten-password layout; its return button, wired to btnreturnpic,
 * closes it.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AppForgetPwd extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appforgetpwd);
		getIntent();
	}


	/**
	 * Finishing returns the user to the screen that started this one.
	 */
	public void btnreturnpic(View v) {
		finish();
	}  

}
