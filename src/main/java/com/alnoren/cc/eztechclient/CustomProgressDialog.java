package com.alnoren.cc.eztechclient;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning wait dialog AppUpdateUser shows while it changes the student.
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
