/*
 * Injects a BaseMinePresenter through the activity component and attaches the screen as its view.
 * The result callbacks get defaults here, so each subclass overrides only the results it handles.
 */
package com.bravelin.exammaster.activity;

import android.view.Gravity;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.BaseMineContract;
import com.bravelin.exammaster.mvp.BaseMinePresenter;
import com.bravelin.exammaster.mvp.RegulateHelperBean;

/**
 * Base of the "mine" screens of the promotion assistant that load through BaseMinePresenter.
 * Subclasses call mPresenter and override the results they use; a failure dismisses the dialog.
 */
public abstract class BaseMineActivity extends BaseInjectActivity<BaseMinePresenter> implements BaseMineContract.View {

    @Override
    public int getLayout() {
        return R.layout.activity_regulate_helper;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    /**
     * Left empty so that subclasses which never request helper info do not need to implement it.
     */
    @Override
    public void getRegulateHelperInfoSuccess(RegulateHelperBean bean) {
    }

    @Override
    public void requestFail(String msg) {
        // Subclasses open the progress dialog before sending a request, so this shared failure
        // path closes it before showing the message.
        dismissProgressDialog();
        showToast(msg, Gravity.CENTER);
    }
}
