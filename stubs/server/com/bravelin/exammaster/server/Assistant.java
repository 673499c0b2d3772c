package com.bravelin.exammaster.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The stub server's promotion-assistant endpoints: the dashboard's counts, the member's areas, its
 * distributors (members whose "parent" is it), its related members ("proxy_parent") and its
 * promotion QR code. The cards are those of Courses (a card is sold once an activation names it);
 * "proxyareas" (seed.json) holds {member_id, province, city, district}.
 */
final class Assistant {

    private Assistant() {
    }

    static void register(StubServer s) {
        // 推广助手首页：本人的首次/后续购卡数，本人与下属的销卡数，我的定位和区域
        s.route("/api/lywhapi/proxyindex/", r -> {
            JsonObject m = r.member();
            String id = m.get("id").getAsString();
            int[] n = new int[4]; // 首次购卡、后续购卡、本人销卡、下属销卡
            for (JsonElement e : s.table("cards")) {
                JsonObject c = e.getAsJsonObject();
                String owner = c.get("owner").getAsString();
                boolean sold = false;
                for (JsonElement a : s.table("activations")) {
                    sold |= c.get("card").equals(a.getAsJsonObject().get("card"));
                }
                if (owner.equals(id)) {
                    n[0] += c.get("type").getAsInt() == 0 ? 1 : 0;
                    n[1] += c.get("type").getAsInt() == 1 ? 1 : 0;
                    n[2] += sold ? 1 : 0;
                } else if (sold && id.equals(link(Members.find(s, "id", owner), "parent"))) {
                    n[3]++;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("fstcardnum", n[0]);
            out.addProperty("inccardnum", n[1]);
            out.add("area", m.get("area"));
            out.addProperty("areacardnum", n[2] + n[3]);
            out.addProperty("activecardnum", n[2]);
            out.addProperty("othercardnum", n[3]);
            out.add("arealist", areas(s, id));
            return out;
        });
        s.route("/api/lywhapi/areaproxylist/", r -> areas(s, r.member().get("id").getAsString()));
        s.route("/api/lywhapi/distributorlist/", r -> lower(s, r.member(), "parent"));
        s.route("/api/lywhapi/relevanceproxy/", r -> lower(s, r.member(), "proxy_parent"));
        // 推广二维码：扫码申请的链接带本人的 proxyid
        s.route("/api/lywhapi/proxyqrcode/", r -> {
            String url = "https://exammaster/apply?proxyid=" + link(r.member(), "proxyid");
            BitMatrix code;
            try {
                code = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
            } catch (WriterException e) {
                throw new IOException(e);
            }
            BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            System.out.println("推广二维码：" + url);
            JsonObject out = new JsonObject();
            out.addProperty("qrcode", s.storeFile("qrcode.png", png.toByteArray()));
            return out;
        });
    }

    /** The member's field as text, or null. */
    private static String link(JsonObject m, String field) {
        return m != null && m.has(field) ? m.get(field).getAsString() : null;
    }

    private static JsonArray areas(StubServer s, String memberId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("proxyareas")) {
            if (memberId.equals(link(e.getAsJsonObject(), "member_id"))) {
                list.add(e);
            }
        }
        return list;
    }

    /** AssistantLowerData: the members whose field names the member. */
    private static JsonObject lower(StubServer s, JsonObject member, String field) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("members")) {
            JsonObject m = e.getAsJsonObject();
            if (member.get("id").getAsString().equals(link(m, field))) {
                JsonObject a = new JsonObject();
                for (String f : new String[]{"id", "nickname", "mobile", "avatar"}) {
                    a.add(f, m.get(f));
                }
                list.add(a);
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", list);
        return out;
    }
}
