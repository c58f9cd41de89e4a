/*
 * Binds the dialog's loading text view: inject looks up R.id.tv_loading in the source and stores
 * it in tv_loading, failing with the field name if it is missing, and reset clears that reference.
 */
package com.km.bloodpressure.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.km.bloodpressure.R;

public class LoadingDialogFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.km.bloodpressure.view.LoadingDialogFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_loading, "field 'tv_loading'");
        target.tv_loading = (TextView) view;
    }

    public static void reset(com.km.bloodpressure.view.LoadingDialogFragment target) {
        target.tv_loading = null;
    }
}
