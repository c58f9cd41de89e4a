/*
 * Screen that only shows the activity_code layout and does no setup after its views are bound.
 */
package com.km.bloodpressure.activity;

import com.km.bloodpressure.R;

public class CodeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code;
    }

    @Override
    protected void afterBindView() {

    }
}
