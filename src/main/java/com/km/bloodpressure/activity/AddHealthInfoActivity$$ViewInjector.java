/*
 * Binds AddHealthInfoActivity's annotated fields to views in its layout and routes clicks on the
 * birthday label, the skip label and the submit button to one handler; reset clears the bound
 * fields again. inject must run after the activity's content view exists, because each lookup is a
 * required one and ButterKnife fails with the quoted field description when an id is missing.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class AddHealthInfoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddHealthInfoActivity target, Object source) {
        target.rb0 = (RadioButton) finder.findRequiredView(source, R.id.rb0, "field 'rb0'");
        target.rb1 = (RadioButton) finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
        target.etHeight = (EditText) finder.findRequiredView(source, R.id.et_height, "field 'etHeight'");
        target.etWeight = (EditText) finder.findRequiredView(source, R.id.et_weight, "field 'etWeight'");
        // One View local is reused so each click-bound view can get a listener right after it is
        // found; all three listeners call onViewClicked, which tells them apart by view id.
        View view;
        target.tvBirthday = (TextView) (view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onViewClicked'"));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_tittle = (TextView) finder.findRequiredView(source, R.id.tv_tittle, "field 'tv_tittle'");
        target.tv_titleBar_jump = (TextView) (view = finder.findRequiredView(source, R.id.tv_titleBar_jump, "field 'tv_titleBar_jump' and method 'onViewClicked'"));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * The submit button has no field, so only the seven bound fields are cleared here.
     */
    public static void reset(AddHealthInfoActivity target) {
        target.rb0 = null;
        target.rb1 = null;
        target.etHeight = null;
        target.etWeight = null;
        target.tvBirthday = null;
        target.tv_tittle = null;
        target.tv_titleBar_jump = null;
    }
}
