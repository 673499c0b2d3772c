/*
 * Drives the course play screen for member 1001 from the notice dialog and the face check through
 * to playback. It checks the catalogue, the player's state and position, the collect icon and the
 * records the screen sends to the stub server. The controller in `screen` is shared by `open` and
 * `answer`, so lifecycle steps and recreation act on the screen the test opened. Positions are
 * whole seconds of the looper clock: idling 3000 ms after play gives position 3.
 */
package com.bravelin.exammaster;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.activity.CoursePlayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.bravelin.exammaster.AppTests.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoursePlayTest {

    /** Member 1001 with no favourites or records, course 101 (3 lessons) active from the seed. */
    @Before
    public void member() {
        // Clears 1001's rows from the three tables so each test starts without favourites, play
        // records or watch logs. Counting down keeps a removal from shifting rows not yet checked.
        for (String t : new String[]{"favors", "playrecords", "watchlogs"}) {
            JsonArray table = AppTests.server().table(t);
            for (int i = table.size() - 1; i >= 0; i--) {
                if ("1001".equals(table.get(i).getAsJsonObject().get("member_id").getAsString())) {
                    table.remove(i);
                }
            }
        }
        // The camera permission is granted before the course screen and its face check start.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA);
        AppTests.login("13800138000", "123456");
    }

    /**
     * Controller of the course screen opened last; `answer` and the tests' lifecycle steps use it,
     * and each `open` replaces it.
     */
    private static ActivityController<CoursePlayActivity> screen;

    /** Opens course 101 as PrepareExamFragment does, confirms the notice and answers the face screen. */
    private static Activity open(boolean samePerson) {
        Intent intent = new Intent(context(), CoursePlayActivity.class).putExtra("cate_title", "初级会计实务")
                .putExtra("cate_total_class", 3).putExtra("course_id", "101").putExtra("course_resource_id", "10101");
        screen = Robolectric.buildActivity(CoursePlayActivity.class, intent).setup();
        return answer(samePerson);
    }

    private static Activity answer(boolean samePerson) {
        Activity play = screen.get();
        // The notice dialog's confirm button must be clicked before the face screen is started for
        // a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exist_confirm).performClick();
        Intent face = shadowOf(play).getNextStartedActivityForResult().intent;
        // the face screen covers the course screen until it answers
        screen.pause().saveInstanceState(new Bundle()).stop().restart();
        // The face screen's answer carries `isSamePerson`, delivered while the course screen is
        // stopped, before it resumes.
        shadowOf(play).receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("isSamePerson", samePerson));
        screen.resume();
        if (samePerson) {
            // Only a matching face loads the three-lesson catalogue; with a false result the
            // screen finishes instead.
            AppTests.waitUntil("catalogue", () -> list(play).getAdapter().getItemCount() == 3);
            AppTests.idle(100);
        }
        return play;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_catalog_list);
    }

    private static View row(Activity a, int pos) {
        return list(a).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int collectIcon(Activity a) {
        // The collect icon keeps its drawable id in its tag, which the tests compare with the two
        // icon ids.
        return (int) a.findViewById(R.id.img_catalog_collect_state).getTag();
    }

    /** The member's records of a table for a lesson. */
    private static JsonObject record(String table, String lesson) {
        for (JsonElement e : AppTests.server().table(table)) {
            JsonObject o = e.getAsJsonObject();
            // Returns the first row for member 1001 and the lesson, or null if there is none.
            if ("1001".equals(o.get("member_id").getAsString()) && lesson.equals(o.get("lesson_id").getAsString())) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void theFaceResultOpensTheCatalogueAndTheFirstLessonPlays() {
        Activity play = open(true);

        assertEquals("初级会计实务", text(play.getWindow().getDecorView(), R.id.tv_playing_catalog_name));
        assertEquals("总课时：3节", text(play.getWindow().getDecorView(), R.id.tv_playing_catalog_class));
        assertEquals("1. 第一章 会计概述", text(row(play, 0), R.id.tv_catalog_name));
        assertEquals("3. 第三章 负债", text(row(play, 2), R.id.tv_catalog_name));
        play.findViewById(R.id.img_click_play).performClick();
        // Three seconds of looper time after the play click put the player at position 3.
        AppTests.idle(3000);

        SuperPlayerView player = play.findViewById(R.id.sv_videoplayer);
        assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());
        assertEquals(3, player.getCurrentPosition());
        assertEquals(View.VISIBLE, row(play, 0).findViewById(R.id.tv_catalog_playing).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.progressBar_cur_video_play).getVisibility());
    }

    @Test
    public void aLessonThatEndsRecordsItsPlayAndTheNextLessonStarts() {
        Activity play = open(true);
        play.findViewById(R.id.img_click_play).performClick();
        // Running the clock 20 s past the lesson's nominal length ends lesson one and starts
        // lesson two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SuperPlayerView.NOMINAL_DURATION_SECONDS + 20));

        SuperPlayerView player = play.findViewById(R.id.sv_videoplayer);
        assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());
        assertEquals(View.VISIBLE, row(play, 1).findViewById(R.id.tv_catalog_playing).getVisibility());
        assertEquals(View.GONE, row(play, 0).findViewById(R.id.tv_catalog_playing).getVisibility());
        AppTests.waitUntil("play record", () -> record("playrecords", "10101") != null);
        // The finished lesson's record holds its full nominal length as position.
        assertEquals(SuperPlayerView.NOMINAL_DURATION_SECONDS, record("playrecords", "10101").get("position").getAsLong());
    }

    @Test
    public void collectAndUncollectThePlayingLesson() {
        Activity play = open(true);
        play.findViewById(R.id.img_click_play).performClick();

        play.findViewById(R.id.img_catalog_collect_state).performClick();
        AppTests.waitUntil("collected", () -> collectIcon(play) == R.drawable.icon_yes_collect);
        JsonObject favor = null;
        for (JsonElement e : AppTests.server().table("favors")) {
            // Keeps the last of 1001's favourites in table order; 1001's favourites were cleared
            // before the test, so this one comes from the click.
            favor = e.getAsJsonObject().get("member_id").getAsString().equals("1001") ? e.getAsJsonObject() : favor;
        }
        assertEquals("10101", favor.get("course_resource_id").getAsString());
        assertEquals("第一章 会计概述", favor.get("course_resource_title").getAsString());

        play.findViewById(R.id.img_catalog_collect_state).performClick();
        AppTests.waitUntil("uncollected", () -> collectIcon(play) == R.drawable.icon_no_collect);
        // After uncollecting, the value 1001 must appear nowhere in the favourites' JSON.
        assertTrue(AppTests.server().table("favors").toString(), !AppTests.server().table("favors").toString().contains("\"1001\""));
    }

    @Test
    public void progressAndWatchTimeAreRecordedOnSwitchAndOnLeaving() {
        Activity play = open(true);
        play.findViewById(R.id.img_click_play).performClick();
        // 20 s of play before switching lessons gives position 20 in the first lesson's play
        // record.
        AppTests.idle(20000);

        row(play, 1).performClick();
        AppTests.waitUntil("play record", () -> record("playrecords", "10101") != null);
        assertEquals(20, record("playrecords", "10101").get("position").getAsInt());
        assertEquals("101", record("playrecords", "10101").get("course_id").getAsString());
        // the per-second timer sends the first lesson's seconds once the second one advances
        AppTests.waitUntil("watch time", () -> {
            // Each check idles 200 ms so the per-second timer gets to run.
            AppTests.idle(200);
            return record("watchlogs", "10101") != null;
        });
        assertTrue(record("watchlogs", "10101").get("seconds").getAsInt() > 0);

        AppTests.idle(20000);
        ((ViewGroup) play.findViewById(R.id.class_action_bar)).getChildAt(0).performClick();
        // The action bar's first child leaves the screen. About 20 s of the second lesson were
        // played, so its record must show more than 15.
        assertTrue(play.isFinishing());
        AppTests.waitUntil("record on leaving", () -> record("playrecords", "10102") != null);
        assertTrue(record("playrecords", "10102").get("position").getAsInt() > 15);
    }

    /** A play record of the member on the server, made the given seconds from now. */
    private static void played(String lesson, int position, long later) {
        JsonObject rec = new JsonObject();
        rec.addProperty("member_id", "1001");
        rec.addProperty("course_id", "101");
        rec.addProperty("lesson_id", lesson);
        rec.addProperty("position", position);
        rec.addProperty("seconds", position);
        // The time is in seconds since the epoch, shifted by `later`; a positive `later` makes it
        // newer than anything written now.
        rec.addProperty("time", System.currentTimeMillis() / 1000 + later);
        AppTests.server().table("playrecords").add(rec);
    }

    @Test
    public void theStoredLessonResumesAtItsPositionAndTheScreenGoesFullAndBack() {
        // Seeds lesson 10102 at 120 s and a favourite of it, so the screen must resume that lesson
        // at 120 and show it as collected.
        played("10102", 120, 0);
        JsonObject favor = new JsonObject();
        favor.addProperty("member_id", "1001");
        favor.addProperty("course_id", "101");
        favor.addProperty("course_resource_id", "10102");
        AppTests.server().table("favors").add(favor);

        Activity play = open(true);
        assertEquals(R.drawable.icon_yes_collect, collectIcon(play));
        play.findViewById(R.id.img_click_play).performClick();
        AppTests.idle(100);
        SuperPlayerView player = play.findViewById(R.id.sv_videoplayer);
        assertEquals(120, player.getCurrentPosition());
        assertEquals(View.VISIBLE, row(play, 1).findViewById(R.id.tv_catalog_playing).getVisibility());

        row(play, 0).performClick();
        AppTests.idle(100);
        // Switching to the first lesson starts it at 0, shows it as not collected and clears
        // lesson two's playing mark.
        assertEquals(0, player.getCurrentPosition());
        assertEquals(R.drawable.icon_no_collect, collectIcon(play));
        assertEquals(View.GONE, row(play, 1).findViewById(R.id.tv_catalog_playing).getVisibility());

        // Full screen hides the catalogue and the action bar and sets the window's full-screen
        // flag; leaving it reverses all three.
        clickText(player, "全屏");
        assertEquals(View.GONE, play.findViewById(R.id.nestedScroll_catalog).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.class_action_bar).getVisibility());
        assertTrue((play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        clickText(player, "退出全屏");
        assertEquals(View.VISIBLE, play.findViewById(R.id.nestedScroll_catalog).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.class_action_bar).getVisibility());
        assertEquals(0, play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Clicks the stand-in player's control that shows the text. */
    private static void clickText(View v, String text) {
        ArrayList<View> found = new ArrayList<>();
        // `FIND_VIEWS_WITH_TEXT` also matches texts that merely contain the search text, so only
        // exact matches are clicked; otherwise 全屏 would also hit 退出全屏.
        v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View f : found) {
            if (text.equals(((TextView) f).getText().toString())) {
                f.performClick();
            }
        }
    }

    @Test
    public void playbackGoesOnAfterHomeAndARecreatedFullScreenKeepsItsLesson() {
        // watched later on another device: the server names lesson 3 the last watched
        played("10103", 60, 3600);
        Activity play = open(true);
        // Choosing lesson two by hand overrides the server's newer record of lesson three.
        row(play, 1).performClick();
        AppTests.idle(3000);

        // Home and back: the screen saves its state but is not destroyed
        screen.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        AppTests.idle(2000);
        SuperPlayerView player = play.findViewById(R.id.sv_videoplayer);
        assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());
        // 3 s before and 2 s after the Home cycle give 5, so playback kept running while the
        // screen was stopped.
        assertEquals(5, player.getCurrentPosition());

        clickText(player, "全屏");
        // Recreation builds a new activity in the same controller, so `answer` confirms the dialog
        // and the face check again on it.
        screen.recreate();
        Activity again = answer(true);
        player = again.findViewById(R.id.sv_videoplayer);
        clickText(player, "退出全屏");
        AppTests.idle(100);
        assertEquals(View.VISIBLE, row(again, 1).findViewById(R.id.tv_catalog_playing).getVisibility());
        // The recreated screen keeps lesson two at 5 s instead of switching to the lesson the
        // server names last watched.
        assertEquals(5, player.getCurrentPosition());
    }

    @Test
    public void aFalseFaceResultClosesTheScreen() {
        Activity play = open(false);
        assertTrue(play.isFinishing());
    }
}
