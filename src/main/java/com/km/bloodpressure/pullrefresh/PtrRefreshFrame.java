/*
 * Watches touches in dispatchTouchEvent, before any child handles them, so the pull is seen even
 * when the child consumes the gesture; the events still pass on unchanged.
 */
package com.km.bloodpressure.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds one scrolling view. Pulling it down from its top (by 60dp) asks the handler to refresh,
 * once, until refreshComplete().
 */
public class PtrRefreshFrame extends FrameLayout {

    private OnRefreshHandler handler;
    private boolean refreshing;
    private float downY;

    public PtrRefreshFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(OnRefreshHandler handler) {
        this.handler = handler;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // downY is the anchor for every later MOVE in the same gesture.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            onPull(ev.getY() - downY);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** distance: how far the finger moved down since it touched (negative: up). */
    protected void onPull(float distance) {
        // Fires only when the child can't scroll further up, meaning it is at its top, and no
        // refresh is running. The flag stays set until refreshComplete.
        if (distance > pullDistance() && handler != null && !refreshing && !canScrollContent(-1)) {
            refreshing = true;
            handler.onRefresh(this);
        }
    }

    protected float pullDistance() {
        // 60dp in pixels, so 180px at density 3.0.
        return 60 * getResources().getDisplayMetrics().density;
    }

    protected boolean canScrollContent(int direction) {
        // With no child, the content counts as unable to scroll, so the pull distance alone
        // decides.
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(direction);
    }
}
