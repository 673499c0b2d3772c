/*
 * Robolectric tests follow messages from MainActivity's unread badge into the message centre, its
 * system and activity lists and a message's detail page. Each screen is compared with the stub
 * server's messages table. Before each test, every read mark is removed and member 1001 logs in,
 * so unread() starts from all of that member's messages. messageCentre opens the centre from a new
 * MainActivity, list opens a list and waits for an exact number of rows, and open clicks a row and
 * waits for its detail. Each screen is taken with AppTests.next from the one that started it.
 */
package com.bravelin.exammaster;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.activity.MainActivity;
import com.bravelin.exammaster.utils.Utility;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bravelin.exammaster.AppTests.next;
import static com.bravelin.exammaster.AppTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void login() {
        // Read marks left by an earlier test would change every count here.
        for (JsonElement e : AppTests.server().table("messages")) {
            e.getAsJsonObject().remove("read");
        }
        AppTests.login("13800138000", "123456");
    }

    /** Member 1001's unread messages as the server holds them. */
    private static int unread() {
        int n = 0;
        for (JsonElement e : AppTests.server().table("messages")) {
            JsonObject m = e.getAsJsonObject();
            // A message counts when it belongs to 1001 and has no read key at all; the key's value
            // is never looked at.
            n += m.get("member_id").getAsString().equals("1001") && !m.has("read") ? 1 : 0;
        }
        return n;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The prepare-exam page shows the server's unread count; its message entry opens the message centre. */
    private static Activity messageCentre() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the unread count", () -> main.findViewById(R.id.tv_exam_msg_count).getVisibility() == View.VISIBLE);
        // The badge must show the server's count as plain decimal text.
        assertEquals("" + unread(), text(main, R.id.tv_exam_msg_count));
        main.findViewById(R.id.linear_exam_message).performClick();
        Activity centre = next(main);
        // Both the system and activity summaries must be filled before the centre is used.
        waitUntil("the message centre", () -> !text(centre, R.id.tv_system_msg_content).isEmpty()
                && !text(centre, R.id.tv_message_act_content).isEmpty());
        return centre;
    }

    /** Opens a list from the centre and waits for its rows. */
    private static RecyclerView list(Activity centre, int entry, int rows) {
        centre.findViewById(entry).performClick();
        Activity list = next(centre);
        RecyclerView rv = list.findViewById(R.id.rv_message_list);
        // A holder for the last row exists only once that row is bound; the adapter must then hold
        // exactly that many items.
        waitUntil("the list", () -> rv.findViewHolderForAdapterPosition(rows - 1) != null);
        assertEquals(rows, rv.getAdapter().getItemCount());
        return rv;
    }

    private static String row(RecyclerView rv, int pos, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    private static Activity open(RecyclerView rv, int pos) {
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // The list's context is the list activity, which starts the detail page.
        Activity info = next((Activity) rv.getContext());
        waitUntil("the message", () -> !text(info, R.id.tv_message_info_content).isEmpty());
        return info;
    }

    @Test
    public void unreadCountAndLatestShownThenReadAllClearsTheBadge() {
        Activity centre = messageCentre();
        assertEquals("2", text(centre, R.id.tv_msglist_new_count));
        assertEquals("会计科目新增了5节课程，快去学习吧。", text(centre, R.id.tv_system_msg_content));
        // The expected text comes from the same formatter the app uses, so the check doesn't
        // depend on the time zone.
        assertEquals(Utility.formatDateTimeToMinute(1700500000000L), text(centre, R.id.tv_system_msg_time));
        assertEquals("双十一课程优惠", text(centre, R.id.tv_message_act_content));

        centre.findViewById(R.id.tv_message_read).performClick();

        // Read-all hides the badge, shows the empty placeholder and leaves the server with no
        // unread messages.
        waitUntil("the badge to go", () -> centre.findViewById(R.id.tv_msglist_new_count).getVisibility() == View.GONE);
        assertEquals("暂无消息", text(centre, R.id.tv_system_msg_content));
        assertEquals(0, unread());
    }

    @Test
    public void openingASystemMessageShowsItAndLowersTheCount() {
        RecyclerView rv = list(messageCentre(), R.id.linear_message_system, 2);
        assertEquals("课程更新通知", row(rv, 0, R.id.tv_message_title));
        assertEquals("欢迎使用考试大师", row(rv, 1, R.id.tv_message_title));

        Activity info = open(rv, 1);

        assertEquals("欢迎使用考试大师", text(info, R.id.tv_message_info_title));
        assertEquals("您的账号已开通，祝您备考顺利。", text(info, R.id.tv_message_info_content));
        // The server marks the message read after it is opened; a new centre then shows a badge of
        // 1.
        waitUntil("the read mark", () -> unread() == 1);
        assertEquals("1", text(messageCentre(), R.id.tv_msglist_new_count));
    }

    @Test
    public void activityNoticesListAndDetailLeaveTheCountAlone() {
        RecyclerView rv = list(messageCentre(), R.id.linear_message_activity, 2);
        assertEquals("活动通知", text((Activity) rv.getContext(), R.id.tv_message_title));
        assertEquals("双十一课程优惠", row(rv, 0, R.id.tv_message_title));
        assertEquals("暑期特训营开课", row(rv, 1, R.id.tv_message_title));

        Activity info = open(rv, 1);

        assertEquals("暑期特训营7月1日开课，报名即送真题资料。", text(info, R.id.tv_message_info_content));
        // The detail page uses formatDateTime, not the minute format used in the centre.
        assertEquals(Utility.formatDateTime(1700100000000L), text(info, R.id.tv_message_info_time));
        // Opening an activity notice marks nothing read, so both unread messages remain.
        assertEquals(2, unread());
    }
}
