// SIGN-IN STAND-IN for the Umeng share SDK's platform keys: a plain holder of the app ids and
// secrets the app sets; nothing checks or sends them.
package com.umeng.socialize;

public final class PlatformConfig {

    private static String sWeixinId;
    private static String sWeixinSecret;
    private static String sQQZoneId;
    private static String sQQZoneKey;

    private PlatformConfig() {
    }

    public static void setWeixin(String id, String secret) {
        sWeixinId = id;
        sWeixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        sQQZoneId = id;
        sQQZoneKey = key;
    }
}
