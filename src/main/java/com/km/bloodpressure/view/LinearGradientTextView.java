/*
 * Text view that draws its own text centered, either in the current text color or, when checked,
 * in a horizontal gradient between two colors from XML. It can also shorten long text. The setters
 * change a flag and invalidate, and onDraw rebuilds the gradient from the measured width on every
 * pass.
 */
package com.km.bloodpressure.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.km.bloodpressure.R;

public class LinearGradientTextView extends AppCompatTextView {

    private int startColor, endColor;

    private boolean checked, ellipsize;

    private Paint paint;
    private LinearGradient gradient;
    private int viewWidth = 0;
    private Rect textBounds;

    /**
     * Only this XML constructor exists, so the view is meant to be created from a layout.
     */
    public LinearGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textBounds = new Rect();

        // Styleable indices: 0 = start color, 1 = end color, 3 = checked, 9 = ellipsize
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LinearGradient);
        startColor = ta.getColor(0, 0xff29ccbf);
        endColor = ta.getColor(1, 0xff6ccc56);
        checked = ta.getBoolean(3, false);
        ellipsize = ta.getBoolean(9, false);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The gradient spans the measured width, so it is rebuilt on each draw to follow size
        // changes.
        viewWidth = getMeasuredWidth();
        paint = getPaint();
        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        paint.setTextAlign(Paint.Align.CENTER);

        if (!checked) {
            // A gradient from a color to the same color paints the text in the plain current text
            // color.
            updateGradient(getCurrentTextColor(), getCurrentTextColor());
        } else {
            updateGradient(startColor, endColor);
        }
        paint.setShader(gradient);
        // super.onDraw is not called, so this line replaces the normal TextView drawing. With
        // ellipsize on, text longer than 7 characters keeps its first 3 and last 2, e.g.
        // "BloodPressure" becomes "Blo...re". The baseline is the vertical center plus half the
        // text height, moved up 5 px.
        canvas.drawText(ellipsize && (text.length() > 7) ? text.substring(0, 3) + "..." + text.substring(text.length() - 2, text.length()) : text, getMeasuredWidth() / 2, getMeasuredHeight() / 2 + textBounds.height() / 2 - 5, paint);
    }

    private void updateGradient(int startColor, int endColor) {
        gradient = new LinearGradient(0, 0, viewWidth, 0, new int[]{startColor, endColor}, null, Shader.TileMode.REPEAT);
    }

    public void setEllipsize(boolean ellipsize) {
        this.ellipsize = ellipsize;
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

}
