/*
 * Two buttons start either the system gallery picker or the camera for a result. onActivityResult
 * then writes the chosen picture into a new file in the cache directory and returns that file's
 * path. A caller waiting for a result gets the path in the result intent, and any other start gets
 * a PicPathEvent on the default EventBus. Cancel, an empty result or a failed copy leaves the
 * screen open.
 */
package com.km.bloodpressure.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.km.bloodpressure.R;
import com.km.bloodpressure.imagepicker.PicPathEvent;
import com.km.bloodpressure.utils.CommonUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Picks a picture from the gallery or takes one with the camera and hands back its file path:
 * as the "path" result when the caller waits for a result, else as a PicPathEvent.
 * Extras "otherEvent" and "pic_max" come from the diet screens; one picture is picked.
 */
public class PickOrTakeImageActivity extends BaseActivity {

    /**
     * These request codes tell the gallery result from the camera result in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_TAKE = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_or_take_image;
    }

    @Override
    protected void afterBindView() {
        findViewById(R.id.btn_pick_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
            }
        });
        findViewById(R.id.btn_take_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture starts here only when checkCameraPermissions returns true; otherwise
                // a granted permission result starts it below.
                if (CommonUtil.checkCameraPermissions(PickOrTakeImageActivity.this, PickOrTakeImageActivity.this)) {
                    takePicture();
                }
            }
        });
        findViewById(R.id.btn_pick_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void takePicture() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked, so any permission result whose first entry is granted starts
        // the capture.
        if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            takePicture();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result returns without finishing, so the user can choose again.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The timestamp in the name gives each result its own file.
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_PICK && data.getData() != null) {
                // The gallery result is a content Uri; its bytes are copied through an 8 KB buffer
                // until read returns no more data, and both streams close afterwards.
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            } else if (requestCode == REQUEST_TAKE && data.getExtras() != null) {
                // With no output Uri given, the camera returns its picture as a Bitmap in the
                // "data" extra, which is saved here as JPEG at quality 90.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // getCallingActivity is non-null only when this screen was started for a result.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        } else {
            EventBus.getDefault().post(new PicPathEvent(Collections.singletonList(file.getAbsolutePath())));
        }
        finish();
    }
}
