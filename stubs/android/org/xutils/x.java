// Replacement for xUtils3's entry class org.xutils.x (the library is not on Maven Central).
// Written from the app's callers: x.Ext.init(Application), x.app(), x.task().run(Runnable),
// x.http().get(RequestParams, Callback.ProgressCallback<File>).
package org.xutils;

import android.app.Application;

/**
 * Unlike xUtils3's x, this stub has no image(), view() or getDb(), and its Ext offers only init.
 */
public final class x {

    private static Application sApp;
    private static final TaskController TASK = new TaskController();
    private static final HttpManager HTTP = new HttpManager(TASK);

    private x() {
    }

    /** The Application handed to {@link Ext#init(Application)}. */
    public static Application app() {
        if (sApp == null) {
            throw new IllegalStateException("x.Ext.init(Application) has not been called");
        }
        return sApp;
    }

    /** Runs work on a background executor. */
    public static TaskController task() {
        return TASK;
    }

    /** Downloads files with OkHttp. */
    public static HttpManager http() {
        return HTTP;
    }

    public static final class Ext {
        private Ext() {
        }

        public static void init(Application app) {
            sApp = app;
        }
    }
}
