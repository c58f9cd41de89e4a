/*
 * Holds login preference key names, a table of 23 visual-acuity values, and a method that reads 23
 * dimension resources scaled by 1.25, the same count as the table.
 */
package com.km.bloodpressure.utils;

import android.content.Context;
import android.content.res.Resources;

import com.km.bloodpressure.R;

public class Constant {

    public static String IS_LOGIN = "logged";
    public static String USER_NAME = "username";
    public static String PASS_WORD = "password";
    public static float[] sightValue = {0.01f, 0.012f, 0.015f, 0.02f, 0.025f, 0.03f, 0.04f, 0.05f, 0.06f,
        0.08f, 0.1f,0.12f, 0.15f, 0.2f, 0.25f, 0.3f, 0.4f, 0.5f, 0.6f, 0.8f, 1.0f, 1.2f, 1.5f};

    public static float[] getLengths(Context context){
        float[] lengths = new float[23];
        Resources res = context.getResources();
        int firstDimenId = R.dimen.eye_3_0;
        for(int i=0; i<23; i++){
            float dimension = res.getDimension(firstDimenId+i);
            // Assumes the 23 dimen ids starting at eye_3_0 are consecutive integers in R; each
            // value is multiplied by 1.25 and rounded to two decimals, so 10.37 px becomes 12.9625
            // and then 12.96.
            lengths[i] = Math.round((1000 * dimension * 1.25 / 1000) * 100) / 100.0f;
        }
        return lengths;
    }
}
