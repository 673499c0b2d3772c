/*
 * Robolectric tests drive the login screen against a stub server: each test types into the
 * screen's fields and clicks its views, then checks the latest toast, the stored token and user
 * id, and rows in the server's members, smscodes and facelogs tables. Before each test, the stub
 * server is taken from AppTests, the camera permission is granted and a LoginActivity is built.
 * The helpers read those tables and fetch an issued SMS code from them. assertLoggedInAs follows a
 * finished login from the stored token through the notice dialog to the face registration intent.
 * The face tests call onLivenessCompletion directly with hand-built images instead of running a
 * capture.
 */
package com.bravelin.exammaster;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.bravelin.exammaster.activity.FaceLivenessExpActivity;
import com.bravelin.exammaster.activity.GuideActivity;
import com.bravelin.exammaster.server.StubServer;
import com.bravelin.exammaster.utils.Utility;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static com.bravelin.exammaster.AppTests.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Stub backend whose tables the tests read and change directly, both to check what a request
     * stored and to set up cases such as an empty subject list.
     */
    private StubServer server;
    private LoginActivity login;

    @Before
    public void start() {
        server = AppTests.server();
        // Granted before the build, because setup() runs the activity through create, start and
        // resume in one call.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Linear scan that returns the first member row whose field, read as a string, equals value,
     * or null when none does. Rows without the field are skipped by has(), so a missing key can't
     * throw; member("id", "1002") matches a numeric id by its string form.
     */
    private JsonObject member(String field, String value) {
        for (JsonElement e : server.table("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has(field) && m.get(field).getAsString().equals(value)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Needs the phone number typed first, since the click sends whatever the phone field holds;
     * the first smscodes row for that mobile wins.
     */
    private String smsCode(String mobile) {
        click(R.id.tv_get_verifycode);
        // The button text shows the resend countdown only after the click went through, so the
        // code row is read after that point.
        AppTests.waitUntil("the code", () -> ((TextView) login.findViewById(R.id.tv_get_verifycode)).getText().toString().contains("秒重新发送"));
        for (JsonElement e : server.table("smscodes")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return e.getAsJsonObject().get("code").getAsString();
            }
        }
        throw new AssertionError("no code for " + mobile);
    }

    /** After a login: the stored login is the member's, and the notice leads to face registration. */
    private void assertLoggedInAs(String field, String value) {
        // The stored token reads "0" while no login is saved, so waiting for it to change ties the
        // checks to the asynchronous login reply.
        AppTests.waitUntil("the login", () -> !Utility.getUserToken(login).equals("0"));
        JsonObject member = member(field, value);
        assertEquals(member.get("token").getAsString(), Utility.getUserToken(login));
        assertEquals(member.get("id").getAsString(), Utility.getUserid(login));
        // The notice is the latest dialog shown; confirming it must start FaceLivenessExpActivity
        // with activity_type 0, the value the face tests below use for registration, while 1 is
        // used for a check.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.tv_dialog_exist_info2)).getText().toString().contains("一经注册人脸将不予更改"));
        notice.findViewById(R.id.btn_exist_confirm).performClick();
        Intent face = shadowOf(login).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), face.getComponent().getClassName());
        // A default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, face.getIntExtra("activity_type", -1));
    }

    @Test
    public void guideLastPageOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Moving to index 2, the last of the 3 pages, without any click must store the guide flag,
        // start LoginActivity and finish the guide.
        pager.setCurrentItem(2);
        assertTrue(Utility.getIsGuide(guide));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void codeLoginCreatesTheMemberAndOpensFaceRegistration() {
        type(R.id.edit_phone_num, "13600136000");
        String code = smsCode("13600136000");
        type(R.id.edit_verify_code, code);
        // The agreement box must be ticked, or the login stops at the privacy toast checked in
        // phoneChecksComeBeforeAnyRequest.
        click(R.id.frame_aggrement);
        click(R.id.tv_login);

        assertLoggedInAs("mobile", "13600136000");
        // The whole table's text is searched, so any leftover code row for this number fails the
        // check.
        assertFalse(server.table("smscodes").toString().contains("13600136000"));
        // the new member's profile continues the seed's student numbers, named after the number
        Activity main = AppTests.mineTab();
        // The nickname is built from the number's last four digits: 13600136000 gives 6000.
        assertEquals("用户6000", AppTests.text(main, R.id.tv_mine_nickname));
        assertEquals("学号：20230203", AppTests.text(main, R.id.tv_mine_studentID));
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndStoresNothing() {
        type(R.id.edit_phone_num, "13800138000");
        String code = smsCode("13800138000");
        // Whichever of 000000 and 111111 differs from the issued code is typed, so the guess is
        // wrong even if the server issued 000000.
        type(R.id.edit_verify_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.frame_aggrement);
        click(R.id.tv_login);

        AppTests.waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        assertEquals("0", Utility.getUserToken(login));
        // Null means the refused login started no face screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void phoneChecksComeBeforeAnyRequest() {
        // The row count taken first shows that none of the refused actions below asked the server
        // for a code.
        int codes = server.table("smscodes").size();
        click(R.id.tv_get_verifycode);
        assertEquals("请输入手机号", toast());
        // Seven digits, so the format check fails and the empty-field toast is replaced.
        type(R.id.edit_phone_num, "1380013");
        click(R.id.tv_get_verifycode);
        assertEquals("请输入正确的手机号", toast());
        type(R.id.edit_phone_num, "13800138000");
        // Both fields are filled but the agreement is unticked, so the login is refused on the
        // device.
        type(R.id.edit_verify_code, "123456");
        click(R.id.tv_login);
        assertEquals("请勾选同意隐私政策和用户协议", toast());
        // Gives any stray request time to reach the server before the table size is compared.
        AppTests.idle(200);
        assertEquals(codes, server.table("smscodes").size());
        assertEquals("0", Utility.getUserToken(login));
    }

    @Test
    public void passwordLoginChecksThePassword() {
        // Password mode keeps the same input field, now titled as the password, so
        // edit_verify_code carries the password below.
        click(R.id.login_psw_selete_text);
        assertEquals("密码", ((TextView) login.findViewById(R.id.logic_text_title_psw)).getText().toString());
        type(R.id.edit_phone_num, "13900139000");
        type(R.id.edit_verify_code, "111111");
        click(R.id.frame_aggrement);
        click(R.id.tv_login);
        AppTests.waitUntil("the refusal", () -> "手机号或密码错误".equals(toast()));
        assertEquals("0", Utility.getUserToken(login));

        // The agreement stays ticked from the first attempt because it is not clicked again;
        // 654321 is the password of member 1002.
        type(R.id.edit_verify_code, "654321");
        click(R.id.tv_login);
        assertLoggedInAs("id", "1002");
    }

    @Test
    public void qqLoginNeedsTheAppThenLogsTheAccountIn() {
        // Ticking first means the refusal that follows can only come from the missing app.
        click(R.id.frame_aggrement);
        click(R.id.img_login_qq);
        assertEquals("请先安装QQ", toast());

        // Only the package name is filled in; that is enough for the second click to get past the
        // install check.
        PackageInfo qq = new PackageInfo();
        qq.packageName = SHARE_MEDIA.QQ.getAppPackage();
        shadowOf(login.getPackageManager()).installPackage(qq);
        Map<String, String> account = new HashMap<>();
        account.put("openid", "qq-openid-1");
        account.put("screen_name", "小张");
        account.put("profile_image_url", "http://q.example/a.png");
        account.put("gender", "女");
        account.put("unionid", "u1");
        // Registers this account map with the share API for QQ, and the login then sends its
        // fields to the server.
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, account);
        click(R.id.img_login_qq);

        assertLoggedInAs("qq_openid", "qq-openid-1");
        JsonObject m = member("qq_openid", "qq-openid-1");
        assertEquals("小张", m.get("nickname").getAsString());
        // The gender value 女 is stored on the member as "2".
        assertEquals("2", m.get("gender").getAsString());
    }

    @Test
    public void agreementLinksOpenTheAgreements() {
        TextView text = login.findViewById(R.id.tv_agreement_content);
        // Spans come in text order; the first must open agreement type 1 and the second type 2, so
        // at least two ClickableSpans are needed.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        for (int type = 1; type <= 2; type++) {
            links[type - 1].onClick(text);
            assertEquals(type, shadowOf(login).getNextStartedActivity().getIntExtra("aggrement_type", 0));
        }
    }

    @Test
    public void faceCaptureTimesOutThenRecollectsOrReturns() {
        AppTests.login("13800138000", "123456");
        Intent intent = new Intent(context(), FaceLivenessExpActivity.class).putExtra("activity_type", 0);
        Activity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, intent).setup().get();
        // 15100 ms is just past 15 seconds, long enough for the capture timeout dialog to appear.
        AppTests.idle(15100);
        Dialog timeout = ShadowDialog.getLatestDialog();
        assertTrue(timeout.isShowing());
        // Recollect hides the dialog and starts a new wait, so a second idle brings up a different
        // dialog object.
        timeout.findViewById(R.id.btn_dialog_recollect).performClick();
        assertFalse(timeout.isShowing());

        AppTests.idle(15100);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != timeout && again.isShowing());
        again.findViewById(R.id.btn_dialog_return).performClick();
        assertTrue(face.isFinishing());
    }

    /** Behind the licence: a face the SDK would yield is registered, then recognised. */
    @Test
    public void aCapturedFaceIsRegisteredThenRecognised() throws Exception {
        AppTests.login("13900139000", "654321");
        HashMap<String, ImageInfo> images = new HashMap<>();
        ImageInfo image = new ImageInfo();
        // The base64 field is written by reflection with setAccessible, so a renamed field fails
        // here with NoSuchFieldException.
        Field base64 = ImageInfo.class.getDeclaredField("base64");
        base64.setAccessible(true);
        base64.set(image, "ZmFjZQ==");
        // The same map is passed as both image maps of the completion call.
        images.put("src_0_0.9", image);

        FaceLivenessExpActivity reg = Robolectric.buildActivity(FaceLivenessExpActivity.class,
                new Intent(context(), FaceLivenessExpActivity.class).putExtra("activity_type", 0)).setup().get();
        reg.onLivenessCompletion(FaceStatusNewEnum.OK, "", images, images, 0);
        AppTests.waitUntil("the face registration", () -> reg.isFinishing());
        JsonObject m = member("id", "1002");
        assertTrue(m.has("face_token"));
        // The log id stored on the device must equal the face_log_id the server saved on the
        // member.
        assertEquals(m.get("face_log_id").getAsString(), Utility.getLogID(reg));

        FaceLivenessExpActivity check = Robolectric.buildActivity(FaceLivenessExpActivity.class,
                new Intent(context(), FaceLivenessExpActivity.class).putExtra("activity_type", 1)).setup().get();
        check.onLivenessCompletion(FaceStatusNewEnum.OK, "", images, images, 0);
        AppTests.waitUntil("the face check", () -> check.isFinishing());
        // A default of false makes a missing extra fail.
        assertTrue(shadowOf(check).getResultIntent().getBooleanExtra("isSamePerson", false));
        // The check's log row is the last one in facelogs; status "1" marks the match.
        JsonObject log = server.table("facelogs").get(server.table("facelogs").size() - 1).getAsJsonObject();
        assertEquals("1", log.get("status").getAsString());
    }

    /** Behind the licence: with the network down, a face check returns a failed result. */
    @Test
    public void aFaceCheckWithoutNetworkReturnsAFailedResult() throws Exception {
        AppTests.login("13800138000", "123456");
        // Binding port 0 picks a free port; closing it leaves nothing listening there, so every
        // proxied connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int closed = socket.getLocalPort();
        socket.close();
        ProxySelector system = ProxySelector.getDefault();
        // the system's proxy is a closed port while the face screen makes its client
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public java.util.List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, java.io.IOException e) {
            }
        });
        FaceLivenessExpActivity check;
        try {
            check = Robolectric.buildActivity(FaceLivenessExpActivity.class,
                    new Intent(context(), FaceLivenessExpActivity.class).putExtra("activity_type", 1)).setup().get();
        } finally {
            // Restored in finally so later tests keep the system selector even if building the
            // screen throws.
            ProxySelector.setDefault(system);
        }
        // Empty image maps are enough because the request can't reach the server.
        check.onLivenessCompletion(FaceStatusNewEnum.OK, "", new HashMap<>(), new HashMap<>(), 0);
        AppTests.waitUntil("the failed check", () -> check.isFinishing());
        assertNull(shadowOf(check).getNextStartedActivity());
        // The failure still comes back as RESULT_OK, and a default of true makes a missing
        // isSamePerson extra fail.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertFalse(shadowOf(check).getResultIntent().getBooleanExtra("isSamePerson", true));
    }
}
