/*
 * Lets the user change their nickname. The field is prefilled from the "person_name" intent extra.
 * A non-empty entry is sent with the member token through a blocking API call wrapped in an RxJava
 * Observable that runs on the schedulers from KsHttp.applySchedulers. A progress dialog shows on
 * subscribe and closes on completion or error. Only a response code of "1" sets RESULT_OK and
 * closes the screen; any other code just shows the server's message.
 */
package com.bravelin.exammaster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bravelin.exammaster.BaseActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.mvp.BaseResponseBean;
import com.bravelin.exammaster.mvp.NicknameAvatarInfo;
import com.bravelin.exammaster.utils.ToolsUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PersonNameModifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditNewName;
    private TextView mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditNewName = findViewById(R.id.et_new_name);
        // Prefills the field with the name the caller passed; if the extra is missing,
        // getStringExtra returns null and the field starts empty.
        mEditNewName.setText(getIntent().getStringExtra("person_name"));
        mBtnSubmit = findViewById(R.id.submit_button_request);
        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * Wraps the synchronous execute() in Observable.create so the request runs on the schedulers
     * that KsHttp.applySchedulers sets, while the observer below drives the dialog and the result.
     */
    private void clickSubmit(String newName) {
        Observable.create(new ObservableOnSubscribe<BaseResponseBean<String>>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResponseBean<String>> emitter) throws Exception {
                String membertoken = ToolsUtil.getInstance().getMembertoken();
                // The second constructor argument is left empty, so only the new name carries a
                // value in the request.
                NicknameAvatarInfo info = new NicknameAvatarInfo(newName, "");
                // execute() blocks until the reply arrives; an exception thrown here ends the
                // stream through onError rather than onNext.
                emitter.onNext(KsHttp.getApi().modifyNicknameAvatar(membertoken, info).execute().body());
                emitter.onComplete();
            }
        })
                .compose(KsHttp.applySchedulers())
                .subscribe(new Observer<BaseResponseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showMsgProgressDialog();
                    }

                    @Override
                    public void onNext(BaseResponseBean<String> bean) {
                        showToast(bean.getMsg());
                        // The server message is shown either way, but only code "1" returns
                        // RESULT_OK to the caller and closes the screen; other codes leave the
                        // user on the form to retry.
                        if ("1".equals(bean.getCode())) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onComplete are mutually exclusive in RxJava, so each one
                        // must dismiss the dialog itself.
                        showToast("修改失败");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit_button_request) {
            // 提交申请
            String newName = mEditNewName.getText().toString();
            // Only null or zero-length text is rejected; a name made only of spaces is still
            // submitted.
            if (StringUtils.isEmpty(newName)) {
                showToast("名字不可以为空");
            } else {
                clickSubmit(newName);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_person_name_modify;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }
}
