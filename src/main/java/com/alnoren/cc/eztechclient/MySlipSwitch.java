package com.alnoren.cc.eztechclient;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The slide switch AppLogin declares a field of; nothing shows or uses it yet.
 */
public class MySlipSwitch extends View {
	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
