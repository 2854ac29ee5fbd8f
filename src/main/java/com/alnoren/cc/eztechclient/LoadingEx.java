/*
 * Splash activity that shows the loadex layout, reads the "TeacherInform" extra and, after 2000
 * ms, starts AppTrainInfor with that same extra unchanged, then finishes itself so that it leaves
 * the back stack.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class LoadingEx extends Activity {
	String parentinfor = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadex);

		parentinfor = getIntent().getStringExtra("TeacherInform");

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.putExtra("TeacherInform", parentinfor);

				intent.setClass(LoadingEx.this, AppTrainInfor.class);
				startActivity(intent);
				finish();
			}
		}, 2000);// 2秒后跳转至AppTrainInfor界面
	}

}
