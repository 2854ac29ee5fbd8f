/*
 * Declares an activity that adds no behaviour of its own.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;

public class AppModuleInfor extends Activity {
}
