/*
 * Covers three views: BigImageActivity, which loads a picture from a file URL and closes on a tap;
 * ResetProcessDrKangActivity, whose DrKangFragment builds its web address from the stub's URL, an
 * optional path and a keyword; and HotSearchLayout, which lays tags out side by side in rows.
 */
package com.km.bloodpressure.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.BigImageActivity;
import com.km.bloodpressure.activity.ResetProcessDrKangActivity;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.drKang.HotSearchLayout;
import com.km.bloodpressure.fragment.DrKangFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static com.km.bloodpressure.web.Web.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BigImageAndDrKangTest extends Host {

    @Test
    public void bigImageShowsTheGivenPictureAndATapCloses() throws Exception {
        // A 64 by 48 PNG written to the cache directory gives the screen a known size to check.
        File file = new File(BaseApplication.getInstance().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BigImageActivity activity = open(BigImageActivity.class, new Intent(BaseApplication.getInstance(), BigImageActivity.class)
                .putExtra("big_image", "file://" + file.getAbsolutePath()));
        ImageView image = (ImageView) activity.findViewById(R.id.iv_big_image);
        // The image loads off the main thread, so the test polls until a bitmap of the written
        // width is on the view.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

        image.performClick();
        // One tap on the picture finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drKangGetsTheResetPageAndTheKeywordOnlyWhenAsked() throws Exception {
        String server = stub.url();
        // With "reset" set, the fragment gets the reset-process path, and the "from" text becomes
        // its keyword.
        ResetProcessDrKangActivity reset = open(ResetProcessDrKangActivity.class,
                new Intent(BaseApplication.getInstance(), ResetProcessDrKangActivity.class).putExtra("reset", true).putExtra("from", "血压"));
        Fragment fragment = reset.getSupportFragmentManager().findFragmentById(R.id.fm_main);
        assertEquals("/drkang/test/resetProcess", fragment.getArguments().getString("url"));
        assertEquals("血压", fragment.getArguments().getString("keyword"));
        // The loaded address is the stub's base URL, the path without its leading slash, and the
        // keyword percent-encoded in UTF-8.
        assertEquals(server + "drkang/test/resetProcess?keyword=%E8%A1%80%E5%8E%8B", shadowOf((WebView) fragment.getView()).getLastLoadedUrl());

        ResetProcessDrKangActivity plain = open(ResetProcessDrKangActivity.class,
                new Intent(BaseApplication.getInstance(), ResetProcessDrKangActivity.class));
        DrKangFragment start = (DrKangFragment) plain.getSupportFragmentManager().findFragmentById(R.id.fm_main);
        // Without extras, no path is passed, and the fragment falls back to the drkang/index page.
        assertNull(start.getArguments().getString("url"));
        assertEquals(server + "drkang/index", shadowOf((WebView) start.getView()).getLastLoadedUrl());
    }

    @Test
    public void hotSearchTagsAddedInCodeFlowIntoRows() {
        HotSearchLayout tags = new HotSearchLayout(BaseApplication.getInstance());
        for (String word : new String[]{"高血压", "血糖", "心率"}) {
            TextView tag = new TextView(BaseApplication.getInstance());
            tag.setText(word);
            tags.addView(tag);
        }
        // The layout is given exactly 1000 pixels of width and any height it needs.
        tags.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());
        // The second tag begins where the first ends, so tags are placed with no gap. The third
        // still sits at the top, so three short words share one row within 1000 pixels.
        assertEquals(tags.getChildAt(0).getRight(), tags.getChildAt(1).getLeft());
        assertEquals(0, tags.getChildAt(2).getTop());
    }
}
