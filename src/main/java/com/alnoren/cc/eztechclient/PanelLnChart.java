/*
 * Custom view that fills its canvas white and draws a single title string at pixel position (400,
 * 50) with a default Paint. Both constructors only pass their arguments to View, so the view can
 * be inflated from a layout or created in code. The coordinates are fixed pixels and do not depend
 * on the view's measured size.
 */
package com.alnoren.cc.eztechclient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 折线图：面板
 * */
public class PanelLnChart extends View {
    private Paint PaintText = new Paint();
    private int ScrWidth;
    private int ScrHeight;

    private String RetreatScore = "6.8";

    private Paint[] arrPaintArc;
    final int[] colors = new int[]{Color.parseColor("#FF280D"), Color.WHITE, Color.parseColor("#2AB100"), Color.YELLOW, Color.BLUE};
    final float[] arrPer = new float[]{20f, 30f, 10f, 40f};

    private final float[] arrNum = new float[]{6F, 4F, 3F, 2F};

    public PanelLnChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelLnChart(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        float x = 400f;
        float y = 50f;
        canvas.drawText("进步趋势图", x, y, PaintText);
    }
}
