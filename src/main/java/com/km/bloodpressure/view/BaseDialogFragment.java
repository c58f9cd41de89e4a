/*
 * Dialog fragment base that lets subclasses build their view and then binds their annotated views
 * with ButterKnife in one place.
 */
package com.km.bloodpressure.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's dialog fragments: the subclass inflates rootView in bindLayout, then its views
 * are bound.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Must be assigned by bindLayout; it is both the injection root and the view this fragment
     * shows.
     */
    protected View rootView;

    public abstract void bindLayout(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindLayout(inflater, container);
        // Runs after bindLayout, so the views exist when the fields are bound.
        ButterKnife.inject(this, rootView);
        return rootView;
    }
}
