/*
 * Binds the nine annotated view fields of an InsulinActivity and wires its click handling. inject
 * looks up each view by id through ButterKnife's Finder, casts it to the field's type and stores
 * it on the activity. Five of the views also get a listener that forwards the click to the
 * activity's onclick method. reset clears the same nine fields to null, so it must be used only
 * after inject.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class InsulinActivity$$ViewInjector {
    /**
     * The target parameter is final so the anonymous listeners below can call back into it; the
     * quoted third argument is the label ButterKnife puts in its error when a required id is not
     * found in source.
     */
    public static void inject(ButterKnife.Finder finder, final InsulinActivity target, Object source) {
        target.et_insulin_comment = (EditText) finder.findRequiredView(source, R.id.et_insulin_comment, "field 'et_insulin_comment'");
        target.tv_name_insulin = (TextView) finder.findRequiredView(source, R.id.tv_name_insulin, "field 'tv_name_insulin'");
        target.tv_blood_sugar_drug_time = (TextView) finder.findRequiredView(source, R.id.tv_blood_sugar_drug_time, "field 'tv_blood_sugar_drug_time'");
        // One local is reused for every clickable view, because each of them needs both a cast
        // field assignment and a listener on the same lookup.
        View view;
        view = finder.findRequiredView(source, R.id.tv_common_drug1, "field 'tv_common_drug1' and method 'onclick'");
        target.tv_common_drug1 = (TextView) view;
        // The listener always forwards, even for read-only records; onclick decides whether the
        // click does anything.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onclick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_common_drug2, "field 'tv_common_drug2' and method 'onclick'");
        target.tv_common_drug2 = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onclick(p0);
                    }
                });
        target.et_insulin_dose = (EditText) finder.findRequiredView(source, R.id.et_insulin_dose, "field 'et_insulin_dose'");
        view = finder.findRequiredView(source, R.id.tv_insulin_save, "field 'tv_insulin_save' and method 'onclick'");
        target.tv_insulin_save = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onclick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_insulin_right_arrow, "field 'iv_insulin_right_arrow' and method 'onclick'");
        target.iv_insulin_right_arrow = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onclick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_blood_sugar_drug_time, "field 'iv_blood_sugar_drug_time' and method 'onclick'");
        target.iv_blood_sugar_drug_time = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onclick(p0);
                    }
                });
    }

    /**
     * Sets every field bound by inject back to null; the click listeners stay attached to their
     * views.
     */
    public static void reset(InsulinActivity target) {
        target.et_insulin_comment = null;
        target.tv_name_insulin = null;
        target.tv_blood_sugar_drug_time = null;
        target.tv_common_drug1 = null;
        target.tv_common_drug2 = null;
        target.et_insulin_dose = null;
        target.tv_insulin_save = null;
        target.iv_insulin_right_arrow = null;
        target.iv_blood_sugar_drug_time = null;
    }
}
