package com.bravelin.exammaster.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The stub server's study records, computed from the watch records of {@link Play} on the course
 * model of {@link Courses}: a member's study time is the sum of the seconds of its "watchlogs"
 * (by local calendar day); a lesson counts as learned once it has a watch log or play record.
 * "My courses" are the member's activated courses. The records tab offers the look-up of other
 * students by their number (stu_no) to members whose seed record has "ismr" 1.
 */
final class Records {

    private Records() {
    }

    static void register(StubServer s) {
        // 今日、累计及近7日每日学习时长（秒）
        s.route("/api/lywhapi/memberrecord/", r -> {
            JsonObject m = r.member();
            JsonObject out = times(s, m.get("id").getAsString());
            out.addProperty("ismr", m.has("ismr") ? m.get("ismr").getAsInt() : 0);
            return out;
        });
        // 我的课程
        s.route("/api/lywhapi/membercourse/", r -> courses(s, r.member().get("id").getAsString()));
        // 视频学习总时长（秒）
        s.route("/api/lywhapi/get_course_log/", r -> times(s, r.member().get("id").getAsString()).get("total_watch_time"));
        // 按学号查询学员的学习记录
        s.route("/api/lywhapi/searchrecord/", r -> {
            r.member();
            JsonObject m = r.field("stu_no").isEmpty() ? null : Members.find(s, "stu_no", r.field("stu_no"));
            if (m == null) {
                throw new StubServer.Failure("未查询到该学员");
            }
            String id = m.get("id").getAsString();
            JsonObject info = new JsonObject();
            for (String f : new String[]{"nickname", "avatar", "stu_no", "id"}) {
                info.add(f, m.get(f));
            }
            JsonObject out = times(s, id);
            out.add("info", info);
            out.add("courselist", courses(s, id));
            return out;
        });
        // 学员某课程中学过的课时：观看秒数及最后的播放位置，每页10条
        s.route("/api/lywhapi/recordlist/", r -> {
            r.member();
            JsonArray rows = new JsonArray();
            for (JsonElement e : course(s, r.field("course_id")).getAsJsonArray("lessons")) {
                JsonObject l = e.getAsJsonObject();
                List<JsonObject> recs = records(s, r.field("member_id"), l.get("id").getAsString());
                long watched = 0;
                long position = 0;
                for (JsonObject o : recs) {
                    if (o.has("position")) {
                        position = o.get("position").getAsLong();
                    } else {
                        watched += o.get("seconds").getAsLong();
                    }
                }
                if (!recs.isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.add("course_resource_id", l.get("id"));
                    row.add("course_resource_title", l.get("name"));
                    row.addProperty("course_resource_watch_time", String.valueOf(watched));
                    row.addProperty("course_resource_status", "1");
                    row.addProperty("course_resource_view_time", String.valueOf(position));
                    rows.add(row);
                }
            }
            int from = (Math.max(1, Integer.parseInt(r.field("page"))) - 1) * 10;
            JsonArray page = new JsonArray();
            for (int i = from; i < rows.size() && i < from + 10; i++) {
                page.add(rows.get(i));
            }
            JsonObject out = new JsonObject();
            out.add("data", page);
            return out;
        });
        // 每日学习时长，最近的一天在前
        s.route("/api/member/course_log", r -> {
            TreeMap<LocalDate, Long> days = new TreeMap<>();
            for (JsonObject o : records(s, r.member().get("id").getAsString(), null)) {
                days.merge(day(o), o.get("seconds").getAsLong(), Long::sum);
            }
            JsonArray out = new JsonArray();
            for (LocalDate d : days.descendingKeySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("create_time", d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
                row.addProperty("s_time", d.toString());
                row.addProperty("study_duration", (days.get(d) + 59) / 60 + "分钟");
                out.add(row);
            }
            return out;
        });
    }

    /** today_watch_time, total_watch_time and the daylist of the last 7 days (today last), in seconds. */
    private static JsonObject times(StubServer s, String memberId) {
        long[] week = new long[7];
        long total = 0;
        for (JsonObject o : records(s, memberId, null)) {
            long ago = ChronoUnit.DAYS.between(day(o), LocalDate.now());
            if (ago >= 0 && ago < 7) {
                week[6 - (int) ago] += o.get("seconds").getAsLong();
            }
            total += o.get("seconds").getAsLong();
        }
        JsonArray daylist = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("day", LocalDate.now().minusDays(6 - i).toString());
            d.addProperty("sum_watch_times", String.valueOf(week[i]));
            daylist.add(d);
        }
        JsonObject out = new JsonObject();
        out.addProperty("today_watch_time", String.valueOf(week[6]));
        out.addProperty("total_watch_time", String.valueOf(total));
        out.add("daylist", daylist);
        return out;
    }

    /** The member's activated courses with the count of learned lessons and the last one watched. */
    private static JsonArray courses(StubServer s, String memberId) {
        JsonArray out = new JsonArray();
        for (JsonElement a : s.table("activations")) {
            if (!memberId.equals(a.getAsJsonObject().get("member_id").getAsString())) {
                continue;
            }
            JsonObject course = course(s, a.getAsJsonObject().get("course_id").getAsString());
            JsonArray lessons = course.getAsJsonArray("lessons");
            JsonObject last = lessons.get(0).getAsJsonObject();
            long lastTime = -1;
            int count = 0;
            for (JsonElement e : lessons) {
                List<JsonObject> recs = records(s, memberId, e.getAsJsonObject().get("id").getAsString());
                count += recs.isEmpty() ? 0 : 1;
                for (JsonObject o : recs) {
                    if (o.get("time").getAsLong() >= lastTime) {
                        lastTime = o.get("time").getAsLong();
                        last = e.getAsJsonObject();
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("member_id", memberId);
            item.add("course_id", course.get("id"));
            item.add("coursename", course.get("name"));
            item.add("course_resource_name", last.get("name"));
            item.add("course_resource_title", last.get("name"));
            item.add("pic_url", course.get("pic"));
            item.addProperty("coursecount", lessons.size());
            item.addProperty("count", count);
            item.add("course_resource_id", last.get("id"));
            out.add(item);
        }
        return out;
    }

    /** The member's watch logs, then its play records, of one lesson (lessonId null: the watch logs of all). */
    private static List<JsonObject> records(StubServer s, String memberId, String lessonId) {
        List<JsonObject> out = new ArrayList<>();
        for (String t : lessonId == null ? new String[]{"watchlogs"} : new String[]{"watchlogs", "playrecords"}) {
            for (JsonElement e : s.table(t)) {
                JsonObject o = e.getAsJsonObject();
                if (memberId.equals(o.get("member_id").getAsString())
                        && (lessonId == null || lessonId.equals(o.get("lesson_id").getAsString()))) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    private static JsonObject course(StubServer s, String id) {
        for (JsonElement e : s.table("courses")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Failure("课程不存在");
    }

    private static LocalDate day(JsonObject log) {
        return Instant.ofEpochSecond(log.get("time").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
