/*
 * Draws a filled wave and keeps it moving once started. animateWave waits for the set delay, then
 * records a start time. From then on, onDraw traces a sine curve across the width, closes it along
 * the bottom edge, fills it, and schedules the next frame. setWaterAlpha changes only the opacity
 * of the fill.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A moving sine wave filling the lower half of the view; animateWave starts it after the delay.
 */
public class ViewWaterWave extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private long delay;
    /**
     * Stays negative until the posted runnable in animateWave runs; until then onDraw draws
     * nothing and schedules no frames.
     */
    private long startTime = -1;

    public ViewWaterWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2196F3);
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setWaterAlpha(float alpha) {
        // Maps alpha 0..1 onto 0..255, so 0.5 gives 127; values outside 0..1 are not clamped here.
        paint.setAlpha((int) (255 * alpha));
        invalidate();
    }

    public void animateWave() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startTime = System.currentTimeMillis();
                invalidate();
            }
        }, delay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startTime < 0) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // One radian of phase per 300 ms of elapsed time, so the wave moves one full period in
        // about 1885 ms.
        double phase = (System.currentTimeMillis() - startTime) / 300.0;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // The curve is centred at h/2 and swings h/10 up and down, both in integer division
            // (h=95 gives 47 and 9). x/w runs 0..1, so the width holds exactly one period.
            // Math.max(w, 1) keeps a zero width from dividing by zero.
            path.lineTo(x, (float) (h / 2 + h / 10 * Math.sin(2 * Math.PI * x / Math.max(w, 1) + phase)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
        // Asks for another frame 30 ms later from inside onDraw, so the animation never stops once
        // it has started.
        postInvalidateDelayed(30);
    }
}
