package com.bravelin.exammaster.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The stub server's course model and the endpoints of the prepare-exam and trial-class tabs.
 * Tables (seed.json):
 * <ul>
 * <li>categories: {id, name}, in the order the catalogue shows them;</li>
 * <li>courses: {id, name, pic, category (a category id), lessons: [{id, name, video (play URL)}]};</li>
 * <li>cards: {card (the card number), course_id, owner (the assistant member holding it), type 0/1/2};</li>
 * <li>activations: {member_id, course_id, card, time (seconds)}.</li>
 * </ul>
 * A course is active for a member when an activation of that member for that course exists; a
 * card is used once an activation names it. Banners (GET ad) and public classes (./classlist/)
 * are {id, title, pic, islink}; each linked one gets a small page served here as its link.
 */
final class Courses {

    private Courses() {
    }

    static void register(StubServer s) {
        for (String t : new String[]{"banners", "classes"}) {
            for (JsonElement e : s.table(t)) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("islink").getAsInt() != 0) {
                    String page = "<html><meta charset=\"utf-8\"><body><h2>" + b.get("title").getAsString() + "</h2></body></html>";
                    b.addProperty("link", s.storeFile("page.html", page.getBytes(StandardCharsets.UTF_8)));
                }
            }
        }
        s.route("/api/lywhapi/ad", r -> s.table("banners"));
        s.route("/api/lywhapi/classlist/", r -> {
            r.member();
            return s.table("classes");
        });

        // 课程目录：每个分类及其课程，course_status 1 表示当前会员已激活
        s.route("/api/lywhapi/courselist/", r -> {
            String memberId = r.member().get("id").getAsString();
            List<JsonObject> cates = new ArrayList<>();
            for (JsonElement c : s.table("categories")) {
                JsonObject cate = c.getAsJsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement e : s.table("courses")) {
                    JsonObject course = e.getAsJsonObject();
                    if (!course.get("category").equals(cate.get("id"))) {
                        continue;
                    }
                    JsonArray lessons = course.getAsJsonArray("lessons");
                    JsonObject item = new JsonObject();
                    item.add("course_id", course.get("id"));
                    item.add("course_name", course.get("name"));
                    item.addProperty("course_resource_id", lessons.size() > 0 ? lessons.get(0).getAsJsonObject().get("id").getAsString() : "");
                    item.addProperty("coursecount", lessons.size());
                    item.addProperty("course_status", active(s, memberId, course.get("id").getAsString()) ? 1 : 0);
                    item.addProperty("isarea", 1); // every activation here takes a card
                    list.add(item);
                }
                JsonObject out = new JsonObject();
                out.add("cate_id", cate.get("id"));
                out.add("cate_name", cate.get("name"));
                out.add("course", list);
                cates.add(out);
            }
            return cates;
        });

        // 激活课程：卡号须是该课程的卡且未被使用
        s.route("/api/lywhapi/activecourse/", r -> {
            String memberId = r.member().get("id").getAsString();
            String courseId = r.field("course_id");
            String card = r.field("card");
            if (find(s.table("cards"), "card", card, "course_id", courseId) == null) {
                throw new StubServer.Failure("激活卡号错误");
            }
            if (find(s.table("activations"), "card", card, "course_id", courseId) != null) {
                throw new StubServer.Failure("该激活卡已被使用");
            }
            JsonObject a = new JsonObject();
            a.addProperty("member_id", memberId);
            a.addProperty("course_id", courseId);
            a.addProperty("card", card);
            a.addProperty("time", System.currentTimeMillis() / 1000);
            s.table("activations").add(a);
            return null;
        });
    }

    /** Whether the member has activated the course. */
    static boolean active(StubServer s, String memberId, String courseId) {
        return find(s.table("activations"), "member_id", memberId, "course_id", courseId) != null;
    }

    /** The first record whose two fields hold the two values, or null. */
    static JsonObject find(JsonArray table, String f1, String v1, String f2, String v2) {
        for (JsonElement e : table) {
            JsonObject o = e.getAsJsonObject();
            if (v1.equals(o.get(f1).getAsString()) && v2.equals(o.get(f2).getAsString())) {
                return o;
            }
        }
        return null;
    }
}
