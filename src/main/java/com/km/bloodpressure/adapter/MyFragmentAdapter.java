/*
 * Feeds a three-tab pager in which every tab is a new BloodSugarHeadListFragment that gets its tab
 * index through the "position" argument, and titles gives the tab labels in the same order.
 */
package com.km.bloodpressure.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.km.bloodpressure.fragment.BloodSugarHeadListFragment;

/**
 * Fragmeng适配器
 */

public class MyFragmentAdapter extends FragmentPagerAdapter {
    final String titles[] = {"所有", "血糖", "胰岛素"};

    public MyFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new BloodSugarHeadListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getCount() {
        // Must match the length of titles, since getPageTitle indexes that array with the
        // position.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
