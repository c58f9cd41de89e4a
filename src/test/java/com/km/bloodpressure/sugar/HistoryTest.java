/*
 * Checks the history drawer on BloodSugarActivity. It has three tab fragments, told apart by their
 * "position" argument: 0 lists readings and insulin doses together, 1 readings only, 2 doses only.
 * The first test seeds BloodSugarStore while signed out, so the drawer falls back to the phone's
 * records. Tapping a row then opens a read-only InsulinActivity or BloodSugarDetailActivity. The
 * second test signs in and posts through the real ApiEndpoint, so the same tabs are filled from
 * the stub instead. The helpers read each list through its adapter, so rows count whether or not
 * they are laid out.
 */
package com.km.bloodpressure.sugar;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.BloodSugarActivity;
import com.km.bloodpressure.activity.BloodSugarDetailActivity;
import com.km.bloodpressure.activity.InsulinActivity;
import com.km.bloodpressure.db.BloodSugarEntity;
import com.km.bloodpressure.db.BloodSugarItem;
import com.km.bloodpressure.db.BloodSugarStore;
import com.km.bloodpressure.net.ApiEndpoint;
import com.km.bloodpressure.net.NetClientGenerator;
import com.km.bloodpressure.view.TabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;

/** The history drawer's three tabs and the records they open. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends Host {

    @Test
    public void tabsListSavedRecordsAndOpenThem() throws Exception {
        // The reading is one hour old and the dose two, and tab 0 is expected to list the newer
        // reading first.
        long now = System.currentTimeMillis();
        // A null account id gives the signed-out store that the drawer reads when no one is logged
        // in.
        BloodSugarStore store = new BloodSugarStore(RuntimeEnvironment.getApplication(), null);
        BloodSugarItem reading = new BloodSugarItem();
        // Type "2" is the one the list labels "早餐后" and the detail screen shows at tab position 1.
        reading.setType("2");
        reading.setValue("6.1");
        reading.setCreateTime(String.valueOf(now - 3600000));
        reading.setComment("早饭后");
        store.insert(reading);
        BloodSugarEntity dose = new BloodSugarEntity();
        dose.setName("甘精胰岛素");
        dose.setDose("10");
        dose.setComment("睡前");
        dose.setTime(String.valueOf(now - 7200000));
        store.save(dose);

        BloodSugarActivity home = Host.open(BloodSugarActivity.class);
        SlidingDrawer drawer = (SlidingDrawer) home.findViewById(R.id.sliding);
        Sugar.click(drawer.getHandle());
        // The drawer opens with an animation, so the test waits until it reports open before
        // reading its lists.
        Host.waitFor(drawer::isOpened);
        // Signed out, the server refuses the insulin list, so the tabs are read from the phone.
        Host.waitFor(() -> rows(home, 0).size() == 2 && rows(home, 1).size() == 1);
        assertEquals(Arrays.asList("早餐后 6.1 mmol/L", "甘精胰岛素 10 单位"), rows(home, 0));
        assertEquals(Arrays.asList("早餐后 6.1 mmol/L"), rows(home, 1));
        ViewGroup tabs = (ViewGroup) ((TabStrip) home.findViewById(R.id.tab_strip_record)).getChildAt(0);
        // Tab 2's fragment has no view until its tab is selected, and until then rows returns an
        // empty list for it.
        Sugar.click(tabs.getChildAt(2));
        Host.waitFor(() -> rows(home, 2).size() == 1);
        assertEquals(Arrays.asList("甘精胰岛素 10 单位"), rows(home, 2));

        clickRow(home, 2, 0);
        InsulinActivity insulin = Sugar.next(home, InsulinActivity.class);
        assertEquals("甘精胰岛素", text(insulin.findViewById(R.id.tv_name_insulin)));
        assertEquals("10", text(insulin.findViewById(R.id.et_insulin_dose)));
        assertEquals("睡前", text(insulin.findViewById(R.id.et_insulin_comment)));
        // A record opened from the history is shown read-only, so the save button is hidden.
        assertEquals(View.GONE, insulin.findViewById(R.id.tv_insulin_save).getVisibility());

        clickRow(home, 1, 0);
        BloodSugarDetailActivity detail = Sugar.next(home, BloodSugarDetailActivity.class);
        assertEquals("6.1", text(detail.findViewById(R.id.progress_blood_sugar)));
        assertEquals(1, ((TabStrip) detail.findViewById(R.id.tab_strip)).getCurrentPosition());
        assertEquals("早饭后", text(detail.findViewById(R.id.tv_blood_sugar_detail_comment)));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_save_blood_sugar).getVisibility());
    }

    @Test
    public void signedInTabsShowWhatTheServerHolds() throws Exception {
        // The account is signed in first, so the two posts below are accepted and kept by the stub
        // under its id.
        Sugar.login(stub);
        long time = System.currentTimeMillis() - 600000;
        ApiEndpoint api = NetClientGenerator.createService(ApiEndpoint.class);
        // A result code of 0 is what this test takes as the stub accepting the record; type 7 is
        // what the list shows as "睡前".
        assertEquals(0, api.addBloodSugar(12.5f, 7, "睡前", time).toBlocking().first().getResultCode());
        assertEquals(0, api.insertInsulin("门冬胰岛素", "6", "", time).toBlocking().first().getResultCode());

        BloodSugarActivity home = Host.open(BloodSugarActivity.class);
        SlidingDrawer drawer = (SlidingDrawer) home.findViewById(R.id.sliding);
        Sugar.click(drawer.getHandle());
        // Nothing is on the phone, so the readings come from the server too.
        Host.waitFor(() -> rows(home, 0).size() == 2 && rows(home, 1).size() == 1);
        assertEquals(Arrays.asList("睡前 12.5 mmol/L", "门冬胰岛素 6 单位"), rows(home, 0));
        assertEquals(Arrays.asList("睡前 12.5 mmol/L"), rows(home, 1));
    }

    private static ListView list(BloodSugarActivity home, int tab) {
        // The tab is identified by the "position" argument. A fragment without a view is skipped,
        // so the method returns null for a tab that has not been built yet.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == tab && f.getView() != null) {
                // StickyListHeadersListView wraps a plain ListView, which holds the adapter and
                // item clicks.
                return ((StickyListHeadersListView) f.getView().findViewById(R.id.hl_blood_sugar)).getWrappedList();
            }
        }
        return null;
    }

    private static List<String> rows(BloodSugarActivity home, int tab) {
        List<String> rows = new ArrayList<>();
        ListView list = list(home, tab);
        // Rows are built by asking the adapter for each view rather than reading visible children.
        // A missing list gives an empty result instead of throwing.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row.findViewById(R.id.tv_record_type)) + " " + text(row.findViewById(R.id.tv_record_value)));
        }
        return rows;
    }

    private static void clickRow(BloodSugarActivity home, int tab, int position) {
        ListView list = list(home, tab);
        // The position doubles as the item id, and the idle lets the click's startActivity settle
        // before Sugar.next reads it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.idle();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
