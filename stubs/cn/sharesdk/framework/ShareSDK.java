/*
 * Stand-in for ShareSDK (a remote sharing service): plain. A share is reported to the log under
 * the tag "ShareSDK" (platform and content) and completes at once.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
