/*
 * Callback that a list adapter calls with the tapped row's view and its position.
 */
package com.km.bloodpressure.util;

import android.view.View;

/**
 * Click on one row of a list.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
