/*
 * Drives the mine tab of MainActivity and the settings screen it opens under Robolectric, against
 * the server that AppTests.server() returns. Each test stores a seed member's login, acts through
 * views and dialogs, then checks both the screen and the server's JSON tables. Tests that change
 * seed rows, such as member 1001's mobile or member 1002 itself, put them back at the end so later
 * tests find the seed unchanged. The last test holds the server's lock so that a response can only
 * be handled after the activity is destroyed.
 */
package com.bravelin.exammaster;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravelin.exammaster.activity.ApplyQrcodeActivity;
import com.bravelin.exammaster.activity.MainActivity;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.utils.Utility;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bravelin.exammaster.AppTests.context;
import static com.bravelin.exammaster.AppTests.next;
import static com.bravelin.exammaster.AppTests.waitUntil;
import static com.bravelin.exammaster.AppTests.member;
import static com.bravelin.exammaster.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void server() {
        AppTests.server();
    }

    /** The mine tab of MainActivity, with the stored login of a seed member, once its header loaded. */
    private static Activity mineTab(String mobile, String password) {
        AppTests.login(mobile, password);
        return AppTests.mineTab();
    }

    private static Activity settings(Activity main) {
        main.findViewById(R.id.tv_mine_setting).performClick();
        return next(main);
    }

    @Test
    public void aRecreatedMainShowsOnlyTheMineTab() {
        AppTests.login("13800138000", "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rt_main_tab4).performClick();
        // Recreation rebuilds the activity and its fragment manager as after a configuration
        // change. The 500 ms idle lets the restored fragments attach before they are counted.
        main.recreate();
        AppTests.idle(500);
        int shown = 0;
        // Visible fragments are counted, not just the mine views. After recreation exactly one tab
        // may show, so a second visible tab makes shown 2 and fails the check.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            shown += f.isVisible() ? 1 : 0;
        }
        assertEquals(1, shown);
        assertTrue(main.get().findViewById(R.id.tv_mine_nickname).isShown());
    }

    @Test
    public void headerShowsTheMemberAndCopiesItsNumber() {
        Activity main = mineTab("13800138000", "123456");

        assertEquals("李明", text(main, R.id.tv_mine_nickname));
        assertEquals("学号：20230001", text(main, R.id.tv_mine_studentID));
        assertEquals("已激活", text(main, R.id.img_member_state));
        // Member 1001 is activated, so the OA and assistant entries show. The deletion test below
        // checks that they are gone for member 1002.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_mine_oa).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_mine_assistant).getVisibility());

        main.findViewById(R.id.tv_click_to_copy).performClick();
        // The copy entry puts only the digits on the clipboard, without the 学号： label the header
        // shows.
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("20230001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bindingAPhoneWithTheIssuedCodeChangesItAndClosesSettings() {
        Activity settings = settings(mineTab("13800138000", "123456"));
        assertEquals("138****8000", text(settings, R.id.tv_phone_num));
        assertEquals("更换手机号", text(settings, R.id.tv_bind_phone));
        settings.findViewById(R.id.linear_bind_phone).performClick();
        Activity bind = next(settings);

        ((TextView) bind.findViewById(R.id.edit_phone_num)).setText("13512345678");
        bind.findViewById(R.id.tv_get_verifycode).performClick();
        // The issued code is read from the server's smscodes table. waitUntil polls until a row
        // for the new number appears.
        waitUntil("the code", () -> AppTests.server().table("smscodes").toString().contains("13512345678"));
        String code = null;
        for (JsonElement e : AppTests.server().table("smscodes")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals("13512345678")) {
                code = e.getAsJsonObject().get("code").getAsString();
            }
        }
        ((TextView) bind.findViewById(R.id.edit_verify_code)).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.submit_button_request).performClick();
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800138000", member("1001").get("mobile").getAsString());

        ((TextView) bind.findViewById(R.id.edit_verify_code)).setText(code);
        bind.findViewById(R.id.submit_button_request).performClick();
        // The wait ends when the bind screen finishes after the server accepts the code. Only then
        // is the new mobile checked in the members table.
        waitUntil("the binding", bind::isFinishing);
        assertEquals("13512345678", member("1001").get("mobile").getAsString());
        // The bind screen's result is handed to settings by hand through its shadow, and settings
        // must finish on it.
        shadowOf(settings).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        assertTrue(settings.isFinishing());
        // The seed mobile is put back so that later logins with 13800138000 still find member
        // 1001.
        member("1001").addProperty("mobile", "13800138000");
    }

    @Test
    public void aScannedPromoterCodeOpensTheApplicationWhichTheServerRecords() {
        Activity settings = settings(mineTab("13800138000", "123456"));
        // Camera permission is granted first so that the scan entry starts CaptureActivity
        // directly.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA);
        settings.findViewById(R.id.tv_mine_scan).performClick();
        Intent scan = shadowOf(settings).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Built with no decoded code, the capture screen keeps RESULT_CANCELED. Settings, given
        // that result, starts nothing.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        shadowOf(settings).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.tv_mine_scan).performClick();
        scan = shadowOf(settings).getNextStartedActivity();
        // A successful scan is simulated through the codedContent extra. The proxyid in the URL,
        // 1002, is what the server must record.
        shadowOf(settings).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "https://exammaster/apply?proxyid=1002"));
        Activity apply = next(settings);
        assertTrue(apply instanceof ApplyQrcodeActivity);
        apply.findViewById(R.id.submit_button_request).performClick();
        waitUntil("the application", apply::isFinishing);
        // The first proxyapplies row must hold the logged-in member 1001 as applicant and 1002 as
        // the scanned promoter.
        JsonObject recorded = AppTests.server().table("proxyapplies").get(0).getAsJsonObject();
        assertEquals("1001", recorded.get("member_id").getAsString());
        assertEquals("1002", recorded.get("proxyid").getAsString());
    }

    @Test
    public void logoutClearsTheStoredLogin() {
        Activity settings = settings(mineTab("13800138000", "123456"));
        settings.findViewById(R.id.tv_logout_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exist_confirm).performClick();

        // These checks run right after the confirm click, with no wait: the login screen is
        // started, settings finishes and the stored token reads "0".
        assertEquals(".LoginActivity", shadowOf(settings).getNextStartedActivity().getComponent().getShortClassName());
        assertTrue(settings.isFinishing());
        assertEquals("0", Utility.getUserToken(context()));
    }

    @Test
    public void deletingTheAccountRemovesTheMemberAndItsToken() {
        Activity main = mineTab("13900139000", "654321");
        String token = Utility.getUserToken(context());
        // A deep copy of the seed row survives the server's removal and is added back at the end.
        JsonObject seed = member("1002").deepCopy();
        assertEquals("未激活", text(main, R.id.img_member_state));
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_oa).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_assistant).getVisibility());

        Activity settings = settings(main);
        settings.findViewById(R.id.tv_logoff_account).performClick();
        // The continue button of the dialog sends the deletion, and settings finishes once the
        // answer is handled.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_goon_logoff).performClick();
        waitUntil("the deletion", settings::isFinishing);

        assertNull(member("1002"));
        // The token saved before deletion now gets code 402 when the profile is requested.
        assertEquals("402", KsHttp.getApi().getMineInfo(token).blockingFirst().getCode());
        assertEquals(".LoginActivity", shadowOf(settings).getNextStartedActivity().getComponent().getShortClassName());
        assertEquals("0", Utility.getUserToken(context()));
        seed.remove("token");
        AppTests.server().table("members").add(seed); // the other tests' member 1002
    }

    @Test
    public void closingTheScreenWhileTheProfileLoadsTouchesNothingAfter() {
        AppTests.login("13800138000", "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Throwable[] crash = new Throwable[1];
        // Any uncaught throwable on the test thread is recorded instead of ending the run, so a
        // late crash after destroy can be asserted on.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            synchronized (AppTests.server()) { // the profile cannot arrive yet
                main.get().findViewById(R.id.rt_main_tab4).performClick();
                AppTests.idle(100);
                // The activity is destroyed while the lock is still held, so the profile response
                // can only be handled after the screen is gone.
                main.pause().stop().destroy();
            }
            // Three seconds of idle let the held-back response arrive and its callbacks run, and
            // none of them may throw.
            AppTests.idle(3000);
            assertNull(crash[0]);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }
}
