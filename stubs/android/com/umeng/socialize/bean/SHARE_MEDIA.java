// SIGN-IN STAND-IN for the Umeng share SDK's platforms: the two the app signs in with, each with
// the package name of the platform's app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    QQ("com.tencent.mobileqq");

    private final String mAppPackage;

    SHARE_MEDIA(String appPackage) {
        mAppPackage = appPackage;
    }

    /** The package name of the platform's app on the device. */
    public String getAppPackage() {
        return mAppPackage;
    }
}
