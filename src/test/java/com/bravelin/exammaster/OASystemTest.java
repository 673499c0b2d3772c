/*
 * Checks the OA statistics screen and the lists it opens for member 1001, who has OA rights, and
 * the refusal for member 1002, who has none. Activations are put straight into the server's
 * activations table: dated today by activating through the catalogue dialog, or a day back through
 * yesterday. They are removed in finally. oaSystem reaches the screen through the mine tab and
 * waits until the statistics rows carry numbers. count reads those numbers back so that the opened
 * lists can be checked against them.
 */
package com.bravelin.exammaster;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.activity.MainActivity;
import com.bravelin.exammaster.activity.OASystemActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bravelin.exammaster.AppTests.next;
import static com.bravelin.exammaster.AppTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OASystemTest {

    @Before
    public void server() {
        AppTests.server();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The number after the label of a statistics row, e.g. "今日新增激活量：2". */
    private static int count(Activity oa, int id) {
        // Every non-digit is dropped before parsing, so "今日新增激活量：2" becomes "2" and gives 2.
        return Integer.parseInt(text(oa.getWindow().getDecorView(), id).replaceAll("\\D", ""));
    }

    private static RecyclerView list(Activity a, int id, int rows) {
        RecyclerView list = a.findViewById(id);
        // This waits for the exact row count, then idles so that the rows are laid out before
        // row() asks for a view holder.
        waitUntil("the list", () -> list.getAdapter().getItemCount() == rows);
        AppTests.idle(100);
        return list;
    }

    private static View row(RecyclerView list, int pos) {
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** An activation of member 1002 made a day ago, straight into the server's records. */
    private static JsonObject yesterday(String card) {
        JsonObject a = new JsonObject();
        a.addProperty("member_id", "1002");
        a.addProperty("course_id", "201");
        a.addProperty("card", card);
        // 86400 seconds is one day, so the row falls on yesterday.
        a.addProperty("time", System.currentTimeMillis() / 1000 - 86400);
        AppTests.server().table("activations").add(a);
        return a;
    }

    private static Activity oaSystem(Activity main) {
        main.findViewById(R.id.rt_main_tab4).performClick();
        waitUntil("the OA entry", () -> main.findViewById(R.id.tv_mine_oa) != null
                && main.findViewById(R.id.tv_mine_oa).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_mine_oa).performClick();
        Activity oa = next(main);
        // The statistics count as filled once their text contains the full-width colon between
        // label and number.
        waitUntil("the statistics", () -> text(oa.getWindow().getDecorView(), R.id.tv_oa_yes_count).contains("："));
        return oa;
    }

    @Test
    public void anActivationCountsTodayAndAreasAddUpToTheTotal() {
        JsonArray activations = AppTests.server().table("activations");
        JsonObject old = yesterday("KC201001");
        AppTests.login("13800138000", "123456");
        // Fine location is granted and a fix simulated so that the catalogue's activation dialog
        // has a location to go on with.
        shadowOf((Application) AppTests.context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        shadowOf((LocationManager) AppTests.context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        list(main, R.id.rv_college_list_1, 2);
        // Row 1 is course 102, 经济法基础, the course card KC102002 belongs to.
        row(main.findViewById(R.id.rv_college_list_1), 1).findViewById(R.id.tv_exam_course_activate).performClick();
        AppTests.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_main_phone_num)).setText("13800138000");
        ((EditText) dialog.findViewById(R.id.edit_main_card_num)).setText("KC102002");
        dialog.findViewById(R.id.tv_activate_confirm).performClick();
        waitUntil("the activation", () -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new activation is the table's last row. It is kept so that finally can remove it.
        JsonObject made = activations.get(activations.size() - 1).getAsJsonObject();
        try {
            Activity oa = oaSystem(main);

            oa.findViewById(R.id.tv_oa_today_count).performClick();
            // The today list must hold as many rows as the today count shows, and its first row is
            // the activation 李明 just made.
            View today = row(list(next(oa), R.id.rv_activae_user, count(oa, R.id.tv_oa_today_count)), 0);
            assertEquals("李明", text(today, R.id.tv_activate_user_name));
            assertEquals("13800138000", text(today, R.id.tv_activate_user_mobile));
            assertEquals("经济法基础", text(today, R.id.tv_activate_course_name));

            oa.findViewById(R.id.tv_oa_yes_count).performClick();
            RecyclerView yes = list(next(oa), R.id.rv_activae_user, count(oa, R.id.tv_oa_yes_count));
            // Only the row from yesterday("KC201001") is dated a day back, so the yesterday list
            // has one entry, for course 201, 民法精讲.
            assertEquals(1, yes.getAdapter().getItemCount());
            assertEquals("民法精讲", text(row(yes, 0), R.id.tv_activate_course_name));

            oa.findViewById(R.id.tv_oa_all_count).performClick();
            int total = count(oa, R.id.tv_oa_all_count);
            Activity areas = next(oa);
            RecyclerView areaList = areas.findViewById(R.id.rv_area_user_list);
            waitUntil("the areas", () -> areaList.getAdapter().getItemCount() > 0);
            AppTests.idle(100);
            int sum = 0;
            for (int i = 0; i < areaList.getAdapter().getItemCount(); i++) {
                // Each area row shows a count followed by 人, which is stripped before parsing.
                sum += Integer.parseInt(text(row(areaList, i), R.id.tv_area_user_count).replace("人", ""));
            }
            // The all-time figure equals the number of members, the per-area counts must add up to
            // it, and 北京市 comes first.
            assertEquals(AppTests.server().table("members").size(), total);
            assertEquals(total, sum);
            assertEquals("北京市", text(row(areaList, 0), R.id.tv_area_name));
        } finally {
            activations.remove(made);
            activations.remove(old);
        }
    }

    @Test
    public void theDaysListPagesByFifteenAndRefreshesFromTheFirstPageAndARefusedPageEndsAndIsAskedAgain() {
        JsonArray activations = AppTests.server().table("activations");
        JsonObject[] added = new JsonObject[16];
        for (int i = 0; i < added.length; i++) {
            // Sixteen rows are dated yesterday: one more than a page of 15, so the second page
            // holds a single row.
            added[i] = yesterday("Y" + i);
        }
        try {
            AppTests.login("13800138000", "123456");
            Activity oa = oaSystem(Robolectric.buildActivity(MainActivity.class).setup().get());
            assertEquals(16, count(oa, R.id.tv_oa_yes_count));
            oa.findViewById(R.id.tv_oa_yes_count).performClick();
            Activity day = next(oa);
            assertEquals("昨日新增激活量", text(day.getWindow().getDecorView(), R.id.tv_day_title));
            // The first page shows 15 of the 16 rows.
            list(day, R.id.rv_activae_user, 15);
            SmartRefreshLayout refresh = day.findViewById(R.id.refreshLayout_user);
            // OA is revoked for member 1001 on the server, so the next refresh and load-more are
            // refused. Both must leave the layout back in the None state.
            AppTests.member("1001").addProperty("isoa", 0);
            refresh.autoRefresh();
            AppTests.idle(2000);
            assertEquals(RefreshState.None, refresh.getState());
            refresh.autoLoadMore();
            AppTests.idle(2000);
            assertEquals(RefreshState.None, refresh.getState());
            // With OA restored, load-more fetches the second page and the list reaches 16 rows.
            AppTests.member("1001").addProperty("isoa", 1);
            refresh.autoLoadMore();
            list(day, R.id.rv_activae_user, 16);
            AppTests.idle(1000);
            // A refresh starts again from the first page, so the list drops back from 16 to 15
            // rows.
            refresh.autoRefresh();
            AppTests.idle(1000);
            list(day, R.id.rv_activae_user, 15);
        } finally {
            for (JsonObject a : added) {
                activations.remove(a);
            }
        }
    }

    @Test
    public void aMemberWithoutOaIsRefusedTheStatistics() {
        AppTests.login("13900139000", "654321");
        // The screen is started directly rather than from the mine tab, where member 1002's OA
        // entry is hidden. The refusal comes as a toast.
        Robolectric.buildActivity(OASystemActivity.class).setup();
        waitUntil("the refusal", () -> "您暂未开通OA系统权限".equals(ShadowToast.getTextOfLatestToast()));
    }
}
