package com.bravelin.exammaster.server;

import com.google.gson.JsonObject;

/**
 * The stub server's account endpoints of the mine tab: the profile, binding or changing the phone
 * (checked against the SMS codes that Login's ./code/ keeps), account deletion and the proxy
 * application made by scanning a promoter's QR code.
 */
final class Account {

    private Account() {
    }

    static void register(StubServer s) {
        // 个人信息
        s.route("/api/lywhapi/memberinfo/", r -> {
            JsonObject info = r.member().deepCopy();
            info.remove("password");
            info.remove("token");
            return info;
        });
        // 绑定手机号 / 换绑手机号（type 传 1 才可换掉已有的号码）
        StubServer.Handler bind = r -> {
            JsonObject m = r.member();
            String mobile = r.field("mobile");
            if (m.has("mobile") && !m.get("mobile").getAsString().isEmpty() && !"1".equals(r.field("type"))) {
                throw new StubServer.Failure("已绑定手机号");
            }
            JsonObject code = Login.issuedCode(s, mobile, r.field("code"));
            JsonObject other = Members.find(s, "mobile", mobile);
            if (other != null && other != m) {
                throw new StubServer.Failure("该手机号已绑定其他账号");
            }
            s.table("smscodes").remove(code);
            m.addProperty("mobile", mobile);
            return null;
        };
        s.route("/api/lywhapi/mobilebind/", bind);
        s.route("/api/lywhapi/resetmobile/", bind);
        // 注销账号：会员连同其令牌一并删除
        s.route("/api/lywhapi/logoff/", r -> {
            s.table("members").remove(r.member());
            return null;
        });
        // 扫码申请：记录申请人、二维码中的推广人和申请人所在地区
        s.route("/api/lywhapi/addproxy/", r -> {
            JsonObject a = r.json();
            a.add("member_id", r.member().get("id"));
            if (r.field("proxyid").isEmpty()) {
                throw new StubServer.Failure("二维码无效");
            }
            a.addProperty("addtime", System.currentTimeMillis() / 1000);
            s.table("proxyapplies").add(a);
            return null;
        });
    }
}
