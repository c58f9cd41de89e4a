/*
 * Drives the diet food screens under Robolectric against the stub server from Host. A food is
 * found by typing or from a photo, picked from a list, confirmed in a dialog, and then read back
 * from the server's diet record for that day. Each test logs in through Diet first and opens a
 * screen with a date extra built by forDay. It then waits on the list adapter while server replies
 * arrive and taps a row through add. The failure tests check that a bad upload or an undecodable
 * file closes the photo screen with a toast, and that a page that failed to load can be asked for
 * again.
 */
package com.km.bloodpressure.diet;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.km.bloodpressure.Host;
import com.km.bloodpressure.R;
import com.km.bloodpressure.activity.Health3Activity;
import com.km.bloodpressure.activity.Health3FoodInputActivity;
import com.km.bloodpressure.activity.Health3FoodInputDetailActivity;
import com.km.bloodpressure.activity.Health3FoodXiangceInputActivity;
import com.km.bloodpressure.activity.PickOrTakeImageActivity;
import com.km.bloodpressure.bean.FoodListBean;
import com.km.bloodpressure.bean.FoodSearchResultBean;
import com.km.bloodpressure.util.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Food by search and by photo: found or recommended dishes, one added to the day. */
@RunWith(RobolectricTestRunner.class)
public class FoodTest extends Host {

    @Before
    public void setUp() throws Exception {
        // Every test needs a logged-in session on the stub; failedUploadClosesTheScreen drops it
        // again on purpose.
        Diet.login(stub);
    }

    /**
     * Builds the intent both input screens read. The foodDate extra carries the day daysAgo back,
     * so 1 files the chosen food under yesterday, which foods(1) later reads.
     */
    private static Intent forDay(Class<?> screen, int daysAgo) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("foodDate", Diet.date(daysAgo));
    }

    /**
     * Rows of both lists are FoodListBean.DataEntity; the cast throws if an adapter holds anything
     * else.
     */
    private static String name(ListAdapter adapter, int position) {
        return ((FoodListBean.DataEntity) adapter.getItem(position)).getMenuName();
    }

    /** Taps the row, then the dialog's add button. */
    private static void add(ListView list, int position) {
        // A fresh row view is built so the click has a view to pass, and the position doubles as
        // the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The latest dialog must be the one this row click opened, or the tap lands on the wrong
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_ok).performClick();
    }

    private static JsonArray foods(int daysAgo) throws Exception {
        // Diet.day gives the date text the query expects; element 0 of Data is the first food
        // recorded that day.
        return Diet.call("api/EatCircle/GetDietDetails?date=" + Diet.day(daysAgo)).getAsJsonArray("Data");
    }

    @Test
    public void searchedFoodIsAdded() throws Exception {
        Health3FoodInputActivity screen = Host.open(Health3FoodInputActivity.class, forDay(Health3FoodInputActivity.class, 1));
        EditText search = screen.findViewById(R.id.et_health_food_search);
        ListView list = screen.findViewById(R.id.listView);
        // The stub answers this one-character query with three matches, the first being 鸡蛋.
        search.setText("鸡");
        Host.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("鸡蛋", name(list.getAdapter(), 0));
        assertEquals("匹配食物列表", ((TextView) screen.findViewById(R.id.tv_foodlist)).getText().toString());

        // Clearing the query sends a second request. Waiting for exactly two requests and an empty
        // list makes sure that answer has landed before the search action.
        search.setText("");
        Host.waitFor(() -> stub.requests.size() == 2 && list.getAdapter().getCount() == 0);
        // The search action on an empty query loads the first page of recommended foods, ten rows,
        // and shows the no-match hint.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_food).getVisibility());
        assertEquals("推荐食物列表", ((TextView) screen.findViewById(R.id.tv_foodlist)).getText().toString());
        // Scroll to the last row and wait until the list can move down no further, so the pull
        // below happens at the bottom.
        list.setSelection(9);
        Host.waitFor(() -> !list.canScrollVertically(1));
        // A negative distance drags upward at the bottom, which loads the next page: 10 rows plus
        // 4 more gives 14.
        Diet.pull(screen.findViewById(R.id.listView_frame), -300);
        Host.waitFor(() -> list.getAdapter().getCount() == 14);

        // Adds the last row, one that only the second page supplied.
        add(list, 13);
        // The screen closes once the server has taken the food.
        Host.waitFor(screen::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The chosen row's name is now the first food in yesterday's record on the server.
        assertEquals(name(list.getAdapter(), 13), foods(1).get(0).getAsJsonObject().get("FoodName").getAsString());
        Diet.next(screen, Health3FoodInputDetailActivity.class);
    }

    /**
     * Writes a real 40x30 PNG into the app cache and returns its path; one pixel is coloured so
     * the image is not a single flat colour. Every call overwrites the same file.
     */
    private static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meal.png");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xff8800);
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    @Test
    public void photographedFoodIsAdded() throws Exception {
        // Opened with an empty intent, the dashboard loads its own data; waiting for two requests
        // lets that settle before the tap.
        Health3Activity dashboard = Host.open(Health3Activity.class, new Intent());
        Host.waitFor(() -> stub.requests.size() >= 2);
        dashboard.findViewById(R.id.enter_food).performClick();
        // The camera choice in the entry dialog starts PickOrTakeImageActivity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent pick = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(PickOrTakeImageActivity.class.getName(), pick.getComponent().getClassName());
        // Hands back a photo path as the picker screen would; the dashboard then finishes and
        // starts the photo input screen.
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo()));
        assertTrue(dashboard.isFinishing());
        Health3FoodXiangceInputActivity screen = Diet.next(dashboard, Health3FoodXiangceInputActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        // Row 0 is a header for the recognised dish, so a count above one means the dish list
        // itself has arrived.
        Host.waitFor(() -> list.getAdapter().getCount() > 1);
        View header = list.getAdapter().getView(0, null, list);
        String dish = ((TextView) header.findViewById(R.id.tv_food_name)).getText().toString();
        assertEquals(dish, name(list.getAdapter(), 1));
        // The header's calorie text ends with the unit word.
        assertTrue(((TextView) header.findViewById(R.id.tv_food_calory)).getText().toString().endsWith("卡路里"));

        add(list, 1);
        Host.waitFor(screen::isFinishing);
        // This screen was opened for today, so the dish is read back from foods(0).
        assertEquals(dish, foods(0).get(0).getAsJsonObject().get("FoodName").getAsString());
        Diet.next(screen, Health3FoodInputDetailActivity.class);
    }

    @Test
    public void failedUploadClosesTheScreen() throws Exception {
        // The server forgets the account and its session.
        stub.reset();
        // The photo screen uploads the file at imagePath as soon as it opens; after the reset that
        // upload fails.
        Intent intent = forDay(Health3FoodXiangceInputActivity.class, 0).putExtra("imagePath", photo());
        Health3FoodXiangceInputActivity screen = Host.open(Health3FoodXiangceInputActivity.class, intent);
        Host.waitFor(screen::isFinishing);
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadablePictureClosesTheScreen() throws Exception {
        // A text file, so the decoder finds no image in it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meal.txt");
        Files.write(file.toPath(), "no picture".getBytes());
        // As on a device, data that is no picture decodes to none.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Intent intent = forDay(Health3FoodXiangceInputActivity.class, 0).putExtra("imagePath", file.getPath());
        Health3FoodXiangceInputActivity screen = Host.open(Health3FoodXiangceInputActivity.class, intent);
        Host.waitFor(screen::isFinishing);
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        // No request at all: the file fails to decode before anything is sent.
        assertTrue(stub.requests.isEmpty());
    }

    /** A page that fails (the server can't be reached) ends the refresh, and the next pull asks for the same page again. */
    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        Health3FoodInputActivity screen = Host.open(Health3FoodInputActivity.class, forDay(Health3FoodInputActivity.class, 0));
        ListView list = screen.findViewById(R.id.listView);
        ((EditText) screen.findViewById(R.id.et_health_food_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitFor(() -> list.getAdapter().getCount() == 10);
        list.setSelection(9);
        Host.waitFor(() -> !list.canScrollVertically(1));
        // Points the client at a host that can't be reached, so the second page's request fails.
        ApiConfig.BASE_URL = "http://no server/";
        Diet.pull(screen.findViewById(R.id.listView_frame), -300);
        // Lets the failed request finish so the refresh has ended before the next pull.
        Host.idle();
        // Restores the stub's address for the retry and for later tests.
        ApiConfig.BASE_URL = stub.url();
        Diet.pull(screen.findViewById(R.id.listView_frame), -300);
        // Reaching 14 rows shows the retry fetched the second page, not a later one.
        Host.waitFor(() -> list.getAdapter().getCount() == 14);

        Health3FoodXiangceInputActivity photo = Host.open(Health3FoodXiangceInputActivity.class,
                forDay(Health3FoodXiangceInputActivity.class, 0).putExtra("imagePath", photo()));
        ListView photoList = photo.findViewById(R.id.listView);
        Host.waitFor(() -> photoList.getAdapter().getCount() > 1);
        // Counts recommend-list requests so far. The failed pull never reaches the stub, so
        // exactly one more request is expected after the retry.
        int asked = Collections.frequency(stub.requests, "GET api/EatCircle/GetRecommendFoodList");
        ApiConfig.baseUrl = "http://no server/";
        // A positive distance pulls down from the top, which refreshes the recommended list.
        Diet.pull(photo.findViewById(R.id.listView_frame), 300);
        Host.idle();
        ApiConfig.baseUrl = stub.url();
        Diet.pull(photo.findViewById(R.id.listView_frame), 300);
        Host.waitFor(() -> Collections.frequency(stub.requests, "GET api/EatCircle/GetRecommendFoodList") == asked + 1);
    }

    @Test
    public void searchResultWithIngredientsGoesInAnIntent() {
        // The ingredients sit under the JSON key DoodLst, which Gson reads into the bean.
        FoodSearchResultBean result = new Gson().fromJson(
                "{\"Data\":[{\"MenuName\":\"番茄炒蛋\",\"DoodLst\":[{\"FoodName\":\"鸡蛋\",\"Quantity\":\"2个\"}]}]}", FoodSearchResultBean.class);
        Parcel parcel = Parcel.obtain();
        // Writes the whole intent, extras included, as it would be sent between processes; the
        // bean goes in as a Serializable.
        new Intent().putExtra("result", result).writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first byte written.
        parcel.setDataPosition(0);
        // Reading the extra back builds a new copy, so the round trip only works if the ingredient
        // items serialize along with the bean.
        FoodSearchResultBean copy = (FoodSearchResultBean) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("result");
        assertEquals("鸡蛋", copy.getData().get(0).getDoodLst().get(0).FoodName);
    }
}
