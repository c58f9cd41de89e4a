/*
 * Gives subclasses one shared onCreateView. The layout id comes from getLayout or an override of
 * getLayoutId; the view is inflated without being attached, the views are injected, and then three
 * hooks run in order.
 */
package com.km.bloodpressure.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates the layout, binds the views, then runs the set-up hook
 * that the fragment overrides.
 */
public class BaseFragment extends Fragment {

    protected View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, view);
        // initLayout, initView and initViews all get the same root after injection, so bound
        // fields are ready in each of them.
        initLayout(view);
        initView(view);
        initViews(view);
        return view;
    }

    /**
     * Returns 0 unless a subclass overrides this or getLayoutId, so every subclass must supply a
     * real layout id.
     */
    protected int getLayout() {
        return 0;
    }

    protected int getLayoutId() {
        return getLayout();
    }

    public void initLayout(View view) {
    }

    public void initView(View parentView) {
    }

    public void initViews(View rootView) {
    }
}
