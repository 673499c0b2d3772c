/*
 * Static helpers in two groups. The first are preference accessors that all read and write the
 * private file exammaster_config through getPrefs, each edit finished with apply(). The second are
 * stateless formatting and device helpers. Login state is the userid, membertoken and log_id trio:
 * saveUserInfo writes it together, clearUserInfo removes it together, and saveLogID changes the
 * log ID alone.
 */
package com.bravelin.exammaster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.bravelin.exammaster.model.UserBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stored settings and login (SharedPreferences) and small formatting helpers.
 */
public class Utility {
    private static final String PREFS_NAME = "exammaster_config";
    private static final String KEY_IS_GUIDE = "is_guide";
    private static final String KEY_FIRST_PRIVACY = "first_privacy";
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_USER_TOKEN = "membertoken";
    private static final String KEY_LOG_ID = "log_id";

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app; every accessor reopens it by name instead of
        // holding a reference.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getIsGuide(Context context) {
        return getPrefs(context).getBoolean(KEY_IS_GUIDE, false);
    }

    public static void setIsGuide(Context context, boolean isGuide) {
        getPrefs(context).edit().putBoolean(KEY_IS_GUIDE, isGuide).apply();
    }

    /**
     * True once the privacy dialog was accepted.
     */
    public static boolean getFirstPrivacy(Context context) {
        return getPrefs(context).getBoolean(KEY_FIRST_PRIVACY, false);
    }

    public static void setFirstPrivacy(Context context, boolean agreed) {
        getPrefs(context).edit().putBoolean(KEY_FIRST_PRIVACY, agreed).apply();
    }

    /**
     * The stored member token; "0" when nobody is logged in.
     */
    public static String getUserToken(Context context) {
        return getPrefs(context).getString(KEY_USER_TOKEN, "0");
    }

    public static String getUserid(Context context) {
        // Empty string, not null, when no user ID was saved.
        return getPrefs(context).getString(KEY_USER_ID, "");
    }

    public static String getLogID(Context context) {
        return getPrefs(context).getString(KEY_LOG_ID, "");
    }

    public static void saveLogID(Context context, String logId) {
        getPrefs(context).edit().putString(KEY_LOG_ID, logId).apply();
    }

    public static void saveUserInfo(Context context, UserBean userBean) {
        // All three keys go through one editor, so a single apply writes them as a unit.
        getPrefs(context).edit()
                .putString(KEY_USER_ID, userBean.getUserid())
                .putString(KEY_USER_TOKEN, userBean.getMembertoken())
                .putString(KEY_LOG_ID, userBean.getLog_id())
                .apply();
    }

    /**
     * Logout: the token goes back to "0" and the log ID to empty, so the splash opens the login.
     */
    public static void clearUserInfo(Context context) {
        getPrefs(context).edit()
                .remove(KEY_USER_ID)
                .remove(KEY_USER_TOKEN)
                .remove(KEY_LOG_ID)
                .apply();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no default network, which counts as
        // disconnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dp2Px(float dp) {
        // Uses the system display metrics, so no Context is needed; adding 0.5 rounds to nearest,
        // e.g. 6 dp at density 2.75 gives 16.5 + 0.5 = 17 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Milliseconds to "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDateTime(long time) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads; output uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * Milliseconds to "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTimeToMinute(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * Hides the middle of a phone number: 13812345678 becomes 138****5678.
     */
    public static String formatPhone(String phone) {
        // Null, empty and shorter values come back as they are; at exactly 7 characters the loop
        // adds no stars, so the number is also unchanged.
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        StringBuilder masked = new StringBuilder(phone.substring(0, 3));
        // Every character between the first three and the last four becomes a star, so a
        // 12-character number gets five.
        for (int i = 3; i < phone.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(phone.substring(phone.length() - 4)).toString();
    }
}
