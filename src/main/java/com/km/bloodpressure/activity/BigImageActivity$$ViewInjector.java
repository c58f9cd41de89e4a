/*
 * Binds BigImageActivity's image view and makes a tap on it call the activity's finish(View);
 * reset clears the field. The lookup is required, so a layout without iv_big_image fails at inject
 * time.
 */
package com.km.bloodpressure.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class BigImageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BigImageActivity target, Object source) {
        View view;
        target.mIvBigImage = (ImageView) (view = finder.findRequiredView(source, R.id.iv_big_image, "field 'mIvBigImage' and method 'finish'"));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.finish(v);
            }
        });
    }

    public static void reset(BigImageActivity target) {
        target.mIvBigImage = null;
    }
}
