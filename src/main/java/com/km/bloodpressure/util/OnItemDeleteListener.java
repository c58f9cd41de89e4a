/*
 * Callback that a list adapter calls when delete is tapped, with that row's view and its position.
 */
package com.km.bloodpressure.util;

import android.view.View;

/**
 * Delete tapped on one row of a list.
 */
public interface OnItemDeleteListener {
    void onItemDelete(View view, int position);
}
