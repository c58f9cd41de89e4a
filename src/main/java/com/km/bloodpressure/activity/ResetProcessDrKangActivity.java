/*
 * Hosts a DrKangFragment in R.id.fm_main, set up from the launching intent: the "reset" flag adds
 * a fixed "url" argument, and the "from" extra is passed on as "keyword".
 */
package com.km.bloodpressure.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.km.bloodpressure.R;
import com.km.bloodpressure.fragment.DrKangFragment;

public class ResetProcessDrKangActivity extends BaseActivity {

    private boolean isReset;
    private String fromPage;

    @Override
    protected void initData() {
        try{
            // Missing extras leave the defaults in place: isReset false and fromPage null.
            isReset = getIntent().getBooleanExtra("reset",false);
            fromPage = getIntent().getStringExtra("from");
        }catch(Exception e){
            e.printStackTrace();
        }
        DrKangFragment fragment = new DrKangFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Without the reset flag no "url" is put, so the fragment receives only the keyword.
        if (isReset){
            bundle.putString("url","/drkang/test/resetProcess");
        }
        bundle.putString("keyword",fromPage);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fm_main,fragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }
}
