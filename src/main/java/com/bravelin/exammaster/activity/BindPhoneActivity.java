/*
 * Binds or changes the member's phone number in two steps: first a code request for the typed
 * number, then a submit that carries the number and the code. Both buttons run checkedPhone first,
 * which stops with a toast if the number is empty or malformed. Whether the submit binds or
 * changes depends only on whether the intent's userMobile extra is empty. The change request also
 * sends "1" as its third field. Each request opens the progress dialog, and every success or
 * failure callback dismisses it before toasting.
 */
package com.bravelin.exammaster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.RegexUtils;
import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.PersonalContract;
import com.bravelin.exammaster.mvp.PersonalPresenter;
import com.bravelin.exammaster.mvp.PhoneLoginParam;
import com.bravelin.exammaster.mvp.VerifyCodeParam;
import com.bravelin.exammaster.utils.ToolsUtil;

//绑定手机号：没有手机号时绑定(./mobilebind/)，已有时换绑(./resetmobile/)；成功后以结果码10返回，设置页随之关闭
public class BindPhoneActivity extends BaseInjectActivity<PersonalPresenter> implements PersonalContract.View {

    private EditText edit_phone_num;
    private EditText edit_verify_code;

    @Override
    public int getLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edit_phone_num = findViewById(R.id.edit_phone_num);
        edit_verify_code = findViewById(R.id.edit_verify_code);
        findViewById(R.id.tv_get_verifycode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is validated before the dialog opens, so a rejected number never
                // leaves a dialog showing.
                String phoneNum = checkedPhone();
                if (phoneNum != null) {
                    showMsgProgressDialog();
                    mPresenter.getVerifyCode(new VerifyCodeParam(phoneNum));
                }
            }
        });
        findViewById(R.id.submit_button_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = checkedPhone();
                // The code is read even when the phone check has failed, but in that case nothing
                // is sent.
                String code = edit_verify_code.getText().toString().trim();
                if (phoneNum == null) {
                    return;
                }
                // Only emptiness is checked here; a wrong code comes back through
                // bindPhoneNumFail.
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                showMsgProgressDialog();
                String token = ToolsUtil.getInstance().getMembertoken();
                // TextUtils.isEmpty treats a missing extra the same as an empty string, and both
                // choose binding over changing.
                if (TextUtils.isEmpty(getIntent().getStringExtra("userMobile"))) {
                    mPresenter.bindPhoneNum(token, new PhoneLoginParam(phoneNum, code, null));
                } else {
                    mPresenter.changePhoneNum(token, new PhoneLoginParam(phoneNum, code, "1"));
                }
            }
        });
    }

    /** The typed number, or null after the toast that tells what is wrong with it. */
    private String checkedPhone() {
        // The text is trimmed, so surrounding spaces never cause a rejection, and the trimmed
        // value is what gets sent.
        String phoneNum = edit_phone_num.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("请输入手机号");
            return null;
        }
        if (!RegexUtils.isMobileSimple(phoneNum)) {
            showToast("请输入正确的手机号");
            return null;
        }
        return phoneNum;
    }

    @Override
    public void getVerifyCodeSuccess() {
        dismissProgressDialog();
        showToast("验证码已发送", Gravity.CENTER);
    }

    @Override
    public void getVerifyCodeFail(String msg) {
        dismissProgressDialog();
        showToast(msg, Gravity.CENTER);
    }

    @Override
    public void bindPhoneNumSuccess(String msg) {
        dismissProgressDialog();
        showToast(msg, Gravity.CENTER);
        // The result is set before finish so that it reaches the calling screen's
        // onActivityResult.
        setResult(10);
        finish();
    }

    @Override
    public void bindPhoneNumFail(String msg) {
        dismissProgressDialog();
        showToast(msg, Gravity.CENTER);
    }
}
