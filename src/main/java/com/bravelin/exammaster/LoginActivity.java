/*
 * Runs the login screen, which offers three routes: phone plus SMS code, phone plus password, and
 * third-party authorization through UMShareAPI for SHARE_MEDIA.WEIXIN and SHARE_MEDIA.QQ. On
 * success, both phone routes and the platform route (after the presenter returns a UserBean) go
 * through saveUser, which stores the user and then asks for the camera permission before opening
 * face capture. At creation the face SDK is configured from a stored quality level and
 * initialized. Shared state ties the handlers together: mLoginMode picks the meaning of the code
 * field, loginType records which platform was tapped, and count drives the resend countdown on
 * tv_get_verifycode.
 */
package com.bravelin.exammaster;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.blankj.utilcode.util.RegexUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.bravelin.exammaster.activity.AboutActivity;
import com.bravelin.exammaster.activity.FaceDetectExpActivity;
import com.bravelin.exammaster.activity.FaceLivenessExpActivity;
import com.bravelin.exammaster.activity.MainActivity;
import com.bravelin.exammaster.face.QualityConfig;
import com.bravelin.exammaster.face.QualityConfigManager;
import com.bravelin.exammaster.face.SharedPreferencesUtil;
import com.bravelin.exammaster.listener.OnDialogClickListener;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.model.KsObserver;
import com.bravelin.exammaster.model.UserBean;
import com.bravelin.exammaster.mvp.AboutInfoBean;
import com.bravelin.exammaster.mvp.BaiduTokenBean;
import com.bravelin.exammaster.mvp.BaseResponseBean;
import com.bravelin.exammaster.mvp.LoginPlatformParam;
import com.bravelin.exammaster.mvp.MobileLoginParam;
import com.bravelin.exammaster.mvp.PersonalContract;
import com.bravelin.exammaster.mvp.PersonalPresenter;
import com.bravelin.exammaster.mvp.PhoneLoginParam;
import com.bravelin.exammaster.mvp.RuleRecordBean;
import com.bravelin.exammaster.mvp.VerifyCodeParam;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.utils.Utility;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives PersonalContract.View callbacks from the injected presenter; only the login,
 * verify-code and dismiss-related callbacks do work here, and the rest have empty bodies.
 */
public class LoginActivity extends BaseInjectActivity<PersonalPresenter> implements PersonalContract.View {

    private TextView tv_login;
    private TextView tv_agreement_content;
    private ImageView img_login_wechat;
    private ImageView img_login_qq;
    /**
     * Fetched again in each platform click handler rather than once in onCreate.
     */
    private UMShareAPI mShareAPI;
    private String tag = "LoginActivity";
    /**
     * Passed to requestPermissions in cameraTask together with request code 126.
     */
    private final String[] permissions = new String[]{Manifest.permission.CAMERA};
    private TextView tv_forget_password;
    private TextView tv_get_verifycode;
    private EditText edit_phone_num;
    private EditText edit_verify_code;
    private CheckBox check_aggrement;

    /**
     * Written by the platform click handler before authorization starts and read later when
     * authListener calls login, so it names the platform of the most recent tap.
     */
    private String loginType = "wechat";

    /**
     * Seconds left in the resend countdown; the runnable resets it to 60 when it reaches zero, so
     * the next countdown starts from the full value.
     */
    private int count = 60;
    private final Handler timeHandler = new Handler();
    /**
     * Each run lowers count by one and reposts itself one second later. Trace: the first run turns
     * 60 into 59 and shows "59秒重新发送"; the label counts down to 0, and one further run finds count
     * == 0, re-enables the button and restores the label, so the button stays disabled for 60
     * seconds.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count == 0) {
                timeHandler.removeCallbacks(this);
                tv_get_verifycode.setText("获取验证码");
                tv_get_verifycode.setEnabled(true);
                count = 60;
            } else {
                count--;
                tv_get_verifycode.setEnabled(false);
                tv_get_verifycode.setText(count + "秒重新发送");
                timeHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Values for mLoginMode; the same edit_verify_code field holds a password in LOGIN_PASSWORD
     * mode and an SMS code in LOGIN_VERIFY mode.
     */
    private final int LOGIN_PASSWORD = 1;
    private final int LOGIN_VERIFY = 2;
    private TextView login_psw_selete_text;
    private TextView logic_text_title_psw;

    /**
     * The screen opens in SMS-code mode; initView applies it to the views through setLoginMode.
     */
    private int mLoginMode = LOGIN_VERIFY;
    /**
     * Row around the agreement checkbox; tapping anywhere in it toggles the box.
     */
    private LinearLayout frame_aggrement;

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initStatusNavigationBar(ImmersionBar mImmersionBar) {
        mImmersionBar.navigationBarDarkIcon(true).navigationBarColor(R.color.gray_fe).statusBarDarkFont(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener, because the listeners are attached to views that
        // initView looks up.
        super.onCreate(savedInstanceState);
        Tencent.setIsPermissionGranted(true);
        UMShareConfig config = new UMShareConfig();
        // Makes getPlatformInfo go through authorization before it returns user info.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        initView();
        initListener();
        // Face SDK setup runs on every creation of this screen, before any login, so the SDK can
        // be initialized by the time face capture opens.
        initLicense();
    }

    private void initView() {
        tv_login = findViewById(R.id.tv_login);
        tv_agreement_content = findViewById(R.id.tv_agreement_content);
        img_login_wechat = findViewById(R.id.img_login_wechat);
        img_login_qq = findViewById(R.id.img_login_qq);
        edit_phone_num = findViewById(R.id.edit_phone_num);
        tv_get_verifycode = findViewById(R.id.tv_get_verifycode);
        tv_forget_password = findViewById(R.id.tv_forget_password);
        edit_verify_code = findViewById(R.id.edit_verify_code);
        check_aggrement = findViewById(R.id.check_aggrement);
        login_psw_selete_text = findViewById(R.id.login_psw_selete_text);
        logic_text_title_psw = findViewById(R.id.logic_text_title_psw);
        frame_aggrement = findViewById(R.id.frame_aggrement);

        initAgreementContent();

        setLoginMode(mLoginMode);
    }

    /**
     * Stores the mode and switches the field title, the code button and the mode-toggle label to
     * match; the toggle label always names the other mode.
     */
    private void setLoginMode(int mode) {
        mLoginMode = mode;
        if (mode == LOGIN_VERIFY) {
            // The input is cleared on each switch, so a typed code is never sent as a password, or
            // the other way round.
            edit_verify_code.setText("");
            logic_text_title_psw.setText("验证码");
            tv_get_verifycode.setVisibility(View.VISIBLE);
            tv_forget_password.setVisibility(View.INVISIBLE);
            login_psw_selete_text.setText("密码登录");
        } else {
            edit_verify_code.setText("");
            logic_text_title_psw.setText("密码");
            // GONE rather than INVISIBLE, so the code button takes no space in password mode.
            tv_get_verifycode.setVisibility(View.GONE);
            tv_forget_password.setVisibility(View.INVISIBLE);
            login_psw_selete_text.setText("验证码登录");
        }
    }

    private void initListener() {
        login_psw_selete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two modes; any value other than LOGIN_PASSWORD counts as
                // verify mode.
                if (mLoginMode == LOGIN_PASSWORD) {
                    setLoginMode(LOGIN_VERIFY);
                } else {
                    setLoginMode(LOGIN_PASSWORD);
                }
            }
        });

        img_login_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the checks, so loginType changes even if the tap is then rejected.
                loginType = "wechat";
                mShareAPI = UMShareAPI.get(LoginActivity.this);
                // The install check comes before the agreement check, so a missing app is reported
                // first.
                boolean isWechatInstall = mShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN);
                if (!isWechatInstall) {
                    showToast("请先安装微信");
                    return;
                }
                if (!check_aggrement.isChecked()) {
                    showToast("请勾选同意隐私政策和用户协议");
                    return;
                }
                // The result arrives asynchronously in authListener; onActivityResult must forward
                // to UMShareAPI for that to happen.
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            }
        });

        img_login_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginType = "qq";
                mShareAPI = UMShareAPI.get(LoginActivity.this);
                boolean isQQInstall = mShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.QQ);
                if (!isQQInstall) {
                    showToast("请先安装QQ");
                    return;
                }
                if (!check_aggrement.isChecked()) {
                    showToast("请勾选同意隐私政策和用户协议");
                    return;
                }
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
            }
        });

        tv_get_verifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty.
                String phoneNum = edit_phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    showToast("请输入手机号");
                    return;
                }
                // Requests a code only for a number that passes RegexUtils.isMobileSimple.
                if (!RegexUtils.isMobileSimple(phoneNum)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // The dialog is closed by getVerifyCodeSuccess or getVerifyCodeFail when the
                // presenter replies.
                showMsgProgressDialog();
                mPresenter.getVerifyCode(new VerifyCodeParam(phoneNum));
            }
        });

        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only validates the number and shows toasts; nothing is sent.
                String phoneNum = edit_phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    showToast("请输入手机号", Gravity.CENTER);
                    return;
                }
                if (!RegexUtils.isMobileSimple(phoneNum)) {
                    showToast("请输入正确的手机号", Gravity.CENTER);
                }
            }
        });

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the platform buttons, the agreement is checked before any input here, so
                // an unchecked box is reported first.
                if (!check_aggrement.isChecked()) {
                    showToast("请勾选同意隐私政策和用户协议", Gravity.CENTER);
                    return;
                }
                String phoneNum = edit_phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    showToast("请输入手机号", Gravity.CENTER);
                    return;
                }
                if (!RegexUtils.isMobileSimple(phoneNum)) {
                    showToast("请输入正确的手机号", Gravity.CENTER);
                    return;
                }
                // Holds either the SMS code or the password, depending on mLoginMode.
                String verifyCode = edit_verify_code.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    if (mLoginMode == LOGIN_PASSWORD) {
                        showToast("请输入密码", Gravity.CENTER);
                    } else {
                        showToast("请输入验证码", Gravity.CENTER);
                    }
                    return;
                }
                // Every path below closes this dialog: onSuccess or onFailed for the code route,
                // onError or onComplete for the password route.
                showMsgProgressDialog();
                if (mLoginMode == LOGIN_VERIFY) {
                    // Only the SMS-code route sends the district code; the password route sends
                    // just the phone and password.
                    String districtCode = ToolsUtil.getInstance().getDistrictCode();
                    PhoneLoginParam param = new PhoneLoginParam(phoneNum, verifyCode, null);
                    // Sends "android", three empty strings and the district code ahead of the
                    // body; the request runs through KsHttp.applySchedulers and its result is
                    // handled here rather than through the presenter.
                    KsHttp.getApi().getPhoneLogin("android", "", "", "", districtCode, param)
                            .compose(KsHttp.applySchedulers())
                            .subscribe(new KsObserver<UserBean>() {
                                // KsObserver ignores code: a refusal's msg is kept to be shown.
                                private String msg = "获取登录信息错误";

                                @Override
                                public void onNext(BaseResponseBean<UserBean> t) {
                                    // Only "1" is treated as success; any other code replaces the
                                    // default text with the server's message before KsObserver
                                    // handles the response.
                                    if (t != null && !"1".equals(t.getCode())) msg = t.getMsg();
                                    super.onNext(t);
                                }

                                @Override
                                public void onSuccess(UserBean baseBean) {
                                    dismissProgressDialog();
                                    // A null bean means the login was refused, and msg then holds
                                    // either the server's message or the default text.
                                    if (baseBean != null) {
                                        saveUser(baseBean, false);
                                    } else {
                                        showToast(msg, Gravity.CENTER);
                                    }
                                }

                                @Override
                                public void onFailed(String errorMsg) {
                                    dismissProgressDialog();
                                    showToast("登录错误", Gravity.CENTER);
                                }
                            });
                } else {
                    // Carries the phone number and the password typed into edit_verify_code.
                    MobileLoginParam param = new MobileLoginParam(phoneNum, verifyCode);
                    KsHttp.getApi().passwordLogin(param).compose(KsHttp.applySchedulers())
                            .subscribe(new Observer<BaseResponseBean<UserBean>>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    showMsgProgressDialog();
                                }

                                @Override
                                public void onNext(@NonNull BaseResponseBean<UserBean> response) {
                                    // A null response and a null payload lead to different toasts;
                                    // only the second shows the server's message.
                                    if (response != null) {
                                        UserBean userBean = response.getData();
                                        if (userBean != null) {
                                            saveUser(userBean, false);
                                        } else {
                                            showToast(response.getMsg(), Gravity.CENTER);
                                        }
                                    } else {
                                        showToast("用户信息为空，登录失败", Gravity.CENTER);
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    // RxJava calls onComplete only when there is no error, so the
                                    // dialog has to be closed here as well.
                                    dismissProgressDialog();
                                    showToast("登录失败", Gravity.CENTER);
                                }

                                @Override
                                public void onComplete() {
                                    dismissProgressDialog();
                                }
                            });
                }
            }
        });

        frame_aggrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_aggrement.setChecked(!check_aggrement.isChecked());
            }
        });
    }

    /**
     * Receives the result of getPlatformInfo for both platforms and turns the returned map into a
     * LoginPlatformParam; an empty or null map ends the flow without a message.
     */
    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The two platforms use different map keys for the name and avatar: "name" and
            // "iconurl" here, "screen_name" and "profile_image_url" in the QQ branch.
            if (share_media == SHARE_MEDIA.WEIXIN) {
                if (map != null && map.size() > 0) {
                    String openId = map.get("openid");
                    String userName = map.get("name");
                    String avatarUrl = map.get("iconurl");
                    String gender = map.get("gender");
                    String unionId = map.get("unionid");
                    // In this branch share_media is WEIXIN, so the gender string is passed on
                    // exactly as received.
                    String mGender = gender;
                    if (share_media == SHARE_MEDIA.QQ) {
                        if (gender.equals("男")) {
                            mGender = "1";
                        } else if (gender.equals("女")) {
                            mGender = "2";
                        } else {
                            mGender = "0";
                        }
                    }
                    login(openId, userName, avatarUrl, mGender, loginType, unionId);
                }
            } else {
                if (share_media == SHARE_MEDIA.QQ) {
                    if (map != null && map.size() > 0) {
                        String openId = map.get("openid");
                        String userName = map.get("screen_name");
                        String avatarUrl = map.get("profile_image_url");
                        String gender = map.get("gender");
                        String unionId = map.get("unionid");
                        String mGender = gender;
                        // QQ gender text is mapped to a code: "男" gives "1", "女" gives "2", and
                        // any other value gives "0".
                        if (share_media == SHARE_MEDIA.QQ) {
                            if (gender.equals("男")) {
                                mGender = "1";
                            } else if (gender.equals("女")) {
                                mGender = "2";
                            } else {
                                mGender = "0";
                            }
                        }
                        // The loginType field is passed on, and with the click handlers it matches
                        // the platform of this branch.
                        login(openId, userName, avatarUrl, mGender, loginType, unionId);
                    }
                }
            }
        }

        // Authorization errors and cancels leave the screen as it is, with no toast.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    /**
     * Sends the platform identity together with the province, city and district names and the
     * district code from ToolsUtil; the presenter replies through getLoginUserInfoSuccess or
     * getLoginUserInfoFail, and both close the dialog shown here.
     */
    private void login(String openId, String userName, String avatarUrl, String gender, String loginType, String unionId) {
        showMsgProgressDialog();
        mPresenter.getLoginUserInfo("android",
                ToolsUtil.getInstance().getProvinceName(),
                ToolsUtil.getInstance().getCityName(),
                ToolsUtil.getInstance().getDistrictName(),
                ToolsUtil.getInstance().getDistrictCode(),
                new LoginPlatformParam(openId, userName, avatarUrl, gender, loginType, unionId));
    }

    /**
     * The channel-version and Baidu-token callbacks only close the progress dialog on this screen.
     */
    @Override
    public void checkChannelVersionSuccess() {
        dismissProgressDialog();
    }

    @Override
    public void checkChannelVersionFail() {
        dismissProgressDialog();
    }

    @Override
    public void getLoginUserInfoSuccess(UserBean userBean) {
        dismissProgressDialog();
        // When the bean is null, the dialog closes and nothing else happens: no toast is shown and
        // no user is stored.
        if (userBean != null) {
            saveUser(userBean, true);
        }
    }

    /**
     * Every successful login ends here: the user is kept in ToolsUtil, persisted through Utility,
     * and then the camera and face flow starts; the flag is true from the platform route and false
     * from both phone routes, and the body does not branch on it.
     */
    private void saveUser(UserBean userBean, boolean isPlatformLogin) {
        ToolsUtil.getInstance().setUserBean(userBean);
        Utility.saveUserInfo(LoginActivity.this, userBean);
        cameraTask();
    }

    @Override
    public void getLoginUserInfoFail(String errorMsg) {
        dismissProgressDialog();
        showToast(errorMsg, Gravity.CENTER);
    }

    @Override
    public void getVerifyCodeSuccess() {
        dismissProgressDialog();
        // Starts the countdown at once; the first run disables the button and shows 59.
        timeHandler.post(runnable);
    }

    @Override
    public void getVerifyCodeFail(String errorMsg) {
        dismissProgressDialog();
        showToast(errorMsg, Gravity.CENTER);
    }

    /**
     * The phone-code route in tv_login calls KsHttp directly and handles its own result, so this
     * callback does nothing.
     */
    @Override
    public void getPhoneLoginSuccess(UserBean userBean) {

    }

    @Override
    public void getPhoneLoginFail(String errorMsg) {
        dismissProgressDialog();
        showToast(errorMsg, Gravity.CENTER);
    }

    /**
     * The remaining account, rule and about callbacks from PersonalContract.View have empty bodies
     * on this screen.
     */
    @Override
    public void bindPhoneNumSuccess(String phoneNum) {

    }

    @Override
    public void bindPhoneNumFail(String errorMsg) {

    }

    @Override
    public void logoutUserSuccess(String phoneNum) {

    }

    @Override
    public void logoutUserFail(String errorMsg) {

    }

    @Override
    public void logoffAccountSuccess() {

    }

    @Override
    public void logoffAccountFail(String errorMsg) {

    }

    @Override
    public void getAgainstRuleListSuccess(List<RuleRecordBean> list) {

    }

    @Override
    public void getAgainstRuleListFail(String msg) {

    }

    @Override
    public void getAboutInfoSuccess(AboutInfoBean about) {

    }

    @Override
    public void getAboutInfoFail() {

    }

    /**
     * Opens MainActivity and finishes this screen, so Back does not return to the login screen.
     */
    private void startAct() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void getBaiduTokenSuccess(BaiduTokenBean tokenBean) {
        dismissProgressDialog();
    }

    @Override
    public void getBaiduTokenFail() {
        dismissProgressDialog();
    }

    /**
     * 活体检测的入口, 调用此方法, 会自动加载活体检测的配置
     */
    private void initLicense() {
        // With no quality configuration, the SDK is never initialized and the face-init flag in
        // ToolsUtil stays unset.
        if (!setFaceConfig()) {
            return;
        }
        // Both callbacks switch to the UI thread before touching ToolsUtil or logging.
        FaceSDKManager.getInstance().initialize(this, "YOUR_FACE_LICENSE_ID", "idl-license.face-android", new IInitCallback() {
            @Override
            public void initSuccess() {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set only on success; a failure just logs the error code and message and
                        // leaves the flag unset.
                        ToolsUtil.getInstance().setInitialFace(true);
                        Log.e(tag, "Face 初始化成功");
                    }
                });
            }

            @Override
            public void initFailure(final int errCode, final String errMsg) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(tag, "Face 初始化失败 = " + errCode + " " + errMsg);
                    }
                });
            }
        });
    }

    /**
     * 设置识别参数
     */
    private boolean setFaceConfig() {
        // Reads the SDK's current FaceConfig, fills it in, and writes it back; returns false only
        // when no quality configuration could be read for the chosen level.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        SharedPreferencesUtil util = new SharedPreferencesUtil(this);
        // -1 means no level has been saved, in which case the default from BaseApplication is
        // used.
        int qualityValue = (int) util.getSharedPreference("quality_save", -1);
        if (qualityValue == -1) {
            qualityValue = BaseApplication.qualityLevel;
        }
        QualityConfigManager manager = QualityConfigManager.getInstance();
        // Loads the thresholds for that level into the manager, and getConfig then returns them,
        // or null.
        manager.readQualityFile(getApplicationContext(), qualityValue);
        QualityConfig qualityConfig = manager.getConfig();
        if (qualityConfig == null) {
            return false;
        }
        // Blur, illumination, occlusion and head-pose limits come from the quality file; the
        // values after them are fixed in code.
        config.setBlurnessValue(qualityConfig.getBlur());
        config.setBrightnessValue(qualityConfig.getMinIllum());
        config.setBrightnessMaxValue(qualityConfig.getMaxIllum());
        config.setOcclusionLeftEyeValue(qualityConfig.getLeftEyeOcclusion());
        config.setOcclusionRightEyeValue(qualityConfig.getRightEyeOcclusion());
        config.setOcclusionNoseValue(qualityConfig.getNoseOcclusion());
        config.setOcclusionMouthValue(qualityConfig.getMouseOcclusion());
        config.setOcclusionLeftContourValue(qualityConfig.getLeftContourOcclusion());
        config.setOcclusionRightContourValue(qualityConfig.getRightContourOcclusion());
        config.setOcclusionChinValue(qualityConfig.getChinOcclusion());
        config.setHeadPitchValue(qualityConfig.getPitch());
        config.setHeadYawValue(qualityConfig.getYaw());
        config.setHeadRollValue(qualityConfig.getRoll());
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setEyeClosedValue(0.7f);
        config.setCacheImageNum(3);
        // The liveness action list, random order and sound come from BaseApplication fields.
        config.setLivenessTypeList(BaseApplication.livenessList);
        config.setLivenessRandom(BaseApplication.isLivenessRandom);
        config.setSound(BaseApplication.isOpenSound);
        config.setScale(1f);
        config.setCropHeight(640);
        config.setCropWidth(480);
        config.setEnlargeRatio(1.5f);
        config.setSecType(0);
        config.setTimeDetectModule(15000);
        config.setFaceFarRatio(0.4f);
        config.setFaceClosedRatio(1.0f);
        // Setting the config back is needed for the changes to reach the SDK instance used by the
        // face activities.
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;
    }

    /**
     * Shows a notice dialog; only a confirm opens face capture, and cancelling leaves the user on
     * this screen with the login already stored.
     */
    public void startCollect() {
        confirmNormalDialog("温馨提示", "针对用户看课人脸认证不通过问题，请保证注册和看课时人脸是同一个人，保证面部无遮挡光线充足，且一经注册人脸将不予更改，请谨慎操作！！！",
                "确定", true, new OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        // BaseApplication.isActionLive picks the action-liveness screen over the
                        // plain detection screen.
                        if (BaseApplication.isActionLive) {
                            Intent intent = new Intent(LoginActivity.this, FaceLivenessExpActivity.class);
                            // Both screens receive activity_type 0.
                            intent.putExtra("activity_type", 0);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LoginActivity.this, FaceDetectExpActivity.class);
                            intent.putExtra("activity_type", 0);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onDialogCancel() {
                    }
                });
    }


    /**
     * 126 matches the request code used below; when permission is already held, face capture
     * starts at once.
     */
    @AfterPermissionGranted(126)
    public void cameraTask() {
        if (hasCameraPermission()) {
            startCollect();
        } else {
            // When the system reports that a rationale should be shown, only a toast appears and
            // no request is made, so the user has to log in again to reach this check.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showToast("请授予应用照相机权限,否则无法进行登录", Gravity.CENTER);
                return;
            }
            ActivityCompat.requestPermissions(this, permissions, 126);
        }
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    /**
     * Looks for the CAMERA entry in the result and starts face capture only if it was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i])) {
                // An empty grantResults, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        startCollect();
                        //这儿表示允许权限
                    } else {
                        showToast("请授予应用相机权限进行人脸识别，否则无法登录", Gravity.CENTER);
                    }
                } else {
                    showToast("请授予应用相机权限进行人脸识别，否则无法登录", Gravity.CENTER);
                }
                // Stops after the CAMERA entry, so at most one toast or one startCollect call
                // results.
                break;
            }
        }
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // The presenter must have this view attached before any of the click handlers call
        // mPresenter.
        mPresenter.attachView(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs this result to finish platform authorization and call authListener.
        UMShareAPI.get(LoginActivity.this).
                onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown, so the runnable cannot touch views of a destroyed activity.
        timeHandler.removeCallbacks(runnable);
        // Pairs with the initialize call made in initLicense during onCreate.
        FaceSDKManager.getInstance().release();
    }

    /**
     * Builds the agreement line with two tappable titles, each opening AboutActivity with a
     * different aggrement_type.
     */
    private void initAgreementContent() {
        SpannableStringBuilder builderAgreement = new SpannableStringBuilder();
        builderAgreement.append("我已阅读并同意《用户协议》以及《隐私协议》");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TextView tv = (TextView) widget;
                tv.setHighlightColor(getResources().getColor(R.color.transparent));  //修改点击后高亮的背景色为透明
                Intent intent = new Intent(LoginActivity.this, AboutActivity.class);
                // aggrement_type 1 opens the user agreement and 2 opens the privacy agreement; the
                // second span uses 2.
                intent.putExtra("aggrement_type", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#ff2068d4"));
                // Links are colored but not underlined; the second span draws them the same way.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TextView tv = (TextView) widget;
                tv.setHighlightColor(getResources().getColor(R.color.transparent));
                Intent intent = new Intent(LoginActivity.this, AboutActivity.class);
                intent.putExtra("aggrement_type", 2);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#ff2068d4"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets count characters of the appended text: 7 to 13 covers 《用户协议》 at indices 7 to 12,
        // and 15 to 21 covers 《隐私协议》 at indices 15 to 20, which ends the 21-character string, so
        // changing the text requires updating these numbers.
        builderAgreement.setSpan(clickableSpan1, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builderAgreement.setSpan(clickableSpan2, 15, 21, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tv_agreement_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement_content.setText(builderAgreement);
    }
}
