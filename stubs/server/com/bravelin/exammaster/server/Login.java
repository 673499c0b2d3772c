package com.bravelin.exammaster.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * The stub server's login endpoints (SMS code, code login, WeChat/QQ login) and the face
 * registration calls: the backend's Baidu token, facereg and facelog, and the two Baidu face
 * calls (user add, search) answered in their own shape, on faces kept per user id.
 */
final class Login {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Login() {
    }

    static void register(StubServer s) {
        // 获取验证码：每个手机号一条有效验证码，打印在控制台
        s.route("/api/lywhapi/code/", r -> {
            String mobile = r.field("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new StubServer.Failure("请输入正确的手机号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            JsonObject c = new JsonObject();
            c.addProperty("mobile", mobile);
            c.addProperty("code", code);
            remove(s.table("smscodes"), "mobile", mobile);
            s.table("smscodes").add(c);
            System.out.println("[stub server] 验证码 " + mobile + ": " + code);
            return null;
        });
        // 验证码登录：首次登录即注册
        s.route("/api/lywhapi/mobilelogin/", r -> {
            String mobile = r.field("mobile");
            s.table("smscodes").remove(issuedCode(s, mobile, r.field("code")));
            JsonObject m = Members.find(s, "mobile", mobile);
            if (m == null) {
                m = newMember(s);
                m.addProperty("mobile", mobile);
                m.addProperty("nickname", "用户" + mobile.substring(7));
            }
            return Members.login(s, m);
        });
        // 微信 / QQ 登录：会员按平台与 openid 区分，首次登录即注册
        s.route("/api/lywhapi/login/", r -> {
            String type = r.field("type");
            String openid = r.field("openid");
            if (openid.isEmpty() || !(type.equals("wechat") || type.equals("qq"))) {
                throw new StubServer.Failure("登录信息错误");
            }
            JsonObject m = Members.find(s, type + "_openid", openid);
            if (m == null) {
                m = newMember(s);
                m.addProperty(type + "_openid", openid);
                m.addProperty("unionid", r.field("unionid"));
                m.addProperty("nickname", r.field("name"));
                m.addProperty("avatar", r.field("iconurl"));
                m.addProperty("gender", r.field("gender"));
            }
            return Members.login(s, m);
        });
        // 百度人脸接口的 access_token
        s.route("/api/lywhapi//baiduaccesstoken", r -> {
            JsonObject t = new JsonObject();
            t.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
            return t;
        });
        // 百度人脸库注册：按 group_id + user_id 保存人脸图片
        s.route("/rest/2.0/face/v3/faceset/user/add", r -> {
            String image = r.field("image");
            // Only an empty image is refused here, whatever the picture holds. Baidu's user/add
            // runs face detection on the image and refuses a picture in which it finds no face.
            if (image.isEmpty()) {
                throw new StubServer.Failure("pic not has face");
            }
            JsonObject f = new JsonObject();
            f.addProperty("group_id", r.field("group_id"));
            f.addProperty("user_id", r.field("user_id"));
            f.addProperty("image", image);
            f.addProperty("face_token", UUID.randomUUID().toString().replace("-", ""));
            s.table("faces").add(f);
            JsonObject result = new JsonObject();
            result.add("face_token", f.get("face_token"));
            return baidu(s, result);
        });
        // 百度人脸搜索：组内与图片完全相同的人脸记 100 分
        s.route("/rest/2.0/face/v3/search", r -> {
            JsonArray users = new JsonArray();
            for (JsonElement e : s.table("faces")) {
                JsonObject f = e.getAsJsonObject();
                // A face matches only when its group equals the whole group_id_list value and its
                // image string is identical. Baidu's search takes a comma-separated list of groups
                // and matches by face similarity, so in this stub another photo of the same person
                // finds nothing.
                if (f.get("group_id").getAsString().equals(r.field("group_id_list"))
                        && f.get("image").getAsString().equals(r.field("image"))) {
                    JsonObject u = new JsonObject();
                    u.add("user_id", f.get("user_id"));
                    // The score is always 100 here, while Baidu gives each candidate a similarity
                    // score between 0 and 100.
                    u.addProperty("score", 100);
                    users.add(u);
                }
            }
            JsonObject result = new JsonObject();
            result.add("user_list", users);
            return baidu(s, result);
        });
        // 登记会员的人脸
        s.route("/api/lywhapi//facereg", r -> {
            JsonObject m = r.member();
            m.addProperty("face_log_id", r.field("log_id"));
            m.addProperty("face_token", r.field("face_token"));
            return null;
        });
        // 人脸比对记录
        s.route("/api/lywhapi//facelog", r -> {
            JsonObject l = new JsonObject();
            l.add("member_id", r.member().get("id"));
            l.addProperty("status", r.field("status"));
            l.addProperty("addtime", System.currentTimeMillis() / 1000);
            s.table("facelogs").add(l);
            return null;
        });
    }

    /** The SMS code issued for the number (remove it from "smscodes" once used), or the refusal. */
    static JsonObject issuedCode(StubServer s, String mobile, String code) {
        JsonObject c = Courses.find(s.table("smscodes"), "mobile", mobile, "code", code);
        if (c == null) {
            throw new StubServer.Failure("验证码错误");
        }
        return c;
    }

    /** A new member with the next free id and the next student number. */
    private static JsonObject newMember(StubServer s) {
        int id = 1000;
        long stuNo = 0;
        for (JsonElement e : s.table("members")) {
            JsonObject o = e.getAsJsonObject();
            id = Math.max(id, o.get("id").getAsInt());
            if (o.has("stu_no")) {
                stuNo = Math.max(stuNo, o.get("stu_no").getAsLong());
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(id + 1));
        m.addProperty("stu_no", String.valueOf(stuNo + 1));
        s.table("members").add(m);
        return m;
    }

    /** Baidu's answer shape: {log_id, result}. */
    private static JsonObject baidu(StubServer s, JsonObject result) {
        JsonObject a = new JsonObject();
        a.addProperty("log_id", UUID.randomUUID().toString().replace("-", ""));
        a.add("result", result);
        return a;
    }

    private static void remove(JsonArray table, String field, String value) {
        for (int i = table.size() - 1; i >= 0; i--) {
            if (table.get(i).getAsJsonObject().get(field).getAsString().equals(value)) {
                table.remove(i);
            }
        }
    }
}
