/*
 * Extends NumberPicker without changing its behaviour; only the one-argument constructor stores
 * the context, so the field stays null when the picker is built from XML attributes.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class MyPicker extends NumberPicker {

    private Context context;


    public MyPicker(Context context) {
        super(context, null);
        this.context = context;
    }

    public MyPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
