/*
 * Checks the assistant dashboard and the screens it opens against the stub server's seed records.
 * `dashboard` logs in member 1001, goes through the mine tab and waits for the figures. `open`
 * clicks an entry and builds the screen that click started, so chains of clicks follow the app's
 * own navigation. Expected counts and names are read from the server's tables where they can be
 * derived. Native graphics mode gives the QR code's bitmap real pixels to decode.
 */
package com.bravelin.exammaster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.activity.AreaProxyActivity;
import com.bravelin.exammaster.activity.AssistantActivity;
import com.bravelin.exammaster.activity.DistributorActivity;
import com.bravelin.exammaster.activity.RegulateHelperActivity;
import com.bravelin.exammaster.activity.RelatedAgentActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.bravelin.exammaster.AppTests.next;
import static com.bravelin.exammaster.AppTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssistantTest {

    @Before
    public void server() {
        AppTests.server();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The dashboard of seed assistant 1001, opened from the mine tab, once its figures loaded. */
    private static Activity dashboard() {
        AppTests.login("13800138000", "123456");
        Activity main = AppTests.mineTab();
        main.findViewById(R.id.tv_mine_assistant).performClick();
        Activity helper = next(main);
        // The location text is filled from the dashboard's request, so a non-empty one shows that
        // the figures have come back.
        waitUntil("the figures", () -> text(helper, R.id.tv_my_location).length() > 0);
        return helper;
    }

    private static Activity open(Activity from, int entry) {
        from.findViewById(entry).performClick();
        return next(from);
    }

    /** The texts of a list's rows in the given row view. */
    private static String rows(Activity a, int list, int rowText) {
        RecyclerView rv = a.findViewById(list);
        // Only rows the layout manager has laid out are read, so a short idle first lets the list
        // lay them out.
        AppTests.idle(100);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.append(((TextView) rv.getLayoutManager().findViewByPosition(i).findViewById(rowText)).getText()).append(' ');
        }
        // Row texts are joined with single spaces and trimmed: two rows give "A B".
        return out.toString().trim();
    }

    private static String nickname(String id) {
        for (JsonElement e : AppTests.server().table("members")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("nickname").getAsString();
            }
        }
        return null;
    }

    private static boolean sold(String card) {
        // Matches the card number as a quoted string anywhere in the activations table's JSON
        // text.
        return AppTests.server().table("activations").toString().contains("\"" + card + "\"");
    }

    @Test
    public void theDashboardCountsTheAssistantsCardsAndOpensTheCardLists() {
        Activity helper = dashboard();
        int first = 0, follow = 0, own = 0;
        for (JsonElement e : AppTests.server().table("cards")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("owner").getAsString().equals("1001")) {
                // Each of 1001's cards adds to `first` for type 0 and to `follow` for type 1, and
                // to `own` when an activation names it.
                first += c.get("type").getAsInt() == 0 ? 1 : 0;
                follow += c.get("type").getAsInt() == 1 ? 1 : 0;
                own += sold(c.get("card").getAsString()) ? 1 : 0;
            }
        }
        assertEquals("" + first, text(helper, R.id.tv_first_purchase_cards_count));
        assertEquals("" + follow, text(helper, R.id.tv_follow_purchase_cards_count));
        assertEquals("北京市", text(helper, R.id.tv_my_location));
        assertEquals("" + own, text(helper, R.id.tv_my_sales_card_count));
        assertEquals("1", text(helper, R.id.tv_others_sales_card_count)); // KC101101 of 1201, parent 1001
        // The total is 1001's own sold cards plus the one card sold by the lower member.
        assertEquals("" + (own + 1), text(helper, R.id.tv_sales_card_count));
        assertEquals("海淀区 朝阳区", rows(helper, R.id.rv_regulator_list, R.id.tv_regulate_district));

        int[] entries = {R.id.tv_first_purchase_cards_more, R.id.tv_follow_purchase_cards_more, R.id.tv_my_score_card};
        for (int type = 0; type < 3; type++) {
            // Each click records one start, and `getNextStartedActivity` takes it, so every round
            // checks its own click's intent and a type extra of 0, 1 or 2.
            helper.findViewById(entries[type]).performClick();
            Intent cards = shadowOf(helper).getNextStartedActivity();
            assertEquals(AssistantActivity.class.getName(), cards.getComponent().getClassName());
            assertEquals(type, cards.getIntExtra("type", -1));
        }
    }

    @Test
    public void anAreaProxyHidesTheSalesAndRelabelsTheRelatedEntry() {
        AppTests.login("13800138000", "123456");
        Activity helper = Robolectric.buildActivity(RegulateHelperActivity.class,
                new Intent(AppTests.context(), RegulateHelperActivity.class).putExtra("curUserType", 3)).setup().get();
        assertEquals(View.GONE, helper.findViewById(R.id.tv_belong_regulators).getVisibility());
        assertEquals(View.GONE, helper.findViewById(R.id.linear_total_card).getVisibility());
        assertEquals("关联分销商", text(helper, R.id.tv_relate_first_level_regulator));
        helper.findViewById(R.id.tv_relate_first_level_regulator).performClick();
        // The relabelled entry passes the type on to the screen it opens.
        assertEquals(3, shadowOf(helper).getNextStartedActivity().getIntExtra("curUserType", 0));
    }

    @Test
    public void theExtendPageShowsAQrCodeOfTheMembersLink() throws Exception {
        Activity extend = open(dashboard(), R.id.tv_extend_regulator_qrcode);
        ImageView image = extend.findViewById(R.id.img_extend_qrcode);
        waitUntil("the QR code", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        // The pixels are copied into an ARGB int array, the form `RGBLuminanceSource` reads, so
        // `QRCodeReader` can decode the text the image carries.
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        // The decoded link must carry member 1001's id as its `proxyid`.
        assertEquals("https://exammaster/apply?proxyid=1001", link);
    }

    @Test
    public void theListsShowTheSeedEntriesOrTheirEmptyTexts() {
        Activity helper = dashboard();
        Activity areas = open(helper, R.id.tv_exist_regultor_more);
        waitUntil("the areas", () -> ((RecyclerView) areas.findViewById(R.id.rv_area_proxy)).getAdapter().getItemCount() > 0);
        assertEquals("海淀区 朝阳区", rows(areas, R.id.rv_area_proxy, R.id.tv_regulate_district));
        Activity distributors = open(helper, R.id.tv_belong_regulators);
        waitUntil("the distributors", () -> ((RecyclerView) distributors.findViewById(R.id.rv_distributor)).getAdapter().getItemCount() > 0);
        assertEquals(nickname("1201"), rows(distributors, R.id.rv_distributor, R.id.tv_agent_name)); // parent 1001
        // The related entry opens a screen that starts another one, so `next` follows that second
        // start to reach the list.
        Activity related = next(open(helper, R.id.tv_relate_first_level_regulator));
        waitUntil("the related", () -> ((RecyclerView) related.findViewById(R.id.rv_related_agent)).getAdapter().getItemCount() > 0);
        assertEquals(nickname("1202"), rows(related, R.id.rv_related_agent, R.id.tv_agent_name)); // proxy_parent 1001

        // The second seed member has no areas, distributors or related members, so each list must
        // end up showing its empty text.
        AppTests.login("13900139000", "654321");
        Activity[] none = {Robolectric.buildActivity(AreaProxyActivity.class).setup().get(),
                Robolectric.buildActivity(DistributorActivity.class).setup().get(),
                Robolectric.buildActivity(RelatedAgentActivity.class).setup().get()};
        int[] empty = {R.id.tv_area_proxy_empty, R.id.tv_distributor_empty, R.id.tv_agent_empty};
        for (int i = 0; i < 3; i++) {
            // Copied into locals because the lambda needs effectively final values.
            int id = empty[i];
            Activity a = none[i];
            waitUntil("the empty text", () -> a.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }
}
