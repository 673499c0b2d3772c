/*
 * Attaches an injected AssistantSystemPresenter to this screen, with no views or requests of its
 * own.
 */
package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.mvp.AssistantSystemContract;
import com.bravelin.exammaster.mvp.AssistantSystemPresenter;

//查询监管人
// Named only by the DI components; nothing starts it yet, so it has no layout.
public class SearchDistributorActivity extends BaseInjectActivity<AssistantSystemPresenter> implements AssistantSystemContract.View {

    @Override
    public int getLayout() {
        return 0;
    }

    /**
     * Injection sets mPresenter, which the attachView call in initPresenter depends on.
     */
    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }
}
