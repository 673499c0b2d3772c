/*
 * Thin wrappers over Log.e; the three-argument form prefixes the message with the method name and
 * a colon.
 */
package com.bravelin.exammaster.utils;

import android.util.Log;

/**
 * Error-level log lines, optionally with the method they come from.
 */
public class Logger {

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void loge(String tag, String method, String msg) {
        Log.e(tag, method + ": " + msg);
    }
}
