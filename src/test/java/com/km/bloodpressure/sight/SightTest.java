/*
 * Drives SightActivity's four tabs by clicks and checks what they show, start and save. Each test
 * opens a fresh activity through openTab, which idles the main looper 100 ms around the tab click
 * so posted work has run before views are read. The E-test helpers read the E's direction field
 * and measured size, answer with one of four direction buttons, then follow the started intent
 * into the result screen. They poll the record database, since results are saved on other threads.
 * The colour-plate helpers map the shown drawable back to its number through two parallel arrays.
 */
package com.km.bloodpressure.sight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.SMResultActivity;
import com.km.bloodpressure.activity.SightActivity;
import com.km.bloodpressure.activity.SightHelpActivity;
import com.km.bloodpressure.activity.SightTestResultActivity;
import com.km.bloodpressure.activity.InputActivity;
import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.fragment.SightSMHelpFragment;
import com.km.bloodpressure.fragment.SightSTHelpFragment;
import com.km.bloodpressure.utils.Constant;
import com.km.bloodpressure.view.E;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SightActivity's four tabs, their result screens and the sight help. */
@RunWith(RobolectricTestRunner.class)
public class SightTest extends Host {

    /**
     * Indexed by the E's fangxiang value 0 to 3, so the order left, up, right, down must match the
     * values E uses for those directions.
     */
    private static final int[] DIRECTION_BUTTONS = {R.id.vision_value2_left, R.id.vision_value2_up,
            R.id.vision_value2_right, R.id.vision_value2_down};

    private static void idleFor100ms() {
        // Advances the main looper's clock by 100 ms, running every task posted with a delay that
        // falls inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Each call opens a new SightActivity; the first idle lets startup posts run before the tab
     * click, the second lets the tab switch finish.
     */
    private static SightActivity openTab(int tabId) {
        SightActivity activity = Host.open(SightActivity.class);
        idleFor100ms();
        activity.findViewById(tabId).performClick();
        idleFor100ms();
        return activity;
    }

    private static E currentE(Activity activity) {
        // The E under test is the layout's first child; the cast fails if anything else sits
        // there.
        return (E) ((LinearLayout) activity.findViewById(R.id.vision_value_check_img_layout)).getChildAt(0);
    }

    /** Clicks the direction the E opens to, or the next one round when wrong is wanted. */
    private static void answer(Activity activity, boolean right) {
        int direction = currentE(activity).fangxiang;
        // A wrong answer takes the next button round: for fangxiang 3 the index is (3 + 1) % 4 =
        // 0, the left button, so it always differs from the right one.
        activity.findViewById(DIRECTION_BUTTONS[right ? direction : (direction + 1) % 4]).performClick();
        idleFor100ms();
    }

    private static int size(E e) {
        // A measure spec of 0 is UNSPECIFIED with size 0, so the E reports its own preferred
        // width, which the tests compare with the ruler lengths.
        e.measure(0, 0);
        return e.getMeasuredWidth();
    }

    /** Starts the screen the activity last started and returns the text it shows under the given id. */
    private static String resultText(Activity from, Class<? extends Activity> expected, int textId) {
        return text(Host.open(expected, next(from, expected)), textId);
    }

    /** The sights that the result screens saved, once their saving threads have saved count. */
    private static List<String> savedSights(Activity activity, int count) throws Exception {
        // Polls until at least count rows exist; >= keeps the wait from hanging when earlier
        // screens in the same test already saved rows, and the list is read again afterwards to
        // get every row.
        RecordDao dao = new RecordDao(activity);
        waitFor(() -> dao.getProjectRecordList(TestBean.SIGHTTEST).size() >= count);
        List<String> sights = new ArrayList<>();
        for (TestBean bean : dao.getProjectRecordList(TestBean.SIGHTTEST)) {
            sights.add(bean.getSightTest());
        }
        return sights;
    }

    @Test
    public void eTestMovesUpALevelOnThreeRightAndStopsOnThreeWrong() throws Exception {
        SightActivity activity = openTab(R.id.bt_week);
        float[] lengths = Constant.getLengths(activity);
        // Neighbouring sizes shrink by 10^0.1, about 1.259, within 0.03; i runs to 22, covering
        // all 23 levels.
        for (int i = 1; i < 23; i++) {
            assertEquals(Math.pow(10, 0.1), lengths[i - 1] / lengths[i], 0.03);
        }
        // The ruler starts at 3.0: the E has the 3.0 size.
        assertEquals((int) lengths[0], size(currentE(activity)));
        // Right, wrong, right gives three marks, one per answer; the wrong answer does not reset
        // the right count, so the next right is the third and moves the level up.
        answer(activity, true);
        answer(activity, false);
        answer(activity, true);
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ll_score_test_sight)).getChildCount());
        answer(activity, true);
        // Third right answer: level 3.1, the next size down, marks cleared.
        assertEquals((int) lengths[1], size(currentE(activity)));
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_score_test_sight)).getChildCount());
        // Three more rights clear level 3.1, so the E now has the 3.2 size.
        for (int i = 0; i < 3; i++) {
            answer(activity, true);
        }
        assertEquals((int) lengths[2], size(currentE(activity)));
        // Two wrongs at 3.2 start no screen; the third ends the test and reports the level
        // reached, 3.2.
        answer(activity, false);
        answer(activity, false);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        answer(activity, false);
        assertEquals("您的视力是3.2", resultText(activity, SightTestResultActivity.class, R.id.tv_sight_test_result));
        assertEquals(singletonList("3.2"), savedSights(activity, 1));
    }

    @Test
    public void eTestEndsOfTheScale() throws Exception {
        SightActivity activity = openTab(R.id.bt_week);
        // Three wrongs at the first level end the test at 3.0, the bottom of the scale.
        for (int i = 0; i < 3; i++) {
            answer(activity, false);
        }
        assertEquals("您的视力是3.0", resultText(activity, SightTestResultActivity.class, R.id.tv_sight_test_result));

        activity = openTab(R.id.bt_week);
        float[] lengths = Constant.getLengths(activity);
        // 23 levels from 3.0 in steps of 0.1 reach 5.2 (3.0 + 22 × 0.1); three rights on each,
        // including the last, end the test there.
        for (int level = 0; level < 23; level++) {
            assertEquals((int) lengths[level], size(currentE(activity)));
            for (int i = 0; i < 3; i++) {
                answer(activity, true);
            }
        }
        assertEquals("您的视力是5.2", resultText(activity, SightTestResultActivity.class, R.id.tv_sight_test_result));
        // Both runs save into the same database in this test, so two rows are awaited and
        // containsAll ignores their order.
        assertTrue(savedSights(activity, 2).containsAll(Arrays.asList("3.0", "5.2")));
    }

    @Test
    public void enteredSightShowsItsDegreeIsSavedAndCanBeReentered() throws Exception {
        // The result screen takes the sight as a float extra; 4.8 gets a text with a degree of
        // 150, 5.1 gets only the sight plus a description.
        Intent intent = new Intent().putExtra("SIGHT_TEST", 4.8f);
        SightTestResultActivity result = Host.open(SightTestResultActivity.class, intent);
        assertEquals("4.8", ((TextView) result.findViewById(R.id.tv_sight_test_value)).getText().toString());
        assertEquals("您的视力是4.8，近视度数为150度",
                ((TextView) result.findViewById(R.id.tv_sight_test_result)).getText().toString());
        assertEquals(singletonList("4.8"), savedSights(result, 1));
        // not_correct starts InputActivity tagged "sightTest" and finishes the result screen, so
        // the value can be entered by hand.
        result.findViewById(R.id.not_correct).performClick();
        Intent input = shadowOf(result).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
        assertEquals("sightTest", input.getStringExtra("tag"));
        assertTrue(result.isFinishing());

        intent = new Intent().putExtra("SIGHT_TEST", 5.1f);
        result = Host.open(SightTestResultActivity.class, intent);
        assertEquals("您的视力是5.1", ((TextView) result.findViewById(R.id.tv_sight_test_result)).getText().toString());
        assertEquals("您的用眼习惯很好，请继续保持",
                ((TextView) result.findViewById(R.id.tv_sight_test_desc_result)).getText().toString());
        // The second result screen saved its own row beside the 4.8 row from the first.
        assertEquals(2, savedSights(result, 2).size());
    }

    @Test
    public void eyeChartShowsTwentyThreeRowsLabelled() {
        SightActivity activity = openTab(R.id.bt_day);
        LinearLayout left = (LinearLayout) activity.findViewById(R.id.ll_left_text_sight);
        LinearLayout right = (LinearLayout) activity.findViewById(R.id.ll_right_text_sight);
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.ll_E);
        // The chart has 23 rows; the left labels run 0.01 to 1.5, the right labels end at 5.2, and
        // the top row holds the largest E.
        assertEquals(23, left.getChildCount());
        assertEquals(23, rows.getChildCount());
        assertEquals("0.01", ((TextView) left.getChildAt(0)).getText().toString());
        assertEquals("1.5", ((TextView) left.getChildAt(22)).getText().toString());
        assertTrue(((TextView) right.getChildAt(22)).getText().toString().startsWith("5.2"));
        assertEquals((int) Constant.getLengths(activity)[0], size((E) rows.getChildAt(0)));
    }

    @Test
    public void recreatedScreenShowsOneEyeChart() {
        ActivityController<SightActivity> controller = Host.start(SightActivity.class);
        idleFor100ms();
        // After recreate the container must hold exactly one chart, not a restored one plus a
        // newly added one.
        controller.recreate();
        idleFor100ms();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.fm_sight)).getChildCount());
    }

    @Test
    public void sightIsEnteredWhereTheDecimalSeparatorIsAComma() {
        Locale locale = Locale.getDefault();
        // Germany uses a comma as decimal separator, so the 4 and 3 picked must still reach the
        // result screen as the float 4.3; finally restores the default so later tests keep their
        // locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            InputActivity input = Host.open(InputActivity.class, new Intent().putExtra("tag", "sightTest"));
            ((NumberPicker) input.findViewById(R.id.number_picker_one)).setValue(4);
            ((NumberPicker) input.findViewById(R.id.number_picker_tenth)).setValue(3);
            input.findViewById(R.id.bt_input).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("输入数据成功", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleFor100ms();
            Intent intent = shadowOf(input).getNextStartedActivity();
            assertEquals(SightTestResultActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(4.3f, intent.getFloatExtra("SIGHT_TEST", 0), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * PLATES and NUMBERS are parallel: index i pairs a plate drawable with its number, and -1
     * marks the plate that shows no number.
     */
    private static final int[] PLATES = {R.drawable.daltonismo3, R.drawable.daltonismo6, R.drawable.daltonismo7,
            R.drawable.daltonismo9, R.drawable.daltonismo12, R.drawable.daltonismo15, R.drawable.daltonismo26,
            R.drawable.daltonismo29, R.drawable.daltonismo45, R.drawable.daltonismo_null};
    private static final int[] NUMBERS = {3, 6, 7, 9, 12, 15, 26, 29, 45, -1};

    private static int shownNumber(Activity activity) {
        Drawable shown = ((ImageView) activity.findViewById(R.id.iv_sm_sight)).getDrawable();
        Resources res = activity.getResources();
        for (int i = 0; i < PLATES.length; i++) {
            // Drawables loaded from the same resource share one ConstantState, so identity
            // comparison finds which plate the ImageView shows; no match throws.
            if (shown.getConstantState() == res.getDrawable(PLATES[i]).getConstantState()) {
                return NUMBERS[i];
            }
        }
        throw new AssertionError("unknown plate");
    }

    /**
     * Splits the number over the two pickers: 45 gives 4 and 5, 3 gives 0 and 3, 99 gives 9 and 9.
     */
    private static void pick(Activity activity, int number) {
        ((NumberPicker) activity.findViewById(R.id.number_picker_ten)).setValue(number / 10);
        ((NumberPicker) activity.findViewById(R.id.number_picker_digit)).setValue(number % 10);
    }

    @Test
    public void colourPlatesGradeTheAnswers() {
        SightActivity activity = openTab(R.id.bt_mouth);
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        // The first four plates are answered right, with "unknown" for the no-number plate; the
        // set fails the test if a plate comes twice, and the counter reads 1 to 4 after each
        // answer.
        for (int plate = 0; plate < 4; plate++) {
            int number = shownNumber(activity);
            assertTrue(seen.add(number));
            if (number == -1) {
                activity.findViewById(R.id.tv_unknow_sm_sight).performClick();
            } else {
                pick(activity, number);
                activity.findViewById(R.id.iv_next_sm_sight).performClick();
            }
            assertEquals(String.valueOf(plate + 1),
                    ((TextView) activity.findViewById(R.id.tv_score_sm_sight)).getText().toString());
        }
        // The fifth plate also differs from the four before it, and committing is now possible.
        assertTrue(seen.add(shownNumber(activity)));
        assertTrue(activity.findViewById(R.id.tv_commit_sm).isEnabled());
        // No plate has 99, so the fifth answer is wrong: 4 of 5 right gives 80, and only the fifth
        // result image shows the wrong mark.
        pick(activity, 99);
        activity.findViewById(R.id.tv_commit_sm).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity result = Host.open(SMResultActivity.class, intent);
        assertEquals("80", ((TextView) result.findViewById(R.id.tv_sm_test_result)).getText().toString());
        assertEquals("正常分", ((TextView) result.findViewById(R.id.unit_count)).getText().toString());
        Drawable wrong = result.getResources().getDrawable(R.drawable.daltonismo_wrong);
        assertSame(wrong.getConstantState(), ((ImageView) result.findViewById(R.id.iv_5)).getDrawable().getConstantState());
        assertTrue(wrong.getConstantState() != ((ImageView) result.findViewById(R.id.iv_1)).getDrawable().getConstantState());

        // "Unknown" on every plate: at most the no-number plate is right.
        activity = openTab(R.id.bt_mouth);
        // Five presses of "unknown" answer every plate, which also ends the test.
        for (int plate = 0; plate < 5; plate++) {
            activity.findViewById(R.id.tv_unknow_sm_sight).performClick();
        }
        assertEquals("你很有可能是色盲",
                resultText(activity, SMResultActivity.class, R.id.tv_sm_test_result_desc));
    }

    @Test
    public void astigmatismCheckAnswersTheChoice() {
        SightActivity activity = openTab(R.id.bt_year);
        View commit = activity.findViewById(R.id.commit_sg_sight);
        // Committing with no choice shows a toast; after that, each radio button gives its own
        // toast text.
        commit.performClick();
        assertEquals("请选择后再提交", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rb_sanguang_sg_sight).performClick();
        commit.performClick();
        assertEquals("正常", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rb_suspected_sg_sight).performClick();
        commit.performClick();
        assertEquals("疑似散光", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sightHelpShowsThePageForItsTag() {
        // The "tag" extra picks which help fragment fills fr_help_sight: "SM" or "ST".
        Intent intent = new Intent().putExtra("tag", "SM");
        SightHelpActivity sm = Host.open(SightHelpActivity.class, intent);
        Fragment shown = sm.getSupportFragmentManager().findFragmentById(R.id.fr_help_sight);
        assertTrue(shown instanceof SightSMHelpFragment);
        intent = new Intent().putExtra("tag", "ST");
        SightHelpActivity st = Host.open(SightHelpActivity.class, intent);
        assertTrue(st.getSupportFragmentManager().findFragmentById(R.id.fr_help_sight) instanceof SightSTHelpFragment);
    }
}
