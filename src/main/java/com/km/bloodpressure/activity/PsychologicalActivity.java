package com.km.bloodpressure.activity;

import android.os.Bundle;

import com.km.bloodpressure.utils.BaseConstants;

/**
 * The psychological test: the web page screen on the test's page.
 */
public class PsychologicalActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", BaseConstants.SERVER_URL + "Psychological/Test");
        super.onCreate(savedInstanceState);
    }
}
