/*
 * Hosts one manual-entry fragment in R.id.fragment_input, chosen by the "tag" string extra: blood
 * pressure, heart rate, vital capacity, blood oxygen or sight test.
 */
package com.km.bloodpressure.activity;

import com.km.bloodpressure.R;
import com.km.bloodpressure.fragment.BaseFragment;
import com.km.bloodpressure.fragment.BloodOxygenInputFragment;
import com.km.bloodpressure.fragment.BloodPressureInputFragment;
import com.km.bloodpressure.fragment.HeartRateInputFragment;
import com.km.bloodpressure.fragment.SightTestInputFragment;
import com.km.bloodpressure.fragment.VcTestInputFragment;

public class InputActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_input;
    }

    @Override
    protected void initData() {
        // The launching intent must carry extras holding a tag. The switch compares exact,
        // case-sensitive strings, and a tag matching none of the five cases leaves fragment null.
        String tag = getIntent().getExtras().getString("tag");
        BaseFragment fragment = null;
        switch (tag) {
            case "bloodPressure":// 血压
                fragment = new BloodPressureInputFragment();
                break;
            case "heartRate":// 心率
                fragment = new HeartRateInputFragment();
                break;
            case "VC":// 肺活量
                fragment = new VcTestInputFragment();
                break;
            case "bloodOxygen":// 血氧
                fragment = new BloodOxygenInputFragment();
                break;
            case "sightTest":// 视力
                fragment = new SightTestInputFragment();
                break;
        }
        // replace removes any fragment already in that container before adding the chosen one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_input, fragment).commit();
    }

}
