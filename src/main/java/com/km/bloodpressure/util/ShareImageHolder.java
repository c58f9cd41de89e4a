/*
 * A shared static slot holding one Bitmap passed between screens; a new assignment replaces any
 * picture not yet read.
 */
package com.km.bloodpressure.util;

import android.graphics.Bitmap;

/**
 * Hands a picture to SharePicAcitivity, which reads and clears it.
 */
public class ShareImageHolder {
    public static Bitmap bitmap;
}
