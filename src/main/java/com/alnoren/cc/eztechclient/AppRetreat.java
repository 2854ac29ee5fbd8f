/*
 * An Activity that only shows the appretreat layout, plus an inner View, PanelLnChart, that draws
 * a one-value trend chart on white. onDraw draws a title, "100%" and "-100%" labels, a vertical
 * axis above and below a horizontal axis at a quarter of the screen height, and one green bar. The
 * bar goes up or down depending on the sign of the enclosing activity's RetreatScore. drawAL adds
 * an arrow along the bar, and it gets the two back corners of the arrowhead from rotateVec.
 */
package com.alnoren.cc.eztechclient;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;

public class AppRetreat extends Activity {

	static final String nameSpaceStudentRetreat = "http://tempuri.org/";
	/**
	 * The endpoint comes from the build configuration; the other three constants are fixed
	 * strings.
	 */
	static final String urlStudentRetreat = BuildConfig.SERVICE_URL;
	static final String methodNameStudentRetreat = "StudentRetreat";
	static final String soapActionStudentRetreat = "http://tempuri.org/StudentRetreat";

	SQLiteDatabase db;

	private int Sid = 0;
	private String stuNetName = "";
	private String txtResult = "";
	private String RetreatScore = "";

	public String ExcuteResult = "";
	PanelLnChart mPanelLnChart;
	private Paint myPaint = new Paint();
	private Canvas myCanvas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appretreat);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	class PanelLnChart extends View {
		/**
		 * Five colours, one for each of the five paints built in the constructor; index 2 fills
		 * the bar.
		 */
		final int[] colors = { Color.parseColor("#FF280D"), Color.WHITE,
				Color.parseColor("#2AB100"), Color.YELLOW, Color.BLUE };

		/** 比例记录数组 */
		final float[] arrPer = { 20, 30, 10, 40 };
		/**
		 * onDraw overwrites only element 0, with +6 or -6, so every bar is 6 * 40 = 240 px tall.
		 */
		private final float[] arrNum = { 6, 4, 3, 2 };

		/** 画刷 */
		private Paint[] arrPaintArc;
		/**
		 * Taken from the display metrics, not from the view's measured size, so positions depend
		 * on the whole screen.
		 */
		private int ScrWidth;
		private int ScrHeight;
		private Paint PaintText = null;

		public PanelLnChart(Context context) {
			super(context);
			DisplayMetrics dm = getResources().getDisplayMetrics();

			ScrHeight = dm.heightPixels;
			ScrWidth = dm.widthPixels;

			// Inner blur with radius 1, shared by every paint the loop builds.
			BlurMaskFilter PaintBGBlur = new BlurMaskFilter(1,
					BlurMaskFilter.Blur.INNER);

			// The loop fills only slots 0 to 4; onDraw and drawAL read slots 0, 2 and 3.
			arrPaintArc = new Paint[10];

			getResources();

			for (int i = 0; i < 5; i++) {
				arrPaintArc[i] = new Paint();
				arrPaintArc[i].setColor(colors[i]);
				arrPaintArc[i].setStyle(Paint.Style.FILL);
				arrPaintArc[i].setStrokeWidth(4);
				arrPaintArc[i].setMaskFilter(PaintBGBlur);

			}

			PaintText = new Paint();
			PaintText.setColor(Color.GRAY);
			PaintText.setTextSize(25);
			PaintText.setStrokeWidth(10);
			PaintText.setTypeface(Typeface.DEFAULT_BOLD);

		}

		@Override
		public void onDraw(Canvas canvas) {

			canvas.drawColor(Color.WHITE);

			canvas.drawText("进步趋势图", 400, 50, PaintText);

			arrPaintArc[0].setTextSize(25);
			arrPaintArc[3].setTextSize(25);

			arrPaintArc[0].setStyle(Paint.Style.STROKE);
			int lnSpace = 40;
			int startx = 300;
			// The x axis sits at a quarter of the screen height, e.g. 1920 px tall gives y = 480.
			int starty = ScrHeight / 4;

			int initX = startx;
			int initY = starty;
			int i = 0;
			int percent = 0;

			// Every pass uses the same coordinates, so the labels end up at fixed spots; with
			// initY = 480, starty becomes 40 and "100%" is drawn at y = 60.
			for (i = 0; i < 10; i++) {
				starty = initY - 440;
				percent = 100;

				// 绘制x轴上边的百分比
				canvas.drawText(Integer.toString(percent) + "%", 310,
						starty + lnSpace - 20, PaintText);

				// 绘制x轴下边的百分比
				canvas.drawText("-" + Integer.toString(percent) + "%",
						310, 880, PaintText);

			}

			// After the loop, starty is initY - 440, so this draws the upper half of the y axis at
			// x = 300; the next line draws the lower 400 px.
			canvas.drawLine(startx, starty, initX, initY, PaintText);

			canvas.drawLine(startx, initY, initX, initY + 400, PaintText);

			// 折线
			Path path = new Path();

			int lineLen = 0;
			int labelX = 0;

			path.moveTo(initX, initY);

			for (i = 0; i < 1; i++) {

				// Float.parseFloat accepts a trailing f suffix, so "-3.2" becomes "-3.2f" and
				// parses as -3.2; only the sign of the result is used below.
				arrPer[0] = Float.parseFloat(RetreatScore.toString() + "f");

				arrNum[0] = arrPer[0] / 10;
				// A score of exactly 0 fails this test and takes the downward branch.
				if (arrNum[0] > 0) {
					arrNum[0] = 6;
					labelX = initX + 40;
					// Top of the upward bar: with initY = 480 it is 480 - 240 = 240. The arrow
					// runs from 268 up to 210, and the label goes 60 px above the bar.
					lineLen = initY - (int) Math.abs(arrNum[0]) * lnSpace; // Y坐标

					canvas.drawRect(570, initY - Math.abs(arrNum[0]) * lnSpace,
							630, initY, arrPaintArc[2]);

					drawAL(600, lineLen + 28, 600, lineLen - 30, canvas);

					String PercentText = String.valueOf(arrPer[0]) + "%";

					canvas.drawText(PercentText, 560,
							initY - Math.abs(arrNum[0]) * lnSpace - 60,
							PaintText);

				} else {

					// Mirror of the upward case: the bar hangs below the axis, the arrow points
					// down, and the label sits 70 px below the bar's end.
					arrNum[0] = -6;
					labelX = initX + 40;
					arrPer[0] = Float.parseFloat(RetreatScore.toString() + "f");

					lineLen = initY + (int) Math.abs(arrNum[0]) * lnSpace; // Y坐标

					canvas.drawRect(570, initY, 630, initY + Math.abs(
							arrNum[0])
							* lnSpace, arrPaintArc[2]);

					drawAL(600, lineLen - 28, 600, lineLen + 30, canvas);

					String PercentText = String.valueOf(arrPer[0]) + "%";

					canvas.drawText(PercentText, 560, initY
							+ Math.abs(arrNum[0]) * lnSpace + 70, PaintText);

				}
			}

			// 画x轴
			canvas.drawLine(initX, initY, ScrWidth - 10, initY, PaintText);

		}

		// pX1--是箭头起点x
		// pY1---是箭头起点y
		// pX2--箭头终点x
		// pY2--箭头终点y
		public void drawAL(int pX1, int pY1, int pX2, int pY2, Canvas canvas) {

			// This changes the shared paint in slot 3 for good, making it a green stroke 15 px
			// wide. The head below is therefore drawn as a thick outline, not filled.
			arrPaintArc[3].setAntiAlias(true);
			arrPaintArc[3].setColor(Color.parseColor("#2AB100"));
			arrPaintArc[3].setStyle(Paint.Style.STROKE);
			arrPaintArc[3].setStrokeWidth(15);
			double H = 40; // 箭头高度
			double L = 34 - 8.5; // 底边的一半

			// With L = 25.5 and H = 40 the half-angle is about 32.5 degrees, and each side of the
			// head is sqrt(25.5² + 40²) ≈ 47.4 px long.
			double awrad = Math.atan(L / H); // 箭头角度

			double arraow_len = Math.sqrt(L * L + H * H); // 箭头的长度

			double[] arrXY_1 = rotateVec(pX2 - pX1, pY2 - pY1, awrad, true,
					arraow_len);

			double[] arrXY_2 = rotateVec(pX2 - pX1, pY2 - pY1, -awrad, true,
					arraow_len);

			// Subtracting the rotated vectors from the tip gives the back corners. For the upward
			// arrow with direction (0, -58), the vectors are (±25.5, -40), so the corners are
			// (574.5, y2 + 40) and (625.5, y2 + 40), truncated to 574 and 625.
			double x_3 = pX2 - arrXY_1[0]; // (x3,y3)是第一端点

			double y_3 = pY2 - arrXY_1[1];

			double x_4 = pX2 - arrXY_2[0]; // (x4,y4)是第二端点

			double y_4 = pY2 - arrXY_2[1];

			Double X3 = new Double(x_3);

			int x3 = X3.intValue();

			Double Y3 = new Double(y_3);

			int y3 = Y3.intValue();

			Double X4 = new Double(x_4);

			int x4 = X4.intValue();

			Double Y4 = new Double(y_4);

			int y4 = Y4.intValue();

			// 画线

			canvas.drawLine(pX1, pY1, pX2, pY2, arrPaintArc[3]);

			Path triangle = new Path();

			triangle.moveTo(pX2, pY2);
			triangle.lineTo(x3, y3);
			triangle.lineTo(x4, y4);
			triangle.close();
			canvas.drawPath(triangle, arrPaintArc[3]);

		}

		/**
		 * Rotates (px, py) by ang radians with the standard 2D rotation, then rescales it to
		 * newLen. The result array is filled only when isChLen is true, and drawAL always passes
		 * true.
		 */
		public double[] rotateVec(int px, int py, double ang, boolean isChLen,
				double newLen) {

			double mathstr[] = new double[2];

			// 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度

			double vx = px * Math.cos(ang) - py * Math.sin(ang);

			double vy = px * Math.sin(ang) + py * Math.cos(ang);

			if (isChLen) {

				double d = Math.sqrt(vx * vx + vy * vy);

				vx = vx / d * newLen;

				vy = vy / d * newLen;

				mathstr[0] = vx;

				mathstr[1] = vy;

			}

			return mathstr;

		}

	}
}
