/*
 * Resets the server's records before handing over to BaseApplication.onCreate(), then initialises
 * utilcode with this application.
 */
package com.bravelin.exammaster;

/**
 * The application under Robolectric (robolectric.properties): the app's own BaseApplication, with
 * the stub server started first (once per sandbox), so that the app's clients are built against
 * it, and set back to its seed data, so that each test starts from the same records.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        try {
            AppTests.server().reset();
        } catch (java.io.IOException e) {
            // A failed reset stops the application, and so the test, instead of letting it run on
            // records left by an earlier test.
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // on a device utilcode's own manifest provider does this; Robolectric merges no library
        // manifests, and utilcode would otherwise keep the first test's application
        com.blankj.utilcode.util.Utils.init(this);
    }
}
