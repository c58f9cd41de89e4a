/*
 * Vertical, centred column holding a picture, a message and a retry button, all built in code. The
 * button stays hidden until setOnBtnClickListener is called. showEmpty and showContent only toggle
 * this view's own visibility, so hiding the real content is left to the caller.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in place of content that is missing: a picture, a text and, when a listener is set, a
 * retry button. showEmpty() shows it, showContent() hides it.
 */
public class HHEmptyView extends LinearLayout {

    public interface OnBtnClickListener {
        void onBtnClick();
    }

    private final ImageView image;
    private final TextView text;
    private final TextView button;

    public HHEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        text = new TextView(context);
        text.setText("加载失败");
        button = new TextView(context);
        button.setText("点击重试");
        // Hidden by default, so a screen with no retry action shows no button.
        button.setVisibility(GONE);
        addView(image);
        addView(text);
        addView(button);
    }

    public void setEmptyInfo(Drawable drawable, String info) {
        image.setImageDrawable(drawable);
        text.setText(info);
    }

    public void setOnBtnClickListener(final OnBtnClickListener listener) {
        // Setting a listener is the only thing that makes the button visible; taps then go
        // straight to that listener.
        button.setVisibility(VISIBLE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBtnClick();
            }
        });
    }

    public void showEmpty() {
        setVisibility(VISIBLE);
    }

    public void showContent() {
        // GONE rather than INVISIBLE, so the empty view gives its space back to the content.
        setVisibility(GONE);
    }
}
