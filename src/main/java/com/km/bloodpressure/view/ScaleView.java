/*
 * Keeps the current number plus mMove, the part of the drag not yet turned into whole ticks.
 * onTouchEvent converts drag distance into ticks and moves the number by that many steps within
 * the limits. The leftover pixels let the ruler follow the finger between ticks. onDraw places
 * each tick from its distance to the current number plus that leftover, skips ticks far outside
 * the view, and marks the centre with a red line.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler dragged by the finger; the number under the centre mark is the current one.
 * Numbers run from minNumber to maxNumber in steps of scaleNumber, one tick each, a long tick with a
 * label (number / 100, one decimal) every ten ticks. It reports the number it shows once it has a
 * size, and whenever setCenterNum or a drag changes it.
 */
public class ScaleView extends View {

    public interface NumberListener {
        void onChanged(int currentNum);
    }

    /** Distance between two ticks, in px. */
    public float dis;

    private int mMaxNumber = 100;
    private int mMinNumber = 0;
    private int mScaleNumber = 1;
    private int mCurrentNum;
    private float mTextSize;
    private float mLastX;
    private float mMove;
    private NumberListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Ticks are 8 dp apart; labels are 14 sp, so they follow the user's font scale.
        dis = 8 * density;
        mTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * These setters neither clamp the current number nor redraw; call setCenterNum or
     * refreshCanvas after changing them.
     */
    public void setMaxNumber(int maxNumber) {
        mMaxNumber = maxNumber;
    }

    public void setMinNumber(int minNumber) {
        mMinNumber = minNumber;
    }

    /**
     * The step must be positive, because onDraw both steps by it and divides by it.
     */
    public void setScaleNumber(int scaleNumber) {
        mScaleNumber = scaleNumber;
    }

    /** Label size in sp. */
    public void setTextSize(int textSize) {
        mTextSize = textSize * getResources().getDisplayMetrics().scaledDensity;
    }

    public void setCenterNum(int centerNum) {
        // Clamped to the limits: with 0..100, a request for 150 becomes 100.
        mCurrentNum = Math.max(mMinNumber, Math.min(mMaxNumber, centerNum));
        // Any partial drag is dropped, so the number sits exactly under the centre mark.
        mMove = 0;
        invalidate();
        if (mListener != null) {
            mListener.onChanged(mCurrentNum);
        }
    }

    public void setNumberListener(NumberListener listener) {
        mListener = listener;
    }

    public void refreshCanvas() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height fits two label heights plus four tick spacings. resolveSize lets an
        // exact or smaller parent limit win, and the width is whatever the parent allows.
        int height = (int) (mTextSize * 2 + 4 * dis);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldw is 0 only on the first size, so the listener learns the starting number once the
        // view has been laid out.
        if (oldw == 0 && mListener != null) {
            mListener.onChanged(mCurrentNum);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mMove = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mMove += x - mLastX;
                mLastX = x;
                // Dragging to the left brings the larger numbers under the centre mark.
                int ticks = (int) (-mMove / dis);
                // The cast truncates toward zero. A drag of -20 px with dis 8 gives 2 ticks and
                // leaves -4 px in mMove, while a drag of less than one tick leaves the number
                // alone.
                if (ticks != 0) {
                    // The step is clamped at the ends, but mMove is still reduced by all the
                    // ticks, so the ruler never shifts more than one tick past a limit.
                    int num = Math.max(mMinNumber, Math.min(mMaxNumber, mCurrentNum + ticks * mScaleNumber));
                    mMove += ticks * dis;
                    // The listener hears only real changes, not drags that stay pinned at a limit.
                    if (num != mCurrentNum) {
                        mCurrentNum = num;
                        if (mListener != null) {
                            mListener.onChanged(mCurrentNum);
                        }
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing drops the leftover, so the ruler snaps back to the current number.
                mMove = 0;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn from the visible area, so the ruler stands where its number puts it whatever the
        // view's own scroll offset.
        float left = getScrollX();
        float centerX = left + getWidth() / 2f;
        int height = getHeight();
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(2);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int num = mMinNumber; num <= mMaxNumber; num += mScaleNumber) {
            // A tick's x is its step distance from the current number times dis, plus the
            // leftover. With step 1, dis 16 and current 50, number 52 sits 32 px right of the
            // centre.
            float x = centerX + (num - mCurrentNum) / (float) mScaleNumber * dis + mMove;
            // Ticks more than one spacing outside the view are not drawn, though the loop still
            // visits every number.
            if (x < left - dis || x > left + getWidth() + dis) {
                continue;
            }
            // Long ticks fall on multiples of ten steps counted from zero, not from the minimum;
            // the number 250 is labelled 2.5.
            boolean longTick = num % (10 * mScaleNumber) == 0;
            float tick = longTick ? 3 * dis : 1.5f * dis;
            canvas.drawLine(x, 0, x, tick, mPaint);
            if (longTick) {
                canvas.drawText(String.format("%.1f", num / 100f), x, tick + mTextSize * 1.2f, mPaint);
            }
        }
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(4);
        // The centre line is four spacings long, or the view's height if that is smaller.
        canvas.drawLine(centerX, 0, centerX, Math.min(height, 4 * dis), mPaint);
    }
}
