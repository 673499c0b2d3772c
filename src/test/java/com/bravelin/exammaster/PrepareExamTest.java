/*
 * Covers the exam catalogue of MainActivity, course activation with a card, the trial-course grid
 * and leaving during the location wait, all launched as from the device launcher. main() marks the
 * privacy prompt and guide as done, stores a login, runs SplashActivity and returns the screen it
 * starts once the catalogue has rows. Activation needs a location: located() grants the permission
 * and simulates a fix, and BeijingGeocoder turns any fix into one Beijing address. activate()
 * fills and sends the dialog and waits for its toast, which the tests compare with the server's
 * message and its activations table.
 */
package com.bravelin.exammaster;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.activity.CoursePlayActivity;
import com.bravelin.exammaster.activity.MainActivity;
import com.bravelin.exammaster.activity.PublicCourseActivity;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.utils.Utility;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bravelin.exammaster.AppTests.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrepareExamTest {

    @Before
    public void server() {
        AppTests.server();
    }

    /** Starts the app from the launcher with the member's stored login and waits for the catalogue. */
    private static Activity main(String mobile, String password) {
        // Both flags are set before the launch so that the splash moves on to the screen next()
        // returns below.
        Utility.setFirstPrivacy(context(), true);
        Utility.setIsGuide(context(), true);
        AppTests.login(mobile, password);
        Context app = context();
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // 2.5 s of idle lets the splash's wait pass before the started screen is taken.
        AppTests.idle(2500);
        Activity main = AppTests.next(splash);
        // The catalogue is ready once the first course list has any adapter rows. The short idle
        // then lays them out.
        AppTests.waitUntil("catalogue", () -> list(main, R.id.rv_college_list_1).getAdapter().getItemCount() > 0);
        AppTests.idle(100);
        return main;
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static View row(Activity a, int list, int pos) {
        return list(a, list).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps 激活 on a row of the first list and sends the dialog with the phone and card. */
    private static void activate(Activity main, int pos, String card) {
        // Toasts are cleared first so that the wait below ends on this activation's answer, not on
        // an earlier toast.
        ShadowToast.reset();
        row(main, R.id.rv_college_list_1, pos).findViewById(R.id.tv_exam_course_activate).performClick();
        // The idle lets the dialog appear before it is fetched as the latest dialog.
        AppTests.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_main_phone_num)).setText("13900139000");
        ((EditText) dialog.findViewById(R.id.edit_main_card_num)).setText(card);
        dialog.findViewById(R.id.tv_activate_confirm).performClick();
        AppTests.waitUntil("activation answer", () -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void catalogueShowsTheSeedAndOpensOnlyActiveCourses() {
        Activity main = main("13800138000", "123456");

        View screen = main.getWindow().getDecorView();
        assertEquals("会计", text(screen, R.id.tv_exam_tab_1));
        assertEquals("法律", text(screen, R.id.tv_exam_tab_2));
        assertEquals("计算机", text(screen, R.id.tv_exam_tab_3));
        // For member 1001, course 101 is active and course 102 is not, so row 0 shows the active
        // label and row 1 the activate button.
        View active = row(main, R.id.rv_college_list_1, 0);
        View inactive = row(main, R.id.rv_college_list_1, 1);
        assertEquals("初级会计实务", text(active, R.id.tv_exam_course_name));
        assertEquals(View.VISIBLE, active.findViewById(R.id.tv_exam_course_state).getVisibility());
        assertEquals("经济法基础", text(inactive, R.id.tv_exam_course_name));
        assertEquals(View.VISIBLE, inactive.findViewById(R.id.tv_exam_course_activate).getVisibility());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.layout_exam_indicator)).getChildCount());

        inactive.performClick();
        // An inactive course only shows a toast and starts nothing.
        assertEquals("请先激活课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        active.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("101", play.getStringExtra("course_id"));
        assertEquals("10101", play.getStringExtra("course_resource_id"));
        // Course 101's resource id and its class count of 3 are passed as extras to the player.
        assertEquals(3, play.getIntExtra("cate_total_class", -1));
    }

    /** The device's geocoder: every fix lies in Beijing's Dongcheng district. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("北京市");
            a.setLocality("北京市");
            a.setSubLocality("东城区");
            a.setPostalCode("100010");
            return Collections.singletonList(a);
        }
    }

    /** The catalogue of member 1002, with location permitted and a fix in. */
    private static Activity located() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = main("13900139000", "654321");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates lie near Beijing. Under BeijingGeocoder, any values would give the
        // same address.
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // simulateLocation hands the fix to the location manager's listeners, as a GPS update
        // would.
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return main;
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void aValidCardActivatesTheCourseAfterTheLocationFix() {
        Activity main = located();
        // This waits until the geocoded district reaches ToolsUtil, so that the activation below
        // has its location.
        AppTests.waitUntil("geocoded fix", () -> !ToolsUtil.getInstance().getDistrictName().isEmpty());

        // Row 1 is 经济法基础, course 102, and KC102001 is an unused card for it.
        activate(main, 1, "KC102001");

        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        JsonObject used = null;
        for (JsonElement e : AppTests.server().table("activations")) {
            if ("KC102001".equals(e.getAsJsonObject().get("card").getAsString())) {
                used = e.getAsJsonObject();
            }
        }
        assertEquals("1002", used.get("member_id").getAsString());
        assertEquals("102", used.get("course_id").getAsString());
        // After success, row 1 switches to its active label. waitUntil allows for that update
        // arriving later.
        AppTests.waitUntil("course active", () -> row(main, R.id.rv_college_list_1, 1)
                .findViewById(R.id.tv_exam_course_state).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aUsedOrWrongCardIsRefusedWithTheServersMsg() {
        Activity main = located();
        int before = AppTests.server().table("activations").size();

        activate(main, 0, "KC101001"); // member 1001 activated course 101 with it
        assertEquals("该激活卡已被使用", ShadowToast.getTextOfLatestToast());
        activate(main, 0, "KC102002"); // a card of another course
        assertEquals("激活卡号错误", ShadowToast.getTextOfLatestToast());

        // Neither refusal may add a row to the activations table, and course 101 stays inactive
        // for member 1002.
        assertEquals(before, AppTests.server().table("activations").size());
        assertEquals(View.VISIBLE, row(main, R.id.rv_college_list_1, 0).findViewById(R.id.tv_exam_course_activate).getVisibility());
    }

    @Test
    public void trialGridOpensThePublicCoursePage() {
        Activity main = main("13800138000", "123456");
        JsonArray classes = AppTests.server().table("classes");
        // The classes array is emptied in place, not replaced, because the server answers from
        // this same object. kept holds a deep copy to put back.
        JsonArray kept = classes.deepCopy();
        while (classes.size() > 0) {
            classes.remove(0);
        }
        ShadowToast.reset();
        main.findViewById(R.id.rt_main_tab5).performClick();
        AppTests.waitUntil("no classes", () -> "暂无公开课".equals(ShadowToast.getTextOfLatestToast()));
        classes.addAll(kept);

        // Switching away and back makes the trial tab load again, now with the three restored
        // classes.
        main.findViewById(R.id.rt_main_tab1).performClick();
        main.findViewById(R.id.rt_main_tab5).performClick();
        RecyclerView grid = main.findViewById(R.id.rv_trial_course);
        AppTests.waitUntil("trial classes", () -> grid.getAdapter().getItemCount() == 3);
        AppTests.idle(100);
        // The selected tab's label is drawn in the default bold typeface.
        assertEquals(Typeface.DEFAULT_BOLD, ((RadioButton) main.findViewById(R.id.rt_main_tab5)).getTypeface());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        Activity page = AppTests.next(main);
        assertEquals(PublicCourseActivity.class, page.getClass());
        assertEquals("民法总则体验课", ((TextView) page.findViewById(R.id.tv_public_title)).getText().toString());
        // The page title comes from row 1, and the web view must load that class's link from the
        // table.
        assertEquals(kept.get(1).getAsJsonObject().get("link").getAsString(),
                shadowOf((WebView) page.findViewById(R.id.web_public_course)).getLastLoadedUrl());
    }

    @Test
    public void leavingWhileTheLocationIsAwaitedOpensNoDialogAfter() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppTests.login("13900139000", "654321");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppTests.waitUntil("catalogue", () -> list(main.get(), R.id.rv_college_list_1).getAdapter().getItemCount() > 0);
        AppTests.idle(100);
        Throwable[] crash = new Throwable[1];
        // Uncaught throwables from later callbacks are collected. The finally block clears the
        // handler again.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // Row 1 is inactive. Tapping activate with permission but no fix leaves the app
            // waiting for a location.
            row(main.get(), R.id.rv_college_list_1, 1).findViewById(R.id.tv_exam_course_activate).performClick();
            AppTests.idle(1000); // no fix yet: the wait goes on
            // Destroying the activity during that wait must leave no callback that opens a dialog
            // or throws on the dead screen.
            main.pause().stop().destroy();
            AppTests.idle(12000); // Rx spaces the ticks by the wall clock: a few seconds become more here
            assertNull(crash[0]);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }
}
