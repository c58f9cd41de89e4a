/*
 * Drives the health profile form under Robolectric. The test fills the fields, sets the birthday
 * through the date picker, and submits; it then reads the profile the stub server stored for the
 * account and the local user info. Each test logs in and starts from an empty local UserInfo, so
 * the form opens blank. The second test checks that a partly filled form only shows a toast and
 * sends nothing.
 */
package com.km.bloodpressure.diet;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.AddHealthInfoActivity;
import com.km.bloodpressure.activity.Health3Activity;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The health profile form: sex, height, weight and birthday saved to the profile, then the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Host {

    @Before
    public void setUp() throws Exception {
        Diet.login(stub);
        // An empty UserInfo, so nothing already known fills the form and the submitted values are
        // the only ones.
        BaseApplication.getInstance().setUserInfo(new UserInfo());
    }

    @Test
    public void profileIsSavedThenTheDashboardOpens() throws Exception {
        AddHealthInfoActivity screen = Host.open(AddHealthInfoActivity.class, new Intent());
        // The title bar's tv_titleBar_jump view is shown when the form opens without extras.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_titleBar_jump).getVisibility());
        ((EditText) screen.findViewById(R.id.et_height)).setText("172");
        ((EditText) screen.findViewById(R.id.et_weight)).setText("60.5");
        // rb1 is the choice the test expects to be saved as Sex 0.
        screen.findViewById(R.id.rb1).performClick();
        screen.findViewById(R.id.tv_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months here count from 0, so 4 is May; the label shows it unpadded as 1990-5-20.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the picker's button before the label is read.
        idle();
        assertEquals("1990-5-20", ((TextView) screen.findViewById(R.id.tv_birthday)).getText().toString());

        screen.findViewById(R.id.btn_submit).performClick();
        Host.waitFor(screen::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The profile as the stub server stored it for the logged-in account.
        JsonObject info = Diet.account.info;
        assertEquals(172, info.get("Height").getAsInt());
        assertEquals(60.5, info.get("Weight").getAsDouble(), 0);
        assertEquals(0, info.get("Sex").getAsInt());
        assertEquals("1990-5-20", info.get("Birthday").getAsString());
        Calendar now = Calendar.getInstance();
        // 20 May is day 140 of a non-leap year, so before that day the birthday hasn't come yet
        // and one year is taken off. Leap years move the day by one, hence the tolerance of one
        // year below.
        int age = now.get(Calendar.YEAR) - 1990 - (now.get(Calendar.DAY_OF_YEAR) < 140 ? 1 : 0);
        assertTrue(Math.abs(info.get("Age").getAsInt() - age) <= 1);
        // The local user info is updated with the new height as well as the server copy.
        assertEquals(172f, BaseApplication.getInstance().getUserInfo().getHeight(), 0);
        assertEquals(Health3Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyFieldIsNeeded() {
        AddHealthInfoActivity screen = Host.open(AddHealthInfoActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_height)).setText("172");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填完所有信息。", ShadowToast.getTextOfLatestToast());
        // The check runs before any request, so the stub has seen nothing.
        assertTrue(stub.requests.isEmpty());
    }
}
