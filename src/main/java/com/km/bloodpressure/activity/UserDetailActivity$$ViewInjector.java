/*
 * Binds UserDetailActivity to its layout. inject looks up the photo, name and sex views in source
 * and stores them in the activity's fields, then makes a click on the save view call the
 * activity's post method. reset sets the three view fields back to null.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class UserDetailActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final UserDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
        target.iv_photo = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
        target.mTvSex = (TextView) view;
        // The save view is not kept in a field; reset leaves its click listener in place.
        view = finder.findRequiredView(source, R.id.tv_save_user_info, "method 'post'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View view) {
                        target.post();
                    }
                });
    }

    public static void reset(UserDetailActivity target) {
        target.iv_photo = null;
        target.mTvName = null;
        target.mTvSex = null;
    }
}
