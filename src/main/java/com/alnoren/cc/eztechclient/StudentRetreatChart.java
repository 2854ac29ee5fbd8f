/*
 * Draws a single vertical bar with an arrow on a white background to show a signed percentage held
 * as text in mShowText. setShowText stores the text and invalidates the view, and onDraw draws
 * nothing unless the text matches an optional sign, optional digits and dot, then at least one
 * digit. A value above zero gives a red bar rising from the origin with an upward arrow; zero or
 * below gives a green bar going down with a downward arrow. Both bars are a fixed six units tall,
 * and each is labelled with the text plus "%". drawAL and onDraw share arrPaintArc[3]: drawAL
 * changes it, and onDraw resets it at the start of each draw.
 */
package com.alnoren.cc.eztechclient;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

public class StudentRetreatChart extends View{
	/**
	 * SOAP namespace, action and method name for the StudentRetreat operation; the endpoint URL
	 * comes from the build configuration.
	 */
	static final String nameSpaceStudentRetreat="http://tempuri.org/";
	static final String urlStudentRetreat=BuildConfig.SERVICE_URL;
	static final String soapActionStudentRetreat="http://tempuri.org/StudentRetreat";
	static final String methodNameStudentRetreat="StudentRetreat";
	

	private Canvas canvasnew;
	private ArrayList<String>mList;
	private int     ScrHeight;
	private int     ScrWidth;
	private int Sid=0;
	private String stuNetName="";
	private String txtResult="";
	private String RetreatScore="";
	public  String ExcuteResult="";
	private Canvas myCanvas;
	private String mtreat="";
	private Paint PaintText = null;
	private Paint PaintArea = null;
	private Paint PaintInfor = null;
	private Paint PaintInfor1 = null;
	private Paint myPaint  = new Paint(); 
	private int fontsizex;
	/**
	 * The value to chart, as text, for example "-12.5"; text that is not a plain decimal number
	 * draws no bar.
	 */
	private String mShowText="";
	
	/**
	 * arrPaintArc[i] takes colors[i]; index 3 (red) fills positive bars, and index 2 (green) fills
	 * zero or negative bars.
	 */
	final int[] colors = {Color.parseColor("#FF280D"),Color.WHITE,Color.parseColor("#2AB100"),Color.parseColor("#FF280D"),Color.BLUE};//设置颜色
	/**
	 * Only element 0 is read, and onDraw overwrites it with the parsed value on every draw.
	 */
	final float[] arrPer = {20,30,10,40};		//百分比值
	private Paint[] arrPaintArc;
	
	/**
	 * Element 0 holds the bar height in HeightMove units; onDraw forces it to 6 or -6.
	 */
	private final float[] arrNum = {6,4,3,2}; 
	
	public StudentRetreatChart(Context context) {
		super(context);
	}
	public StudentRetreatChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScrHeight = dm.heightPixels;  
		ScrWidth = dm.widthPixels;
		// Scales a 25 px font from a 540 px wide screen; the multiply happens before the integer
		// divide, so a 1080 px width gives 50.
		this.fontsizex=25*ScrWidth/540;
	
	    
		BlurMaskFilter PaintBGBlur = new BlurMaskFilter(1, BlurMaskFilter.Blur.INNER);
		 // Only indices 0 to 4 are created by the loop below; indices 5 to 9 stay null.
		 arrPaintArc=new Paint[10];
		getResources();
		for(int i=0; i<5; i++)	//初始化各画笔
		{
			arrPaintArc[i]=new Paint();
			arrPaintArc[i].setColor(colors[i]);
			arrPaintArc[i].setStyle(Paint.Style.FILL);
			arrPaintArc[i].setStrokeWidth(4);
			arrPaintArc[i].setMaskFilter(PaintBGBlur);
		}
		
        PaintText=new Paint(); 
        PaintText.setColor(Color.GRAY); 
        PaintText.setTextSize(fontsizex); 
        PaintText.setStrokeWidth(6*ScrWidth/540); 
        PaintText.setTypeface(Typeface.DEFAULT_BOLD); 
        
        
        PaintText=new Paint(); 
        PaintText.setColor(Color.GRAY); 
        PaintText.setTextSize(fontsizex); 
        PaintText.setStrokeWidth(6*ScrWidth/540); 
        PaintText.setTypeface(Typeface.DEFAULT_BOLD); 
        
        PaintArea = new Paint(); 
        PaintArea.setColor(Color.LTGRAY);
        PaintArea.setTextSize(fontsizex); 
        PaintArea.setStrokeWidth(10); 
        PaintArea.setTypeface(Typeface.DEFAULT_BOLD); 
        
        PaintInfor = new Paint(); 
        PaintInfor.setColor(Color.GRAY);
        PaintInfor.setTextSize(fontsizex); 
        PaintInfor.setStrokeWidth(10); 
        PaintInfor.setTypeface(Typeface.DEFAULT_BOLD); 
        
        PaintInfor1 = new Paint(); 
        PaintInfor1.setColor(Color.GRAY);
        PaintInfor1.setTextSize(fontsizex); 
        PaintInfor1.setStrokeWidth(10); 
        PaintInfor1.setTypeface(Typeface.DEFAULT_BOLD); 
        
        
	}
	
	
	/**
	 * Replaces mList with a new one-element list that holds treat.
	 */
	public void studenttreat(String treat)
	{
		mList=new ArrayList<String>();
		mList.add(treat);
	}
	
	
	
	
	
	
		 public String isShowText() {
		        return mShowText;
		    }
		    /**
		     * invalidate makes onDraw run again with the new text.
		     */
		    public void setShowText(String showText) {
		        mShowText = showText;
		        invalidate();
		        requestLayout();
		    }
 
    @Override
	protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	canvas.drawColor(Color.WHITE);
    	
    	    	arrPaintArc[0].setTextSize(fontsizex);
    	    	arrPaintArc[3].setTextSize(fontsizex);
    	    	// drawAL leaves arrPaintArc[3] as a red or green stroke, so the bar paint is reset here.
    	    	arrPaintArc[3].setColor(colors[3]);
    	    	arrPaintArc[3].setStyle(Paint.Style.FILL);
    	    	arrPaintArc[0].setStyle(Paint.Style.STROKE);
    	    	// One chart unit is 1/30 of the screen width; for example, a 540 px width gives 18
    	    	// px.
    	    	int HeightMove=ScrWidth/30;
    	    	
    	    	
    	    	// The origin sits at a quarter of the width and a quarter of the height, and the
    	    	// vertical axis runs along x = startx.
    	    	int startx=ScrWidth/4; 
    	 		int starty=ScrHeight/4;
    	 		int endx=startx;
    	 		int endy=starty;
    	 		// "Wrong", or any text that is not a number yet, draws no bar.
    	 		if(mShowText.equals("Wrong") || !mShowText.matches("[-+]?[0-9]*\\.?[0-9]+"))
    	 		{
    	 			;
    	 		}
    	 		else
    	 		{
	    	 		// Each pass writes the same value, so starty ends at 11 units above the
	    	 		// origin; with HeightMove 18, that is endy - 198.
	    	 		for(int i=0;i<10;i++)
	    	 		{
	    	 			starty=endy-HeightMove*11;
	    	 		}
	    	 		
	    	        canvas.drawLine(startx, starty, endx, endy,PaintText);//纵轴  画线
	    	        // Extends the axis 10 units below the origin, so negative bars have room.
	    	        canvas.drawLine(startx,endy,endx,endy+HeightMove*10,PaintText);
	    	        
	    	        Path p2 = new Path();
	    	        p2.moveTo(endx,endy);
	    	        
	    	      
	    	       
	    	        //绘制柱形和箭头
	    	        for(int i=0; i<1; i++)
	    	        {
	    	        	// Float.parseFloat accepts a trailing "f", and the regex check above means
	    	        	// the text always parses here.
	    	        	arrPer[0]=Float.parseFloat(mShowText.toString()+"f");
	    	        	arrNum[0]=arrPer[0]/10;
	    	           
	    	         	// Zero takes the else branch. The earlier value/10 is overwritten, so
	    	         	// height never depends on magnitude; for example, "37.5" gives 3.75 and
	    	         	// then 6, which is 108 px at an 18 px unit.
	    	         	if(arrNum[0]>0)
	    	        	{
	    	        		arrNum[0]=6; 
		    	        	int startx1=endx+HeightMove*1;
		    	        	// starty1 is the bar's top edge; the arrow runs from 1/30 width below
		    	        	// it to 1/30 width above it, with its tip pointing up.
		    	        	int starty1=endy-(int)Math.abs(arrNum[0])*HeightMove; 
		    	        	// The bar is centred on the screen midpoint and is 2/30 of the width
		    	        	// wide.
		    	        	canvas.drawRect(ScrWidth/2-ScrWidth/30, endy-Math.abs(arrNum[0])*HeightMove, ScrWidth/2+ScrWidth/30, endy, arrPaintArc[3]);
		    	    	    // drawAL switches arrPaintArc[3] to stroke style with width 22, until
		    	    	    // the next onDraw resets it.
		    	    	    drawAL(ScrWidth/2,starty1+ScrWidth/30,ScrWidth/2,starty1-ScrWidth/30,canvas,0);
		    	        	String PercentText=mShowText+"%";
		    	        	// Places the label 40 px (on the 540 px scale) above the bar top,
		    	        	// shifted left by 1/20 of the width.
		    	        	canvas.drawText(PercentText,ScrWidth/2-ScrWidth/20,endy-Math.abs(arrNum[0])*HeightMove-ScrWidth*40/540,PaintInfor1);	
	    	        	} 
	    	        	else
		    	        {
		    	        	arrNum[0]=-6;
		    	        	int startx1=endx+HeightMove*1;
		    	        	arrPer[0]=Float.parseFloat(mShowText.toString()+"f");
		    	        	int starty1=endy+(int)Math.abs(arrNum[0])*HeightMove; 
		    	        	// The green fill comes from arrPaintArc[2], which drawAL never
		    	        	// changes.
		    	        	canvas.drawRect(ScrWidth/2-ScrWidth/30, endy, ScrWidth/2+ScrWidth/30, Math.abs(arrNum[0])*HeightMove+endy, arrPaintArc[2]);
		    	    	    // bz=1 draws the arrow green, with its tip pointing down past the
		    	    	    // bar's bottom edge.
		    	    	    drawAL(ScrWidth/2,starty1-ScrWidth/30,ScrWidth/2,starty1+ScrWidth/30,canvas,1);
		    	        	String PercentText=mShowText+"%";
		    	        	// The label sits 55 px (on the 540 px scale) below the bar bottom.
		    	        	canvas.drawText(PercentText,ScrWidth/2-ScrWidth/20,endy+Math.abs(arrNum[0])*HeightMove+ScrWidth*55/540,PaintInfor1);
		    	    	 }
	    	        	
	    	        }
	    	        canvas.drawLine(endx, endy, ScrWidth*3/4, endy, PaintText);//横轴
    	 		}
    	}
	
	/**
	 * bz 0 paints red and any other value paints green. The method draws a shaft from (sx,sy) to
	 * (ex,ey), then a triangular head with its tip at (ex,ey), both with a 22 px stroke.
	 */
	public void drawAL(int sx, int sy, int ex, int ey, Canvas canvas,int bz) {
 	       if(bz==0)
 	       {
 	    	  arrPaintArc[3].setAntiAlias(true);
 	    	  arrPaintArc[3].setColor(Color.parseColor("#FF280D"));
 	    	  arrPaintArc[3].setStyle(Paint.Style.STROKE);
 	    	  arrPaintArc[3].setStrokeWidth(22);
 	       }
 	       else
 	       {
 	    	  arrPaintArc[3].setAntiAlias(true);
 	    	  arrPaintArc[3].setColor(Color.parseColor("#2AB100"));
 	    	  arrPaintArc[3].setStyle(Paint.Style.STROKE);
 	    	  arrPaintArc[3].setStrokeWidth(22); 
 	       }
 	       // The integer divide happens before widening to double; for example, a 540 px width
 	       // gives H 27, L 18, awrad = atan(18/27) ≈ 0.588 rad and a side length of about 32.45.
 	       double H = ScrWidth/20; // 箭头高度
 	       double L = ScrWidth/30; // 底边的一半
 	       double awrad = Math.atan(L / H); // 箭头角度

 	       
 	       double arraow_len = Math.sqrt(L * L + H * H); // 箭头的长度
 	    
 	       // Rotating the shaft vector by plus and minus awrad and rescaling it to the side length
 	       // gives the offsets from the tip to the two base corners.
 	       double[] arrXY_1 = rotateVec(ex - sx, ey - sy, awrad, true, arraow_len);
 	       double[] arrXY_2 = rotateVec(ex - sx, ey - sy, -awrad, true, arraow_len);
 	        
	        double x_3 = ex - arrXY_1[0]; // (x3,y3)是第一端点  
	        double y_3 = ey - arrXY_1[1];  
	        double x_4 = ex - arrXY_2[0]; // (x4,y4)是第二端点  
	        double y_4 = ey - arrXY_2[1];   
 	        
 	        Double X3 = new Double(x_3);  
 	        // intValue truncates toward zero.
 	        int x3 = X3.intValue();  
 	        Double Y3 = new Double(y_3);  
 	        int y3 = Y3.intValue();  
 	        Double X4 = new Double(x_4);  
 	        int x4 = X4.intValue();  
 	        Double Y4 = new Double(y_4);  
 	        int y4 = Y4.intValue();  
	
 	       canvas.drawLine(sx, sy, ex, ey, arrPaintArc[3]);//画线 
 	        
 	       Path triangle = new Path();
 	       triangle.moveTo(ex, ey);
 	       triangle.lineTo(x3, y3); 
 	       triangle.lineTo(x4, y4); 
 	       triangle.close();
 	       canvas.drawPath(triangle, arrPaintArc[3]);
 	    	
 	         
 	}
 	   
 	 /**
 	  * Applies a standard 2D rotation by ang radians. With isChLen false, it returns {0,0}; a zero
 	  * vector makes d zero, so the result is NaN.
 	  */
 	 public double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {
 	        double mathstr[] = new double[2];
 	        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
 	        double vx = px * Math.cos(ang) - py * Math.sin(ang);
 	        double vy = px * Math.sin(ang) + py * Math.cos(ang);
 	        if (isChLen) {
 	            double d = Math.sqrt(vx * vx + vy * vy);// 原始长度
 	            vx = vx / d * newLen;
	            vy = vy / d * newLen;
	            mathstr[0] = vx;
	            mathstr[1] = vy;
	        }
	        return mathstr;
	    }
}
