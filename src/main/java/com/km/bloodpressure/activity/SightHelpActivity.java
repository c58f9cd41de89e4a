/*
 * Shows one of two help fragments in R.id.fr_help_sight, picked by the "tag" extra: "SM" selects
 * SightSMHelpFragment, and any other value, null included, selects SightSTHelpFragment.
 */
package com.km.bloodpressure.activity;

import android.support.v4.app.Fragment;

import com.km.bloodpressure.R;
import com.km.bloodpressure.fragment.SightSMHelpFragment;
import com.km.bloodpressure.fragment.SightSTHelpFragment;

public class SightHelpActivity extends BaseActivity {

    private Fragment helpFragment;

    @Override
    protected void initData() {
        // getExtras() is used directly, so the launching intent must carry extras.
        String from = getIntent().getExtras().getString("tag");
        if("SM".equals(from)){
            helpFragment = new SightSMHelpFragment();
        }else{
            helpFragment = new SightSTHelpFragment();
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.fr_help_sight,helpFragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_sight;
    }
}
