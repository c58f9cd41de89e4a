/*
 * Shows the help layout and does no extra setup after binding.
 */
package com.km.bloodpressure.activity;

import com.km.bloodpressure.R;

public class HelpActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void afterBindView() {

    }
}
