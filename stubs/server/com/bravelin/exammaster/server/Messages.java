package com.bravelin.exammaster.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stub server's message endpoints: a member's system messages, kept in the "messages" table
 * (each names its member by member_id and is unread until it carries "read": true), and the
 * activity notices for everyone in "notices". addtime in seconds.
 */
final class Messages {

    private static final String[] FIELDS = {"id", "title", "content", "addtime"};

    private Messages() {
    }

    /** The records of a table that pass the test, as the app's MessageBean, newest first. */
    private static List<JsonObject> list(JsonArray table, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table) {
            JsonObject msg = e.getAsJsonObject();
            if (test.test(msg)) {
                JsonObject item = new JsonObject();
                for (String f : FIELDS) {
                    item.add(f, msg.get(f));
                }
                list.add(item);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject m) -> m.get("addtime").getAsLong()).reversed());
        return list;
    }

    private static boolean mine(JsonObject msg, String memberId) {
        return memberId.equals(msg.get("member_id").getAsString());
    }

    private static boolean unread(JsonObject msg) {
        return !msg.has("read") || !msg.get("read").getAsBoolean();
    }

    /** The record with the given id that passes the test, or the refusal. */
    private static JsonObject find(JsonArray table, String id, Predicate<JsonObject> test) {
        for (JsonObject msg : list(table, m -> test.test(m) && m.get("id").getAsString().equals(id))) {
            return msg;
        }
        throw new StubServer.Failure("消息不存在");
    }

    static void register(StubServer s) {
        // 系统消息列表：当前会员的消息，最新的在前
        s.route("/api/lywhapi/messagelist/", r -> {
            String memberId = r.member().get("id").getAsString();
            return list(s.table("messages"), m -> mine(m, memberId));
        });
        // 未读数量和未读消息（最新的在前）
        s.route("/api/lywhapi/messagecount/", r -> {
            String memberId = r.member().get("id").getAsString();
            List<JsonObject> unread = list(s.table("messages"), m -> mine(m, memberId) && unread(m));
            JsonObject answer = new JsonObject();
            answer.addProperty("count", unread.size());
            answer.add("message", s.gson.toJsonTree(unread));
            return answer;
        });
        s.route("/api/lywhapi/messagedetail/", r -> {
            String memberId = r.member().get("id").getAsString();
            return find(s.table("messages"), r.field("messageid"), m -> mine(m, memberId));
        });
        // 单条已读
        s.route("/api/lywhapi/addim/", r -> {
            String memberId = r.member().get("id").getAsString();
            String id = r.field("im_id");
            for (JsonElement e : s.table("messages")) {
                JsonObject msg = e.getAsJsonObject();
                if (mine(msg, memberId) && msg.get("id").getAsString().equals(id)) {
                    msg.addProperty("read", true);
                    return "已读";
                }
            }
            throw new StubServer.Failure("消息不存在");
        });
        // 全部已读
        s.route("/api/lywhapi/readall/", r -> {
            String memberId = r.member().get("id").getAsString();
            for (JsonElement e : s.table("messages")) {
                if (mine(e.getAsJsonObject(), memberId)) {
                    e.getAsJsonObject().addProperty("read", true);
                }
            }
            return "已读";
        });
        // 活动通知：所有会员相同
        s.route("/api/lywhapi/noticelist/", r -> {
            r.member();
            return list(s.table("notices"), m -> true);
        });
        s.route("/api/lywhapi/newnotice/", r -> {
            r.member();
            List<JsonObject> notices = list(s.table("notices"), m -> true);
            return notices.isEmpty() ? null : notices.get(0);
        });
        s.route("/api/lywhapi/noticedetail/", r -> {
            r.member();
            return find(s.table("notices"), r.field("messageid"), m -> true);
        });
    }
}
