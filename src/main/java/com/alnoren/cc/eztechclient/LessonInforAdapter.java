/*
 * Renders each entry of a list of maps as one content_item row. getView splits the entry's "data"
 * value on commas and reads fixed positions from it. Field 0 chooses the text color of the date
 * and class-name views, field 1 is the class name, fields 2 to 6 are joined with spaces, and field
 * 7 is a date-time that is reshaped for display. getCount, getItem and getItemId index straight
 * into the same list.
 */
package com.alnoren.cc.eztechclient;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class LessonInforAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> list;
	private int[] type;
	/**
	 * getView overwrites this with field 1 of whichever row it drew last.
	 */
	private String title = "";

	public LessonInforAdapter(Context context, List<HashMap<String, String>> list, int[] type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row view on every call; convertView is never read.
		View view = LayoutInflater.from(context).inflate(R.layout.content_item, null);
		// Each "data" string needs at least eight comma-separated fields; fewer throws
		// ArrayIndexOutOfBoundsException at items[7].
		String[] items = list.get(position).get("data").split(",");
		title = items[1];
		// Keeps the part of field 7 before the first space and splits it on slashes, so "Y/M/D
		// hh:mm" gives ["Y","M","D"]; a date without two slashes fails at RelateDate[2].
		String[]RelateDate = items[7].split(" ")[0].split("/");
		// For "Y/M/D" the result is "D|M月", a line break, then " Y".
		String ShowDate = RelateDate[2]+"|"+RelateDate[1]+"月"+"\n"+" "+RelateDate[0];

		TextView tdate = (TextView) view.findViewById(R.id.tdate);
		tdate.setText(ShowDate);
		TextView classname = (TextView) view.findViewById(R.id.classname);
		classname.setText(items[1]);
		classname.setBackgroundColor(Color.parseColor("#E2E2E2"));

		TextView questiontotal = (TextView) view.findViewById(R.id.questiontotal);
		// Fields 2 to 6 are shown joined by single spaces.
		questiontotal.setText(items[2]+" "+items[3]+" "+items[4]+" "+items[5]+" "+items[6]);
		questiontotal.setBackgroundColor(Color.parseColor("#E2E2E2"));
		String MainTitle=items[0];
		// A switch on a String compares with equals. When field 0 matches none of the cases, both
		// views keep the text color from the layout.
		switch (MainTitle ) {
		// Each case colors the date and the class name with the same value.
		case "语":
			tdate.setTextColor(Color.parseColor("#fa7785"));
			classname.setTextColor(Color.parseColor("#fa7785"));
			break;
		case "数":
			tdate.setTextColor(Color.parseColor("#ffc062"));
			classname.setTextColor(Color.parseColor("#ffc062"));
			break;
		case "英":
			tdate.setTextColor(Color.parseColor("#2bc2c7"));
			classname.setTextColor(Color.parseColor("#2bc2c7"));
			break;
		case "物":
			tdate.setTextColor(Color.parseColor("#0099cc"));
			classname.setTextColor(Color.parseColor("#0099cc"));
			break;
		case "化":
			tdate.setTextColor(Color.parseColor("#cc9999"));
			classname.setTextColor(Color.parseColor("#cc9999"));
			break;

		case "生":
			tdate.setTextColor(Color.parseColor("#084308"));
			classname.setTextColor(Color.parseColor("#084308"));
			break;
		case "他":
			tdate.setTextColor(Color.parseColor("#ff99cc"));
			classname.setTextColor(Color.parseColor("#ff99cc"));
			break;
		case "政":
			tdate.setTextColor(Color.parseColor("#99cc66"));
			classname.setTextColor(Color.parseColor("#99cc66"));
			break;
		case "史":
			tdate.setTextColor(Color.parseColor("#cc3333"));
			classname.setTextColor(Color.parseColor("#cc3333"));
			break;
		case "地":
			tdate.setTextColor(Color.parseColor("#333399"));
			classname.setTextColor(Color.parseColor("#333399"));
			break;
		case "科":
			tdate.setTextColor(Color.parseColor("#b092d8"));
			classname.setTextColor(Color.parseColor("#b092d8"));
			break;
		case "计":
			tdate.setTextColor(Color.parseColor("#999966"));
			classname.setTextColor(Color.parseColor("#999966"));
			break;
		// Each key ending in 走 repeats the color of the same key without that suffix.
		case "语走":
			tdate.setTextColor(Color.parseColor("#fa7785"));
			classname.setTextColor(Color.parseColor("#fa7785"));
			break;
		case "数走":
			tdate.setTextColor(Color.parseColor("#ffc062"));
			classname.setTextColor(Color.parseColor("#ffc062"));
			break;
		case "英走":
			tdate.setTextColor(Color.parseColor("#2bc2c7"));
			classname.setTextColor(Color.parseColor("#2bc2c7"));
			break;
		case "物走":
			tdate.setTextColor(Color.parseColor("#0099cc"));
			classname.setTextColor(Color.parseColor("#0099cc"));
			break;
		case "化走":
			tdate.setTextColor(Color.parseColor("#cc9999"));
			classname.setTextColor(Color.parseColor("#cc9999"));
			break;

		case "生走":
			tdate.setTextColor(Color.parseColor("#084308"));
			classname.setTextColor(Color.parseColor("#084308"));
			break;
		case "他走":
			tdate.setTextColor(Color.parseColor("#ff99cc"));
			classname.setTextColor(Color.parseColor("#ff99cc"));
			break;
		case "政走":
			tdate.setTextColor(Color.parseColor("#99cc66"));
			classname.setTextColor(Color.parseColor("#99cc66"));
			break;
		case "史走":
			tdate.setTextColor(Color.parseColor("#cc3333"));
			classname.setTextColor(Color.parseColor("#cc3333"));
			break;
		case "地走":
			tdate.setTextColor(Color.parseColor("#333399"));
			classname.setTextColor(Color.parseColor("#333399"));
			break;
		case "科走":
			tdate.setTextColor(Color.parseColor("#b092d8"));
			classname.setTextColor(Color.parseColor("#b092d8"));
			break;
		case "计走":
			tdate.setTextColor(Color.parseColor("#999966"));
			classname.setTextColor(Color.parseColor("#999966"));
			break;
		}
		return view;
	}
}
