/*
 * Shows a step-count ring on a ProgressWheel with fixed values: progress 1562 out of 6000, about
 * 26 percent, with a gray label line and a larger highlighted count drawn through per-string
 * paints.
 */
package com.km.bloodpressure.activity;

import android.graphics.Color;
import android.graphics.Paint;

import com.km.bloodpressure.R;
import com.km.bloodpressure.view.ProgressWheel;

import java.util.LinkedHashMap;
import java.util.Map;

public class PedometerActivity extends BaseActivity {

    private ProgressWheel mPw;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pedometer;
    }

    @Override
    protected void afterBindView() {
        mPw = (ProgressWheel) findViewById(R.id.pw_pedometer);
        mPw.setRimWidth(75);
        mPw.setBarColor(Color.parseColor("#95C958"));
        mPw.setBarWidth(75);
        mPw.setMax(6000);
        mPw.setProgress(1562);

        //初始化TextPaint
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#A6A6A6"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(30);

        Paint paint2 = new Paint();
        paint2.setColor(Color.parseColor("#2283F5"));
        paint2.setStyle(Paint.Style.FILL);
        paint2.setAntiAlias(true);
        paint2.setTextSize(50);

        // LinkedHashMap keeps insertion order, so the label entry comes before the count whenever
        // the wheel iterates the map; the count text is a literal and must be kept in step with
        // setProgress by hand.
        Map<String, Paint> paintMap = new LinkedHashMap<>();
        paintMap.put("今日步数", paint);
        paintMap.put("1562", paint2);
        mPw.setTextPaintMap(paintMap);
    }


}
