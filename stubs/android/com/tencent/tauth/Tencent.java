// SIGN-IN STAND-IN for the QQ SDK's entry class: it only keeps the user's permission grant.
package com.tencent.tauth;

public class Tencent {

    private static boolean sPermissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }
}
