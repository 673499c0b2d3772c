/*
 * Only wires up its presenter: the activity component injects an AgentBillPresenter, and
 * initPresenter then attaches this screen as the view for its callbacks.
 */
package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.mvp.AgentBillContract;
import com.bravelin.exammaster.mvp.AgentBillPresenter;

//编辑经纪人账单
// Named only by the DI components; nothing starts it yet, so it has no layout.
public class EditAgentBillActivity extends BaseInjectActivity<AgentBillPresenter> implements AgentBillContract.View {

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
