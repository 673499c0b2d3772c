// SIGN-IN STAND-IN for the Umeng share SDK (WeChat / QQ sign-in services that are not rebuilt).
// isInstall is true only when the package manager knows the platform's app (WeChat
// com.tencent.mm, QQ com.tencent.mobileqq). getPlatformInfo reports onStart, then on the main
// thread completes with the account a test set through setTestAccount for that platform, and
// only when the app is installed; otherwise it answers onError, as a device without a signed-in
// app would. onActivityResult has nothing to deliver.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public final class UMShareAPI {

    /** The action reported with a user-info request. */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;
    private static final Map<SHARE_MEDIA, Map<String, String>> sTestAccounts = new EnumMap<>(SHARE_MEDIA.class);

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private UMShareConfig mConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * For tests: the account the platform answers with (keys as the platform gives them, e.g.
     * openid, name, iconurl, gender, unionid, screen_name, profile_image_url); null removes it.
     */
    public static synchronized void setTestAccount(SHARE_MEDIA platform, Map<String, String> account) {
        if (account == null) {
            sTestAccounts.remove(platform);
        } else {
            sTestAccounts.put(platform, new HashMap<>(account));
        }
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    /** True when the package manager knows the platform's app. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final boolean installed = isInstall(activity, platform);
        final Map<String, String> account;
        synchronized (UMShareAPI.class) {
            Map<String, String> set = sTestAccounts.get(platform);
            account = set == null ? null : new HashMap<>(set);
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (!installed) {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new IllegalStateException(platform + " app is not installed"));
                } else if (account == null) {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new IllegalStateException(platform + " sign-in is not available on this device"));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, account);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
