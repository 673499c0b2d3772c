package com.bravelin.exammaster.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The stub server's manage-study endpoints: consultation subjects and requests ("subjects",
 * "consultations"), a member's study plans per subject ("plans": jihuo = activated, tipsType = the
 * step: 0 open the plan, 1 add the study manager's WeChat, 2 the plan text, 3 started) and the
 * study-manager teachers ("teachers"). QR codes and avatars are small generated PNGs.
 */
final class Study {

    private Study() {
    }

    static void register(StubServer s) {
        for (JsonElement e : s.table("plans")) {
            e.getAsJsonObject().addProperty("qrcode", s.storeFile("qrcode.png", png(Color.BLACK)));
        }
        for (JsonElement e : s.table("teachers")) {
            e.getAsJsonObject().addProperty("avatar", s.storeFile("avatar.png", png(new Color(0x00C6A0))));
        }
        // 咨询学科
        s.route("/api/member/get_subject", r -> {
            r.member();
            return s.table("subjects");
        });
        // 提交学管咨询
        s.route("/api/member/sub_info", r -> {
            String memberId = r.member().get("id").getAsString();
            JsonObject subject = byId(s, "subjects", r.field("subject_id"));
            if (subject == null) {
                throw new StubServer.Failure("请选择正确的咨询学科");
            }
            JsonObject c = r.json();
            c.addProperty("member_id", memberId);
            c.add("subject", subject.get("name"));
            c.addProperty("addtime", System.currentTimeMillis() / 1000);
            s.table("consultations").add(c);
            System.out.println("consultation from member " + memberId + ": " + c);
            return "提交成功";
        });
        // 学习计划：当前会员各学科的计划；二维码步骤之前 plan 是学管二维码，之后是计划正文
        s.route("/api/lywhapi/plan/", r -> {
            String memberId = r.member().get("id").getAsString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.table("plans")) {
                JsonObject p = e.getAsJsonObject();
                if (memberId.equals(p.get("member_id").getAsString())) {
                    JsonObject item = new JsonObject();
                    for (String f : new String[]{"id", "name", "jihuo", "plan_name", "tipsType"}) {
                        item.add(f, p.get(f));
                    }
                    item.add("plan", p.get(p.get("tipsType").getAsInt() < 2 ? "qrcode" : "plan"));
                    list.add(item);
                }
            }
            return list;
        });
        // 下一步：已添加学管微信，计划进入正文一步
        s.route("/api/lywhapi/addwx/", r -> {
            String memberId = r.member().get("id").getAsString();
            JsonObject p = byId(s, "plans", r.field("classify_id"));
            if (p == null || !memberId.equals(p.get("member_id").getAsString())) {
                throw new StubServer.Failure("学习计划不存在");
            }
            if (p.get("jihuo").getAsInt() == 0) {
                throw new StubServer.Failure("学科未激活");
            }
            p.addProperty("tipsType", 2);
            p.addProperty("addwx", System.currentTimeMillis() / 1000);
            return null;
        });
        // 学管老师
        s.route("/api/lywhapi/managerlist/", r -> {
            r.member();
            return s.table("teachers");
        });
    }

    private static JsonObject byId(StubServer s, String table, String id) {
        for (JsonElement e : s.table(table)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A small square PNG: a frame of the colour around a white centre. */
    private static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                boolean frame = x < 8 || y < 8 || x >= 40 || y >= 40;
                img.setRGB(x, y, frame ? color.getRGB() : Color.WHITE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
