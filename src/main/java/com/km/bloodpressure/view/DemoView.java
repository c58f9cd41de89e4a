/*
 * Abstract chart view that adds nothing to BaseChartView; subclasses reach it through this
 * three-argument constructor.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Chart view base of LineChartView.
 */
public abstract class DemoView extends BaseChartView {

    public DemoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
