/*
 * Draws a block letter E on a 5 by 5 grid of square cells, with its open side facing fangxiang;
 * three bars run along that direction, and two spine cells fill the gaps on the opposite side.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 这个类用于显示方向指引
 * 每个格子的宽高为整个view宽高的1/5,根据绘制的 方向 的不同，选择不同的格子进行绘制
 * 方向值有四个，分别为左上右下，对应0123
 */

public class E extends View {
    private Context context;

    public static final int LEFT = 0;
    public static final int UP = 1;
    public static final int RIGHT = 2;
    public static final int DOWN = 3;

    /**
     * Side of the square view in pixels; the XML constructors keep 180 and RIGHT, and leave
     * context null.
     */
    private float length = 180;
    public int fangxiang = RIGHT;

    public E(Context context, int fangxiang, float length) {
        super(context);
        this.context = context;
        this.fangxiang = fangxiang;
        this.length = length;
    }

    public E(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public E(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(int fangxiang, float length) {
        this.fangxiang = fangxiang;
        this.length = length;
        // invalidate only redraws; the measured size follows a new length on the next layout pass.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints: the view is always length by length, truncated to int.
        setMeasuredDimension((int) length, (int) length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        // Cell size, e.g. 180 / 5 = 36 px.
        float len = length / 5f;
        if (fangxiang == LEFT || fangxiang == RIGHT) {
            for (int i = 0; i < 5; i++) {
                canvas.drawRect(i * len, 0, (i + 1) * len, len, paint);
                canvas.drawRect(i * len, 2 * len, (i + 1) * len, 3 * len, paint);
                canvas.drawRect(i * len, 4 * len, (i + 1) * len, 5 * len, paint);
            }
            // LEFT puts the spine cells in the rightmost column so the bars open left; RIGHT puts
            // them in column 0.
            if (fangxiang == LEFT) {
                canvas.drawRect(4 * len, 1 * len, 5 * len, 2 * len, paint);
                canvas.drawRect(4 * len, 3 * len, 5 * len, 4 * len, paint);
            } else {
                canvas.drawRect(0 * len, 1 * len, 1 * len, 2 * len, paint);
                canvas.drawRect(0 * len, 3 * len, 1 * len, 4 * len, paint);
            }
        } else {
            for (int i = 0; i < 5; i++) {
                canvas.drawRect(0, i * len, len, (i + 1) * len, paint);
                canvas.drawRect(2 * len, i * len, 3 * len, (i + 1) * len, paint);
                canvas.drawRect(4 * len, i * len, 5 * len, (i + 1) * len, paint);
            }
            // UP puts the spine on the bottom row; every other value, not only DOWN, puts it on
            // the top row so the E opens downward.
            if (fangxiang == UP) {
                canvas.drawRect(1 * len, 4 * len, 2 * len, 5 * len, paint);
                canvas.drawRect(3 * len, 4 * len, 4 * len, 5 * len, paint);
            } else {
                canvas.drawRect(1 * len, 0 * len, 2 * len, 1 * len, paint);
                canvas.drawRect(3 * len, 0 * len, 4 * len, 1 * len, paint);
            }
        }
    }
}
