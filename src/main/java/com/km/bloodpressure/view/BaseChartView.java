/*
 * Abstract View whose only drawing step is to call the subclass's render with the canvas after the
 * default drawing. Subclasses build their chart and call invalidate to redraw.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.chart.LineChart;
import org.xclcharts.common.DensityUtil;

/**
 * Base of the chart views: a View that hands its canvas to the subclass's chart on every draw.
 */
public abstract class BaseChartView extends View {

    public BaseChartView(Context context) {
        super(context);
    }

    public BaseChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The chart views handle their own touches (no pan or zoom here), so there is nothing to bind. */
    public void bindTouch(View view, LineChart chart) {
    }

    /** Chart padding (left, top, right, bottom) in px for a chart without a title. */
    protected int[] getNoTitleDefaultSpadding() {
        // 40, 10, 20 and 30 dp converted to px, in left, top, right, bottom order.
        Context c = getContext();
        return new int[]{DensityUtil.dip2px(c, 40), DensityUtil.dip2px(c, 10),
                DensityUtil.dip2px(c, 20), DensityUtil.dip2px(c, 30)};
    }

    /**
     * Called on every draw pass with the view's canvas.
     */
    public abstract void render(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super, so the chart is drawn over whatever the default drawing produced.
        render(canvas);
    }
}
