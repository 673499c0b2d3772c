package com.bravelin.exammaster.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The stub server's member endpoints: logins and the files a member uploads.
 */
final class Members {

    private Members() {
    }

    static void register(StubServer s) {
        // 手机号 + 密码登录
        s.route("/api/member/mobile_login", r -> {
            JsonObject m = find(s, "mobile", r.field("mobile"));
            if (m == null || !m.has("password") || !m.get("password").getAsString().equals(r.field("password"))) {
                throw new StubServer.Failure("手机号或密码错误");
            }
            return login(s, m);
        });
        // 上传文件
        s.route("/api/member/upload", r -> {
            r.member();
            Object[] part = r.filePart();
            if (part == null) {
                throw new StubServer.Failure("请选择文件");
            }
            JsonObject file = new JsonObject();
            file.addProperty("code", 1);
            file.addProperty("info", "上传成功");
            file.addProperty("url", s.storeFile((String) part[0], (byte[]) part[1]));
            return file;
        });
    }

    /** The member whose field has the value, or null. */
    static JsonObject find(StubServer s, String field, String value) {
        for (JsonElement e : s.table("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has(field) && m.get(field).getAsString().equals(value)) {
                return m;
            }
        }
        return null;
    }

    /** Gives the member a fresh token and answers the app's UserBean. */
    static JsonObject login(StubServer s, JsonObject m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        m.addProperty("token", token);
        int logId = s.data.has("nextLogId") ? s.data.get("nextLogId").getAsInt() : 1;
        s.data.addProperty("nextLogId", logId + 1);
        JsonObject user = new JsonObject();
        user.addProperty("userid", m.get("id").getAsString());
        user.addProperty("proxyid", m.has("proxyid") ? m.get("proxyid").getAsString() : "");
        user.addProperty("membertoken", token);
        user.addProperty("log_id", String.valueOf(logId));
        user.addProperty("isagent", m.has("isagent") ? m.get("isagent").getAsInt() : 0);
        user.add("area", m.get("area"));
        return user;
    }
}
