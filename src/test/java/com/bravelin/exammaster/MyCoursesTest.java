/*
 * Opens screens reached from the mine tab, namely the activated-course list and the violation
 * records, for two seed members under Robolectric. fromMineTab stores a login, builds
 * MainActivity, switches to the mine tab and returns the screen the chosen entry started. The
 * course test adds an activation row straight into the server's table and removes it in finally so
 * that the seed stays as other tests expect.
 */
package com.bravelin.exammaster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.activity.CoursePlayActivity;
import com.bravelin.exammaster.activity.MainActivity;
import com.bravelin.exammaster.utils.Utility;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bravelin.exammaster.AppTests.next;
import static com.bravelin.exammaster.AppTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

    @Before
    public void server() {
        AppTests.server();
    }

    /** The screen an entry of the mine tab opens, with the stored login of a seed member. */
    private static Activity fromMineTab(String mobile, String password, int entry) {
        AppTests.login(mobile, password);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rt_main_tab4).performClick();
        // The entry is looked up only once the tab switch has put it into the hierarchy. waitUntil
        // polls until findViewById stops returning null.
        waitUntil("the mine tab", () -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        return next(main);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void myCoursesListAnActivatedCourseAndOpenIt() {
        Activity mine = fromMineTab("13900139000", "654321", R.id.tv_mine_course);
        View empty = mine.findViewById(R.id.tv_my_course_empty);
        waitUntil("the empty text", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无已激活的课程", text(empty));

        JsonObject a = new JsonObject();
        a.addProperty("member_id", "1002");
        a.addProperty("course_id", "102");
        a.addProperty("card", "KC102001");
        // The activation time is given in seconds since the epoch, not milliseconds.
        a.addProperty("time", System.currentTimeMillis() / 1000);
        AppTests.server().table("activations").add(a);
        try {
            // A fresh MainActivity and course screen are built so that the list is fetched again
            // with the new activation in the table.
            mine = fromMineTab("13900139000", "654321", R.id.tv_mine_course);
            RecyclerView list = mine.findViewById(R.id.rv_my_course);
            waitUntil("the course", () -> list.getAdapter().getItemCount() == 1);
            // The short idle lets the RecyclerView lay out its row before
            // findViewHolderForAdapterPosition asks for it.
            AppTests.idle(100);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("经济法基础", text(row.findViewById(R.id.tv_my_course_name)));
            assertEquals(View.GONE, mine.findViewById(R.id.tv_my_course_empty).getVisibility());

            row.performClick();
            Intent play = shadowOf(mine).getNextStartedActivity();
            assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
            assertEquals("102", play.getStringExtra("course_id"));
            assertEquals("经济法基础", play.getStringExtra("cate_title"));
            // The started intent must carry course 102's title and its class count of 2.
            assertEquals(2, play.getIntExtra("cate_total_class", 0));
        } finally {
            AppTests.server().table("activations").remove(a);
        }
    }

    @Test
    public void theViolationScreenListsTheMembersRecordsOrTheEmptyText() {
        Activity rules = fromMineTab("13800138000", "123456", R.id.tv_mine_against_rule);
        ListView list = rules.findViewById(R.id.lv_rule_list);
        waitUntil("the records", () -> list.getAdapter() != null);
        AppTests.idle(100);
        // Member 1001 has two violation records, each shown as one ListView row.
        assertEquals(2, list.getChildCount());
        // A row reads as the record time formatted to the minute, two spaces, then the reason.
        assertEquals(Utility.formatDateTimeToMinute(1700200000000L) + "  同一账号在两台设备上同时观看课程", text(list.getChildAt(0)));
        assertEquals(View.GONE, rules.findViewById(R.id.tv_rule_empty).getVisibility());

        rules = fromMineTab("13900139000", "654321", R.id.tv_mine_against_rule);
        View empty = rules.findViewById(R.id.tv_rule_empty);
        waitUntil("the empty text", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无违规记录", text(empty));
        assertEquals(View.GONE, rules.findViewById(R.id.lv_rule_list).getVisibility());
    }
}
