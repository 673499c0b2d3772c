package com.bravelin.exammaster.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stub server's message endpoints: a member's system messages, kept in the "messages" table
 * (each names its member by member_id; addtime in seconds).
 */
final class Messages {

    private Messages() {
    }

    static void register(StubServer s) {
        // 系统消息列表：当前会员的消息，最新的在前
        s.route("/api/lywhapi/messagelist/", r -> {
            String memberId = r.member().get("id").getAsString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.table("messages")) {
                JsonObject msg = e.getAsJsonObject();
                if (memberId.equals(msg.get("member_id").getAsString())) {
                    JsonObject item = new JsonObject();
                    for (String f : new String[]{"id", "title", "content", "addtime"}) {
                        item.add(f, msg.get(f));
                    }
                    list.add(item);
                }
            }
            list.sort(Comparator.comparingLong((JsonObject m) -> m.get("addtime").getAsLong()).reversed());
            return list;
        });
    }
}
