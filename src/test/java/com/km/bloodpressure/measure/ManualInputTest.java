/*
 * Tests manual entry. input() opens InputActivity with a tag that names the picker screen to host.
 * enter() turns the digit pickers, taps input, reads the dialog message and confirms it. Valid
 * values lead to a result screen whose saved record is checked through CameraMeasureTest's
 * helpers, while out-of-range values get a refusal message and no result screen.
 */
package com.km.bloodpressure.measure;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.BloodOxygenResultActivity;
import com.km.bloodpressure.activity.BloodPressureResultActivity;
import com.km.bloodpressure.activity.InputActivity;
import com.km.bloodpressure.database.TestBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.km.bloodpressure.measure.CameraMeasureTest.result;
import static com.km.bloodpressure.measure.CameraMeasureTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manual entry: InputActivity hosts the picker screen its "tag" names; a valid value is saved by the result screen. */
@RunWith(RobolectricTestRunner.class)
public class ManualInputTest extends Host {

    private InputActivity input(String tag) {
        return Host.open(InputActivity.class, new Intent().putExtra("tag", tag));
    }

    /** Turns the digit pickers (by id) to the given digits and taps the input button. */
    private String enter(InputActivity a, int[] ids, int... digits) {
        // Digits pair with ids by index, so digits needs at least as many values as ids.
        for (int i = 0; i < ids.length; i++) {
            ((NumberPicker) a.findViewById(ids[i])).setValue(digits[i]);
        }
        a.findViewById(R.id.bt_input).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the positive button closes the dialog.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirmation before the caller checks what started.
        idle();
        return message;
    }

    /**
     * Six pickers, hundreds to units, systolic first and then diastolic: 1,5,0,0,9,5 reads as
     * 150/95.
     */
    private static final int[] BP = {R.id.number_picker_hundreds_sys, R.id.number_picker_ten_sys, R.id.number_picker_one_sys,
            R.id.number_picker_hundreds_dia, R.id.number_picker_ten_dia, R.id.number_picker_one_dia};
    /**
     * Three pickers, hundreds to units, for heart rate and oxygen: 0,9,9 reads as 99.
     */
    private static final int[] THREE = {R.id.number_picker_hun, R.id.number_picker_ten, R.id.number_picker_one};

    @Test
    public void enteredBloodPressureIsClassifiedAndSaved() throws Exception {
        InputActivity a = input("bloodPressure");
        assertEquals("输入数据成功", enter(a, BP, 1, 5, 0, 0, 9, 5));
        // A valid entry closes the input screen.
        assertTrue(a.isFinishing());
        // The next started screen is the result screen carrying the entered value.
        BloodPressureResultActivity r = result(BloodPressureResultActivity.class, CameraMeasureTest.next());
        assertTrue(text(r, R.id.result_long_string).startsWith("测得您的收缩压和舒张压都偏高"));
        assertEquals("150/95", saved(TestBean.BLOODPRESSURE).get(0).getBloodPressure());
    }

    @Test
    public void enteredBloodOxygenIsShownAndSaved() throws Exception {
        InputActivity a = input("bloodOxygen");
        assertEquals("输入数据成功", enter(a, THREE, 0, 9, 9));
        BloodOxygenResultActivity r = result(BloodOxygenResultActivity.class, CameraMeasureTest.next());
        assertEquals("完美", ((TextView) r.findViewById(R.id.tv_diagnosis_blood_oxygen)).getText().toString());
        assertEquals("99", saved(TestBean.OXYGEN).get(0).getOxygen());
    }

    @Test
    public void valuesOutOfRangeAreRefused() {
        InputActivity a = input("heartRate");
        // 130 is refused as a heart rate.
        assertEquals("对不起，您选择的数值不合法，请重新选择", enter(a, THREE, 1, 3, 0));
        a = input("bloodPressure");
        // 120 over 30 is refused as a blood pressure.
        assertEquals("对不起，您选择的数值不合法，请重新选择", enter(a, BP, 1, 2, 0, 0, 3, 0));
        assertFalse(a.isFinishing());
        // The queue of started screens is empty, so neither refused entry started one.
        assertNull(CameraMeasureTest.next());
    }
}
