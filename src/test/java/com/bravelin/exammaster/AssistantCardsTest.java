/*
 * Checks the card lists that the assistant dashboard's entries open against the stub server's
 * tables. Each list screen has an activated and a not-activated tab. Their rows must equal, in
 * table order, what `cards` derives from the cards and activations tables. `rows` waits for the
 * expected count and then binds every adapter position, so rows off screen are compared too. The
 * tests that add cards or activations take them out again in `finally`.
 */
package com.bravelin.exammaster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.activity.RegulateHelperActivity;
import com.bravelin.exammaster.fragment.AssistantActivateNoFragment;
import com.bravelin.exammaster.fragment.AssistantActivatedFragment;
import com.bravelin.exammaster.mvp.ActivateCodeParam;
import com.bravelin.exammaster.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.bravelin.exammaster.AppTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AssistantCardsTest {

    /**
     * The running stub server; the tests read its tables and also add, remove and edit records in
     * them directly.
     */
    private StubServer server;

    @Before
    public void server() {
        server = AppTests.server();
    }

    /** Member 1001 (a seed assistant) opens a card entry of its dashboard. */
    private static FragmentActivity open(int entry) {
        // Logs in seed member 1001. `curUserType` 2 selects the dashboard variant these tests
        // check.
        AppTests.login("13800138000", "123456");
        Activity helper = Robolectric.buildActivity(RegulateHelperActivity.class, new Intent().putExtra("curUserType", 2)).setup().get();
        helper.findViewById(entry).performClick();
        // The click only records the start; `next` builds the card screen from that intent.
        return (FragmentActivity) AppTests.next(helper);
    }

    /** The view of the tab shown. */
    private static View tab(FragmentActivity a) {
        // The first fragment that is not hidden and has a view is the tab on show. The result
        // stays null until such a fragment has created its view.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) { // not the bar helper
                return f.getView();
            }
        }
        return null;
    }

    /** The card numbers the shown tab's rows show, once the rows (or the empty text) are in. */
    private static List<String> rows(FragmentActivity a, int count) {
        // For a count of 0 the empty text must also be visible, because an adapter with no items
        // looks the same before and after an empty load.
        waitUntil(count + " rows", () -> tab(a) != null && ((RecyclerView) tab(a).findViewById(R.id.rv_assistant_list)).getAdapter().getItemCount() == count
                && (count > 0 || tab(a).findViewById(R.id.tv_assistant_empty).getVisibility() == View.VISIBLE));
        RecyclerView list = tab(a).findViewById(R.id.rv_assistant_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each position is bound into a fresh holder instead of being read from laid-out
            // children, so rows beyond the visible part are read as well.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            out.add(((TextView) row.itemView.findViewById(R.id.tv_activate_card_no)).getText().toString());
        }
        return out;
    }

    /** The rows the server's records give: the owner's cards of the type ("" for any), used or not. */
    private List<String> cards(String owner, String type, boolean used) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.table("cards")) {
            JsonObject c = e.getAsJsonObject();
            boolean named = false;
            // A card counts as used when any activation names its card number; `named` stays true
            // once one does.
            for (JsonElement a : server.table("activations")) {
                named |= c.get("card").equals(a.getAsJsonObject().get("card"));
            }
            // For example, `cards("1001", "0", false)` keeps member 1001's type-0 cards that no
            // activation names, in table order, each with the label prefix the rows show.
            if (owner.equals(c.get("owner").getAsString()) && (type.isEmpty() || type.equals(c.get("type").getAsString())) && named == used) {
                out.add("卡号：" + c.get("card").getAsString());
            }
        }
        return out;
    }

    /** The shown tab's footer says there is no more, once its animation ran. */
    private static void noMore(FragmentActivity a) {
        // One second of looper time lets the footer's animation finish before its title is read.
        AppTests.idle(1000);
        SmartRefreshLayout refresh = tab(a).findViewById(R.id.refreshLayout_assistant);
        assertEquals("没有更多了", ((TextView) refresh.getRefreshFooter().getView().findViewById(R.id.srl_classics_title)).getText().toString());
    }

    @Test
    public void theTabsPageTheTypesCardsAndAnActivationMovesOne() {
        JsonArray table = server.table("cards");
        List<JsonObject> added = new ArrayList<>();
        // The cards KC301110 to KC301119 push the not-activated list past one page of ten, so a
        // second page has to load.
        for (int i = 10; i < 20; i++) { // ten more first-purchase cards of member 1001
            JsonObject c = new JsonObject();
            c.addProperty("card", "KC3011" + i);
            c.addProperty("course_id", "301");
            c.addProperty("owner", "1001");
            c.addProperty("type", 0);
            table.add(c);
            added.add(c);
        }
        // The activation count is remembered so `finally` can drop whatever the test appended
        // after it.
        int activations = server.table("activations").size();
        try {
            FragmentActivity a = open(R.id.tv_first_purchase_cards_more);
            List<String> used = cards("1001", "0", true), unused = cards("1001", "0", false);
            assertEquals("首次购卡", ((TextView) a.findViewById(R.id.tv_assistant_title)).getText().toString());
            TextView info = a.findViewById(R.id.tv_assistant_card_info);
            waitUntil("the summary", () -> info.getText().length() > 0);
            // The summary's three figures come from the same records as the rows: for instance 3
            // used and 12 unused must read as 15 in all.
            assertEquals("共" + (used.size() + unused.size()) + "张，已激活" + used.size() + "张，未激活" + unused.size() + "张", info.getText().toString());
            assertEquals(used, rows(a, used.size()));

            a.findViewById(R.id.rb_assistant_activate_no).performClick();
            assertTrue(unused.size() > 10);
            // The first page holds the first ten unused cards in table order.
            assertEquals(unused.subList(0, 10), rows(a, 10));
            ((SmartRefreshLayout) tab(a).findViewById(R.id.refreshLayout_assistant)).autoLoadMore();
            // After `autoLoadMore` the second page is appended, so every unused card shows.
            assertEquals(unused, rows(a, unused.size()));
            noMore(a);

            // the app's own activation request, as the prepare-exam tab sends it
            BaseApplication.getInstance().getAppComponent().getRetrofitHelper().activiteCourse(ToolsUtil.getInstance().getMembertoken(), "", "", "", "",
                    new ActivateCodeParam("", "301", "KC301110", "13800138000")).blockingFirst();
            // The activation goes through the app's own request, so the card must count as used in
            // the server's records before the tabs are checked.
            used = cards("1001", "0", true);
            assertTrue(used.contains("卡号：KC301110"));
            a.findViewById(R.id.rb_assistant_activated).performClick(); // a tab shown again reloads
            assertEquals(used, rows(a, used.size()));
            a.findViewById(R.id.rb_assistant_activate_no).performClick();
            // The not-activated tab also reloads when shown again; KC301110 has left it, so its
            // first page moves up by one card.
            assertEquals(cards("1001", "0", false).subList(0, 10), rows(a, 10));
        } finally {
            // Takes the ten added cards out of the cards table again.
            for (JsonObject c : added) {
                table.remove(c);
            }
            // Trims the activations table back to the remembered size, dropping the records
            // appended during the test.
            while (server.table("activations").size() > activations) {
                server.table("activations").remove(activations);
            }
        }
    }

    @Test
    public void scoreCardsWithoutActivationsShowTheEmptyTextAndOnePageEnds() {
        FragmentActivity a = open(R.id.tv_my_score_card);
        assertEquals("我的积分卡", ((TextView) a.findViewById(R.id.tv_assistant_title)).getText().toString());
        // Member 1001 has no activated score cards (type 2), so the activated tab must show zero
        // rows and the empty text, with its refresh layout gone.
        assertTrue(cards("1001", "2", true).isEmpty());
        rows(a, 0);
        assertEquals(View.GONE, tab(a).findViewById(R.id.refreshLayout_assistant).getVisibility());

        a.findViewById(R.id.rb_assistant_activate_no).performClick();
        assertEquals(cards("1001", "2", false), rows(a, cards("1001", "2", false).size()));
        // The not-activated score cards fit on one page, so the footer already reports that there
        // is no more after the first load.
        noMore(a);
    }

    @Test
    public void aLowerMembersKeyListsThatMembersCards() {
        FragmentActivity a = open(R.id.tv_follow_purchase_cards_more);
        Fragment no = new AssistantActivateNoFragment();
        // Both fragments get the arguments that `newInstance` builds for member 1201, so the
        // not-activated one lists that same member's cards.
        no.setArguments(AssistantActivatedFragment.newInstance("1201", "").getArguments());
        for (Fragment f : new Fragment[]{AssistantActivatedFragment.newInstance("1201", ""), no}) {
            // Replacing the container's fragment changes the shown tab, so `tab(a)` finds the new
            // one once its view exists.
            a.getSupportFragmentManager().beginTransaction().replace(R.id.fr_assistant_container, f).commit();
            waitUntil("the list", () -> f.getView() != null);
            // The activated fragment expects 1201's used cards and the other its unused ones, of
            // every type.
            List<String> expected = cards("1201", "", f != no);
            assertEquals(expected, rows(a, expected.size()));
        }
    }

    @Test
    public void aRefusedRefreshFinishesTheHeader() {
        FragmentActivity a = open(R.id.tv_first_purchase_cards_more);
        rows(a, cards("1001", "0", true).size());
        // `member` returns the record held in the server's table, so changing its token makes the
        // server refuse 1001's next request.
        AppTests.member("1001").addProperty("token", "elsewhere"); // logged in on another device
        SmartRefreshLayout refresh = tab(a).findViewById(R.id.refreshLayout_assistant);
        refresh.autoRefresh();
        AppTests.idle(1000);
        // The looper runs before and after the toast wait, so that both the refused request and
        // the header's closing complete.
        waitUntil("the refusal", () -> ShadowToast.showedToast("登录已过期，请重新登录"));
        AppTests.idle(1000);
        // The refresh header must return to `None` after the refusal instead of staying in its
        // refreshing state.
        assertEquals(RefreshState.None, refresh.getState());
    }
}
