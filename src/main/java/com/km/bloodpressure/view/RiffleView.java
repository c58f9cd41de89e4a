/*
 * Keeps the start time of each live ripple in a list. A self-reposting runnable adds one every
 * speed ms while running, and onDraw turns each ripple's age into a radius and an alpha. Ripples
 * older than duration are dropped, and the view redraws every 16 ms while any remain. stop() only
 * ends new ripples; the existing ones finish growing and fading.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ripples: a new circle starts every speed ms at the smallest radius and grows to the largest over
 * duration ms, fading as it grows.
 */
public class RiffleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> circles = new ArrayList<>();
    private float mMiniRadius = 60f;
    private float maxRadius = 120f;
    private long duration = 2000L;
    private long speed = 500L;
    private boolean running;

    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (running) {
                circles.add(System.currentTimeMillis());
                invalidate();
                postDelayed(this, speed);
            }
        }
    };

    public RiffleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2196F3);
    }

    public void start() {
        if (!running) {
            running = true;
            // Run directly so the first ripple appears at once; the runnable then reposts itself
            // every speed ms.
            createCircle.run();
        }
    }

    public void start(Context context) {
        start();
    }

    public void stop() {
        running = false;
        // Removing the pending post as well as clearing the flag keeps a quick stop() then start()
        // from leaving two posting loops running.
        removeCallbacks(createCircle);
    }

    public boolean isRunning() {
        return running;
    }

    public void setmMiniRadius(float miniRadius) {
        mMiniRadius = miniRadius;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setColor(int color) {
        // The alpha byte is forced to full because onDraw sets each ripple's alpha itself.
        paint.setColor(color | 0xFF000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // Going backwards lets expired entries be removed without skipping the next one.
        for (int i = circles.size() - 1; i >= 0; i--) {
            // With the defaults, a ripple 500 ms old has progress 0.25, radius 60 + 60 x 0.25 = 75
            // and alpha 191.
            float progress = (now - circles.get(i)) / (float) duration;
            if (progress >= 1f) {
                circles.remove(i);
                continue;
            }
            paint.setAlpha((int) (255 * (1f - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mMiniRadius + (maxRadius - mMiniRadius) * progress, paint);
        }
        // Once the list is empty, redrawing stops until the runnable adds a ripple and
        // invalidates.
        if (!circles.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
