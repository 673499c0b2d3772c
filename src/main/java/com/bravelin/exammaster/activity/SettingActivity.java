/*
 * Settings screen that routes to profile, password, bind-phone, about, agreement and version
 * pages, scans a QR code for a proxy id, and handles logout and account cancellation. onCreate
 * binds the views, starts an automatic version check that can reveal a new-version marker, wires
 * the click listeners and then fills the phone row from the "userMobile" extra. Logout is done
 * locally by logoutUserInfo. Account cancellation goes through PersonalPresenter, which answers in
 * logoffAccountSuccess or logoffAccountFail, and success ends in the same logoutUserInfo. The
 * camera path runs checkCameraPermission, which either calls startToCamera at once or requests
 * permission and continues in onGranted or onDenied; the scan result comes back in
 * onActivityResult.
 */
package com.bravelin.exammaster.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.bravelin.exammaster.BaseApplication;
import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.LoginActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.listener.OnDialogClickListener;
import com.bravelin.exammaster.model.KsVersionDownload;
import com.bravelin.exammaster.model.UserBean;
import com.bravelin.exammaster.mvp.AboutInfoBean;
import com.bravelin.exammaster.mvp.BaiduTokenBean;
import com.bravelin.exammaster.mvp.NewVersionBean;
import com.bravelin.exammaster.mvp.PersonalContract;
import com.bravelin.exammaster.mvp.PersonalPresenter;
import com.bravelin.exammaster.mvp.RuleRecordBean;
import com.bravelin.exammaster.utils.Logger;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.utils.Utility;
import com.bravelin.exammaster.view.TipsDialog;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SettingActivity extends BaseInjectActivity<PersonalPresenter> implements PersonalContract.View, PermissionUtils.SimpleCallback {

    private ImageView tv_mine_scan;
    private LinearLayout linear_bind_phone;
    /**
     * Phone number passed in by the caller. initData reads it once and the bind-phone click
     * forwards it unchanged, so it stays null when the extra is absent.
     */
    private String userMobile;

    private TextView tv_start_user;
    private TextView tv_start_privacy;
    private TextView tv_person_information;
    private TextView tv_person_modify_psw;
    private TextView tv_check_new_version;
    private ImageView iv_new_version_tips;
    private TextView tv_bind_phone;
    private TextView tv_about_our;
    private TextView tv_phone_num;
    private TextView tv_logout_user;
    private TextView tv_logoff_account;

    /**
     * Version checker bound to this activity; it is created in onCreate and released in onDestroy.
     */
    private KsVersionDownload mVersionDownload;
    /**
     * Only the camera is requested. Index 0 is what the rationale check in checkCameraPermission
     * reads.
     */
    private String[] permissions = {Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        tv_mine_scan = findViewById(R.id.tv_mine_scan);
        linear_bind_phone = findViewById(R.id.linear_bind_phone);
        tv_start_user = findViewById(R.id.tv_start_user);
        tv_start_privacy = findViewById(R.id.tv_start_privacy);
        tv_person_information = findViewById(R.id.tv_person_information);
        tv_person_modify_psw = findViewById(R.id.tv_person_modify_psw);

        tv_check_new_version = findViewById(R.id.tv_check_new_version);
        iv_new_version_tips = findViewById(R.id.iv_new_version_tips);
        tv_bind_phone = findViewById(R.id.tv_bind_phone);

        tv_about_our = findViewById(R.id.tv_about_our);
        tv_phone_num = findViewById(R.id.tv_phone_num);
        tv_logout_user = findViewById(R.id.tv_logout_user);
        tv_logoff_account = findViewById(R.id.tv_logoff_account);

        // The two callbacks bracket each check: onUiStart shows the loading bar and onUiFinished
        // hides it.
        mVersionDownload = new KsVersionDownload(this) {
            @Override
            public void onUiStart(boolean isAutoCheck) {
                showLoadingBar();
            }

            @Override
            public boolean onUiFinished(boolean isAutoCheck, NewVersionBean newVer) {
                hideLoadingBar();
                // The marker appears only for a result that carries a download link. A null
                // result, or one with a null link, leaves the marker as it was, and nothing in
                // this class hides it again.
                if (newVer != null && newVer.getLink() != null) {
                    iv_new_version_tips.setVisibility(View.VISIBLE);
                }
                return false;
            }
        };
        // true marks this as the automatic check and comes back as isAutoCheck, which these
        // callbacks ignore.
        mVersionDownload.checkNewVersion(true);
        initListener();
        // The bind-phone click handler reads userMobile, and initData fills it here, before
        // onCreate returns and any click can arrive.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVersionDownload.destroy();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    private void initData() {

        userMobile = getIntent().getStringExtra("userMobile");

        // With an empty or missing number, both the label and tv_phone_num keep their layout text.
        // Otherwise the label changes and the number is shown through Utility.formatPhone.
        if (!TextUtils.isEmpty(userMobile)) {
            tv_bind_phone.setText("更换手机号");
            tv_phone_num.setText("" + Utility.formatPhone(userMobile));
        }
    }

    private void initListener() {
        tv_mine_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCameraPermission();
            }
        });
        linear_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, BindPhoneActivity.class);
                intent.putExtra("userMobile", userMobile);
                // onActivityResult matches request code 290, and a result code of 10 from this
                // page also closes settings.
                startActivityForResult(intent, 290);
            }
        });
        tv_about_our.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                // The same AboutActivity serves three entries, told apart only by
                // "aggrement_type": 0 here, 1 for tv_start_user and 2 for tv_start_privacy.
                intent.putExtra("aggrement_type", 0);
                startActivity(intent);
            }
        });
        tv_start_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                intent.putExtra("aggrement_type", 1);
                startActivity(intent);
            }
        });
        tv_start_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                intent.putExtra("aggrement_type", 2);
                startActivity(intent);
            }
        });
        tv_person_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, PersonInfoActivity.class);
                startActivity(intent);
            }
        });
        tv_person_modify_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, PersonPasswordActivity.class);
                startActivity(intent);
            }
        });
        tv_check_new_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, VersionInfoActivity.class);
                startActivity(intent);
            }
        });

        tv_logout_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a confirmed dialog logs out; cancelling does nothing, so the user stays
                // signed in.
                confirmNormalDialog("", "确定退出当前账号吗？", "确定", false, new OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        logoutUserInfo();
                    }

                    @Override
                    public void onDialogCancel() {
                    }
                });
            }
        });
        tv_logoff_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmScreenDialog();
            }
        });
    }

    /**
     * Shows a full-screen dialog built from R.layout.activity_logoff_account. Its continue button
     * closes the dialog, shows a progress dialog and asks the presenter to cancel the account with
     * the current member token. The back image or a cancel gesture only closes the dialog.
     */
    public void confirmScreenDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createScreenTipsDialog(this, R.layout.activity_logoff_account);
        TextView goonView = tipsSingleDialog.findViewById(R.id.tv_goon_logoff);
        ImageView backView = tipsSingleDialog.findViewById(R.id.img_logoff_back);
        goonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
                // logoffAccountSuccess or logoffAccountFail closes the progress dialog opened
                // here.
                showMsgProgressDialog();
                mPresenter.logoffAccount(ToolsUtil.getInstance().getUerBean().getMembertoken());
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }

    /**
     * Clears the stored and in-memory user data before opening LoginActivity, so the login screen
     * starts without a session. This activity then finishes, and the application's activity list
     * is cleared through BaseApplication.
     */
    private void logoutUserInfo() {
        Utility.clearUserInfo(SettingActivity.this);
        ToolsUtil.getInstance().clearAll();
        BaseApplication.instance.exitOther();
        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
        BaseApplication.instance.clearActList();
    }

    @Override
    public void logoutUserSuccess(String message) {

    }

    /**
     * Logout on this screen goes through logoutUserInfo and calls no presenter method. This toast
     * appears only if the presenter reports a failed logout.
     */
    @Override
    public void logoutUserFail(String message) {
        showToast("退出登录失败，请重试", Gravity.CENTER);
    }

    /**
     * The server-side cancellation succeeded, so the same local cleanup as a normal logout
     * follows.
     */
    @Override
    public void logoffAccountSuccess() {
        dismissProgressDialog();
        showToast("注销成功", Gravity.CENTER);
        logoutUserInfo();
    }

    @Override
    public void logoffAccountFail(String message) {
        dismissProgressDialog();
        // The presenter's message is shown as it is.
        showToast(message, Gravity.CENTER);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initPresenter() {
        // initInject fills mPresenter. Attaching this view is what lets the presenter reach the
        // success and failure callbacks in this class.
        mPresenter.attachView(this);
    }

    /**
     * 判断是否有摄像头权限
     */
    private void checkCameraPermission() {
        // When the system says a rationale should be shown, because the user denied the permission
        // before, only a toast appears and no new request is made. The request path is reached
        // only when no rationale is due.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            showToast("请授予应用权限");
        } else {
            if (hasCameraPermission()) {
                startToCamera();
            } else {
                // The result comes back through onGranted or onDenied, because this activity is
                // the SimpleCallback.
                PermissionUtils.permission(permissions).callback(this).request();
            }
        }
    }

    /**
     * 跳转相机扫描页面
     */
    private void startToCamera() {
        Intent intent = new Intent(SettingActivity.this, CaptureActivity.class);
        // onActivityResult checks request code 1111 to read the scanned text.
        startActivityForResult(intent, 1111);
    }

    /**
     * 判断是否有摄像头权限
     */
    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, permissions);
    }

    /**
     * 扫描二维码/条码回传
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The two checks run independently: a finish here does not skip the scan branch, and super
        // is called in every case.
        if (requestCode == 290 && resultCode == 10) {
            finish();
        }
        if (requestCode == 1111 && data != null) {

            String content = data.getStringExtra("codedContent");
            Logger.loge("data", "content:" + content);
            if (!TextUtils.isEmpty(content)) {
                // The proxy id is everything after the first '='. For "k=42" it is "42", and for
                // "a=b=c" it is "b=c". For "x=" it is empty, so nothing opens. Content without any
                // '=' is only logged.
                if (content.indexOf("=") != -1) {
                    if (content.indexOf("=") != -1) {
                        String proxyId = content.substring(content.indexOf("=") + 1);
                        if (!TextUtils.isEmpty(proxyId)) {
                            Intent intent = new Intent(this, ApplyQrcodeActivity.class);
                            intent.putExtra("proxyid", proxyId);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onGranted() {
        startToCamera();
    }

    @Override
    public void onDenied() {
        showToast("请授予应用权限", Gravity.CENTER);
    }

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }

    /**
     * The remaining PersonalContract.View callbacks leave this screen unchanged.
     */
    @Override
    public void getVerifyCodeSuccess() {

    }

    @Override
    public void getVerifyCodeFail(String message) {

    }

    @Override
    public void getPhoneLoginSuccess(UserBean userBean) {

    }

    @Override
    public void getPhoneLoginFail(String message) {

    }

    @Override
    public void checkChannelVersionSuccess() {

    }

    @Override
    public void checkChannelVersionFail() {

    }

    @Override
    public void getLoginUserInfoSuccess(UserBean userBean) {

    }

    @Override
    public void getLoginUserInfoFail(String message) {

    }

    @Override
    public void getBaiduTokenSuccess(BaiduTokenBean baiduTokenBean) {

    }

    @Override
    public void getBaiduTokenFail() {

    }

    @Override
    public void bindPhoneNumSuccess(String message) {

    }

    @Override
    public void bindPhoneNumFail(String message) {

    }

    @Override
    public void getAboutInfoSuccess(AboutInfoBean aboutInfoBean) {

    }

    @Override
    public void getAboutInfoFail() {

    }

    @Override
    public void getAgainstRuleListSuccess(List<RuleRecordBean> data) {

    }

    @Override
    public void getAgainstRuleListFail(String message) {

    }
}
