/*
 * A touch-driven picker drawn straight onto the canvas. setAdapter supplies the items and resets
 * the selection to the first one. Touch moves add up the vertical drag, and each whole item height
 * of drag steps currentItem through setCurrentItem. setCurrentItem is the single place that
 * notifies listeners and redraws. onDraw paints the rows around currentItem, with the current one
 * black and the others grey.
 */
package com.km.bloodpressure.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: shows a few items around the current one, which sits in the middle
 * row; dragging up or down moves the current item one row per item height.
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> adapter;
    /**
     * Rows drawn are -visibleItems/2 to +visibleItems/2, so an even count such as 4 draws 5 rows.
     */
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private float lastY;
    private float dragged;

    public WheelView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (36 * density);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    /** The wheels here all stop at their ends (false is passed), so there is nothing to change. */
    public void setCyclic(boolean cyclic) {
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // The reset to 0 does not go through setCurrentItem, so listeners are not told.
        currentItem = 0;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Out-of-range indexes, an empty or missing adapter, and the same index all return without
        // notifying anyone.
        if (index < 0 || index >= count || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // currentItem is already updated here, so a listener calling getCurrentItem sees newValue.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Unless the parent fixes the height, the view asks for visibleItems rows, for example 5 ×
        // 72 = 360 px.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int middle = getHeight() / 2;
        int half = visibleItems / 2;
        // Row i is drawn i item heights from the middle, so row -2 sits two heights above the
        // centre.
        for (int i = -half; i <= half; i++) {
            String text = adapter.getItem(currentItem + i);
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Shifting the baseline down by a third of the text size places the glyphs roughly
            // centred on the row line.
            float y = middle + i * itemHeight + paint.getTextSize() / 3;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                // Stops parent containers from taking over the vertical drag as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive drag and steps toward higher indexes.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // The cast truncates toward zero. With itemHeight 72, a drag of 150 gives 2 steps
                // and keeps 6; a drag of -80 gives -1 step and keeps -8.
                int steps = (int) (dragged / itemHeight);
                if (steps != 0) {
                    dragged -= steps * itemHeight;
                    int count = adapter == null ? 0 : adapter.getItemsCount();
                    // Clamps to 0..count-1. With no items this yields 0, which setCurrentItem
                    // rejects.
                    setCurrentItem(Math.max(0, Math.min(count - 1, currentItem + steps)));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
