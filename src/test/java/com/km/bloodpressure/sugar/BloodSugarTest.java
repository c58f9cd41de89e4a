/*
 * Drives the blood sugar screens end to end. A reading is entered on BloodSugarDetailActivity
 * through a tab strip for the meal type, a keypad dialog for the value, and a comment screen whose
 * result is fed back by hand. Saving stores the reading in BloodSugarStore under the account id,
 * shows a verdict dialog, and uploads the reading plus a test record to the stub.
 * BloodSugarActivity, once resumed, shows the latest reading with a colour and icon for its level.
 * The other tests cover refusal of an empty value, the keypad cap, a failed upload that still
 * keeps the local copy, and the create-time wheels.
 */
package com.km.bloodpressure.sugar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.BloodSugarActivity;
import com.km.bloodpressure.activity.BloodSugarCommentActivity;
import com.km.bloodpressure.activity.BloodSugarDetailActivity;
import com.km.bloodpressure.db.BloodSugarItem;
import com.km.bloodpressure.db.BloodSugarStore;
import com.km.bloodpressure.server.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a blood sugar reading, and the home screen that shows today's latest one. */
@RunWith(RobolectricTestRunner.class)
public class BloodSugarTest extends Host {

    @Test
    public void readingIsStoredUploadedAndColoursTheHome() throws Exception {
        Accounts.Account account = Sugar.login(stub);
        ActivityController<BloodSugarActivity> homeController = Host.start(BloodSugarActivity.class);
        BloodSugarActivity home = homeController.get();
        // Before any reading exists, the home screen shows its add prompt.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_add_blood_sugar).getVisibility());

        Sugar.click(home.findViewById(R.id.iv_add_blood_sugar));
        BloodSugarDetailActivity detail = Sugar.next(home, BloodSugarDetailActivity.class);
        // The strip's first child holds the tab views; picking index 2 is what later appears as
        // type "3" in storage and "午餐前" on the home screen.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.tab_strip)).getChildAt(0);
        Sugar.click(tabs.getChildAt(2));
        Sugar.click(detail.findViewById(R.id.progress_blood_sugar));
        Dialog keypad = Sugar.dialog();
        // Keys 8, dot and 2 build the value "8.2" in the progress view.
        Sugar.click(keypad, R.id.dialog_input_8);
        Sugar.click(keypad, R.id.dialog_input_dot);
        Sugar.click(keypad, R.id.dialog_input_2);
        assertEquals("8.2", text(detail, R.id.progress_blood_sugar));

        Sugar.click(detail.findViewById(R.id.item_blood_sugar_comment));
        BloodSugarCommentActivity note = Sugar.next(detail, BloodSugarCommentActivity.class);
        ((EditText) note.findViewById(R.id.et_comment_input)).setText(" 饭前测 ");
        Sugar.click(note.findViewById(R.id.tv_blood_sugar_save_comment));
        assertTrue(note.isFinishing());
        // Robolectric does not route activity results by itself, so the comment screen's result is
        // delivered to the detail screen here.
        shadowOf(detail).receiveResult(note.getIntent(), shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        assertEquals("饭前测", text(detail, R.id.tv_blood_sugar_detail_comment));

        Sugar.click(detail.findViewById(R.id.tv_save_blood_sugar));
        // For this meal type, 8.2 is judged high, and that verdict is the dialog's title.
        assertEquals("血糖偏高", ((TextView) Sugar.dialog().findViewById(R.id.tv_result_blood_sugar_title)).getText().toString());
        // Records are kept per account, so the store is opened with the logged-in account's id as
        // a string.
        List<BloodSugarItem> stored = new BloodSugarStore(detail, String.valueOf(account.id)).getBloodSugarRecords();
        assertEquals(1, stored.size());
        assertEquals("3", stored.get(0).getType());
        assertEquals("8.2", stored.get(0).getValue());
        assertEquals("饭前测", stored.get(0).getComment());
        // Both uploads run off the test thread, so the test waits until the stub holds one row of
        // each kind for this account.
        Host.waitFor(() -> Sugar.served(stub, "bloodSugar", account).size() == 1
                && Sugar.served(stub, "testRecords", account).size() == 1);
        Map<String, Object> up = Sugar.served(stub, "bloodSugar", account).get(0);
        assertEquals("8.2", up.get("Value"));
        assertEquals("3", up.get("Type"));
        assertEquals("饭前测", up.get("Note"));
        // The uploaded TimeStep equals the stored time, so the phone and the server agree on when
        // the reading was taken.
        assertEquals(stored.get(0).getTime(), up.get("TimeStep"));
        Map<String, Object> record = Sugar.served(stub, "testRecords", account).get(0);
        assertEquals("7", record.get("MeasureType"));
        assertEquals("5", record.get("More"));

        // Pausing and resuming makes the home screen reload its latest reading.
        homeController.pause().resume();
        assertEquals("8.2", text(home, R.id.tv_show_last_data));
        assertEquals("午餐前", text(home, R.id.tv_show_last_data_type));
        ImageView add = (ImageView) home.findViewById(R.id.iv_add_blood_sugar);
        // The high-level icon and the 0xFFFF9F41 history background follow from the 8.2 reading
        // being judged high.
        assertEquals(R.drawable.icon_add_blood_sugar_high, shadowOf(add.getDrawable()).getCreatedFromResId());
        assertEquals(0xFFFF9F41, ((ColorDrawable) home.findViewById(R.id.ll_lishijilu).getBackground()).getColor());
    }

    @Test
    public void emptyValueIsRefusedAndKeypadValueIsCappedAt25() {
        BloodSugarDetailActivity detail = Host.open(BloodSugarDetailActivity.class);
        // With no value entered, saving only toasts: no verdict dialog appears and nothing is
        // stored.
        Sugar.click(detail.findViewById(R.id.tv_save_blood_sugar));
        assertEquals("请先输入血糖值", ShadowToast.getTextOfLatestToast());
        assertNull(Sugar.dialog());

        Sugar.click(detail.findViewById(R.id.progress_blood_sugar));
        // Pressing 9 twice would give 99, but the keypad caps the value, so the field reads
        // "25.0".
        Sugar.click(Sugar.dialog(), R.id.dialog_input_9);
        Sugar.click(Sugar.dialog(), R.id.dialog_input_9);
        assertEquals("25.0", text(detail, R.id.progress_blood_sugar));
        assertEquals(0, new BloodSugarStore(detail).getBloodSugarRecords().size());
    }

    @Test
    public void failedUploadKeepsTheReadingOnThePhone() throws Exception {
        BloodSugarDetailActivity detail = Host.open(BloodSugarDetailActivity.class);
        Sugar.click(detail.findViewById(R.id.progress_blood_sugar));
        Sugar.click(Sugar.dialog(), R.id.dialog_input_5);
        Sugar.click(detail.findViewById(R.id.tv_save_blood_sugar));
        assertEquals("血糖正常", ((TextView) Sugar.dialog().findViewById(R.id.tv_result_blood_sugar_title)).getText().toString());
        // Signed out: the server answers "session expired" and keeps nothing.
        Host.waitFor(() -> stub.requests.contains("POST api/BloodSugar/AddBloodSugar"));
        // Nothing is stored under "bloodSugar" on the stub, because the refused request left no
        // row.
        assertNull(stub.state.get("bloodSugar"));
        // The signed-out reading is filed under a null account id, and with no tab picked its type
        // is "9"; the single key 5 is shown as "5.0".
        List<BloodSugarItem> stored = new BloodSugarStore(detail, null).getBloodSugarRecords();
        assertEquals(1, stored.size());
        assertEquals("9", stored.get(0).getType());
        assertEquals("5.0", stored.get(0).getValue());
    }

    @Test
    public void commentComesBackAsSavedAndTimeWheelsStartAtTheFirstMonthAndDay() {
        BloodSugarDetailActivity detail = Host.open(BloodSugarDetailActivity.class);
        Sugar.click(detail.findViewById(R.id.item_blood_sugar_comment));
        BloodSugarCommentActivity note = Sugar.next(detail, BloodSugarCommentActivity.class);
        ((EditText) note.findViewById(R.id.et_comment_input)).setText("空腹");
        Sugar.click(note.findViewById(R.id.tv_blood_sugar_save_comment));
        // Saving a comment returns RESULT_OK, which the detail screen needs before it shows the
        // text.
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        shadowOf(detail).receiveResult(note.getIntent(), shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        assertEquals("空腹", text(detail, R.id.tv_blood_sugar_detail_comment));

        // The lowest month and day on the wheels are January and the 1st.
        Sugar.click(detail.findViewById(R.id.item_blood_sugar_create_time));
        Dialog picker = Sugar.dialog();
        // Both wheels are set to their lowest value, which should mean January and the 1st, so the
        // chosen time starts with the current year then "-01-01 ".
        for (int id : new int[]{R.id.number_picker_month, R.id.number_picker_day}) {
            NumberPicker wheel = (NumberPicker) picker.findViewById(id);
            wheel.setValue(wheel.getMinValue());
        }
        Sugar.click(picker, R.id.tv_select_create_time_commit);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertTrue(text(detail, R.id.tv_blood_sugar_create_time).startsWith(year + "-01-01 "));
    }
}
