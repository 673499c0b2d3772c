package com.bravelin.exammaster.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stub server's course-play endpoints, on the course model of {@link Courses}. Per-member
 * tables (all times in epoch seconds):
 * <ul>
 * <li>favors: {id, member_id, course_id, course_resource_id (the lesson id), sort_order,
 * course_resource_title, time}: the member's collected lessons;</li>
 * <li>playrecords: {member_id, course_id, lesson_id, position, seconds, time}: a progress record
 * (./addrecord/): the play position reached and the seconds gained since the last record;</li>
 * <li>watchlogs: {member_id, course_id, lesson_id, seconds, time}: watched seconds
 * (./add_course_log/, whose course_id field carries the lesson id).</li>
 * </ul>
 * A lesson's stored position is that of its latest play record; the last watched lesson of a
 * course is the lesson of the member's latest play record or watch log in it.
 */
final class Play {

    private Play() {
    }

    static void register(StubServer s) {
        // 课程目录：各课时及本会员的播放位置、收藏标记，info 为最后观看的课时
        s.route("/api/lywhapi/courseresourcelist", r -> {
            String memberId = r.member().get("id").getAsString();
            JsonObject course = course(s, r.field("course_id"));
            if (!Courses.active(s, memberId, course.get("id").getAsString())) {
                throw new StubServer.Failure("请先激活课程");
            }
            JsonArray lessons = course.getAsJsonArray("lessons");
            String last = lesson(course, r.field("course_resource_id")) != null ? r.field("course_resource_id")
                    : lessons.get(0).getAsJsonObject().get("id").getAsString();
            long lastTime = -1;
            for (String t : new String[]{"playrecords", "watchlogs"}) {
                for (JsonElement e : s.table(t)) {
                    JsonObject o = e.getAsJsonObject();
                    if (mine(o, memberId, course) && o.get("time").getAsLong() >= lastTime) {
                        lastTime = o.get("time").getAsLong();
                        last = o.get("lesson_id").getAsString();
                    }
                }
            }
            JsonArray list = new JsonArray();
            JsonObject info = new JsonObject();
            for (int i = 0; i < lessons.size(); i++) {
                JsonObject l = lessons.get(i).getAsJsonObject();
                String id = l.get("id").getAsString();
                int position = 0;
                for (JsonElement e : s.table("playrecords")) {
                    JsonObject o = e.getAsJsonObject();
                    if (mine(o, memberId, course) && id.equals(o.get("lesson_id").getAsString())) {
                        position = o.get("position").getAsInt();
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.add("course_id", course.get("id"));
                item.add("name", l.get("name"));
                item.add("video_name", l.get("video"));
                item.addProperty("course_resource_watch_time", position);
                item.addProperty("isfav", Courses.find(s.table("favors"), "member_id", memberId, "course_resource_id", id) != null ? 1 : 0);
                list.add(item);
                if (id.equals(last)) {
                    info.addProperty("id", id);
                    info.add("title", l.get("name"));
                    info.addProperty("sort_order", String.valueOf(i + 1));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("jihuo", 1);
            out.add("info", info);
            out.add("courselist", list);
            return out;
        });

        // 收藏课时
        s.route("/api/lywhapi/addfavor/", r -> {
            String memberId = r.member().get("id").getAsString();
            String lessonId = r.field("course_resource_id");
            if (lesson(course(s, r.field("course_id")), lessonId) == null) {
                throw new StubServer.Failure("课时不存在");
            }
            if (Courses.find(s.table("favors"), "member_id", memberId, "course_resource_id", lessonId) != null) {
                throw new StubServer.Failure("已收藏该课时");
            }
            JsonObject f = r.json();
            f.addProperty("id", String.valueOf(System.nanoTime()));
            f.addProperty("member_id", memberId);
            f.addProperty("time", System.currentTimeMillis() / 1000);
            s.table("favors").add(f);
            return null;
        });

        // 取消收藏单个课时
        s.route("/api/lywhapi/favordel/", r -> {
            JsonObject f = Courses.find(s.table("favors"), "member_id", r.member().get("id").getAsString(),
                    "course_resource_id", r.field("course_resource_id"));
            if (f == null) {
                throw new StubServer.Failure("未收藏该课时");
            }
            s.table("favors").remove(f);
            return null;
        });

        // 播放进度记录
        s.route("/api/lywhapi/addrecord/", r -> {
            JsonObject rec = record(s, r, r.field("course_resource_id"));
            if (!rec.get("course_id").getAsString().equals(r.field("course_id"))) {
                throw new StubServer.Failure("课时不存在");
            }
            rec.addProperty("position", Long.parseLong(r.field("course_resource_view_time")));
            rec.addProperty("seconds", Long.parseLong(r.field("course_resource_watch_time")));
            s.table("playrecords").add(rec);
            return null;
        });

        // 观看时长
        s.route("/api/lywhapi/add_course_log/", r -> {
            JsonObject log = record(s, r, r.field("course_id"));
            log.addProperty("seconds", Long.parseLong(r.field("time")));
            s.table("watchlogs").add(log);
            return null;
        });
    }

    /** A new record {member_id, course_id, lesson_id, time} of the calling member for a lesson. */
    private static JsonObject record(StubServer s, StubServer.Request r, String lessonId) {
        String memberId = r.member().get("id").getAsString();
        for (JsonElement e : s.table("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (lesson(course, lessonId) != null) {
                JsonObject o = new JsonObject();
                o.addProperty("member_id", memberId);
                o.add("course_id", course.get("id"));
                o.addProperty("lesson_id", lessonId);
                o.addProperty("time", System.currentTimeMillis() / 1000);
                return o;
            }
        }
        throw new StubServer.Failure("课时不存在");
    }

    private static boolean mine(JsonObject o, String memberId, JsonObject course) {
        return memberId.equals(o.get("member_id").getAsString()) && course.get("id").equals(o.get("course_id"));
    }

    private static JsonObject course(StubServer s, String id) {
        for (JsonElement e : s.table("courses")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Failure("课程不存在");
    }

    private static JsonObject lesson(JsonObject course, String id) {
        for (JsonElement e : course.getAsJsonArray("lessons")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
