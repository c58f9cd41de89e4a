/*
 * Draws a grey rim circle and, over it, a coloured arc that starts at the top and sweeps
 * progress/max of a full turn. Both sit in a square centred in the view and shrunk by the wider
 * stroke, so the strokes stay inside. Text lines from the map are stacked by their paints' text
 * sizes and centred as a block. The setters only store values and invalidate; all geometry is
 * worked out again in onDraw.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max, with optional lines of
 * text (each with its own paint, in map order) centred inside it.
 */
public class ProgressWheel extends View {

    private int max = 100;
    private int progress;
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Map<String, Paint> textPaintMap = new LinkedHashMap<>();
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.parseColor("#DDDDDD"));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.parseColor("#FF5A5F"));
        setRimWidth(12);
        setBarWidth(12);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setRimWidth(int width) {
        rimPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBarWidth(int width) {
        barPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setTextPaintMap(Map<String, Paint> map) {
        textPaintMap = map;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(rimPaint.getStrokeWidth(), barPaint.getStrokeWidth());
        // Strokes are centred on the path, so shrinking by one full stroke width leaves half of it
        // on each side. A 200x300 view with 12 px strokes gets a 188 px square at left 6, top 56.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Skipped when max is 0 or less, since it is the divisor. Progress above max draws a full
        // ring (150 of 100 sweeps 360 degrees), while 25 of 100 sweeps 90 degrees clockwise from
        // the top.
        if (max > 0) {
            canvas.drawArc(bounds, -90, 360f * Math.min(progress, max) / max, false, barPaint);
        }
        float total = 0;
        for (Paint p : textPaintMap.values()) {
            total += p.getTextSize();
        }
        // Each line takes its text size as its height. Lines of 40 and 20 px in a 300 px view
        // start y at 150 - 30 = 120 and put the baselines at 160 and 180.
        float y = getHeight() / 2f - total / 2;
        for (Map.Entry<String, Paint> line : textPaintMap.entrySet()) {
            Paint p = line.getValue();
            y += p.getTextSize();
            canvas.drawText(line.getKey(), (getWidth() - p.measureText(line.getKey())) / 2, y, p);
        }
    }
}
