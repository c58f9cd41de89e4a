/*
 * Custom view that draws two concentric 270-degree gauges, with centred text, from two integer
 * readings and a title. Setters store the value and invalidate; onDraw recomputes the geometry
 * from the current size on every pass, so the view follows layout changes without extra hooks. The
 * only constructor takes attributes, as layout inflation supplies.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270-degree gauge of a blood-pressure reading: the outer arc shows the systolic value, the
 * inner arc the diastolic one (scale 0..200 mmHg); the values and a title are written inside.
 */
public class ArcProgressBar extends View {

    /**
     * Angles run clockwise from 3 o'clock. Starting at 135 and sweeping 270 leaves a 90-degree gap
     * at the bottom; readings above 200 fill the whole arc.
     */
    private static final float START = 135, SWEEP = 270, SCALE_MAX = 200;

    private int systolic;
    private int diastolic;
    private String title = "";
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sysPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint diaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp stroke converted to px.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{trackPaint, sysPaint, diaPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(stroke);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        sysPaint.setColor(Color.parseColor("#FF5A5F"));
        diaPaint.setColor(Color.parseColor("#4A90E2"));
        textPaint.setColor(Color.parseColor("#687193"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 18 sp, so the text follows the user's font scale.
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCurrentValues(int systolic, int diastolic) {
        this.systolic = systolic;
        this.diastolic = diastolic;
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = trackPaint.getStrokeWidth();
        // The stroke is centred on the oval's edge. Taking one stroke off the square keeps half a
        // stroke of margin on every side.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, START, SWEEP, false, trackPaint);
        // Example: systolic 120 sweeps 270 * 120 / 200 = 162 degrees.
        canvas.drawArc(oval, START, SWEEP * Math.min(systolic, SCALE_MAX) / SCALE_MAX, false, sysPaint);
        // Insetting by two strokes per side leaves one stroke of empty space between the outer and
        // inner rings.
        oval.inset(stroke * 2, stroke * 2);
        canvas.drawArc(oval, START, SWEEP, false, trackPaint);
        canvas.drawArc(oval, START, SWEEP * Math.min(diastolic, SCALE_MAX) / SCALE_MAX, false, diaPaint);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // y is the text baseline, so the values sit just above the centre and the title one and a
        // half text heights below them.
        canvas.drawText(systolic + "/" + diastolic, cx, cy, textPaint);
        canvas.drawText(title, cx, cy + textPaint.getTextSize() * 1.5f, textPaint);
    }
}
