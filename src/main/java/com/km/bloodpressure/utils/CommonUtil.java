/*
 * Static helpers for the app's screens: date and time formatting, runtime permission checks that
 * also launch the system request, phone-number and nickname validation, age from a birth date,
 * dp-to-pixel conversion, MD5 of a serialized object, and the storage path for data. The class
 * keeps no state beyond one format constant, and the formatting and matching helpers build a fresh
 * SimpleDateFormat or Pattern on each call. Age calculation chains convertTimeToYear and
 * getCurrYear, and md5 takes its input bytes from toByteArray.
 */
package com.km.bloodpressure.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.km.bloodpressure.application.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * Two-digit year, unpadded month, day, hour and minute, plus the AM/PM marker from the default
     * locale; since H is the 0-23 hour, the marker repeats what the hour already shows.
     */
    private static final String DATE_TIME_FORMAT = "yy-M-d a H:m";


    /**
     * No formatter is shared between calls; the output follows the device's default time zone and
     * locale.
     */
    public static String getReadableDateTime(long timeMills) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        return dateFormat.format(new Date(timeMills));
    }

    /**
     * clear the int array
     *
     * @param array the data array
     */
    public static void clearIntArray(int[] array) {
        // A null array throws NullPointerException; an empty one is left as it is.
        for (int i = 0; i < array.length; i++) {
            array[i] = 0;
        }
    }

    /**
     * @param context the Context instance
     */
    public static boolean checkCameraPermissions(Context context, Fragment fragment) {
        // Below Android M permissions are granted at install time, so true is returned without
        // checking. Otherwise a missing CAMERA grant starts the system request with request code 0
        // and returns false; the user's answer arrives later in the fragment's
        // onRequestPermissionsResult, not in this return value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermissionCheck = context.checkSelfPermission(
                    Manifest.permission.CAMERA);
            if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        0);
                return false;
            }
        }
        return true;
    }
    /**
     * @param context the Context instance
     */
    public static boolean checkCameraPermissions(Context context, Activity activity) {
        // Same flow as the fragment variant, but the request and its result callback go through
        // the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermissionCheck = context.checkSelfPermission(
                    Manifest.permission.CAMERA);
            if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        0);
                return false;
            }
        }
        return true;
    }
    /**
     * @param context the Context instance
     */
    public static boolean checkRecordPermissions(Context context, Fragment fragment) {
        // Same flow for RECORD_AUDIO; request code 0 is shared with the other checks, so a result
        // handler cannot tell them apart by code alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = context.checkSelfPermission(
                    Manifest.permission.RECORD_AUDIO);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        0);
                return false;
            }
        }
        return true;
    }

    /**
     * Eight digits, year then month then day with no separators, in the default time zone; mm2time
     * gives the matching 24-hour clock part.
     */
    public static String mm2date(long mm) {
        SimpleDateFormat tempDate = new SimpleDateFormat("yyyyMMdd");
        return tempDate.format(new java.util.Date(mm));
    }

    public static String mm2time(long mm) {
        SimpleDateFormat tempDate = new SimpleDateFormat("HH:mm:ss");
        return tempDate.format(new java.util.Date(mm));
    }

    public static boolean isPhoneNumberValid(String mobiles) {
        Pattern p = null;
        Matcher m = null;
        Boolean b = false;
        // Null, empty or blank input is rejected before any matching.
        if (mobiles == null || mobiles.trim().equals("")) {
            b = false;
        } else {
            // A leading +86 is removed so the remaining digits are checked on their own.
            if (mobiles.startsWith("+86")) {
                mobiles = mobiles.substring(3);
            }

            // Only exactly 11 characters reach the pattern, and at that length the optional 0, 86
            // or 17951 prefix cannot take part in a match, so in practice a bare number passes:
            // 13800000000 matches because 138 fits 13[0-9] and eight digits follow.
            if (mobiles.length() == 11) {
                p = Pattern.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
                m = p.matcher(mobiles);
                b = m.matches();
            }
        }

        return b;
    }

    /**
     * The resource string is looked up and shown through the application context, so no activity
     * is needed; the call must run on a thread with a Looper, normally the main thread.
     */
    public static void showToast(int id) {
        String msg = BaseApplication.getAppContext().getString(id);
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param context the Context instance
     */
    public static boolean checkReadStoragePermissions(Context context, Activity activity) {
        // Same grant-or-request flow as the camera check, for READ_EXTERNAL_STORAGE and routed
        // through the activity.
        Boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int permissionCheck = context.checkSelfPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        0);
                flag = false;
            }
        }
        return flag;
    }

    /**
     * convert int sex sign to String
     *
     * @param sexSig 0 man, otherwise woman
     */
    public static String convertSexIntegerToString(int sexSig) {
        // Any value other than 0, negatives included, yields the second label.
        if (sexSig == 0) {
            return "\u7537\u6027";
        } else {
            return "\u5973\u6027";
        }
    }

    /**
     * 计算年龄
     *
     * @param yearTime
     */
    public static String calculateAge(String yearTime) {
        int age = 0;
        // convertTimeToYear returns its input unchanged when parsing fails, so text such as "abc"
        // reaches parseInt, which throws, and the method ends with "0".
        String startYear = convertTimeToYear(yearTime);
        try {
            // Only years are subtracted, so a birthday later in the current year still counts as a
            // full year; a birth year after the current one is clamped to 0.
            age = Integer.parseInt(getCurrYear()) - Integer.parseInt(startYear);
            if (age < 0) {
                age = 0;
            }

            return String.valueOf(age);
        } catch (Exception e) {
        }
        return "0";
    }

    /**
     * 获取系统当前的年份
     */
    public static String getCurrYear() {
        String time = "";
        try {
            // Four-digit year from the device clock in the default time zone; the empty string is
            // returned only if formatting throws.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
            Date date = new Date(System.currentTimeMillis());
            time = sDateFormat.format(date);
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 解析时间 返回xxxx格式的年份
     *
     * @param w3cTimeStr <p/>
     *                   yyyy-MM-dd
     */
    public static String convertTimeToYear(String w3cTimeStr) {
        try {
            // The default lenient parser rolls values such as month 13 into the next year, and
            // parse reads only a leading yyyy-MM-dd prefix, so trailing time text is ignored; on
            // failure the original string is returned rather than a year.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(w3cTimeStr);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy");
            w3cTimeStr = format2.format(date);
        } catch (Exception e) {
        }
        return w3cTimeStr;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5, plus 0.5 is 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Hashes the Java serialization of the object, so two objects hash alike only when their
     * serialized bytes match, whatever equals says; the result is 32 lowercase hex characters.
     */
    public static String md5(final Object object) {
        byte[] hash;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            hash = messageDigest.digest(toByteArray(object));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }

        final StringBuilder hex = new StringBuilder(hash.length * 2);
        for (final byte b : hash) {
            // toHexString drops leading zeros, so bytes below 0x10 get a padding 0: 0x0a becomes
            // "0a" rather than "a", keeping two characters per byte.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * The object and everything it references must be Serializable; otherwise writeObject throws,
     * the stack trace is printed and null is returned. The flush before toByteArray pushes the
     * stream's buffered bytes into the byte array.
     */
    public static byte[] toByteArray(final Object src) {
        byte[] dest = null;
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final ObjectOutputStream objectOutputStream;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(src);
            objectOutputStream.flush();
            dest = byteArrayOutputStream.toByteArray();
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (final IOException ex) {
            ex.printStackTrace();
        }
        return dest;
    }

    /**
     * 数据存储路径
     *
     * @return 路径
     */
    public static String getDataPath() {
        String path;
        // External storage is used only when mounted, under an albumSelect folder; otherwise the
        // app's private files directory is used.
        if (isExistSDcard()) {
            path = Environment.getExternalStorageDirectory().getPath() + "/albumSelect";
        } else {
            path = BaseApplication.getAppContext().getFilesDir().getPath();
        }
        // The result always ends in a slash, so a file name can be appended directly.
        if (!path.endsWith("/")) {
            path += "/";
        }
        return path;
    }

    /**
     * SD卡是否存在
     *
     * @return flag
     */
    public static boolean isExistSDcard() {
        String sdStatus = android.os.Environment.getExternalStorageState();
        return sdStatus.equals(android.os.Environment.MEDIA_MOUNTED);
    }


    /**
     * Length is counted in UTF-16 chars and must be 1 to 8; allowed characters are ASCII letters,
     * digits, underscore and the basic CJK range. A null nickname throws NullPointerException.
     */
    public static boolean checkNickname(String nickname) {
        int count = nickname.length();
        if (count <= 0 || count > 8) {
            return false;
        }
        String regEx = "[a-zA-Z0-9_\\u4e00-\\u9fa5]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(nickname);
        return m.matches();
    }
}
