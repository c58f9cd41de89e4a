/*
 * Stand-in for a ShareSDK platform (see ShareSDK): share() logs the platform and what it was
 * handed, then reports completion to the listener on the main thread.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every share here is reported as complete and nothing is sent anywhere; onError and onCancel
     * are never called, unlike ShareSDK, where a share can fail or be cancelled.
     */
    public void share(final ShareParams params) {
        Bitmap image = params.imageData;
        Log.i("ShareSDK", name + " type=" + params.shareType + " title=" + params.title + " text=" + params.text
                + " url=" + params.url + " image=" + (image == null ? "none" : image.getWidth() + "x" + image.getHeight()));
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    public static class ShareParams {
        String title;
        String text;
        String url;
        int shareType;
        Bitmap imageData;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
