/*
 * Assigns BloodSugarCommentActivity's save button and comment input from source through the
 * ButterKnife finder, and reset nulls both again. Both ids must exist, because findRequiredView
 * fails otherwise.
 */
package com.km.bloodpressure.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class BloodSugarCommentActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, BloodSugarCommentActivity target, Object source) {
        target.tv_blood_sugar_save_comment = (TextView) finder.findRequiredView(source, R.id.tv_blood_sugar_save_comment, "field 'tv_blood_sugar_save_comment'");
        target.et_comment_input = (EditText) finder.findRequiredView(source, R.id.et_comment_input, "field 'et_comment_input'");
    }

    public static void reset(BloodSugarCommentActivity target) {
        target.tv_blood_sugar_save_comment = null;
        target.et_comment_input = null;
    }
}
