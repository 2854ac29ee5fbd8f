/*
 * Adapts a list of maps to rows, splitting each map's "data" value on commas: field 0 is a class
 * name, field 1 a question total and field 2 a slash-separated date. getView inflates a fresh
 * content_item row on every call.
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

public class TeacherInformAdapter extends BaseAdapter {
	private int[] type;
	private Context context;
	private List<HashMap<String, String>> list;
	private String title="";

	public TeacherInformAdapter(Context con,
			List<HashMap<String, String>> lis, int[] type) {
		this.context = con;
		this.list = lis;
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = LayoutInflater.from(context).inflate(R.layout.content_item,
				null);
		// A map without "data" throws, and fewer than three fields throws
		// ArrayIndexOutOfBoundsException.
		String[] items = list.get(position).get("data").split(",");
		title=items[0];
		String[] RelateDate= items[2].split("/");
		// "A/B/C" becomes "C|B月", then a newline, a space and "A"; a date with fewer than three
		// parts throws.
		String ShowDate=RelateDate[2]+"|"+RelateDate[1]+"月"+"\n"+" "+RelateDate[0];
		TextView tdate = (TextView) view.findViewById(R.id.tdate);
		tdate.setText(ShowDate);
		tdate.setTextColor(Color.parseColor("#0D65FE"));
	
		TextView classname = (TextView) view.findViewById(R.id.classname);
		classname.setText(items[0]);
		classname.setTextColor(Color.parseColor("#0D65FE"));
		classname.setBackgroundColor(Color.parseColor("#E2E2E2"));
		
		TextView questiontotal = (TextView) view.findViewById(R.id.questiontotal);
		questiontotal.setText(items[1]);
		questiontotal.setTextColor(Color.GRAY);
		questiontotal.setBackgroundColor(Color.parseColor("#E2E2E2"));
	

		return view;
	}
}
