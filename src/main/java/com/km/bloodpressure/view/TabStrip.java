/*
 * Builds one TextView per title inside a horizontal LinearLayout held by the scroll view, and
 * onDraw draws the indicator under the child at currentPosition. Every selection passes through
 * select(), whether from a tap, setCurrentPosition or a ViewPager page change. select() recolours
 * the tabs, scrolls the selected one toward the middle and notifies the listener. setTitles and
 * setIndicatorMode rebuild the tabs, while the colour and size setters only restyle the existing
 * ones.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs with an indicator line under the selected one. It can follow a ViewPager
 * (a tap turns the page, a page change moves the selection) or stand alone.
 */
public class TabStrip extends HorizontalScrollView {

    /** WEIGHT: the tabs share the width; NOWEIGHT: each tab is as wide as its text and the row scrolls. */
    public enum IndicatorMode {
        MODE_WEIGHT_NOEXPAND_NOSAME, MODE_NOWEIGHT_EXPAND_NOSAME
    }

    /** Told when the selection moves to a tab. */
    public interface OnScrollToChildListener {
        void onScrollToChild(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private IndicatorMode indicatorMode = IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME;
    private String[] titles = new String[0];
    private int currentPosition;
    private int textColor = 0xFF666666;
    private int textColorSelected = 0xFF000000;
    private int textSize;
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager viewPager;
    private OnScrollToChildListener onScrollToChildListener;

    public TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        // The indicator is 2 dp high, the tab side padding 16 dp and the text 14 dp, all turned
        // into pixels with the screen density.
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (16 * density);
        textSize = (int) (14 * density);
        indicatorPaint.setColor(0xFF2283F4);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Only page selection is followed, so the indicator moves when a new page is selected
        // rather than sliding during the swipe.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setIndicatorMode(IndicatorMode mode) {
        indicatorMode = mode;
        // Filling the viewport stretches the container to the strip's width, so weighted tabs have
        // width to share; in the other mode the row keeps its natural width and can scroll.
        setFillViewport(mode == IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
        buildTabs();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        buildTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /** Text size in pixels. */
    public void setTextSize(int px) {
        textSize = px;
        updateTabs();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        // With a pager attached, a change of page also reaches select through onPageSelected, so
        // the listener may hear the same position twice.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        select(position);
    }

    public void setOnScrollToChildListener(OnScrollToChildListener listener) {
        onScrollToChildListener = listener;
    }

    private void select(int position) {
        // Positions outside the titles are ignored, which also covers any call made before titles
        // are set.
        if (position < 0 || position >= titles.length) {
            return;
        }
        currentPosition = position;
        updateTabs();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab in the strip: a 100 px tab at left 400 in a 360 px strip scrolls to
            // 400 - 130 = 270, and the result never goes below 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        if (onScrollToChildListener != null) {
            onScrollToChildListener.onScrollToChild(position);
        }
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        boolean weight = indicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME;
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing while the strip is disabled.
                    if (TabStrip.this.isEnabled()) {
                        setCurrentPosition(position);
                    }
                }
            });
            // Weighted tabs get zero width and weight 1, so they split the row equally; otherwise
            // each tab is as wide as its text plus padding.
            tabsContainer.addView(tab, weight
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // A position left over from a longer list of titles is reset to the first tab.
        if (currentPosition >= titles.length) {
            currentPosition = 0;
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The size is applied in pixels, matching setTextSize and the density-based default.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == currentPosition ? textColorSelected : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // The indicator spans the selected tab's full width, padding included, along the
            // bottom edge, in content coordinates so it scrolls with the tabs.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
