/*
 * Three mutable static base URLs for separate services, each ending in a slash so a relative path
 * can be appended directly.
 */
package com.km.bloodpressure.utils;

public class BaseConstants {

    public static String SERVER_URL = "http://test.server.example/";// 血压
    public static String STORE_URL = "http://www.server.example:8080/";// app store
    public static String HOT_URL = "http://www.server.example:8080/";// 热点咨询
}
