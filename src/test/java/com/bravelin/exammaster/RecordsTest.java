/*
 * Checks the study-records tab of MainActivity, its per-day detail screen and the search for
 * another student's records against the stub server. The tests create their data by adding rows
 * straight into the server's playrecords, watchlogs and activations tables, timed from `now` in
 * seconds. clear runs before and after every test, so those rows never leak between tests.
 * Expected hours, minutes, chart values and progress all follow from the seconds written into
 * those rows.
 */
package com.bravelin.exammaster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.activity.CoursePlayActivity;
import com.bravelin.exammaster.activity.MainActivity;
import com.bravelin.exammaster.activity.SearchStudentRecordActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.bravelin.exammaster.AppTests.next;
import static com.bravelin.exammaster.AppTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Unix seconds, the unit of each row's time field. JUnit makes a new instance per test, so
     * every test gets its own now.
     */
    private final long now = System.currentTimeMillis() / 1000;
    /**
     * Set only by the search test. In other tests it stays null, equals(null) is false, and clear
     * removes no activation row.
     */
    private JsonObject activation;

    /** Members 1001 and 1002 without watch logs or play records, before and after each test. */
    @Before
    @After
    public void clear() {
        // Reads member_id on every row before choosing the rule, so every row in these three
        // tables must have that field. Activations are removed only when equal in content to the
        // one this test added, which leaves seed activations of members 1001 and 1002 in place.
        for (String t : new String[]{"playrecords", "watchlogs", "activations"}) {
            JsonArray table = AppTests.server().table(t);
            // Walks backwards so that removing a row does not shift the rows still to be visited.
            for (int i = table.size() - 1; i >= 0; i--) {
                String member = table.get(i).getAsJsonObject().get("member_id").getAsString();
                if (t.equals("activations") ? table.get(i).equals(activation) : member.equals("1001") || member.equals("1002")) {
                    table.remove(i);
                }
            }
        }
    }

    private static void record(String table, String member, String course, String lesson, long seconds, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("member_id", member);
        o.addProperty("course_id", course);
        o.addProperty("lesson_id", lesson);
        o.addProperty("seconds", seconds);
        o.addProperty("time", time);
        if (table.equals("playrecords")) {
            // Play records also get a position equal to the seconds watched; for example 300
            // seconds later shows as the "05:00" watched-up-to time.
            o.addProperty("position", seconds);
        }
        AppTests.server().table(table).add(o);
    }

    /** The records tab of MainActivity with the stored login of member 1001, once its times loaded. */
    private static Activity recordsTab(String minutesToday) {
        AppTests.login("13800138000", "123456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rt_main_tab2).performClick();
        // The null check covers the time before the tab's layout exists. Waiting for an exact
        // minutes value, not just any text, makes sure this test's rows have been loaded.
        waitUntil("the times", () -> main.findViewById(R.id.tv_today_learn_minute) != null
                && minutesToday.equals(text(main, R.id.tv_today_learn_minute)));
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        // RecyclerView creates rows only on layout, so this waits until the row at pos is bound.
        waitUntil("the rows", () -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The chart's value of the day at index i. */
    private static int minutes(LineChart chart, int i) {
        // Uses the first data set. Index 6 is today, the one the x-axis labels as such, so indices
        // 0 to 6 cover the last seven days.
        return (int) chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void theRecordsTabShowsTheWatchTimeInHoursMinutesAndTheChart() {
        // Today 3725 s is 62 minutes and 5 seconds, which the header shows as 1 hour and 2
        // minutes. Adding the 120 s from two days ago gives 3845 s in total, 64 minutes, shown as
        // 1 hour and 4 minutes. The same total is about 1.07 hours, expected as "1.1" video time.
        // Two days back is chart index 4, with 2 minutes.
        record("watchlogs", "1001", "101", "10101", 3725, now);
        record("watchlogs", "1001", "101", "10102", 120, now - 2 * 86400);
        Activity main = recordsTab("2");

        assertEquals("1", text(main, R.id.tv_today_learn_hour));
        assertEquals("1", text(main, R.id.tv_total_learn_hour));
        assertEquals("4", text(main, R.id.tv_total_learn_minute));
        LineChart chart = main.findViewById(R.id.line_chart1);
        assertEquals(7, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(63, minutes(chart, 6));
        assertEquals(2, minutes(chart, 4));
        assertEquals("今日", chart.getXAxis().getValueFormatter().getFormattedValue(6));
        waitUntil("the video time", () -> "1.1".equals(text(main, R.id.tv_video_total_time)));

        View course = row(main, R.id.recyle_main_my_record, 0);
        assertEquals("初级会计实务", text(course, R.id.tv_my_course_name));
        assertEquals("总课时3节 | 已学2节", text(course, R.id.tv_my_course_info));
        course.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("101", play.getStringExtra("course_id"));
        // The play screen opens on lesson 10101, the lesson of the most recent record.
        assertEquals("10101", play.getStringExtra("course_resource_id"));

        main.findViewById(R.id.total_learn_layout).performClick();
        Activity detail = next(main);
        View today = row(detail, R.id.recycler_view, 0);
        assertEquals(LocalDate.now().toString(), text(today, android.R.id.title));
        assertEquals("今日学习时长63分钟", text(today, android.R.id.summary));
        // Only days with watch time get a row: today and two days ago.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void searchingAStudentShowsTheirRecordsAndOpensACourse() {
        // Gives member 1002 course 201 so it appears among their courses. It is kept in the field
        // so clear removes exactly this row.
        activation = new JsonObject();
        activation.addProperty("member_id", "1002");
        activation.addProperty("course_id", "201");
        activation.addProperty("card", "");
        AppTests.server().table("activations").add(activation);
        record("watchlogs", "1002", "201", "20101", 600, now);
        record("playrecords", "1002", "201", "20101", 300, now);
        Activity main = recordsTab("0");
        main.findViewById(R.id.tv_record_search_other).performClick();
        Activity search = next(main);
        ((TextView) search.findViewById(R.id.edit_student_id)).setText(" 20230002 ");
        search.findViewById(R.id.submit_button_request).performClick();
        Activity result = next(search);

        waitUntil("the student", () -> "王芳".equals(text(result, R.id.tv_other_nickname)));
        assertEquals("学号：20230002", text(result, R.id.tv_other_mine_studentID));
        // 600 s is 10 minutes: 0 hours, 10 minutes, and a chart value of 10 for today.
        assertEquals("0", text(result, R.id.tv_today_learn_hour));
        assertEquals("10", text(result, R.id.tv_today_learn_minute));
        assertEquals(10, minutes(result.findViewById(R.id.line_chart), 6));
        waitUntil("the courses", () -> ((RecyclerView) result.findViewById(R.id.recyle_main_other_record)).getAdapter().getItemCount() > 0);
        // The newest course sits last because the student also has seed courses.
        int last = ((RecyclerView) result.findViewById(R.id.recyle_main_other_record)).getAdapter().getItemCount() - 1;
        View course = row(result, R.id.recyle_main_other_record, last);
        assertEquals("民法精讲", text(course, R.id.tv_my_course_name));
        assertEquals("总课时2节 | 已学1节", text(course, R.id.tv_my_course_info));

        course.performClick();
        Activity detail = next(result);
        // One lesson with records out of two in the course gives 50%.
        assertEquals("50%", text(detail, R.id.tv_my_course_progress));
        View lesson = row(detail, R.id.recyle_other_record_detail, 0);
        assertEquals("第一讲 民法总则", text(lesson, R.id.tv_record_course_title));
        // Watch time 600 s shows as 10:00, and the play position of 300 s as 05:00.
        assertEquals("学习时长 10:00", text(lesson, R.id.tv_record_watch_time));
        assertEquals("观看至 05:00", text(lesson, R.id.tv_record_view_time));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyle_other_record_detail)).getAdapter().getItemCount());

        // the course taken off the server: a refresh and a load-more fail, and both end
        JsonArray courses = AppTests.server().table("courses");
        // Removes course 201 from the server so that every following request for it is refused.
        for (int i = courses.size() - 1; i >= 0; i--) {
            if (courses.get(i).getAsJsonObject().get("id").getAsString().equals("201")) {
                courses.remove(i);
            }
        }
        SmartRefreshLayout refresh = detail.findViewById(R.id.refreshLayout_other);
        refresh.autoRefresh();
        waitUntil("the refusal", () -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        AppTests.idle(2000);
        // After the refusal the refresh must still return to the idle state, and after the
        // load-more below as well, instead of spinning on.
        assertEquals(RefreshState.None, refresh.getState());
        refresh.autoLoadMore();
        AppTests.idle(2000);
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void anEmptyNumberOnlyToastsAndAnUnknownOneShowsTheServersMessage() {
        AppTests.login("13800138000", "123456");
        Activity search = Robolectric.buildActivity(SearchStudentRecordActivity.class).setup().get();
        // An empty number is refused on the device with a toast, and no result screen is started.
        search.findViewById(R.id.submit_button_request).performClick();
        assertEquals("请输入学员学号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((TextView) search.findViewById(R.id.edit_student_id)).setText("29990000");
        search.findViewById(R.id.submit_button_request).performClick();
        Activity result = next(search);
        waitUntil("the refusal", () -> "未查询到该学员".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown number still opens the result screen, but its nickname stays empty and only
        // the server's message is shown.
        assertEquals("", text(result, R.id.tv_other_nickname));
    }
}
