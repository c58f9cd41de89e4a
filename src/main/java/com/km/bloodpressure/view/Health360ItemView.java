/*
 * Compound row that inflates an icon, a label and a sub label into itself and fills all three from
 * XML attributes; afterwards only the two texts can be changed, through the setters.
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

public class Health360ItemView extends RelativeLayout {

    private ImageView icon;
    private TextView label, subLabel;


    public Health360ItemView(Context context) {
        super(context);
        initViews(context, null);
    }


    public Health360ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context,AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.item_health_360_itemview, this);
        icon = (ImageView) findViewById(R.id.iv_item_health_360);
        label = (TextView) findViewById(R.id.tv_item_health_360);
        subLabel = (TextView) findViewById(R.id.tv_sub_item_health_360);

        // Styleable indices: 0 = icon, 1 = label, 2 = sub label
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Health360ItemView);
        // An attribute missing from the XML, or no attributes at all as in the one-argument
        // constructor, gives null here, so the icon and texts start empty.
        Drawable src = a.getDrawable(R.styleable.Health360ItemView_h360Icon);
        String lable = a.getString(R.styleable.Health360ItemView_h360Label);
        String subLable = a.getString(R.styleable.Health360ItemView_h360SubLabel);

        icon.setImageDrawable(src);
        label.setText(lable);
        subLabel.setText(subLable);
    }


    /**
     * Changes only the main text; the icon can only come from the XML attributes.
     */
    public void setLable(String lable) {
        label.setText(lable);
    }

    public void setSubLable(String subLabel) {
        this.subLabel.setText(subLabel);
    }

}
