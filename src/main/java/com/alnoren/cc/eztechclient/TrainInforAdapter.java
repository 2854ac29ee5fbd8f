/*
 * Adapts a list of maps to school rows, splitting each "data" value on commas: 0 logo URL, 1
 * website, 2 address, 3 phone, 4 school name, 5 year, 6 grade, 7 term, 8 class name. getView
 * inflates a fresh row each call, fills five labelled text lines, and passes the logo URL to
 * AsyncImageLoader3.
 */
package com.alnoren.cc.eztechclient;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class TrainInforAdapter extends BaseAdapter {
	private int[] type;
	private Context context;
	private List<HashMap<String, String>> list;
    private String SchoolLogo="";
    private ImageView resultImageView;
    private String SchoolName="";
    private String Address="";
    private String ShoolPhone="";
    private String PageAddress="";
    private String CYear="";
    private String GName="";
    private String BName="";
    private String Term="";
    private String ModuleMain="";
    private String className="";
    private String ModuleInfor="";
	private static final String IMAGE_URL = "http://logo.example/schoollogo/schoollogo.png";
	private AsyncImageLoader3 asyncImageLoader3 = new AsyncImageLoader3();
	
	public TrainInforAdapter(Context con,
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
	public void ShowYN(View v)
	{
		
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = LayoutInflater.from(context).inflate(R.layout.list_educationitme,null);		
		// The field holds the icon of the row being built and is overwritten by each getView call.
		resultImageView=(ImageView) view.findViewById(R.id.icon);
		// Fewer than nine fields throws ArrayIndexOutOfBoundsException.
		String[] items = list.get(position).get("data").split(",");
		SchoolLogo=items[0];
		// The five leading spaces indent each line; this one reads as the school name, "官网:", then
		// the website.
		PageAddress="     "+items[4]+"官网:"+items[1];
		Address="     地址:"+items[2];
		ShoolPhone="     电话:"+items[3];
		SchoolName="     "+items[4];
        CYear=items[5];
        GName =items[6];
        Term =items[7];
        className=items[8];
        // Order is grade, class name, year, term, separated by single spaces.
        ModuleInfor="     课程推荐:"+GName+" "+className+" "+CYear+" "+Term;
		TextView tdate = (TextView) view.findViewById(R.id.title);
		tdate.setText(PageAddress);
	
		TextView classname = (TextView) view.findViewById(R.id.msg);
		classname.setText(Address);
		
		TextView questiontotal = (TextView) view.findViewById(R.id.time);
		questiontotal.setText(ShoolPhone);
	
		TextView classname1 = (TextView) view.findViewById(R.id.msg1);
		classname1.setText(SchoolName);
	
		TextView questiontotal1 = (TextView) view.findViewById(R.id.time1);
		questiontotal1.setText(ModuleInfor);
		loadImage5(SchoolLogo, R.id.icon);
		loadImage5(SchoolLogo, R.id.icon);
			return view;
	}
	 /**
	  * Takes its target from resultImageView, so it must run after getView sets that field for the
	  * current row.
	  */
	 private void loadImage5(final String url, final int id)
     {
              // 记住当前行的图片控件，异步回调时不受其他行影响
              final ImageView imageView = resultImageView;
              Drawable cacheImage = asyncImageLoader3.loadDrawable(url,
                    new AsyncImageLoader3.ImageCallback() {

                             // 图片加载完成后回调
                             public void imageLoaded(Drawable imageDrawable) {
                                     imageView.setImageDrawable(imageDrawable);

                            }
                     });

             // A non-null return is applied at once; otherwise the icon is set only from
             // imageLoaded.
             if (cacheImage != null) {
            	 imageView.setImageDrawable(cacheImage);
             }
     }
}
