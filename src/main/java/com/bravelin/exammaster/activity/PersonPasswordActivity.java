/*
 * Lets a signed-in user set a new password. Two fields are checked locally before the pair and the
 * member token are sent to the resetPassword API. onResume calls checkToken each time the screen
 * comes back to the foreground. The progress dialog opens on subscribe and closes on completion or
 * error. Any reply, whatever its code, shows its message and closes the screen.
 */
package com.bravelin.exammaster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelin.exammaster.BaseActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.mvp.BaseResponseBean;
import com.bravelin.exammaster.mvp.ResetPasswordParam;
import com.bravelin.exammaster.utils.ToolsUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PersonPasswordActivity extends BaseActivity {
    private EditText mEditInput;
    private EditText mEditConfirm;
    private TextView mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditInput = findViewById(R.id.et_password_input);
        mEditConfirm = findViewById(R.id.et_password_confirm);
        mBtnSubmit = findViewById(R.id.submit_button_request);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 提交重设密码申请
                String inputPassword = mEditInput.getText().toString();
                String confirmPassword = mEditConfirm.getText().toString();
                // Length is checked before equality, so a short entry reports the length rule even
                // when the two fields also differ; for example, "abc" against "abd" gives the
                // length message.
                if (inputPassword.length() < 6) {
                    showToast("密码长度至少需要6位");
                } else if (!inputPassword.equals(confirmPassword)) {
                    showToast("两次输入密码不匹配");
                } else {
                    // Both values are forwarded even though they are equal here, because the
                    // request object carries a password and its confirmation.
                    clickSubmit(inputPassword, confirmPassword);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkToken();
    }

    private void clickSubmit(String inputPassword, String confirmPassword) {
        // The token is read when the button is pressed, so it reflects whatever token is current
        // at submit time rather than at onCreate.
        String membertoken = ToolsUtil.getInstance().getMembertoken();
        ResetPasswordParam info = new ResetPasswordParam(inputPassword, confirmPassword);
        KsHttp.getApi().resetPassword(membertoken, info)
                .compose(KsHttp.applySchedulers())
                .subscribe(new Observer<BaseResponseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showMsgProgressDialog();
                    }

                    @Override
                    public void onNext(BaseResponseBean<String> bean) {
                        showToast(bean.getMsg());
                        // The screen closes without checking the response code; the toast is the
                        // only sign of whether the server accepted the change.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen stays open with the entered values, so the user
                        // can submit again.
                        showToast("重设密码失败");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_person_password;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }
}
