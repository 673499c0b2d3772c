/*
 * The constructor captures the default handler present at that moment, skipping past any earlier
 * MyCrashHandler. uncaughtException logs the throwable with the thread name and then forwards it,
 * so that handler still runs.
 */
package com.bravelin.exammaster.utils;

import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public MyCrashHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second instance must not chain to an earlier MyCrashHandler, or the chain grows each time.
        while (current instanceof MyCrashHandler) {
            current = ((MyCrashHandler) current).mDefaultHandler;
        }
        mDefaultHandler = current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("MyCrashHandler", "uncaught exception in " + thread.getName(), ex);
        // With no earlier handler, the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
