/*
 * Draws one vertical dashed line a third of the way across the view, running from the top edge to
 * the bottom. The constructors that take attributes each build the same stroke paint and an empty
 * path. onDraw then refills that shared path from the current width and height on every pass, so
 * the line follows size changes.
 */
package com.cytenor.anterroom.enterprise.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cytenor.anterroom.R;

/**
 * 重绘线
 */

public class DashLineView extends View{
    //画笔
    private Paint mPaint;
    private Path mPath;

    /**
     * Passes null attributes, so Java picks the two-argument constructor, and the paint is set up
     * there.
     */
    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.bg_dash_line));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        // The dash pattern draws 15 px, then leaves a 5 px gap, starting at phase 0.
        mPaint.setPathEffect(new DashPathEffect(new float[]{15,5},0));
        mPath = new Path();
    }

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.bg_dash_line));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        mPaint.setPathEffect(new DashPathEffect(new float[]{15,5},0));
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //竖线的绘制
        int x = getWidth() / 3;
        // The x above uses integer division, so a view 100 px wide puts the line at x = 33.
        int stopY = getHeight();//竖直高
        // The path field is reused, so it is reset first; without this, each redraw would add
        // another segment to the old ones.
        mPath.reset();
        mPath.moveTo(x,0);
        mPath.lineTo(x,stopY);


        //关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        canvas.drawPath(mPath,mPaint);
    }
}
