package com.bravelin.exammaster.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's OA endpoints, for members with isoa 1: the statistics (all members, the
 * activations of today and yesterday by the server's local date), the members per area and the
 * day's activations, newest first, 15 a page.
 */
final class OA {

    private OA() {
    }

    static void register(StubServer s) {
        // 统计：用户总数、今日/昨日新增激活
        s.route("/api/lywhapi/oasys", r -> {
            oa(r);
            JsonObject out = new JsonObject();
            out.addProperty("allcount", s.table("members").size());
            out.addProperty("todaycount", activations(s, 0).size());
            out.addProperty("yescount", activations(s, 1).size());
            return out;
        });
        // 各区域用户数
        s.route("/api/lywhapi/areacount", r -> {
            oa(r);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonElement e : s.table("members")) {
                JsonObject m = e.getAsJsonObject();
                counts.merge(m.has("area") ? m.get("area").getAsString() : "未知", 1, Integer::sum);
            }
            List<JsonObject> list = new ArrayList<>();
            counts.forEach((area, n) -> {
                JsonObject a = new JsonObject();
                a.addProperty("area", area);
                a.addProperty("count", n);
                list.add(a);
            });
            return list;
        });
        s.route("/api/lywhapi/todayuser/", r -> page(s, r, 0));
        s.route("/api/lywhapi/yesuser/", r -> page(s, r, 1));
    }

    private static void oa(StubServer.Request r) {
        JsonObject m = r.member();
        if (!m.has("isoa") || m.get("isoa").getAsInt() != 1) {
            throw new StubServer.Failure("您暂未开通OA系统权限");
        }
    }

    /** The activations made the given number of days ago, newest first. */
    private static List<JsonObject> activations(StubServer s, int daysAgo) {
        LocalDate day = LocalDate.now().minusDays(daysAgo);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("activations")) {
            JsonObject a = e.getAsJsonObject();
            if (Instant.ofEpochSecond(a.get("time").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().equals(day)) {
                list.add(0, a); // the later made first among equal times
            }
        }
        list.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return list;
    }

    /** One page of the day's activations: who, which course, when. */
    private static JsonObject page(StubServer s, StubServer.Request r, int daysAgo) {
        oa(r);
        int page = Integer.parseInt(r.field("page"));
        List<JsonObject> all = activations(s, daysAgo);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : all.subList(Math.min(all.size(), (page - 1) * 15), Math.min(all.size(), page * 15))) {
            JsonObject m = Members.find(s, "id", a.get("member_id").getAsString());
            JsonObject item = new JsonObject();
            item.add("nickname", m == null ? null : m.get("nickname"));
            item.add("mobile", m == null ? null : m.get("mobile"));
            for (JsonElement c : s.table("courses")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(a.get("course_id").getAsString())) {
                    item.add("coursename", c.getAsJsonObject().get("name"));
                }
            }
            item.add("addtime", a.get("time"));
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("list", s.gson.toJsonTree(list));
        return out;
    }
}
