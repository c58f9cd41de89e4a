/*
 * Hosts four vision-test tabs in one RadioGroup, each showing its own fragment in the fm_sight
 * container. The first tab's fragment is added during setup, and the buttons get their labels in
 * code. Every later checked change replaces the container content with a new fragment of the
 * chosen kind.
 */
package com.km.bloodpressure.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.km.bloodpressure.R;
import com.km.bloodpressure.fragment.SightSGFragment;
import com.km.bloodpressure.fragment.SightSMFragment;
import com.km.bloodpressure.fragment.SightTableFragment;
import com.km.bloodpressure.fragment.SightTestFragment;

public class SightActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRG;
    private RadioButton mRBSightTable, mRBSightTest, mRBSightsSM, mRBSightsSG;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sight;
    }

    @Override
    protected void afterBindView() {
        initView();
        initListener();
    }

    private void initListener() {
        mRG.setOnCheckedChangeListener(this);
    }


    private void initView() {
        mRG = ((RadioGroup) findViewById(R.id.rg));
        // The ids keep the layout's button names; the field they go into decides the tab: bt_day
        // is the table, bt_week the test, bt_mouth SM and bt_year SG.
        mRBSightTable = ((RadioButton) findViewById(R.id.bt_day));
        mRBSightTest = ((RadioButton) findViewById(R.id.bt_week));
        mRBSightsSM = ((RadioButton) findViewById(R.id.bt_mouth));
        mRBSightsSG = ((RadioButton) findViewById(R.id.bt_year));

        // Labels set here override any text the layout gives these buttons.
        mRBSightTable.setText("\u89c6\u529b\u8868");
        mRBSightTest.setText("\u89c6\u529b\u68c0\u67e5");
        mRBSightsSM.setText("\u8272\u76f2");
        mRBSightsSG.setText("\u6563\u5149");

        // The first tab's fragment is added directly because setChecked below runs before the
        // listener is registered, so no change callback fires for it. A recreated screen already
        // has its restored fragment.
        SightTableFragment st = new SightTableFragment();
        if (getSupportFragmentManager().findFragmentById(R.id.fm_sight) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fm_sight, st).commit();
        }

        mRBSightTable.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each selection builds a new fragment and replace removes the previous one, so a tab's
        // fragment state does not survive switching away and back.
        switch (checkedId) {
            case R.id.bt_day:
                SightTableFragment st = new SightTableFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fm_sight, st).commit();
                break;
            case R.id.bt_week:
                SightTestFragment test = new SightTestFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fm_sight, test).commit();
                break;
            case R.id.bt_mouth:
                SightSMFragment sm = new SightSMFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fm_sight, sm).commit();
                break;
            case R.id.bt_year:
                SightSGFragment sg = new SightSGFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fm_sight, sg).commit();
                break;
        }
    }
}
