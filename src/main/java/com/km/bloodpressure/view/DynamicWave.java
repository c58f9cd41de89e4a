/*
 * Draws two sine waves, each as a column of vertical lines from its curve down to the bottom edge.
 * The second wave is drawn first in every column, so the first covers it where they overlap. Each
 * frame shifts both waves' phases by their own speeds and schedules the next frame 30 ms later
 * from onDraw itself. setStaticOffset sets both the waves' middle line and their amplitude.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two sine waves of the given colours filling the lower part of the view and moving sideways at
 * their own speeds. getSolidColor() is the front wave's colour, for views that match it.
 */
public class DynamicWave extends View {

    private final Paint paintOne = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintTwo = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int colorOne = 0xFF1FBBFF;
    private int speedOne = 7;
    private int speedTwo = 5;
    private int staticOffset;
    private int offsetOne;
    private int offsetTwo;

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWaveColors(colorOne, 0x881FBBFF);
    }

    public void setWaveColors(int one, int two) {
        colorOne = one;
        paintOne.setColor(one);
        paintTwo.setColor(two);
        invalidate();
    }

    @Override
    public int getSolidColor() {
        return colorOne;
    }

    public void setmXOffsetSpeedOne(int speed) {
        speedOne = speed;
    }

    public void setmXOffsetSpeedTwo(int speed) {
        speedTwo = speed;
    }

    /** Pixels between the top of the view and the waves' middle line. */
    public void setStaticOffset(int offset) {
        staticOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Without a width, the modulo below would divide by zero, so nothing is drawn and no next
        // frame is scheduled.
        if (width == 0) {
            return;
        }
        // The amplitude is half the offset and at least 1 px: an offset of 40 makes the waves
        // swing 20 px either side of y = 40.
        float amplitude = Math.max(1, staticOffset / 2f);
        // One full sine period spans the view's width.
        double step = 2 * Math.PI / width;
        for (int x = 0; x < width; x++) {
            float yTwo = (float) (amplitude * Math.sin(step * (x + offsetTwo)) + staticOffset);
            canvas.drawLine(x, yTwo, x, height, paintTwo);
            float yOne = (float) (amplitude * Math.sin(step * (x + offsetOne)) + staticOffset);
            canvas.drawLine(x, yOne, x, height, paintOne);
        }
        // Wrapping by the width keeps the offsets small; a shift of one whole width is a full
        // period, so the picture does not jump.
        offsetOne = (offsetOne + speedOne) % width;
        offsetTwo = (offsetTwo + speedTwo) % width;
        // The next frame is posted from each draw, so the animation runs as long as the view keeps
        // being drawn.
        postInvalidateDelayed(30);
    }
}
