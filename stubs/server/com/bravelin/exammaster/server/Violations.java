package com.bravelin.exammaster.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stub server's violation records ("violations" table: {id, member_id, content, addtime in
 * seconds}): ./violation/ answers the records of the token's member as the app's RuleRecordBean.
 */
final class Violations {

    private Violations() {
    }

    static void register(StubServer s) {
        s.route("/api/lywhapi/violation/", r -> {
            String memberId = r.member().get("id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("violations")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                if (memberId.equals(v.remove("member_id").getAsString())) {
                    list.add(v);
                }
            }
            return list;
        });
    }
}
