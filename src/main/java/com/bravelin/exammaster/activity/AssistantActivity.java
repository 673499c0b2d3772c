package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.AssistantSystemContract;
import com.bravelin.exammaster.mvp.AssistantSystemPresenter;

//购卡记录 / 积分卡
public class AssistantActivity extends BaseInjectActivity<AssistantSystemPresenter> implements AssistantSystemContract.View {

    @Override
    public int getLayout() {
        return R.layout.activity_assistant;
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
