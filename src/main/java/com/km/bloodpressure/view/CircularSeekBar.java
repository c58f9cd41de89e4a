/*
 * Custom ring control whose progress comes either from setProgress or from the touch angle. Touch
 * turns the finger's angle round the centre into a value in 0..max and routes it through the same
 * private setter. That setter skips unchanged values, notifies the listener with a fromUser flag
 * and redraws. Start and stop callbacks bracket each drag, and drawing recomputes the ring, arc
 * and thumb from the current size on every pass.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: the progress (0..max, clockwise from the top) is drawn as an arc with a
 * thumb at its end; dragging round the ring sets it. setProgress tells the listener too.
 */
public class CircularSeekBar extends View {

    /**
     * Callbacks arrive in drag order: onStartTrackingTouch, any number of onProgressChanged calls,
     * then onStopTrackingTouch.
     */
    public interface ProgressChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }

    /**
     * Value of a full circle; progress is drawn as a fraction of it.
     */
    private int max = 250;
    private int progress;
    /**
     * When false, touches are not consumed, and progress changes only through setProgress.
     */
    private boolean touchEnabled = true;
    private ProgressChangeListener listener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * 8 dp in px, used both as the ring width and as the thumb radius.
     */
    private final float stroke;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        stroke = 8 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        // Translucent white track under the progress arc.
        ringPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setIsTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnSeekBarChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Programmatic changes report fromUser as false.
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        // Skipping equal values keeps the listener from firing while a drag stays on the same
        // step.
        if (progress == value) {
            return;
        }
        progress = value;
        if (listener != null) {
            listener.onProgressChanged(this, value, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Taking off a full stroke leaves room for the thumb, whose radius equals the stroke.
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, ringPaint);
        // Example: progress 125 of 250 sweeps 180 degrees; values above max draw a full ring.
        float sweep = 360f * Math.min(progress, max) / max;
        // -90 puts the start at 12 o'clock; the sweep runs clockwise.
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
        // Angle of the arc's end, measured from 3 o'clock; the thumb is centred there.
        double angle = Math.toRadians(sweep - 90);
        canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), stroke, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // Returning false means this view does not receive the rest of the gesture.
            return false;
        }
        // atan2(dx, -dy) measures clockwise from 12 o'clock: a touch straight right of the centre
        // gives 90, and straight left gives -90.
        double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // Negative angles are moved into 0..360 before scaling. Example with max 250: 90 degrees
        // gives 62.5, rounded to 63; -90 becomes 270 and gives 188; a touch just left of the top
        // rounds up to 250.
        int value = (int) Math.round((degrees < 0 ? degrees + 360 : degrees) / 360 * max);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    // Tracking starts before the first value, so the listener sees start, then
                    // change.
                    listener.onStartTrackingTouch(this);
                }
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift position is applied before stop is reported.
                setProgress(value, true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        // Other actions go to the default handling.
        return super.onTouchEvent(event);
    }
}
