/*
 * Fragment that only supplies R.layout.fragment_medicine from getLayout, while initLayout does
 * nothing with the view it receives.
 */
package com.km.bloodpressure.fragment;

import android.view.View;

import com.km.bloodpressure.R;

public class MedicineFragment extends BaseFragment{


    @Override
    protected int getLayout() {
        return R.layout.fragment_medicine;
    }

    @Override
    public void initLayout(View view) {

    }
}
