/*
 * Robolectric tests open MainActivity's manage-study tab with a stored login and check it against
 * the stub server: the consultation form, study plans, teacher carousel and QR code saving.
 * openTab clicks the third tab and keeps the ManageStudyFragment's view in tab, which every helper
 * searches. It also keeps the activity's controller, so a test can drive the activity's lifecycle.
 * Some tests hold the server's monitor with synchronized (server) so a reply can't arrive inside
 * the block; this lets them act before subjects or answers land.
 */
package com.bravelin.exammaster;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.activity.MainActivity;
import com.bravelin.exammaster.fragment.ManageStudyFragment;
import com.bravelin.exammaster.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import recycler.coverflow.RecyclerCoverFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageStudyTest {

    private StubServer server;
    private View tab;
    /**
     * Set by openTab; used to pause, stop and destroy the screen while a request is still pending.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void server() {
        server = AppTests.server();
    }

    /** Starts MainActivity with the stored login and clicks the manage-study tab. */
    private FragmentActivity openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentActivity main = controller.get();
        main.findViewById(R.id.rt_main_tab3).performClick();
        // Lets the tab's fragment be attached before the fragment manager is searched.
        AppTests.idle(100);
        // If no ManageStudyFragment is found, tab stays as it was and the helpers below read the
        // wrong view or throw.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ManageStudyFragment) {
                tab = f.getView();
            }
        }
        return main;
    }

    private void waitForPlansAndTeachers() {
        // Plan rows are counted as laid-out children and teachers as adapter items. The idle that
        // follows gives queued UI work another second before the tests assert.
        AppTests.waitUntil("plans and teachers", () -> list(R.id.rv_tab_exam_subject).getChildCount() > 0
                && list(R.id.send_recy).getAdapter().getItemCount() > 0);
        AppTests.idle(1000);
    }

    private RecyclerView list(int id) {
        return tab.findViewById(id);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest toast right after the click, so if this submit shows none, an earlier
     * toast comes back instead.
     */
    private String submit(String score, String phone, String wechat) {
        ((EditText) tab.findViewById(R.id.submit_edit_basic_arch)).setText(score);
        ((EditText) tab.findViewById(R.id.submit_edit_phone_number)).setText(phone);
        ((EditText) tab.findViewById(R.id.submit_edit_wechat)).setText(wechat);
        tab.findViewById(R.id.submit_button_request).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private boolean shown(int id) {
        return tab.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void consultationReachesTheServer() {
        AppTests.login("13800138000", "123456");
        openTab();
        Spinner spinner = tab.findViewById(R.id.submit_spinner_subject);
        // Three subjects must be loaded before one is chosen; index 1 is the subject 法律 checked
        // below.
        AppTests.waitUntil("subjects", () -> spinner.getCount() == 3);
        spinner.setSelection(1);

        submit("85", "13712345678", "wx_liming");
        AppTests.waitUntil("result dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_submit) != null);

        JsonArray stored = server.table("consultations");
        JsonObject c = stored.get(stored.size() - 1).getAsJsonObject();
        // 1001 is the member logged in with 13800138000.
        assertEquals("1001", c.get("member_id").getAsString());
        assertEquals("法律", c.get("subject").getAsString());
        assertEquals("85", c.get("mark").getAsString());
        assertEquals("13712345678", c.get("mobile").getAsString());
        assertEquals("wx_liming", c.get("wexin").getAsString());
        // A successful submit clears the phone field but keeps the chosen subject.
        assertEquals("", text(tab, R.id.submit_edit_phone_number));
        assertEquals("法律", spinner.getSelectedItem());
    }

    @Test
    public void eachMissingOrWrongFieldHasItsToastAndSendsNothing() {
        AppTests.login("13800138000", "123456");
        int before = server.table("consultations").size();
        synchronized (server) { // the subjects cannot arrive yet
            openTab();
            // The subject check fails first because no subjects have loaded while the server is
            // held.
            assertEquals("请选择正确的咨询学科", submit("85", "13712345678", "wx"));
        }
        AppTests.waitUntil("subjects", () -> ((Spinner) tab.findViewById(R.id.submit_spinner_subject)).getCount() == 3);

        // Each call leaves one field empty or wrong, so each toast shows the order of the checks.
        assertEquals("请输入基础成绩", submit("", "13712345678", "wx"));
        assertEquals("请输入手机号码", submit("85", "", "wx"));
        assertEquals("请输入微信号码", submit("85", "13712345678", ""));
        assertEquals("请输入正确的手机号码", submit("85", "1371234", "wx"));
        // Gives any stray request time to arrive before the table size is compared.
        AppTests.idle(500);
        assertEquals(before, server.table("consultations").size());
    }

    @Test
    public void plansAndTeachersOfTheMemberShow() {
        AppTests.login("13800138000", "123456");
        openTab();
        waitForPlansAndTeachers();

        RecyclerView plans = list(R.id.rv_tab_exam_subject);
        // Member 1001 has two plans; the first is selected on open and shows frame 3 with its plan
        // text.
        assertEquals(2, plans.getChildCount());
        assertEquals("会计", text(plans.getChildAt(0), R.id.tv_exam_type_name));
        assertTrue(plans.getChildAt(0).findViewById(R.id.tv_exam_type_name).isSelected());
        assertTrue(shown(R.id.linear_frame_subject3));
        assertEquals("会计三月冲刺计划", text(tab, R.id.tv_plan_title));
        assertEquals("每天学习两节课程，周末完成一套真题。", text(tab, R.id.tv_plan_content));

        plans.getChildAt(1).performClick(); // 法律: not activated
        assertTrue(shown(R.id.linear_frame_subject1));
        assertFalse(shown(R.id.linear_frame_subject3));
        // A plan that is not activated shows frame 1 and no header background.
        assertNull(tab.findViewById(R.id.frame_subject_head).getBackground());

        RecyclerView teachers = list(R.id.send_recy);
        assertEquals(3, teachers.getAdapter().getItemCount());
        LinearLayout dots = tab.findViewById(R.id.layout_manage_indicator);
        assertEquals(3, dots.getChildCount());
        // The carousel is centred once position 1 is selected; only then is the middle card and
        // dot 1's green drawable checked.
        AppTests.waitUntil("the middle teacher centred", () -> ((RecyclerCoverFlow) teachers).getCoverFlowLayout().getSelectedPos() == 1);
        View centred = teachers.getLayoutManager().findViewByPosition(1);
        assertEquals("刘老师", text(centred, R.id.tv_gallery_teacher_name));
        assertEquals(shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId(),
                R.drawable.shape_rec_solid_green00c6_corne3);
    }

    @Test
    public void nextStepMovesThePlanOnAndSavesTheQrCode() {
        AppTests.login("13900139000", "654321");
        Activity main = openTab();
        waitForPlansAndTeachers();
        // Member 1002's plan opens on frame 2.
        assertTrue(shown(R.id.linear_frame_subject2));

        tab.findViewById(R.id.tv_save_qrcode).performClick(); // no storage permission yet
        // The screen started by the click gets a denied result for both storage permissions under
        // request code 1.
        Activity ask = AppTests.next(main);
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        assertEquals("请授予应用所需权限,否则无法保存图片", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tab.findViewById(R.id.tv_save_qrcode).performClick();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one file shows that the denied first attempt saved nothing and the granted one
        // saved once.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "KadsEducation/Images").listFiles();
        assertEquals(1, saved.length);

        tab.findViewById(R.id.tv_save_to_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming moves the plan on; the server's row for plan 3 must then have tipsType 2 and
        // an addwx entry.
        confirm.findViewById(R.id.tv_yes_to_next).performClick();
        AppTests.waitUntil("plan text", () -> shown(R.id.linear_frame_subject3));

        assertEquals("先学法理，再练案例分析。", text(tab, R.id.tv_plan_content));
        for (JsonElement e : server.table("plans")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsString().equals("3")) {
                assertEquals(2, p.get("tipsType").getAsInt());
                assertTrue(p.has("addwx"));
            }
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withNoSubjectsToChooseTheSubmitAsksForOne() {
        JsonArray subjects = server.table("subjects");
        // The table is emptied in place before the tab opens, so the spinner loads no subjects.
        while (subjects.size() > 0) {
            subjects.remove(0);
        }
        AppTests.login("13800138000", "123456");
        openTab();
        AppTests.waitUntil("no subjects", () -> ((Spinner) tab.findViewById(R.id.submit_spinner_subject)).getCount() == 0);
        assertEquals("请选择正确的咨询学科", submit("85", "13712345678", "wx"));
    }

    @Test
    public void aRefusedNextStepClosesItsProgressDialog() {
        AppTests.login("13900139000", "654321");
        openTab();
        waitForPlansAndTeachers();
        // Changing the stored token makes the server refuse the next request.
        AppTests.member("1002").addProperty("token", "elsewhere"); // logged in on another device
        tab.findViewById(R.id.tv_save_to_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_to_next).performClick();
        // The latest dialog after confirming is the progress dialog; it must close when the
        // refusal arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppTests.waitUntil("the refusal", () -> !progress.isShowing());
    }

    @Test
    public void closingTheScreenWhileAConsultationIsSentTouchesNothingAfter() {
        AppTests.login("13800138000", "123456");
        openTab();
        AppTests.waitUntil("subjects", () -> ((Spinner) tab.findViewById(R.id.submit_spinner_subject)).getCount() == 3);
        // A one-element array lets the handler lambda record an exception that would otherwise go
        // unreported.
        Throwable[] crash = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            synchronized (server) { // the answer cannot arrive yet
                submit("85", "13712345678", "wx_liming");
                // The screen is destroyed while the server is held, so the reply can only be
                // handled after the screen is gone.
                controller.pause().stop().destroy();
            }
            // Gives the held reply time to arrive and be handled before checking that nothing
            // crashed.
            AppTests.idle(3000);
            assertNull(crash[0]);
        } finally {
            // Cleared in finally so the handler doesn't leak into later tests.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }
}
