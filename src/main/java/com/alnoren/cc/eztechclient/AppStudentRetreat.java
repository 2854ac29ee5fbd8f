/*
 * An Activity that shows one student's progress score for one class. It takes fields from the
 * space-separated "modulecountinfor" extra and looks up RetreatScore in the ModuleRetreat table by
 * Sid, ModuleMain, BName and stuNetName. It passes the score text to the StudentRetreatChart in
 * the layout and shows a phrase chosen by score band. When no row exists, the score becomes
 * "Wrong" and a toast appears, worded differently depending on whether any network is connected.
 * btnmodulecount sends a rebuilt, reordered field string to MainActivity.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class AppStudentRetreat extends Activity {
	// sqlite数据库

	SQLiteDatabase db;

	// 声明控件

	private TextView mshowinfor;
	private int Sid = 0;
	private String ModuleMain = "";
	private String BName = "";
	private String stuNetName = "";
	/**
	 * Holds the stored score text, or "Wrong" when the query finds no row.
	 */
	private String RetreatScore = "";
	private String modulecountinfor = "";
	private String NetParentName = "";
	private String ParentName = "";
	private String PassWord = "";
	private String Phone = "";
	private String stuID = "";
	private String cId = "";
	private String CYear = "";
	private boolean connectstate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstudentretreat);
		// The extra must have at least 17 fields. Indexes 4 to 8 are skipped, and CYear is set
		// from index 9 and then overwritten by index 16.
		String[] fields = getIntent().getStringExtra("modulecountinfor").split(" ");
		Sid = Integer.parseInt(fields[0]);
		ModuleMain = fields[1];
		BName = fields[2];
		stuNetName = fields[3];
		CYear = fields[9];
		NetParentName = fields[10];
		ParentName = fields[11];
		PassWord = fields[12];
		Phone = fields[13];
		stuID = fields[14];
		cId = fields[15];
		CYear = fields[16];
		
		// Eleven fields in a new order, with stuNetName moved to second place; MainActivity
		// receives this layout, not the incoming one.
		modulecountinfor = Sid + " " + stuNetName + " " + ModuleMain + " "
				+ BName + " " + NetParentName + " " + ParentName + " " + PassWord + " " + Phone + " " + 
				stuID + " " + cId + " " + CYear;

		db = SQLiteDatabase
				.openOrCreateDatabase(
						getDatabasePath("RegisterDataYisi.db").getPath(),
						null);
		// Sid is joined into the SQL text; it came from Integer.parseInt, so it is digits only.
		// The three strings are bound as parameters.
		String sql = "SELECT * FROM ModuleRetreat Where Sid=" + Sid
				+ " and ModuleMain=?" + " and BName=?"
				+ " and stuNetName=? ";

		Cursor c = db.rawQuery(sql, new String[] { ModuleMain, BName, stuNetName });
		if (c.getCount() == 0)
			RetreatScore = "Wrong";
		// With several matching rows, the last row's score is kept; the other column reads discard
		// their values.
		while (c.moveToNext()) {
			c.getInt(c.getColumnIndex("_Rid"));
			Sid = c.getInt(c.getColumnIndex("Sid"));
			String RetreatScore1 = c.getString(c
					.getColumnIndex("RetreatScore"));
			c.getString(c.getColumnIndex("stuNetName"));

			RetreatScore = RetreatScore1;
		}
		c.close();

		// The layout must hold a StudentRetreatChart with id "list", or this cast fails.
		mStudentRetreatChart = (StudentRetreatChart) this
				.findViewById(R.id.list);

		// The chart receives the raw text, including "Wrong" when no row was found.
		mStudentRetreatChart.setShowText(RetreatScore);

		// Network state only changes the wording of the missing-data toast; the banding below is
		// the same in both branches.
		connectstate = isNetworkAvailable(AppStudentRetreat.this);

		if (connectstate) {
			if (RetreatScore.equals("Wrong")) {
				Toast.makeText(getApplicationContext(), "对不起，此课堂没有达到 5节课.",
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The bands [0,5], (5,10], above 10, [-5,0), [-10,-5) and below -10 do not
				// overlap, so at most one phrase is set. For example, "7.5" parses to 7.5 and
				// shows "进步显著", and -5 falls in [-5,0).
				float bpercent=Float.parseFloat(RetreatScore + "f");
				if(bpercent>=0&&bpercent<=5)
				{
					mshowinfor = (TextView) this.findViewById(R.id.showinfor);
					mshowinfor.setText("迈小步不停步");
					
				}
				
				if(bpercent>5&&bpercent<=10)
				{
					mshowinfor = (TextView) this.findViewById(R.id.showinfor);
					mshowinfor.setText("进步显著");
					
				}
				
				if(bpercent>10)
				{
					mshowinfor = (TextView) this.findViewById(R.id.showinfor);
					mshowinfor.setText("突飞猛进");
					
				}
				
				if(bpercent>=-5&&bpercent<0)
				{
					mshowinfor = (TextView) this.findViewById(R.id.showinfor);
					mshowinfor.setText("还有提升空间");
					
				}
				
				if(bpercent>=-10&&bpercent<-5)
				{
					mshowinfor = (TextView) this.findViewById(R.id.showinfor);
					mshowinfor.setText("逆水行舟 不进则退");
					
				}
				
				if(bpercent<-10)
				{
					mshowinfor = (TextView) this.findViewById(R.id.showinfor);
					mshowinfor.setText("敲响警钟 退步啦！");
					
				}
				
			}	
		}
		else
		{
			if (RetreatScore.equals("Wrong")) {
				Toast.makeText(getApplicationContext(), "对不起，此课堂数据没被下载.",
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Same parsing and banding as the connected branch.
				float bpercent=Float.parseFloat(RetreatScore + "f");
				if(bpercent>=0&&bpercent<=5)
				{
					mshowinfor = (TextView) this.findViewById(R.id.showinfor);
					mshowinfor.setText("迈小步不停步");
					
				}
				
				if(bpercent>5&&bpercent<=10)
				{
					mshowinfor = (TextView) this.findViewById(R.id.showinfor);
					mshowinfor.setText("进步显著");
					
				}
				
				if(bpercent>10)
				{
					mshowinfor = (TextView) this.findViewById(R.id.showinfor);
					mshowinfor.setText("突飞猛进");
					
				}
				
				if(bpercent>=-5&&bpercent<0)
				{
					mshowinfor = (TextView) this.findViewById(R.id.showinfor);
					mshowinfor.setText("还有提升空间");
					
				}
				
				if(bpercent>=-10&&bpercent<-5)
				{
					mshowinfor = (TextView) this.findViewById(R.id.showinfor);
					mshowinfor.setText("逆水行舟 不进则退");
					
				}
				
				if(bpercent<-10)
				{
					mshowinfor = (TextView) this.findViewById(R.id.showinfor);
					mshowinfor.setText("敲响警钟 退步啦！");
					
				}
				
			}	
		}

	}

	StudentRetreatChart mStudentRetreatChart;

	/**
	 * Starts MainActivity normally, not for a result, passing the reordered eleven-field string.
	 */
	public void btnmodulecount(View v) {
		Intent intent = new Intent();
		intent.putExtra("modulecountinfor", modulecountinfor);

		intent.setClass(AppStudentRetreat.this, MainActivity.class);
		
		startActivity(intent);

	}

	/**
	 * Returns true as soon as any network reports CONNECTED; it returns false when there is no
	 * connectivity service or no network list.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// 如果仅仅是用来判断网络连接

			NetworkInfo[] info = cm.getAllNetworkInfo();

			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate before the Activity is torn down.
		db.close();
		super.onDestroy();
	}
}
