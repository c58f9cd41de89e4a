/*
 * Lays out children left to right and wraps to a new row when the next child, margins included,
 * would overflow the width inside the padding. onMeasure sizes the view and records each child's
 * rectangle in cells, in child order. onLayout only replays those rectangles, so it depends on a
 * measure pass having run over the same children. Each row is as tall as its tallest child. Unless
 * the spec is EXACTLY, the view's own size is the widest row by the sum of the row heights.
 */
package com.km.bloodpressure.drKang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HotSearchLayout extends ViewGroup {

    /**
     * Holds one Cell per child, index-aligned with getChildAt, and is rebuilt on every measure
     * pass.
     */
    private List<Cell> cells = new ArrayList<>();
    public HotSearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public HotSearchLayout(Context context) {
        this(context, null);
    }
    public HotSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = 0;
        int maxWidth = 0;
        int childCount = getChildCount();  //获取全部子视图个数
        cells.clear();
        for (int i = 0, lineWidth = 0, lineHeight = 0; i < childCount; i++) {  //计算每一行占的空间等
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);//测量视图
            // Every child must carry MarginLayoutParams or this cast throws. generateLayoutParams
            // supplies them for children inflated from XML, generateDefaultLayoutParams for
            // children added without params.
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // Example: with 300 px of inner width and children 120 px wide, the first two fit
            // (line widths 120, then 240). For the third, 240+120=360 > 300, so it wraps to x=0 on
            // the next row. A child wider than the row still gets placed, on a line of its own.
            if (lineWidth + childWidth > parentWidth - getPaddingLeft() - getPaddingRight()) {
                maxWidth = Math.max(maxWidth, lineWidth);
                // The finished row's height is added before the new cell is recorded, so the
                // cell's top sits below that row.
                maxHeight += lineHeight;
                cells.add(new Cell(getPaddingLeft() + params.leftMargin,
                        getPaddingTop() + maxHeight + params.topMargin,
                        getPaddingLeft() + childWidth - params.rightMargin,
                        getPaddingTop() + maxHeight + childHeight - params.bottomMargin));
                // the child starts a new line
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                cells.add(new Cell(getPaddingLeft() + lineWidth + params.leftMargin,
                        getPaddingTop() + maxHeight + params.topMargin,
                        getPaddingLeft() + lineWidth + childWidth - params.rightMargin,
                        getPaddingTop() + maxHeight + childHeight - params.bottomMargin));
                // A row's height grows to match its tallest child. Shorter children stay
                // top-aligned, because their top does not depend on lineHeight.
                lineHeight = Math.max(lineHeight, childHeight);
                lineWidth = lineWidth + childWidth;
            }
            // The last row is never closed by a wrap, so its width and height are added here. With
            // no children, both totals stay 0.
            if (i == childCount - 1) {
                maxWidth = Math.max(lineWidth, maxWidth);
                maxHeight += lineHeight;
            }
        }
        // For AT_MOST and UNSPECIFIED the size comes from the content and is not clamped to the
        // spec size.
        int width = widthMode == MeasureSpec.EXACTLY ? parentWidth : getPaddingLeft() + getPaddingRight() + maxWidth;
        int height = heightMode == MeasureSpec.EXACTLY ? parentHeight : getPaddingTop() + getPaddingBottom() + maxHeight;
        setMeasuredDimension(width, height);
    }
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {  //视图布局
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // cells must hold an entry for every child, which onMeasure provides for the children
            // present when it ran.
            Cell cell = cells.get(i);
            child.layout(cell.left, cell.top, cell.right, cell.bottom);
        }
    }
    /**
     * Coordinates are relative to this view, and margins are already taken out of the child's
     * slot.
     */
    private class Cell {
        int left;
        int top;
        int right;
        int bottom;
        public Cell(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
