package com.bravelin.exammaster;

/**
 * The application under Robolectric (robolectric.properties): the app's own BaseApplication, with
 * the stub server started first, so that the app's clients are built against it. One server
 * serves every test of the JVM's sandbox.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        AppTests.server();
        super.onCreate();
    }
}
