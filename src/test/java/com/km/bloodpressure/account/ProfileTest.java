/*
 * Tests the profile screen of a logged-in user. Name and sex are edited through the input screen,
 * a photo is picked from the gallery, and saving stores everything on the server, where a fresh
 * fetch reads it back. Further tests check that changing the bound phone needs the code the server
 * sent, that editing waits for the profile fetch, and that the picker asks for storage and camera
 * permissions and returns a camera picture's file path.
 */
package com.km.bloodpressure.account;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.ChangePhoneNumActivity;
import com.km.bloodpressure.activity.InputTextActivity;
import com.km.bloodpressure.activity.PickOrTakeImageActivity;
import com.km.bloodpressure.activity.UserDetailActivity;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.server.Accounts;
import com.km.bloodpressure.utils.BaseConstants;
import com.km.bloodpressure.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import static com.km.bloodpressure.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: photo, name, sex, the bound phone, and saving it all. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Host {

    private Accounts.Account gina;

    @Before
    public void setUp() throws Exception {
        gina = stub.accounts.add("gina", "13300133000", "secret1", 1);
        // Every test here starts logged in as gina.
        login("gina", "secret1");
    }

    private static byte[] picture() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Any non-empty image serves; only the upload and the stored bytes are checked.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Taps the row, opens the editor it starts, applies the edit and taps save. */
    private void edit(UserDetailActivity detail, int row, int... taps) throws Exception {
        detail.findViewById(row).performClick();
        // The editor is started for real so its taps run its own handlers.
        InputTextActivity input = open(next(detail, InputTextActivity.class));
        for (int tap : taps) {
            click(input, tap);
        }
        // The last tap has to close the editor, otherwise the edit did not complete.
        assertTrue(input.isFinishing());
    }

    @Test
    public void editedNameSexAndPhotoAreSavedAndReadBack() throws Exception {
        UserDetailActivity detail = open(UserDetailActivity.class);
        assertEquals("gina", text(detail, R.id.tv_name));
        assertEquals("男性", text(detail, R.id.tv_sex));
        assertEquals("13300133000", text(detail, R.id.tv_phone));

        detail.findViewById(R.id.rl_name).performClick();
        InputTextActivity input = open(next(detail, InputTextActivity.class));
        // The editor opens with the current name already filled in.
        assertEquals("gina", text(input, R.id.et_input1));
        type(input, R.id.et_input1, "琴琴");
        click(input, R.id.iv_titleBar_right);
        // The new name shows on the profile screen at once, before anything is saved to the
        // server.
        assertEquals("琴琴", text(detail, R.id.tv_name));
        edit(detail, R.id.rl_sex, R.id.rl_sex_woman, R.id.iv_titleBar_right);
        // After a local edit the sex shows as the short "女"; after a fresh fetch it shows as "女性".
        assertEquals("女", text(detail, R.id.tv_sex));

        detail.findViewById(R.id.rl_photo).performClick();
        PickOrTakeImageActivity pick = open(next(detail, PickOrTakeImageActivity.class));
        click(pick, R.id.btn_pick_image);
        ShadowActivity.IntentForResult gallery = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registering the stream lets the picker read the chosen image through the content
        // resolver as if it were on the device.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(picture()));
        // Hands back the gallery result by hand, as the system would after the user picks.
        shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(pick.isFinishing());
        // Runs the work the picker posted, so the profile screen receives the picture before
        // saving.
        idle();

        click(detail, R.id.tv_save_user_info);
        waitFor(detail::isFinishing);
        assertEquals("保存成功", toast());
        @SuppressWarnings("unchecked")
        Map<String, byte[]> images = (Map<String, byte[]>) stub.state.get("images");
        String saved = images.keySet().iterator().next();
        assertTrue(images.get(saved).length > 0);
        // The profile stores the image path prefixed with the server URL.
        assertEquals(BaseConstants.SERVER_URL + saved, gina.info.get("PhotoPath").getAsString());
        assertEquals("琴琴", gina.info.get("UserName").getAsString());
        // The woman option is stored as Sex 1.
        assertEquals(1, gina.info.get("Sex").getAsInt());

        // Dropping the cached user makes the next profile screen fetch the profile from the server
        // again.
        BaseApplication.getInstance().setUserInfo(null);
        UserDetailActivity fetched = open(UserDetailActivity.class);
        waitFor(() -> "琴琴".equals(text(fetched, R.id.tv_name)));
        assertEquals("女性", text(fetched, R.id.tv_sex));
    }

    @Test
    public void boundPhoneChangesOnlyWithTheRightCode() throws Exception {
        UserDetailActivity detail = open(UserDetailActivity.class);
        detail.findViewById(R.id.rl_phone).performClick();
        ChangePhoneNumActivity change = open(next(detail, ChangePhoneNumActivity.class));
        type(change, R.id.et_change_phonenumber, "13300133001");
        click(change, R.id.btn_change_verify);
        waitForToast("验证码已发送");
        // The code goes to the new number, not to the bound one.
        assertTrue(stub.requests.contains("GET api/Account/SendVerifyCode/13300133001/2"));
        type(change, R.id.et_change_password, "secret1");
        // A wrong code is refused by the server and the screen stays open for another try.
        type(change, R.id.et_change_verifycode, "x");
        click(change, R.id.btn_change_change);
        waitForToast("验证码错误");
        assertFalse(change.isFinishing());

        // The server records the code it sent to each number, so the test can type the right one.
        type(change, R.id.et_change_verifycode, stub.accounts.codes.get("13300133001"));
        click(change, R.id.btn_change_change);
        waitFor(change::isFinishing);
        assertEquals("手机号码更换成功", toast());
        // The same account is now found under the new number, and the old number no longer finds
        // any account.
        assertEquals(gina, stub.accounts.find("13300133001"));
        assertNull(stub.accounts.find("13300133000"));
    }

    @Test
    public void nameAndSexOpenOnlyOnceTheProfileIsFetched() throws Exception {
        BaseApplication.getInstance().setUserInfo(null);
        final UserDetailActivity detail;
        // Holding the server's lock keeps the profile fetch pending while the taps below happen.
        synchronized (stub) {
            // the server answers the fetch only after these taps
            detail = Host.open(UserDetailActivity.class);
            // Drops anything started while the screen was created, so the check below concerns
            // only the taps.
            shadowOf(detail).clearNextStartedActivities();
            detail.findViewById(R.id.rl_name).performClick();
            detail.findViewById(R.id.rl_sex).performClick();
            // Neither the name row nor the sex row opens an editor before the profile has arrived.
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
        // Once the lock is released the fetch completes and fills in the name.
        waitFor(() -> "gina".equals(text(detail, R.id.tv_name)));
        detail.findViewById(R.id.rl_name).performClick();
        next(detail, InputTextActivity.class);
    }

    @Test
    public void readingStorageAsksForTheReadPermission() throws Exception {
        PickOrTakeImageActivity pick = open(PickOrTakeImageActivity.class);
        // Without the permission granted, the check returns false and asks for read access to
        // storage.
        assertFalse(CommonUtil.checkReadStoragePermissions(pick, pick));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(pick).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void cameraPictureNeedsThePermissionAndReturnsItsPathToTheCaller() throws Exception {
        PickOrTakeImageActivity pick = open(new Intent(RuntimeEnvironment.getApplication(), PickOrTakeImageActivity.class)
                .putExtra("otherEvent", "health3_pick_food").putExtra("pic_max", 1));
        // A calling activity makes the picker run as started for a result, so its result code and
        // intent can be read afterwards.
        shadowOf(pick).setCallingActivity(new ComponentName("com.km.bloodpressure", "Caller"));
        click(pick, R.id.btn_take_image);
        assertEquals(Manifest.permission.CAMERA, shadowOf(pick).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(pick).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted first, then the result is delivered by hand, because nothing
        // answers the request in this environment.
        pick.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // The camera result carries the picture as a bitmap under "data".
        shadowOf(pick).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The picker returns the path of a file it wrote with the picture, and that file is
        // non-empty.
        assertTrue(new File(shadowOf(pick).getResultIntent().getStringExtra("path")).length() > 0);
    }
}
