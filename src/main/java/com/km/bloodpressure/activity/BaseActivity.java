/*
 * Gives every screen the same start-up. The layout from getLayoutId is set, the activity joins
 * BaseApplication's list of open screens, and ButterKnife injects its views. An optional toolbar
 * then becomes the action bar, and the empty hooks run in a fixed order for subclasses to fill.
 * onDestroy takes the screen off that list again.
 */
package com.km.bloodpressure.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.km.bloodpressure.application.BaseApplication;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the layout, binds the views, then runs the set-up hooks that the
 * screens override.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.inject, which looks up the views in it.
        setContentView(getLayoutId());
        context = this;
        BaseApplication.getInstance().addActivity(this);
        ButterKnife.inject(this);
        Toolbar toolbar = initToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // initNavigation runs only when initToolbar returned a toolbar, and only after that
            // toolbar is the action bar.
            initNavigation();
        }
        // The hooks always run in this order and after injection, so any of them can use injected
        // views and context.
        afterBindView();
        init();
        initViews();
        initData();
        initialize();
        initWidgets();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected Toolbar initToolbar() {
        return null;
    }

    protected void initNavigation() {
    }

    protected void afterBindView() {
    }

    protected void init() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initialize() {
    }

    protected void initWidgets() {
    }

    protected void initListeners() {
    }
}
