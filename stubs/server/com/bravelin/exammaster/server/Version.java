package com.bravelin.exammaster.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stub server's version check: the releases in the "versions" table (ver, content, status,
 * link). Each release without a link gets an APK-like file (a zip) that the server serves there.
 */
final class Version {

    private Version() {
    }

    static void register(StubServer s) {
        for (JsonElement e : s.table("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (!v.has("link")) {
                String ver = v.get("ver").getAsString();
                v.addProperty("link", s.storeFile("exammaster-" + ver + ".apk", apk(ver)));
            }
        }
        // 版本检查：最新的发布比客户端的版本新时才答复它
        s.route("/api/lywhapi/ver", r -> {
            JsonObject newest = null;
            for (JsonElement e : s.table("versions")) {
                JsonObject v = e.getAsJsonObject();
                if (newest == null || compare(v.get("ver").getAsString(), newest.get("ver").getAsString()) > 0) {
                    newest = v;
                }
            }
            return newest != null && compare(newest.get("ver").getAsString(), r.field("ver")) > 0 ? newest : null;
        });
    }

    /** Compares dotted versions numerically part by part (1.23.10 is newer than 1.23.6). */
    static int compare(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
                int d = Integer.compare(i < pa.length ? Integer.parseInt(pa[i]) : 0, i < pb.length ? Integer.parseInt(pb[i]) : 0);
                if (d != 0) {
                    return d;
                }
            }
        } catch (NumberFormatException e) {
            throw new StubServer.Failure("版本号格式错误");
        }
        return 0;
    }

    /** A zip laid out like an APK: a manifest naming the version and 200 KB of code. */
    private static byte[] apk(String ver) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("package=com.bravelin.exammaster versionName=" + ver).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] code = new byte[200 * 1024];
            new Random(ver.hashCode()).nextBytes(code);
            zip.write(code);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
