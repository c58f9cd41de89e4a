/*
 * Binds BloodSugarActivity's view fields to layout views and routes clicks to its addBloodSugar
 * handler. inject looks up each id in source through the ButterKnife finder, casts the view to the
 * field's type and stores it on target. Four views (iv_remind, tv_yidaosu, iv_add_blood_sugar,
 * iv_yidaosu) also get a click listener that passes the clicked view to addBloodSugar, which tells
 * them apart by id. reset nulls the same thirteen fields so the activity no longer holds the
 * views.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;
import com.km.bloodpressure.view.DynamicWave;
import com.km.bloodpressure.view.RiffleView;
import com.km.bloodpressure.view.TabStrip;

public class BloodSugarActivity$$ViewInjector {
    /**
     * findRequiredView fails with an error naming the quoted description when the id is absent, so
     * every id here must exist in the layout that source holds, and each cast must match the
     * declared view class.
     */
    public static void inject(ButterKnife.Finder finder, final BloodSugarActivity target, Object source) {
        target.ll_show_last_data = (LinearLayout) finder.findRequiredView(source, R.id.ll_show_last_data, "field 'll_show_last_data'");
        target.tv_add_blood_sugar = (TextView) finder.findRequiredView(source, R.id.tv_add_blood_sugar, "field 'tv_add_blood_sugar'");
        target.tv_show_last_data = (TextView) finder.findRequiredView(source, R.id.tv_show_last_data, "field 'tv_show_last_data'");
        target.tv_show_last_data_type = (TextView) finder.findRequiredView(source, R.id.tv_show_last_data_type, "field 'tv_show_last_data_type'");
        target.dynamic_wave_blood_sugar = (DynamicWave) finder.findRequiredView(source, R.id.dynamic_wave_blood_sugar, "field 'dynamic_wave_blood_sugar'");
        target.iv_lishijilu = (ImageView) finder.findRequiredView(source, R.id.iv_lishijilu, "field 'iv_lishijilu'");
        // This view serves as both a field and a click source, so it is looked up once and reused
        // for the assignment and the listener.
        View view = finder.findRequiredView(source, R.id.iv_remind, "field 'iv_remind' and method 'addBloodSugar'");
        target.iv_remind = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.addBloodSugar(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_yidaosu, "field 'tv_yidaosu' and method 'addBloodSugar'");
        target.tv_yidaosu = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.addBloodSugar(p0);
            }
        });
        target.tv_lishijilu = (TextView) finder.findRequiredView(source, R.id.tv_lishijilu, "field 'tv_lishijilu'");
        target.ll_lishijilu = (LinearLayout) finder.findRequiredView(source, R.id.ll_lishijilu, "field 'll_lishijilu'");
        target.sliding = (SlidingDrawer) finder.findRequiredView(source, R.id.sliding, "field 'sliding'");
        target.tab_strip_record = (TabStrip) finder.findRequiredView(source, R.id.tab_strip_record, "field 'tab_strip_record'");
        target.riffle_view_blood_sugar = (RiffleView) finder.findRequiredView(source, R.id.riffle_view_blood_sugar, "field 'riffle_view_blood_sugar'");
        // These two ids have no matching field and are looked up only to attach the click
        // listener; the activity finds them again itself with findViewById.
        view = finder.findRequiredView(source, R.id.iv_add_blood_sugar, "method 'addBloodSugar'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.addBloodSugar(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_yidaosu, "method 'addBloodSugar'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.addBloodSugar(p0);
            }
        });
    }

    /**
     * Clears only the fields; the click listeners attached in inject are not removed here.
     */
    public static void reset(BloodSugarActivity target) {
        target.ll_show_last_data = null;
        target.tv_add_blood_sugar = null;
        target.tv_show_last_data = null;
        target.tv_show_last_data_type = null;
        target.dynamic_wave_blood_sugar = null;
        target.iv_lishijilu = null;
        target.iv_remind = null;
        target.tv_yidaosu = null;
        target.tv_lishijilu = null;
        target.ll_lishijilu = null;
        target.sliding = null;
        target.tab_strip_record = null;
        target.riffle_view_blood_sugar = null;
    }
}
