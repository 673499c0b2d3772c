/*
 * Drives the profile, avatar, password, feedback and document screens under Robolectric against
 * the stub server that @Before starts for every test. Each test logs a seed member in through
 * AppTests, then builds the activity and clicks its views. Started activities and their results
 * are passed along by hand through the shadow activity. Every outcome is checked twice: on screen,
 * and in the server's stored data via AppTests.member or server tables. Pictures are written as
 * real PNG files and served through a shadowed content resolver, so uploads can be downloaded
 * again and compared pixel by pixel or byte by byte.
 */
package com.bravelin.exammaster;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelin.exammaster.activity.AboutActivity;
import com.bravelin.exammaster.activity.FeedbackActivity;
import com.bravelin.exammaster.activity.PersonInfoActivity;
import com.bravelin.exammaster.activity.PersonNameModifyActivity;
import com.bravelin.exammaster.activity.PersonPasswordActivity;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.mvp.MobileLoginParam;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static com.bravelin.exammaster.AppTests.context;
import static com.bravelin.exammaster.AppTests.next;
import static com.bravelin.exammaster.AppTests.waitUntil;
import static com.bravelin.exammaster.AppTests.member;
import static com.bravelin.exammaster.AppTests.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmaps hold real pixels, so eraseColor, compress, getPixel and
 * decodeStream behave as on a device; the colour checks below depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Before
    public void server() {
        AppTests.server();
    }

    /** A blue w×h picture that the test writes to the app's cache. */
    private static File pictureFile(int w, int h) throws Exception {
        // A single-colour image, so any pixel proves which picture ended up where. For PNG the
        // quality argument of 100 does not matter, because the format is lossless.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The width is part of the name, so pictures of different widths never overwrite each
        // other, while a repeated width reuses the same file.
        File file = new File(context().getCacheDir(), "picture" + w + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A picture as the gallery app hands it over: a content Uri of a w×h image the test writes. */
    private static Uri picture(int w, int h) throws Exception {
        File file = pictureFile(w, h);
        // The Uri also carries the width, so each size gets its own registered stream. The
        // supplier opens a new FileInputStream on every read, and it wraps FileNotFoundException
        // because a supplier cannot throw a checked exception.
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + w);
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    private static Bitmap download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Returns null if the served bytes are not a decodable image; centre would then throw.
            return BitmapFactory.decodeStream(in);
        }
    }

    private static int centre(Bitmap b) {
        // The middle pixel; for a 200×200 avatar that is (100, 100), which lies inside the round
        // crop.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** PersonInfoActivity of member 1201 (own seed member for the edits), once its profile loaded. */
    private static Activity profile() {
        AppTests.login("13700137001", "112233");
        Activity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // A non-empty student id is the sign that the profile answer has been applied to the
        // screen.
        waitUntil("the profile", () -> text(info, R.id.tv_person_id).length() > 0);
        return info;
    }

    @Test
    public void aNewNicknameReachesTheServerAndTheProfile() {
        Activity info = profile();
        assertEquals("赵磊", text(info, R.id.tv_person_name));
        assertEquals("20230201", text(info, R.id.tv_person_id));
        info.findViewById(R.id.tv_person_name_layout).performClick();
        Activity modify = next(info);
        TextView name = modify.findViewById(R.id.et_new_name);
        assertEquals("赵磊", name.getText().toString());

        // An empty name is refused on the device with a toast, before any request is sent.
        name.setText("");
        modify.findViewById(R.id.submit_button_request).performClick();
        assertEquals("名字不可以为空", ShadowToast.getTextOfLatestToast());

        name.setText("赵小磊");
        modify.findViewById(R.id.submit_button_request).performClick();
        // The modify screen finishing is the signal that the server accepted the change.
        waitUntil("the change", modify::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("赵小磊", member("1201").get("nickname").getAsString());
        // Robolectric does not pass results between activities by itself, so the modify screen's
        // result code is handed back to the profile screen by hand. The profile screen should then
        // reload the name.
        shadowOf(info).receiveResult(modify.getIntent(), shadowOf(modify).getResultCode(), null);
        waitUntil("the new name", () -> text(info, R.id.tv_person_name).equals("赵小磊"));
    }

    @Test
    public void aCroppedPictureBecomesTheRoundAvatar() throws Exception {
        Activity info = profile();
        // Without this grant the camera choice would not get as far as starting the capture
        // intent.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.tv_person_change_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_avatar_from_camera).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data; the picture is expected at the EXTRA_OUTPUT Uri,
        // which the next assertion shows is the one handed to the crop.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // A cancelled crop must neither start another activity nor upload anything; the later
        // avatar checks only ever see the gallery path's picture.
        shadowOf(info).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(info).getNextStartedActivity());

        info.findViewById(R.id.tv_person_change_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_avatar_from_gallery).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = picture(300, 300);
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The crop hands back a red bitmap, while the gallery picture was blue. A red centre in
        // the uploaded avatar therefore proves the crop output was uploaded, not the picked
        // picture.
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        waitUntil("the avatar", () -> member("1201").get("avatar").getAsString().length() > 0);
        Bitmap avatar = download(member("1201").get("avatar").getAsString());
        assertEquals(Color.RED, centre(avatar));
        // A transparent corner shows the avatar was made round before upload: (0, 0) of a 200×200
        // image lies outside the inscribed circle.
        assertEquals(Color.TRANSPARENT, avatar.getPixel(0, 0));
        // Changing the avatar must leave the other profile fields on the server untouched.
        assertEquals("赵磊", member("1201").get("nickname").getAsString());
        ImageView header = info.findViewById(R.id.img_mine_header);
        waitUntil("the new header", () -> header.getDrawable() instanceof BitmapDrawable
                && centre(((BitmapDrawable) header.getDrawable()).getBitmap()) == Color.RED);
    }

    @Test
    public void leavingTheProfileBeforeTheAvatarChangeAnswersReloadsNothingOnIt() throws Exception {
        AppTests.login("13700137001", "112233");
        ActivityController<PersonInfoActivity> screen = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        Activity info = screen.get();
        waitUntil("the profile", () -> text(info, R.id.tv_person_id).length() > 0);
        // Lets the profile's first load settle, so a late initial answer is not mistaken for the
        // avatar reload.
        AppTests.idle(500);
        info.findViewById(R.id.tv_person_change_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_avatar_from_gallery).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture(300, 300)));
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        ImageView header = info.findViewById(R.id.img_mine_header);
        Drawable before = header.getDrawable();
        // Only sleeps and never idles the main looper, so the stored avatar's reply stays queued.
        // The loop gives up after 500 × 20 ms, about ten seconds.
        for (int i = 0; i < 500 && member("1201").get("avatar").getAsString().isEmpty(); i++) {
            Thread.sleep(20); // the server stores the avatar; its answer waits on the main looper
        }
        // The screen is destroyed while the answer is still queued; the loop after it then idles
        // up to 50 times to let that answer run.
        screen.pause().stop().destroy();
        for (int i = 0; i < 50 && header.getDrawable() == before; i++) {
            Thread.sleep(100);
            AppTests.idle(50);
        }
        // assertSame checks the very same drawable object, so even a reload with an identical
        // picture would fail the test.
        assertSame(before, header.getDrawable());
    }

    /** A change sent after the member logged in elsewhere is refused; the screen and its text stay. */
    @Test
    public void aRefusedNameOrFeedbackKeepsTheScreen() {
        AppTests.login("13700137001", "112233");
        Activity modify = Robolectric.buildActivity(PersonNameModifyActivity.class).setup().get();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A fresh login through the API, made after both screens already hold the stored login, so
        // the requests they send next carry an outdated token.
        KsHttp.getApi().passwordLogin(new MobileLoginParam("13700137001", "112233")).blockingFirst();
        ((TextView) modify.findViewById(R.id.et_new_name)).setText("赵小磊");
        modify.findViewById(R.id.submit_button_request).performClick();
        waitUntil("the refusal", () -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Extra idling, so a dialog closing late or a finish arriving late would still be caught
        // by the assertions below.
        AppTests.idle(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(modify.isFinishing());

        ((TextView) feedback.findViewById(R.id.et_feedback_edit_text)).setText("视频偶尔卡顿");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        waitUntil("the refusal", () -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        assertEquals("视频偶尔卡顿", text(feedback, R.id.et_feedback_edit_text));
    }

    @Test
    public void aNewPasswordFollowsTheRulesAndThenLogsIn() {
        AppTests.login("13700137002", "445566");
        Activity screen = Robolectric.buildActivity(PersonPasswordActivity.class).setup().get();
        TextView input = screen.findViewById(R.id.et_password_input);
        TextView confirm = screen.findViewById(R.id.et_password_confirm);

        // Length is checked before matching: five characters fail on length even though the two
        // fields differ. Then a six-character input that does not match the confirmation fails on
        // matching. In neither case is the server's password changed.
        input.setText("12345");
        confirm.setText("12346");
        screen.findViewById(R.id.submit_button_request).performClick();
        assertEquals("密码长度至少需要6位", ShadowToast.getTextOfLatestToast());
        input.setText("778899");
        screen.findViewById(R.id.submit_button_request).performClick();
        assertEquals("两次输入密码不匹配", ShadowToast.getTextOfLatestToast());
        assertEquals("445566", member("1202").get("password").getAsString());

        confirm.setText("778899");
        screen.findViewById(R.id.submit_button_request).performClick();
        waitUntil("the new password", screen::isFinishing);
        // The old password no longer logs in, which shows up as null data rather than an error.
        assertNull(KsHttp.getApi().passwordLogin(new MobileLoginParam("13700137002", "445566")).blockingFirst().getData());
        assertEquals("1202", AppTests.login("13700137002", "778899").getUserid());
    }

    @Test
    public void feedbackWithAPictureStoresTextAndPicture() throws Exception {
        AppTests.login("13800138000", "123456");
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Empty feedback is refused on the device, before any request.
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        feedback.findViewById(R.id.iv_feedback_picture).performClick();
        Intent gallery = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File file = pictureFile(120, 80);
        // Here the gallery hands back a file Uri, unlike the content Uri used for the avatar, so
        // both kinds are exercised.
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ImageView preview = feedback.findViewById(R.id.iv_feedback_picture);
        // The preview must hold the picked 120-wide picture, not the placeholder.
        assertEquals(120, preview.getDrawable().getIntrinsicWidth());
        ((TextView) feedback.findViewById(R.id.et_feedback_edit_text)).setText("视频偶尔卡顿");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        waitUntil("the feedback", feedback::isFinishing);

        JsonArray feedbacks = AppTests.server().table("feedbacks");
        // The newest stored row is taken, because other feedback may already be in the table.
        JsonObject stored = feedbacks.get(feedbacks.size() - 1).getAsJsonObject();
        assertEquals("1001", stored.get("member_id").getAsString());
        assertEquals("视频偶尔卡顿", stored.get("content").getAsString());
        try (InputStream in = new URL(stored.get("fileurl").getAsString()).openStream()) {
            // The stored file must equal the written PNG byte for byte, so the picture is uploaded
            // unchanged rather than re-encoded.
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    private static AboutActivity document(int type) {
        // The extra key is spelled the way the activity reads it.
        return Robolectric.buildActivity(AboutActivity.class,
                new Intent(context(), AboutActivity.class).putExtra("aggrement_type", type)).setup().get();
    }

    @Test
    public void eachDocumentShowsItsTitleAndTheServersText() {
        // Parallel arrays indexed by the type extra: type 0 shows the first title and the server's
        // about document, type 3 the last title and facerecognition.
        String[] titles = {"关于我们", "用户协议", "隐私协议", "考试大师人脸识别用户协议"};
        String[] keys = {"about", "agreement", "conceal", "facerecognition"};
        JsonObject documents = AppTests.server().data.getAsJsonObject("documents");
        for (int type = 0; type < 4; type++) {
            AboutActivity about = document(type);
            waitUntil(keys[type], () -> text(about, R.id.web_text_view).length() > 0);
            String html = documents.getAsJsonObject(keys[type]).get("content").getAsString();
            // The server's HTML with its tags stripped, for example "<p>x</p>" becomes "x". This
            // is compared with the text view and looked for in the WebView's loaded data.
            String plain = html.replaceAll("<[^>]+>", "");
            assertEquals(titles[type], text(about, R.id.tv_aggrement_title));
            assertEquals(plain, text(about, R.id.web_text_view).trim());
            WebView web = about.findViewById(R.id.web_brief_detail);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(plain));
            assertTrue(web.getSettings().getJavaScriptEnabled());
        }
    }

    @Test
    public void aDocumentWithoutTextLeavesThePageBlank() {
        JsonObject about = AppTests.server().data.getAsJsonObject("documents").getAsJsonObject("about");
        // Changes the shared server data in place; the finally block puts the content back, so
        // later tests find the document whole.
        JsonElement content = about.remove("content");
        Throwable[] crash = new Throwable[1];
        // An exception thrown by work this thread runs while idling lands in the handler instead
        // of ending the test. The assertion then reports it as a null check.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            AboutActivity page = document(0);
            AppTests.idle(3000);
            assertNull(crash[0]);
            assertEquals("关于我们", text(page, R.id.tv_aggrement_title));
            assertEquals("", text(page, R.id.web_text_view));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
            about.add("content", content);
        }
    }
}
