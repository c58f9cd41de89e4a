/*
 * Displays one vision-test reading passed as the float extra "SIGHT_TEST". A reading of exactly 3
 * and readings above 5.1 get fixed messages, and any other value is shown as a number. initData
 * writes to the text view that initView binds, so it must run after afterBindView.
 */
package com.km.bloodpressure.activity;

import android.graphics.Color;
import android.widget.TextView;

import com.km.bloodpressure.R;

public class SightTestResult extends BaseActivity {
    private TextView mTvSightTestResult;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sight_test_result;
    }

    @Override
    protected void afterBindView() {
        initView();
    }

    private void initView() {
        mTvSightTestResult = ((TextView) findViewById(R.id.tv_sight_test_result));
    }

    protected void initData() {
        float sightTest = getIntent().getExtras().getFloat("SIGHT_TEST");
        // Exact float equality: only 3.0 takes this branch, while e.g. 3.1 falls through and is
        // shown as a value.
        if (sightTest == 3) {
            mTvSightTestResult.setTextColor(Color.BLUE);
            mTvSightTestResult.setText("你可能已经瞎了");
        } else if (sightTest>5.1){
            mTvSightTestResult.setTextColor(Color.RED);
            mTvSightTestResult.setText("你的视力太好了，这张视力表已经不能测试你了");
        }else {
            mTvSightTestResult.setTextColor(Color.RED);
            mTvSightTestResult.setText("你的视力为：" + sightTest);
        }
    }
}
