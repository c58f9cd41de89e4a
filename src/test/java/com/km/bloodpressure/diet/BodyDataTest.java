/*
 * Tests the body data form of InputDetailActivity for an account logged in by Diet. Each field is
 * set through the dialog that field opens. Saving then sends the values to the stub, where they
 * land in the account's BodyData. Without a birthday the form refuses on the device and makes no
 * request.
 */
package com.km.bloodpressure.diet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.InputDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The body data form: birthday, weight and height pickers, sex and lifestyle, saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class BodyDataTest extends Host {

    @Before
    public void setUp() throws Exception {
        Diet.login(stub);
    }

    /**
     * Clicking the field opens its dialog, and the latest alert dialog is taken to be that one.
     */
    private static AlertDialog picker(InputDetailActivity screen, int id) {
        screen.findViewById(id).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work the button posted, so the field shows the picked value before the
        // assertions.
        idle();
    }

    @Test
    public void pickedBodyDataIsSaved() throws Exception {
        InputDetailActivity screen = Host.open(InputDetailActivity.class, null);
        AlertDialog dialog = picker(screen, R.id.et_age_input_detail_dialog);
        ((DatePicker) shadowOf(dialog).getView()).updateDate(1985, 2, 8);
        ok(dialog);
        dialog = picker(screen, R.id.et_weight_input_detail_dialog);
        ((NumberPicker) shadowOf(dialog).getView()).setValue(70 - 35);
        ok(dialog);
        // Accepted unchanged; 172 cm is the height the picker starts at.
        ok(picker(screen, R.id.et_height_input_detail_dialog));
        screen.findViewById(R.id.rb_female).performClick();
        screen.findViewById(R.id.rb_medium_exercise).performClick();
        assertEquals("1985年03月08日", text(screen, R.id.et_age_input_detail_dialog));
        assertEquals("70千克", text(screen, R.id.et_weight_input_detail_dialog));
        assertEquals("172厘米", text(screen, R.id.et_height_input_detail_dialog));

        screen.findViewById(R.id.bt_commit_input_detail_dialog).performClick();
        Host.waitFor(screen::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject body = Diet.account.info.getAsJsonObject("BodyData");
        assertEquals("0", body.get("Sex").getAsString());
        assertEquals("1985-03-08", body.get("Birthday").getAsString());
        assertEquals("172", body.get("Height").getAsString());
        // Weight goes to the server as a decimal, 70.0, while height stays a whole number.
        assertEquals("70.0", body.get("Weight").getAsString());
        assertEquals("3", body.get("LifeStyle").getAsString());
    }

    @Test
    public void missingBirthdayIsAskedFor() {
        InputDetailActivity screen = Host.open(InputDetailActivity.class, null);
        screen.findViewById(R.id.bt_commit_input_detail_dialog).performClick();
        assertEquals("请重新选择出生日期", ShadowToast.getTextOfLatestToast());
        // No request at all, so the birthday is checked before anything is sent.
        assertTrue(stub.requests.isEmpty());
    }
}
