/*
 * An Activity that shows one student's profile from the local SQLite file RegisterDataYisi.db. It
 * reads a space-separated "studentinfor" extra and uses its fifth field as the stuID for a Student
 * query. The matching row fills five text views. The edit button sends device number, net name and
 * the original string to AppUpdateUser for a result; result code 1002 reloads the screen from the
 * returned string. The return button hands the current string back with code 1001. The database
 * opened in onCreate is used again in onActivityResult and closed in onDestroy.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AppStudentInfor extends Activity {
	SQLiteDatabase db;
	Intent intent;
	private TextView tv;

	private String studentinfor = "";
	private String changedevice = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		String DeviceNumber = "";
		String stuNetName = "";
		// These single-space defaults stay on screen when no row matches; only a stored empty sex
		// is shown as "-".
		String StudentName = " ";
		String Sex = " ";
		String SchoolName = " ";
		String SchoolAddress = " ";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstudentinfor);

		db = SQLiteDatabase
				.openOrCreateDatabase(
						getDatabasePath("RegisterDataYisi.db").getPath(),
						null);

		studentinfor = getIntent().getStringExtra("studentinfor");
		// The string is split on single spaces and must have at least six fields: index 4 is the
		// student id and index 5 is also read.
		String[] fields = studentinfor.split(" ");

		String stuId = fields[4];
		String CYear = fields[5];
		String sql = "SELECT * FROM Student where stuID=?";
		Cursor c = db.rawQuery(sql, new String[] { stuId });
		// If several rows share the id, the last one wins.
		while (c.moveToNext()) {
			DeviceNumber = c.getString(c.getColumnIndex("deviceNumber"));
			stuNetName = c.getString(c.getColumnIndex("stuNetName"));
			StudentName = c.getString(c.getColumnIndex("stuName"));
			Sex = c.getString(c.getColumnIndex("stuSex"));
			SchoolName = c.getString(c.getColumnIndex("SchoolName"));
			SchoolAddress = c.getString(c.getColumnIndex("SchoolAddress"));
		}
		c.close();

		/* 取得设备号 */
		tv = (TextView) findViewById(R.id.devicenumber);
		tv.setText(DeviceNumber);

		/* 取得学生姓名 */
		tv = (TextView) findViewById(R.id.studentname);
		tv.setText(StudentName);

		tv = (TextView) findViewById(R.id.studentsex);
		if (Sex.equals("")) {
			tv.setText("-");
		} else {
			tv.setText(Sex);
		}

		/* 取得学校名称 */
		tv = (TextView) findViewById(R.id.schoolname);
		tv.setText(SchoolName);

		/* 取得地址 */
		tv = (TextView) findViewById(R.id.schooladdress);
		tv.setText(SchoolAddress);
		// Kept for btnupdateuser, which puts these two values in front of studentinfor.
		changedevice = DeviceNumber + " " + stuNetName;

	}

	public void btnupdateuser(View v) {
		Intent intent = new Intent();

		// E.g. device "D1", net name "n1" and studentinfor "a b c d 42 y" give "D1 n1 a b c d 42
		// y", so the receiver sees every original field shifted by two.
		intent.putExtra("studentinfor", changedevice + " " + studentinfor);
		intent.setClass(AppStudentInfor.this, AppUpdateUser.class);
		startActivityForResult(intent, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		String DeviceNumber = "";
		String stuNetName = "";
		String StudentName = " ";
		String Sex = " ";
		String SchoolName = " ";
		String SchoolAddress = " ";
		// Only code 1002 is handled; any other result, such as a plain back press, leaves the
		// screen and studentinfor as they were.
		switch (resultCode) {

		case 1002:
			// The returned string replaces studentinfor, so later edit and return presses pass the
			// updated data on.
			studentinfor = data.getStringExtra("result");
			String[] fields = studentinfor.split(" ");

			String stuId = fields[4];
			String CYear = fields[5];
			String sql = "SELECT * FROM Student where stuID=?";
			Cursor c = db.rawQuery(sql, new String[] { stuId });
			while (c.moveToNext()) {
				DeviceNumber = c.getString(c.getColumnIndex("deviceNumber"));
				stuNetName = c.getString(c.getColumnIndex("stuNetName"));
				StudentName = c.getString(c.getColumnIndex("stuName"));
				Sex = c.getString(c.getColumnIndex("stuSex"));
				SchoolName = c.getString(c.getColumnIndex("SchoolName"));
				SchoolAddress = c.getString(c.getColumnIndex("SchoolAddress"));
			}
			c.close();

			/* 取得设备号 */
			tv = (TextView) findViewById(R.id.devicenumber);
			tv.setText(DeviceNumber);

			/* 取得学生姓名 */
			tv = (TextView) findViewById(R.id.studentname);
			tv.setText(StudentName);

			tv = (TextView) findViewById(R.id.studentsex);
			if (Sex.equals("")) {
				tv.setText("-");
			} else {
				tv.setText(Sex);
			}

			/* 取得学校名称 */
			tv = (TextView) findViewById(R.id.schoolname);
			tv.setText(SchoolName);

			/* 取得地址 */
			tv = (TextView) findViewById(R.id.schooladdress);
			tv.setText(SchoolAddress);
			changedevice = DeviceNumber + " " + stuNetName;

			break;

		}

	}

	public void btnreturn(View v) {

		Intent intent = new Intent();

		intent.putExtra("result", studentinfor);
		// Result code 1001 tells the caller that the "result" extra carries the possibly updated
		// string.
		setResult(1001, intent);
		finish();

	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
}
