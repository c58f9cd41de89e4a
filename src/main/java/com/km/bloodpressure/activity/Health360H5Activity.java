/*
 * Builds the H5 page address from the server URL, the stored "Token" (empty if none) and the "arg"
 * route. It puts the address into the intent as "url" before WebViewActivity's onCreate runs.
 */
package com.km.bloodpressure.activity;

import android.os.Bundle;

import com.km.bloodpressure.utils.BaseConstants;
import com.km.bloodpressure.utils.SPUtils;

/**
 * The Health-360 H5 pages: the web page screen on the H5 app, opened at the route given as "arg"
 * (e.g. "#/healthRecordIndex/5").
 */
public class Health360H5Activity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // arg is appended with no separator, and a missing arg appends the text "null".
        getIntent().putExtra("url", BaseConstants.SERVER_URL + "H5/index.html?token=" + SPUtils.getString("Token", "")
                + getIntent().getStringExtra("arg"));
        super.onCreate(savedInstanceState);
    }
}
