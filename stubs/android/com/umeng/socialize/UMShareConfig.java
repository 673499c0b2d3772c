// SIGN-IN STAND-IN for the Umeng share SDK's settings: it keeps whether each user-info request
// authorises again (the stand-in authorises every request anyway).
package com.umeng.socialize;

public class UMShareConfig {

    private boolean mNeedAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        mNeedAuthOnGetUserInfo = need;
        return this;
    }
}
