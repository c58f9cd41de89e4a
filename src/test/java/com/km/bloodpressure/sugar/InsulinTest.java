/*
 * Checks recording an insulin dose on InsulinActivity. The name either comes from a wheel dialog
 * filled with the server's insulin list, or from a common-drug shortcut. Saving finishes the
 * screen, stores the dose in BloodSugarStore under the account, and uploads it to the stub. A
 * missing name is refused with a toast and nothing is stored. A long press on a shortcut hides it.
 */
package com.km.bloodpressure.sugar;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.BloodSugarActivity;
import com.km.bloodpressure.activity.InsulinActivity;
import com.km.bloodpressure.db.BloodSugarEntity;
import com.km.bloodpressure.db.BloodSugarStore;
import com.km.bloodpressure.server.Accounts;
import com.km.bloodpressure.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recording an insulin dose. */
@RunWith(RobolectricTestRunner.class)
public class InsulinTest extends Host {

    @Test
    public void doseNamedFromTheServersListIsStoredAndUploaded() throws Exception {
        Accounts.Account account = Sugar.login(stub);
        BloodSugarActivity home = Host.open(BloodSugarActivity.class);
        Sugar.click(home.findViewById(R.id.tv_yidaosu));
        InsulinActivity insulin = Sugar.next(home, InsulinActivity.class);
        // The arrow asks the server for the insulin names, so the test waits until the picker
        // dialog carrying the name wheel is showing.
        Sugar.click(insulin.findViewById(R.id.iv_insulin_right_arrow));
        Host.waitFor(() -> Sugar.dialog() != null && Sugar.dialog().findViewById(R.id.ll_insulin_name) != null);
        Dialog picker = Sugar.dialog();
        // The wheel is the first child of the dialog's name container.
        WheelView names = (WheelView) ((ViewGroup) picker.findViewById(R.id.ll_insulin_name)).getChildAt(0);
        // Index 3 of the server's list is expected to be "地特胰岛素".
        names.setCurrentItem(3);
        Sugar.click(picker, R.id.tv_insulin_name_commit);
        assertEquals("地特胰岛素", ((TextView) insulin.findViewById(R.id.tv_name_insulin)).getText().toString());

        ((EditText) insulin.findViewById(R.id.et_insulin_dose)).setText("8");
        ((EditText) insulin.findViewById(R.id.et_insulin_comment)).setText("睡前注射");
        Sugar.click(insulin.findViewById(R.id.tv_insulin_save));
        assertTrue(insulin.isFinishing());
        List<BloodSugarEntity> stored = new BloodSugarStore(insulin, String.valueOf(account.id)).getInsulinRecords();
        assertEquals(1, stored.size());
        assertEquals("地特胰岛素", stored.get(0).getIsletName());
        assertEquals("8", stored.get(0).getDose());
        assertEquals("睡前注射", stored.get(0).getNote());
        Host.waitFor(() -> Sugar.served(stub, "insulin", account).size() == 1);
        Map<String, Object> up = Sugar.served(stub, "insulin", account).get(0);
        assertEquals("地特胰岛素", up.get("IsletName"));
        // The dose is stored as the string "8" but uploaded as the number 8.
        assertEquals(8, up.get("Dose"));
        assertEquals("睡前注射", up.get("Note"));
        // The uploaded MedicineTime equals the stored one, so both copies name the same moment.
        assertEquals(stored.get(0).getMedicineTime(), up.get("MedicineTime"));
    }

    @Test
    public void nameIsRequiredAndShortcutsFillIt() {
        InsulinActivity insulin = Host.open(InsulinActivity.class);
        // With no name, saving only toasts and leaves the store empty.
        Sugar.click(insulin.findViewById(R.id.tv_insulin_save));
        assertEquals("请先输入药名", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BloodSugarStore(insulin).getInsulinRecords().size());

        TextView drug1 = (TextView) insulin.findViewById(R.id.tv_common_drug1);
        // A tap on a shortcut copies its text into the name field.
        Sugar.click(drug1);
        assertEquals(drug1.getText().toString(), ((TextView) insulin.findViewById(R.id.tv_name_insulin)).getText().toString());
        View drug2 = insulin.findViewById(R.id.tv_common_drug2);
        // A long press removes the shortcut from view.
        drug2.performLongClick();
        assertEquals(View.GONE, drug2.getVisibility());
    }
}
