/*
 * Reads one value from the private face_config preferences, choosing the typed getter from the
 * runtime type of the default. An Integer default of 0 calls getInt, while any other type, such as
 * a String, falls through to getString with its toString. A value stored under another type makes
 * the platform getter throw ClassCastException.
 */
package com.bravelin.exammaster.face;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The face settings' preferences. A value is read with the type of the given default.
 */
public class SharedPreferencesUtil {
    private static final String PREFS_NAME = "face_config";
    private final SharedPreferences mPrefs;

    public SharedPreferencesUtil(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof Integer) {
            return mPrefs.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return mPrefs.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return mPrefs.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return mPrefs.getLong(key, (Long) defaultObject);
        }
        // A null default reads through getString with a null default.
        return mPrefs.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
