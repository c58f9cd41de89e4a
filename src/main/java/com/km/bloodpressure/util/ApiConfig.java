/*
 * Holds the health-record server addresses as mutable statics, each copied from BASE_URL once at
 * class load, so reassigning BASE_URL later changes neither baseUrl nor HEALTH_TEST_URL.
 */
package com.km.bloodpressure.util;

import com.km.bloodpressure.utils.BaseConstants;

/**
 * Addresses of the health-record calls: the same server as BaseConstants.SERVER_URL.
 */
public class ApiConfig {
    public static String BASE_URL = BaseConstants.SERVER_URL;
    public static String baseUrl = BASE_URL;
    /** The web health tests; a test's number is appended as "/18". */
    public static String HEALTH_TEST_URL = BASE_URL + "HealthTest/TemplateIndex";
}
