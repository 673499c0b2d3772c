package com.bravelin.exammaster.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stub server's assistant card lists, on the cards and activations tables (see Courses): the
 * cards a member holds of one type (type "" for every type), activated (an activation names the
 * card) or not, 10 a page in table order with the total. Activating a course in the app moves
 * its card from one list to the other.
 */
final class Cards {

    private Cards() {
    }

    static void register(StubServer s) {
        // 卡片统计：本人该类型的卡数、已激活数、未激活数
        s.route("/api/lywhapi/cardindex/", r -> {
            String owner = r.member().get("id").getAsString();
            int active = cards(s, owner, r.field("type"), true).size();
            int unactive = cards(s, owner, r.field("type"), false).size();
            JsonObject out = new JsonObject();
            out.addProperty("cardnum", active + unactive);
            out.addProperty("activenum", active);
            out.addProperty("unactivenum", unactive);
            return out;
        });
        s.route("/api/lywhapi/activecardlist/", r -> page(s, r, r.member().get("id").getAsString(), true));
        s.route("/api/lywhapi/unactivecardlist/", r -> page(s, r, r.member().get("id").getAsString(), false));
        // 下级的卡：body 的 id 是下级会员
        s.route("/api/lywhapi/dactivetedlist/", r -> {
            r.member();
            return page(s, r, r.field("id"), true);
        });
        s.route("/api/lywhapi/dunactivetedlist/", r -> {
            r.member();
            return page(s, r, r.field("id"), false);
        });
    }

    /** The activation that used the card, or null. */
    private static JsonObject activation(StubServer s, JsonObject card) {
        return Courses.find(s.table("activations"), "card", card.get("card").getAsString(), "course_id", card.get("course_id").getAsString());
    }

    private static List<JsonObject> cards(StubServer s, String owner, String type, boolean activated) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("cards")) {
            JsonObject c = e.getAsJsonObject();
            if (owner.equals(c.get("owner").getAsString()) && (type.isEmpty() || type.equals(c.get("type").getAsString()))
                    && (activation(s, c) != null) == activated) {
                list.add(c);
            }
        }
        return list;
    }

    /** One page as the app's AssistantCardListBean: each card with who activated it and when. */
    private static JsonObject page(StubServer s, StubServer.Request r, String owner, boolean activated) {
        List<JsonObject> all = cards(s, owner, r.field("type"), activated);
        int page = Integer.parseInt(r.field("page"));
        JsonArray data = new JsonArray();
        for (JsonObject c : all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10))) {
            JsonObject item = new JsonObject();
            item.add("id", c.get("card"));
            item.add("card", c.get("card"));
            JsonObject a = activation(s, c);
            if (a != null) {
                JsonObject m = Members.find(s, "id", a.get("member_id").getAsString());
                item.add("nickname", m == null ? null : m.get("nickname"));
                item.add("mobile", m == null ? null : m.get("mobile"));
                item.add("addtime", a.get("time"));
            }
            data.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty("total", all.size());
        return out;
    }
}
