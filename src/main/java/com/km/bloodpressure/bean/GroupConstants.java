/*
 * Gathers shared constants in one holder: string type codes, numeric result codes, fragment
 * identifiers, account types, a picture limit, configuration and key names, full type-name
 * strings, two colours and spans of months. All of them are static finals, so the class keeps no
 * state that changes.
 */
package com.km.bloodpressure.bean;

import android.graphics.Color;

public class GroupConstants {

    public final static String LOCAL_FILE_PREFIX = "file://";
    /**
     * These three codes are strings, not ints, so they compare with equals, and zero here is "0".
     */
    public final static String SHI_PIN = "2";
    public final static String TU_WEN = "1";
    public final static String FREE_CONSULT = "0";

    public final static String FRAGMENT_TYPE_KEY = "ptk";

    /**
     * 111 is not one of -1, 0 or -2, so it never equals any of the result codes below.
     */
    public static final int DEFAULT_CODE = 111;
    public static final int FAIL_CODE = -1;
    public static final int SUCCESS_CODE = 0;
    public static final int RE_LOGIN = -2;

    /**
     * Fragment identifiers run from 0 to 7 with no gaps or repeats, so each value selects exactly
     * one case.
     */
    public static final int FRAGMENT_MY_FRIEND_GROUP = 0;
    public static final int FRAGMENT_GROUP_DETAIL = 1;
    public static final int FRAGMENT_GROUP_LIST = 2;
    public static final int FRAGMENT_OTHER_USER_INFO = 3;
    public static final int FRAGMENT_USER_LIST = 4;
    public static final int FRAGMENT_DOCTOR_LIST = 5;
    public static final int FRAGMENT_REPORT = 6;
    public static final int FRAGMENT_NOTICE = 7;

    /**
     * UserInfo.accountType uses the same two values, 1 and 2.
     */
    public static final int PATIENT_TYPE = 1;
    public static final int DOCTOR_TYPE = 2;
    /**
     * Equal to PATIENT_TYPE, so a check against either one matches the same accounts.
     */
    public static final int ACCOUNT_TYPE = 1;

    /**
     * Nine as a count; as zero-based indices that is 0 to 8.
     */
    public static final int MAX_IMG_COUNT = 9;

    /**
     * Changing any of these names would stop lookups from finding data saved under the old name.
     */
    public static final String OTHER_CONFIG = "oc";
    public static final String MOOD_CHART_TIME_CONFIG = "mctc";
    public static final String MOOD_CHART_EXPLAIN_CONFIG = "mcec";

    public static final String OTHER_KEY = "other";
    public static final String OTHER_KEY1 = "other1";
    public static final String OTHER_KEY2 = "other2";
    public static final String OTHER_KEY3 = "other3";

    /**
     * Full type-name strings matched as exact text, so case and dots must stay as written.
     */
    public static final String COMMENT_RECORD_TYPE = "KM.PatientsLikeMe.Domain.T_USER_MYCOMMENT";
    public static final String MOMENT_RECORD_TYPE = "KM.PatientsLikeMe.Domain.T_USER_DYNAMICLOOP";
    public static final String MOOD_DYNAMIC = "KM.PatientsLikeMe.Domain.InstantFeeling";
    public static final String CONSULT_TYPE = "consultType";
    public static final String HOTTYPE = "hottype";
    /**
     * Parsed once when the class loads; a six-digit #RRGGBB string gives a fully opaque colour.
     */
    public static final int BLUE = Color.parseColor("#45a0f0");
    public static final int FONT_BLACK = Color.parseColor("#6e6e6e");

    /**
     * Spans in months are 1, 3, 6, 12 and 24, for example TWO_YEAR is 2 × 12 = 24, while ALL_YEAR
     * is 0 and sits outside that sequence.
     */
    public final static int ALL_YEAR = 0;
    public final static int ONE_MONTH = 1;
    public final static int THREE_MONTH = 3;
    public final static int SIX_MONTH = 6;
    public final static int ONE_YEAR = 12;
    public final static int TWO_YEAR = 24;

}

/**
 * 返回的错误码：
 * -1：失败    0：成功   -2：会话过期请求重新登录
 */
