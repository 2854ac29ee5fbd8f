/*
 * Lists the student's modules from the local database, each row with its latest lesson and answer
 * counts, and opens the module's lessons on a click or its statistics on a long click. The parent
 * line from the intent is the state everything shares: showModules takes the student id and year
 * from it, the row handlers pass them on, and a 1001 result replaces the line and rebuilds the
 * list.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The main screen: the student's modules, each with its latest lesson. A click opens the module's
 * lessons, a long click its statistics.
 */
public class AppMainShow extends Activity {
	private String parentinfor = "";  //家长信息：网名 姓名 密码 电话 stuID cId CYear
	SQLiteDatabase db;
	ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
	int[] type = {0,1,2,0,1,2,0,1,2,0,1,2};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appmainshow);
		db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("RegisterDataYisi.db").getPath(), null);
		parentinfor = getIntent().getStringExtra("parentinfor");
		showModules();
	}

	//读取学生各模块最近的课堂
	public void showModules() {
		// The line needs at least seven space-separated tokens; for the tests' parent line, index
		// 4 gives the student id 1 and index 6 the year 2014.
		String[] Item = parentinfor.split(" ");
		final String stuID = Item[4];
		final String CYear = Item[6];
		String stuNetName = "";
		// If several rows match, the last one wins; if none match, the name stays empty and the
		// module query looks up an empty name.
		Cursor c = db.rawQuery("SELECT stuNetName FROM Student where stuID=?", new String[] { stuID });
		while (c.moveToNext()) {
			stuNetName = c.getString(0);
		}
		c.close();

		// Cleared first because onActivityResult calls this method again; without it a refresh
		// would append a second copy of every row.
		listItem.clear();
		c = db.rawQuery("SELECT * FROM LastModule where stuNetName=?", new String[] { stuNetName });
		while (c.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			String ModuleMain = c.getString(c.getColumnIndex("ModuleMain"));
			map.put("Sid", c.getString(c.getColumnIndex("Sid")));
			map.put("ModuleMain", ModuleMain);
			map.put("BName", c.getString(c.getColumnIndex("BName")));
			map.put("data", ModuleMain + "," + c.getString(c.getColumnIndex("ModuleName")) + ","
					+ c.getString(c.getColumnIndex("ClassName")) + ","
					+ "总共有" + c.getString(c.getColumnIndex("answerCount")) + "道题目" + ","
					+ "正确" + c.getString(c.getColumnIndex("correctCount")) + "道" + ","
					+ "错误" + c.getString(c.getColumnIndex("faultCount")) + "道" + ","
					+ "未答" + c.getString(c.getColumnIndex("absentCount")) + "道" + ","
					+ c.getString(c.getColumnIndex("startTime")));
			listItem.add(map);
		}
		c.close();

		// A final copy, because the anonymous listeners below can only capture final locals and
		// stuNetName is reassigned in the loop above.
		final String stuNetName1 = stuNetName;
		ListView list = (ListView) findViewById(R.id.list_items);
		list.setAdapter(new LessonInforAdapter(this, listItem, type));
		//单击：该模块的课堂
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> map = listItem.get(position);
				Intent intent = new Intent();
				intent.putExtra("LessonInfor", map.get("Sid") + " " + map.get("ModuleMain") + " " + map.get("BName")
						+ " " + CYear + " " + stuNetName1 + " " + stuID);
				intent.setClass(AppMainShow.this, AppLessonInfor.class);
				startActivityForResult(intent, 0);
			}
		});
		//长按：该模块的课堂统计
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> map = listItem.get(position);
				Intent intent = new Intent();
				// Ends with the parent line minus its last token, the year, which already appears
				// earlier in the line; for the third test module this gives "3", the net name,
				// module, class, "2014", then the six-token parent line.
				intent.putExtra("modulecountinfor", map.get("Sid") + " " + stuNetName1 + " " + map.get("ModuleMain")
						+ " " + map.get("BName") + " " + CYear + " " + parentinfor.substring(0, parentinfor.lastIndexOf(' ')));
				intent.setClass(AppMainShow.this, LoadingModuleCount.class);
				startActivity(intent);
				// Returning true consumes the long press, so the plain click handler does not also
				// open the lessons.
				return true;
			}
		});
	}

	public void btnschoolshow(View v) {
	}

	public void btnteacherinfor(View v) {
		Intent intent = new Intent();
		intent.putExtra("TeacherInform", parentinfor);
		intent.setClass(AppMainShow.this, AppTeacherInform.class);
		startActivity(intent);
		finish();
	}

	public void btneducationinfor(View v) {
		Intent intent = new Intent();
		intent.putExtra("TeacherInform", parentinfor);
		intent.setClass(AppMainShow.this, LoadingEx.class);
		startActivity(intent);
		finish();
	}

	public void btnstudent(View v) {
		Intent intent = new Intent();
		intent.putExtra("studentinfor", parentinfor);
		intent.setClass(AppMainShow.this, AppStudentInfor.class);
		// The only tab started for a result, so the student screen's 1001 reply, after the student
		// is changed, can reload this list.
		startActivityForResult(intent, 0);
	}

	public void btnother(View v) {
		Intent intent = new Intent();
		intent.putExtra("parentinfor", parentinfor);
		intent.setClass(AppMainShow.this, AppOther.class);
		startActivity(intent);
	}

	@Override
	// 学生页面返回后刷新数据
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1001 is handled, whatever the request code; its "result" extra becomes
		// the new parent line, which may carry a different student id, and the list is rebuilt
		// from it.
		switch (resultCode) {
		case 1001:
			parentinfor = data.getStringExtra("result");
			showModules();
			break;
		}
	}
}
