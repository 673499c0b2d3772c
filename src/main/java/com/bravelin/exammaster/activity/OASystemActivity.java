package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.OASystemContract;
import com.bravelin.exammaster.mvp.OASystemPresenter;

//我的OA系统
public class OASystemActivity extends BaseInjectActivity<OASystemPresenter> implements OASystemContract.View {

    @Override
    public int getLayout() {
        return R.layout.activity_oa_system;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }
}
