/*
 * Robolectric checks of SharePicAcitivity, the card that shows a run (time, pace, calories, steps)
 * over a photo and shares it. The photo is handed over through the static ShareImageHolder.bitmap,
 * which the card takes and clears, and openCard supplies the run figures as extras. Sharing is
 * read back from the ShareSDK log lines and the toast.
 */
package com.km.bloodpressure.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.SharePicAcitivity;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.util.ShareImageHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.km.bloodpressure.web.Web.*;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharePicTest extends Host {

    private SharePicAcitivity openCard() {
        Intent intent = new Intent(BaseApplication.getInstance(), SharePicAcitivity.class)
                .putExtra("time", "00:30:00").putExtra("speed", "6'10\"").putExtra("calorie", "210").putExtra("step", "4800");
        return open(SharePicAcitivity.class, intent);
    }

    @Test
    public void cardShowsTheRunAndIsSharedAsAnImageToMoments() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Set before the card opens, because it reads the holder while being created.
        ShareImageHolder.bitmap = photo;
        SharePicAcitivity card = openCard();

        // The card empties the holder once it has taken the photo.
        assertNull(ShareImageHolder.bitmap);
        assertSame(photo, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_image_share)).getDrawable()).getBitmap());
        assertEquals("00:30:00", ((TextView) card.findViewById(R.id.tv_time_share)).getText().toString());
        assertEquals("4800", ((TextView) card.findViewById(R.id.tv_time_step)).getText().toString());

        card.findViewById(R.id.pengyouquan).performClick();
        int w = card.getResources().getDisplayMetrics().widthPixels, h = card.getResources().getDisplayMetrics().heightPixels;
        // Type 2 is Platform.SHARE_IMAGE; the image is screen-sized, not the 40x30 photo, so the
        // whole card is shared as a picture. It is checked before idle because share logs at once
        // and only posts the completion.
        assertEquals(singletonList("WechatMoments type=2 title=示例应用 text=示例应用 url=null image=" + w + "x" + h), logged("ShareSDK", Log.INFO));
        idle();
        // The success toast and the finishing follow the posted completion.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
    }

    @Test
    public void withoutAnImageNothingIsSharedNorClosed() throws Exception {
        ShareImageHolder.bitmap = null;
        SharePicAcitivity card = openCard();
        card.findViewById(R.id.wechart).performClick();
        card.findViewById(R.id.ll_cancle_dialog).performClick();
        // With no photo the share button only warns; neither it nor the cancel button closes the
        // card.
        assertEquals("分享还没准备好，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("ShareSDK", Log.INFO).isEmpty());
        assertFalse(card.isFinishing());
    }
}
