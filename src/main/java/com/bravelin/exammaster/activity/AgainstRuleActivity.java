package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.mvp.PersonalContract;
import com.bravelin.exammaster.mvp.PersonalPresenter;

//违背规则
// Named only by the DI components; nothing starts it yet, so it has no layout.
public class AgainstRuleActivity extends BaseInjectActivity<PersonalPresenter> implements PersonalContract.View {

    @Override
    public int getLayout() {
        return 0;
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
