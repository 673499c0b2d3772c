/*
 * Starts SplashActivity under Robolectric the way the launcher would, then checks which screen it
 * leads to. Agreeing to the privacy dialog on a first start opens the guide, and declining closes
 * the app without storing consent. Later starts open login or, once logged in, the main screen,
 * and with no network a warning dialog stops navigation. Each test builds the splash with
 * launch(), acts on the latest dialog that ShadowDialog recorded, and reads the next screen
 * through nextScreen(), which first idles 2500 ms so the splash's delayed start has had its time.
 */
package com.bravelin.exammaster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.bravelin.exammaster.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.bravelin.exammaster.AppTests.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        AppTests.server();
    }

    private static Activity launch() {
        Context app = context();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume, so any dialog the splash shows in those steps is
        // already up when this returns.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static String nextScreen(Activity splash) {
        AppTests.idle(2500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // getShortClassName drops the package prefix, so com.bravelin.exammaster.LoginActivity
        // reads ".LoginActivity"; null means the splash started nothing.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void firstStartAsksConsentThenShowsTheGuide() {
        Activity splash = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.tv_agree).performClick();

        assertTrue(Utility.getFirstPrivacy(splash));
        assertEquals(".activity.GuideActivity", nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declinedConsentClosesTheAppAndStoresNothing() {
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_agree).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(Utility.getFirstPrivacy(splash));
        assertNull(nextScreen(splash));
    }

    @Test
    public void laterStartsGoToLoginOrMain() {
        // Consent and the guide are marked done beforehand, so a start with nobody logged in goes
        // straight to login.
        Utility.setFirstPrivacy(context(), true);
        Utility.setIsGuide(context(), true);
        assertEquals(".LoginActivity", nextScreen(launch()));

        AppTests.login("13800138000", "123456");
        assertEquals(".activity.MainActivity", nextScreen(launch()));
    }

    @Test
    public void noNetworkShowsTheWarning() {
        Utility.setFirstPrivacy(context(), true);
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash must show its warning and start nothing.
        shadowOf(cm).setActiveNetworkInfo(null);

        Activity splash = launch();

        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("警告", ((TextView) warning.findViewById(R.id.tv_dialog_exist_title)).getText().toString());
        assertNull(nextScreen(splash));
    }
}
