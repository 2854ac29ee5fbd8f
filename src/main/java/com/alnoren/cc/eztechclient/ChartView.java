package com.alnoren.cc.eztechclient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Pie chart: each ChartProp is a slice of its share of the circle, drawn from the start angle
 * clockwise, with its name beside a short leader line. Without a centre and radius it fills the
 * view.
 */
public class ChartView extends View {
	final ArrayList<ChartProp> charts = new ArrayList<ChartProp>();
	private final Paint paint = new Paint();
	private Point center;
	private int r;
	private float startAngle;
	private int wizardLineLength = 20;

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAntiAlias(boolean antiAlias) {
		paint.setAntiAlias(antiAlias);
		invalidate();
	}

	public void setCenter(Point center) {
		this.center = center;
		invalidate();
	}

	public void setR(int r) {
		this.r = r;
		invalidate();
	}

	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
		invalidate();
	}

	public void setWizardLineLength(int wizardLineLength) {
		this.wizardLineLength = wizardLineLength;
		invalidate();
	}

	/** Replaces the slices with n new ones for the caller to fill in. */
	public ArrayList<ChartProp> createCharts(int n) {
		charts.clear();
		for (int i = 0; i < n; i++) {
			charts.add(new ChartProp());
		}
		invalidate();
		return charts;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int cx = center != null ? center.x : getWidth() / 2;
		int cy = center != null ? center.y : getHeight() / 2;
		int radius = r > 0 ? r : Math.min(getWidth(), getHeight()) / 3;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float angle = startAngle;
		for (ChartProp chart : charts) {
			float sweep = chart.percent * 360;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(chart.color);
			canvas.drawArc(oval, angle, sweep, true, paint);

			double middle = Math.toRadians(angle + sweep / 2);
			float x1 = cx + (float) (Math.cos(middle) * radius);
			float y1 = cy + (float) (Math.sin(middle) * radius);
			float x2 = cx + (float) (Math.cos(middle) * (radius + wizardLineLength));
			float y2 = cy + (float) (Math.sin(middle) * (radius + wizardLineLength));
			paint.setColor(Color.DKGRAY);
			canvas.drawLine(x1, y1, x2, y2, paint);
			paint.setTextSize(chart.fontSize);
			paint.setTextAlign(x2 < cx ? Paint.Align.RIGHT : Paint.Align.LEFT);
			canvas.drawText(chart.name, x2, y2, paint);
			angle += sweep;
		}
	}
}
