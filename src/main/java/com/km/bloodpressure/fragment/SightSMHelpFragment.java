/*
 * Shows the help layout for one kind of sight test; initView adds no behavior beyond the layout.
 */
package com.km.bloodpressure.fragment;

import android.view.View;

import com.km.bloodpressure.R;

/**
 * 视力测试帮助界面
 * 
 */
public class SightSMHelpFragment extends BaseFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_help_sight_sm_test;
	}

	@Override
	public void initView(View parentView) {
	}

}
