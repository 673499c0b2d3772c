/*
 * Holds the helpers the Robolectric tests build on. They start the stub server and step the main
 * looper while the server answers on other threads. They log a seed member in and store that login
 * the way the app does, open the mine tab, and read view texts and server records. They also build
 * the activity a screen started. Tests call `login` before building screens that show a member's
 * data, and `next` relies on the start a click has just recorded.
 */
package com.bravelin.exammaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bravelin.exammaster.activity.MainActivity;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.model.UserBean;
import com.bravelin.exammaster.mvp.MobileLoginParam;
import com.bravelin.exammaster.server.StubServer;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.utils.Utility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the Robolectric tests share: the stub server, the main looper's clock, a stored login. */
final class AppTests {

    private AppTests() {
    }

    static StubServer server() {
        try {
            return StubServer.start();
        } catch (Exception e) {
            // A failed start is rethrown unchecked, so callers such as `@Before` methods and
            // lambdas need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for the given time of its clock, letting the server's answers in. */
    static void idle(long millis) {
        // The time advances in 50 ms steps and rounds up: `idle(120)` runs at t = 0, 50 and 100,
        // so 150 ms of looper time pass.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause();
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s of real time). */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before any idling, so one that already holds returns at once.
        // `idle()` runs only what is due now and does not move the looper clock.
        while (!condition.getAsBoolean()) {
            // The deadline is real time, not looper time, so a condition that never holds fails
            // the test after about 10 s.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    private static void pause() {
        try {
            // The 10 ms real sleep lets other threads, such as the server's, post their results to
            // the main looper before the next check.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // The interrupt flag is restored instead of being dropped.
            Thread.currentThread().interrupt();
        }
    }

    /** Logs a member in by password and stores the login as the app does after a login. */
    static UserBean login(String mobile, String password) {
        // Makes sure the server is started before the blocking login request.
        server();
        // `blockingFirst` waits for the login response, so the member is known before anything is
        // stored.
        UserBean user = KsHttp.getApi().passwordLogin(new MobileLoginParam(mobile, password)).blockingFirst().getData();
        ToolsUtil.getInstance().setUserBean(user);
        // Both the in-memory holder and the saved user info are set, so screens reading either one
        // see the member as logged in.
        Utility.saveUserInfo(context(), user);
        return user;
    }

    /** The mine tab of MainActivity with the stored login, once its header loaded. */
    static Activity mineTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rt_main_tab4).performClick();
        // The nickname view exists only once the tab's view is built, and it holds text only after
        // the header's request has answered.
        waitUntil("the profile", () -> main.findViewById(R.id.tv_mine_nickname) != null
                && text(main, R.id.tv_mine_nickname).length() > 0);
        return main;
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** The server's record of a member. */
    static com.google.gson.JsonObject member(String id) {
        for (com.google.gson.JsonElement e : server().table("members")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        // Gives null when no member has the id.
        return null;
    }

    /** Starts the activity that the given one started last, as the system would. */
    static Activity next(Activity from) {
        // `getNextStartedActivity` takes the recorded start off the list, so asking twice for one
        // start finds null and fails the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from.getClass().getSimpleName(), intent != null);
        try {
            // `setup()` takes the new activity through create, start and resume with the started
            // intent, the way the system would.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
