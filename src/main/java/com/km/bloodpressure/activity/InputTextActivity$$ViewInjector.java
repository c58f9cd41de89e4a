/*
 * Binds the views of InputTextActivity's layout into that activity's fields and attaches three
 * click handlers that call selectMan, selectWoman and submit. inject must run once the activity's
 * views can be found through source. reset later drops the field references.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class InputTextActivity$$ViewInjector {
    /**
     * Each findRequiredView call looks up one id under source, and the quoted string only names
     * the binding for the failure message. A missing id fails the whole injection. A view whose
     * class does not match the cast fails with a ClassCastException at that line.
     */
    public static void inject(ButterKnife.Finder finder, final InputTextActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_input1, "field 'rl_input1'");
        target.rl_input1 = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_input_suffix, "field 'tv_input_suffix'");
        target.tv_input_suffix = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_input1, "field 'et_input1'");
        target.et_input1 = (EditText) view;
        view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
        // The divider views line1, line2 and line_sex are kept as plain View, so no cast is
        // needed.
        target.line1 = view;
        view = finder.findRequiredView(source, R.id.tv_tips1, "field 'tv_tips1'");
        target.tv_tips1 = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_input2, "field 'et_input2'");
        target.et_input2 = (EditText) view;
        view = finder.findRequiredView(source, R.id.rl_input2, "field 'rl_input2'");
        target.rl_input2 = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line2 = view;
        view = finder.findRequiredView(source, R.id.tv_input_suffix2, "field 'tv_input_suffix2'");
        target.tv_input_suffix2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_tips2, "field 'tv_tips2'");
        target.tv_tips2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.datePicker, "field 'datePicker'");
        target.datePicker = (DatePicker) view;
        view = finder.findRequiredView(source, R.id.rl_sex_man, "field 'rl_sex_man' and method 'selectMan'");
        target.rl_sex_man = (RelativeLayout) view;
        // The anonymous listener captures the final target, so each tap calls selectMan on that
        // same activity instance.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.selectMan();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_sex_man, "field 'iv_sex_man'");
        target.iv_sex_man = (ImageView) view;
        view = finder.findRequiredView(source, R.id.rl_sex_woman, "field 'rl_sex_woman' and method 'selectWoman'");
        target.rl_sex_woman = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.selectWoman();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_sex_woman, "field 'iv_sex_woman'");
        target.iv_sex_woman = (ImageView) view;
        view = finder.findRequiredView(source, R.id.line_sex, "field 'line_sex'");
        target.line_sex = view;
        // The title-bar button is looked up only to attach the submit handler and is never stored
        // in a field. For that reason reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_titleBar_right, "method 'submit'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.submit();
            }
        });
    }

    /**
     * reset nulls only the sixteen fields. The click listeners set in inject stay attached to
     * their views.
     */
    public static void reset(InputTextActivity target) {
        target.rl_input1 = null;
        target.tv_input_suffix = null;
        target.et_input1 = null;
        target.line1 = null;
        target.tv_tips1 = null;
        target.et_input2 = null;
        target.rl_input2 = null;
        target.line2 = null;
        target.tv_input_suffix2 = null;
        target.tv_tips2 = null;
        target.datePicker = null;
        target.rl_sex_man = null;
        target.iv_sex_man = null;
        target.rl_sex_woman = null;
        target.iv_sex_woman = null;
        target.line_sex = null;
    }
}
