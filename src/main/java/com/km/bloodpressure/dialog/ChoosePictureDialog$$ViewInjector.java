/*
 * Binds three of ChoosePictureDialog's buttons to its fields by view id. Clicks on those three and
 * on the cancel view are all routed to the dialog's single onClick, which tells them apart by id.
 * inject must run after the dialog's content view is set, because every lookup is required and
 * fails with the given description when a view is missing.
 */
package com.km.bloodpressure.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class ChoosePictureDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.dialog.ChoosePictureDialog target, Object source) {
        View view;
        // The description names both the field and the method, so a failed lookup shows which
        // binding it belongs to.
        view = finder.findRequiredView(source, R.id.gallery, "field 'btnFirst' and method 'onClick'");
        target.btnFirst = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.camera, "field 'btnSecond' and method 'onClick'");
        target.btnSecond = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.enter, "field 'btnEnter' and method 'onClick'");
        target.btnEnter = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        // The cancel view gets only a click handler and no field holds it, which is why reset
        // leaves it out.
        view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
    }

    /**
     * Nulling the fields drops the dialog's references to its buttons, but the click listeners set
     * in inject stay attached to the views.
     */
    public static void reset(com.km.bloodpressure.dialog.ChoosePictureDialog target) {
        target.btnFirst = null;
        target.btnSecond = null;
        target.btnEnter = null;
    }
}
