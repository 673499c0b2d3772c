package com.bravelin.exammaster.fragment;

import com.bravelin.exammaster.BaseInjectFragment;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.AssistantSystemContract;
import com.bravelin.exammaster.mvp.AssistantSystemPresenter;

//助手未启用
public class AssistantActivateNoFragment extends BaseInjectFragment<AssistantSystemPresenter> implements AssistantSystemContract.View {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_assistant_activate_no;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }
}
