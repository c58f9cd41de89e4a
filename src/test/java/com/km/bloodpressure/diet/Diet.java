/*
 * Helpers for the diet tests. login fills the static fields with the logged-in account, and call,
 * record and addFood then use them, so login must run first in each test. call talks to the stub
 * over OkHttp with the account's token, bypassing the screens. That lets tests seed data and read
 * back what the screens saved. The date helpers count days back from the current clock.
 */
package com.km.bloodpressure.diet;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.km.bloodpressure.Host;
import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.bean.UserInfo;
import com.km.bloodpressure.server.Accounts;
import com.km.bloodpressure.server.BackendStub;
import com.km.bloodpressure.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A logged-in account, its calls to the server, and the days and screens of the diet tests. */
final class Diet {

    /**
     * Set by login and shared by every static helper; each test's setUp replaces them.
     */
    static BackendStub stub;
    static Accounts.Account account;

    /** Logs in on the server an account with a full profile (170 cm, 65 kg, age 30). */
    static void login(BackendStub server) {
        stub = server;
        account = stub.accounts.add("alice", "13812345678", "secret1", 1);
        SPUtils.putString("Token", stub.accounts.issueToken(account));
        BaseApplication.getInstance().setAccountId(account.id);
        BaseApplication.getInstance().setUserInfo(profile(170, 65, 30));
    }

    static UserInfo profile(float height, float weight, int age) {
        UserInfo info = new UserInfo();
        info.setHeight(height);
        info.setWeight(weight);
        // For age 30 the birthday is 1 June of the year 31 before the current one, while the age
        // is also set directly.
        info.setBirthday((Calendar.getInstance().get(Calendar.YEAR) - age - 1) + "-6-1");
        info.setAge(age);
        return info;
    }

    /** Opens the screen that activity started last, which must be of the given type, with its extras copied as the system does. */
    static <T extends Activity> T next(Activity activity, Class<T> type) {
        Intent intent = Host.next(activity, type);
        Parcel parcel = Parcel.obtain();
        // The intent makes a round trip through a parcel, so the opened screen gets copies of its
        // extras rather than the objects the caller put in.
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first byte written.
        parcel.setDataPosition(0);
        return Host.open(type, Intent.CREATOR.createFromParcel(parcel));
    }

    /** The day daysAgo days back as yyyy-MM-dd. */
    static String day(int daysAgo) {
        // yyyy-MM-dd zero-pads, unlike the yyyy-M-d form the sleep tests expect for stored times.
        return new SimpleDateFormat("yyyy-MM-dd").format(date(daysAgo));
    }

    static Date date(int daysAgo) {
        Calendar c = Calendar.getInstance();
        // A negative amount moves the date back, and Calendar carries across month and year
        // boundaries, so 3 days back from the 1st lands late in the previous month.
        c.add(Calendar.DATE, -daysAgo);
        return c.getTime();
    }

    /** Calls the server as the account: a GET, or a POST of a form (name, value, ...) or of JSON. */
    static JsonObject call(String path, Object... form) throws Exception {
        // A null token is sent as the text null.
        Request.Builder request = new Request.Builder().url(stub.url() + path).header("Token", String.valueOf(account.token));
        // A single argument is sent as a JSON body, and no arguments make a GET.
        if (form.length == 1) {
            request.post(RequestBody.create(MediaType.parse("application/json"), (String) form[0]));
        } else if (form.length > 1) {
            FormBody.Builder body = new FormBody.Builder();
            // Arguments are read as name and value pairs, so an odd count above one throws
            // ArrayIndexOutOfBoundsException on the last name. Values pass through String.valueOf,
            // so the number 2 is sent as "2".
            for (int i = 0; i < form.length; i += 2) {
                body.add((String) form[i], String.valueOf(form[i + 1]));
            }
            request.post(body.build());
        }
        String reply = new OkHttpClient().newCall(request.build()).execute().body().string();
        // The reply must be a JSON object; anything else throws here.
        return JsonParser.parseString(reply).getAsJsonObject();
    }

    /** The server's record of the day daysAgo days back. */
    static JsonObject record(int daysAgo) throws Exception {
        return call("api/EatCircle/GetHealthData?date=" + day(daysAgo)).getAsJsonObject("Data");
    }

    /** Adds one portion of a dish to the day through the server. */
    static void addFood(int daysAgo, String name, int calories) throws Exception {
        call("api/EatCircle/AddDietDetails", "{\"DataDate\":\"" + day(daysAgo) + "\",\"DietList\":[{\"FoodName\":\"" + name
                + "\",\"Count\":\"1\",\"Calories\":\"" + calories + "\",\"OrderNum\":\"1\",\"ImageUrl\":\"\"}]}");
    }

    /** A finger pulling the view down (dy > 0) or up (dy < 0) from its middle. */
    static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The finger goes down at x 10 in the vertical middle, moves by dy 50 ms later, and lifts
        // at the moved spot after 100 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }
}
