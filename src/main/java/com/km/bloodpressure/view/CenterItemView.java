/*
 * Compound view that inflates an icon-and-label layout into itself and fills both from the
 * centerIcon and centerLabel XML attributes; setLable replaces the text later.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.km.bloodpressure.R;

public class CenterItemView extends RelativeLayout {
    private ImageView icon;
    private TextView lable;

    public CenterItemView(Context context) {
        super(context);
        init(context, null);
    }

    public CenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflating with this as root attaches the layout's views as children, so findViewById works
     * right after. From the one-argument constructor attrs is null, so the TypedArray holds no
     * values and both icon and label are set to null.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_center_centeritemview, this);
        icon = (ImageView) findViewById(R.id.iv_item_center);
        lable = (TextView) findViewById(R.id.tv_item_center);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CenterItemView);
        Drawable drawable = array.getDrawable(R.styleable.CenterItemView_centerIcon);
        String label = array.getString(R.styleable.CenterItemView_centerLabel);
        icon.setImageDrawable(drawable);
        lable.setText(label);
    }

    public void setLable(String text){
        lable.setText(text);
    }
}
