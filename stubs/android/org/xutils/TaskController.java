// Replacement for xUtils3's task controller (returned by org.xutils.x.task()): runs work on a
// background executor of daemon threads.
package org.xutils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Only run is present; xUtils3's task controller also has post, postDelayed, autoPost,
 * removeCallbacks and start.
 */
public final class TaskController {

    private final AtomicInteger mCount = new AtomicInteger();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-task-" + mCount.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    TaskController() {
    }

    /** Runs the runnable on a background thread. */
    public void run(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
