package com.bravelin.exammaster.server;

import com.google.gson.JsonObject;

/**
 * The stub server's profile endpoints: nickname and avatar, the password, feedback, and the
 * documents (about us and the agreements) kept in seed.json under "documents".
 */
final class Profile {

    private Profile() {
    }

    static void register(StubServer s) {
        // 修改昵称和头像：空着的一项保持原样
        s.route("/api/member/edit_user", r -> {
            JsonObject m = r.member();
            for (String f : new String[]{"nickname", "avatar"}) {
                if (!r.field(f).isEmpty()) {
                    m.addProperty(f, r.field(f));
                }
            }
            return null;
        });
        // 重设密码
        s.route("/api/member/set_password", r -> {
            JsonObject m = r.member();
            String password = r.field("password");
            if (password.length() < 6) {
                throw new StubServer.Failure("密码长度至少需要6位");
            }
            if (!password.equals(r.field("repassword"))) {
                throw new StubServer.Failure("两次输入密码不匹配");
            }
            m.addProperty("password", password);
            return null;
        });
        // 意见反馈：内容和可选的图片地址
        s.route("/api/member/feed", r -> {
            JsonObject feed = new JsonObject();
            feed.add("member_id", r.member().get("id"));
            if (r.field("content").isEmpty()) {
                throw new StubServer.Failure("反馈内容不能为空");
            }
            feed.addProperty("content", r.field("content"));
            feed.addProperty("fileurl", r.field("fileurl"));
            feed.addProperty("addtime", System.currentTimeMillis() / 1000);
            s.table("feedbacks").add(feed);
            return null;
        });
        // 关于我们、用户协议、隐私协议、人脸识别用户协议
        for (String doc : new String[]{"about", "agreement", "conceal", "facerecognition"}) {
            s.route("/api/lywhapi/" + doc, r -> s.data.getAsJsonObject("documents").get(doc));
        }
    }
}
