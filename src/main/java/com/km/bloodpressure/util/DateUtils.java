/*
 * Static helpers that turn epoch milliseconds into display text and back, plus a few device
 * conveniences kept in the same class. Formatting and parsing use a fresh SimpleDateFormat per
 * call, in the device's default time zone and locale, so results follow the phone's settings and
 * no formatter is shared between threads. The parse methods report bad text with a sentinel (0 or
 * null) rather than an exception, except getAge, which lets ParseException escape. The storage
 * helpers write either to the preferences file through SPUtils or to private files keyed by name,
 * and saveSightRecord is the only instance method.
 */
package com.km.bloodpressure.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.km.bloodpressure.application.BaseApplication;
import com.km.bloodpressure.database.RecordDao;
import com.km.bloodpressure.database.TestBean;
import com.km.bloodpressure.entity.SightRecord;
import com.km.bloodpressure.utils.CommonUtil;
import com.km.bloodpressure.utils.SPUtils;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date, time and small device helpers. Date-times are shown as "yyyy-MM-dd HH:mm" and parsed back
 * from the same text; pickers hand in "yyyyMMddHHmm"; days are "yyyy-MM-dd".
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String COMPACT = "yyyyMMddHHmm";
    private static final String DAY = "yyyy-MM-dd";

    public static String formatDateTime(long time) {
        // Example: 0L in a UTC+8 zone gives "1970-01-01 08:00". Seconds are dropped, so a round
        // trip through parseTime loses them.
        return new SimpleDateFormat(DATE_TIME).format(new Date(time));
    }

    /**
     * Alias of formatDateTime; its output is the text parseTime expects.
     */
    public static String format(long time) {
        return formatDateTime(time);
    }

    /** Inverse of {@link #format(long)}; 0 when the text is not in that form. */
    public static long parseTime(String text) {
        try {
            // text must not be null, because only ParseException is caught. Parsing reads from the
            // start and may ignore trailing text, so "2023-05-06 12:30:45" gives 12:30 of that
            // day. The default lenient parser rolls out-of-range fields over, so month 13 becomes
            // January of the next year.
            return new SimpleDateFormat(DATE_TIME).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "yyyyMMddHHmm" as built by the time pickers. */
    public static long parseDateTime(String compact) {
        try {
            // Adjacent numeric fields are read by their pattern width, so "202305061230" is 6 May
            // 2023, 12:30 local time.
            return new SimpleDateFormat(COMPACT).parse(compact).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long parseCompactTime(String compact) {
        return parseDateTime(compact);
    }

    /** "HH:mm" of the given time. */
    public static String formatTime(long time) {
        // 24-hour clock in the default time zone, with no date.
        return new SimpleDateFormat("HH:mm").format(new Date(time));
    }

    /** Days of a month, month 1..12. */
    public static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields and set() pins day 1, so the calendar sits inside
        // the requested month, shifted to Calendar's 0-based month count. Example: (2024, 2) sets
        // February 2024 and gives 29.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Alias of daysInMonth.
     */
    public static int getMaxDay(int year, int month) {
        return daysInMonth(year, month);
    }

    public static String getCurrentDate() {
        return formatDate(new Date());
    }

    public static String formatDate(Date date) {
        // Zero-padded day text such as "2024-03-05", in the default time zone.
        return new SimpleDateFormat(DAY).format(date);
    }

    public static String formatDate(long time) {
        return formatDate(new Date(time));
    }

    /** Parses "yyyy-M-d HH:mm:ss" or a plain "yyyy-M-d" (padded or not); null if neither fits. */
    public static Date parseDate(String text) {
        try {
            // Single-letter fields accept padded and unpadded numbers alike, so "2023-5-6
            // 08:00:00" and "2023-05-06 08:00:00" both parse.
            return new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(text);
        } catch (ParseException e) {
            try {
                // Also catches a time in another form. "2023-05-06 12:30" has no seconds and fails
                // above; here only its date part is read, giving midnight of that day.
                return new SimpleDateFormat("yyyy-M-d").parse(text);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    public static boolean isSameDay(Date a, Date b) {
        // Compares the zero-padded day texts, so any two times on the same calendar day in the
        // default zone match, whatever the hour.
        return formatDate(a).equals(formatDate(b));
    }

    /** True when time a ("yyyy-M-d HH:mm:ss") is strictly before time b. */
    public static boolean isBefore(String a, String b) {
        // Both texts must be dates that parseDate accepts. Otherwise it returns null, and calling
        // before on null throws.
        return parseDate(a).before(parseDate(b));
    }

    /** Full years from a "yyyy-M-d" birthday to today. */
    public static int getAge(String birthday) throws Exception {
        Calendar birth = Calendar.getInstance();
        // A parse failure reaches the caller as ParseException.
        birth.setTime(new SimpleDateFormat("yyyy-M-d").parse(birthday));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Subtracts one while this year's birthday is still ahead by day-of-year. Example: born
        // "1990-6-15" (day 166), on 1 March 2023 (day 60) the age is 33 - 1 = 32.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /** Two decimals, e.g. 0.7404 gives "0.74". */
    public static String formatDecimal(double value) {
        // Uses the default locale's symbols and DecimalFormat's half-even rounding; 2.5 gives
        // "2.50".
        return new DecimalFormat("0.00").format(value);
    }

    /** Today's steps, kept under today's "yyyy-MM-dd" key when the day's data is shown. */
    public static int getStepCount() {
        try {
            // Steps are stored as text under today's date. A missing key reads as "0", and
            // non-numeric text falls back to 0.
            return Integer.parseInt(SPUtils.getString(getCurrentDate(), "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Folder for photos taken by the camera, ending with a separator. */
    public static String getImageDir() {
        // getExternalFilesDir can return null when shared storage is unavailable; the fallback is
        // an "images" folder in internal storage.
        File dir = BaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(BaseApplication.getAppContext().getFilesDir(), "images");
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    public static int dp2px(Context context, int dp) {
        return CommonUtil.dip2px(context, dp);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing service and the absence of an active network count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Saves a sight result as a test record of now (the sightTest column). */
    public void saveSightRecord(Context context, SightRecord record) {
        TestBean bean = new TestBean();
        // Only the sightTest field and the time are filled. The time is epoch milliseconds stored
        // as text.
        bean.setSightTest(record.getSight());
        bean.setTime(String.valueOf(System.currentTimeMillis()));
        new RecordDao(context).saveRecord(bean);
    }

    /** Writes a Serializable object to the app's private file named key. */
    public static void saveObject(Object object, Context context, String key) {
        // MODE_PRIVATE replaces any earlier file of the same name. The object graph must be
        // Serializable. Any failure, including a non-serializable object, is printed and
        // swallowed.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The object saved under key, or null when none was saved. */
    public static Object readObject(Context context, String key) {
        // Checking for the file first lets an unsaved key return null without going through the
        // exception path.
        if (!context.getFileStreamPath(key).exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(key))) {
            // The caller casts the result. Any read failure, such as a class mismatch, is printed
            // and yields null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
