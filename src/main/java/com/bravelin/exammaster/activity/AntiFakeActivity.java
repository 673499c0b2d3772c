/*
 * Only wires up its presenter: the activity component injects an AntiFakePresenter, and
 * initPresenter then attaches this screen as the view for its callbacks.
 */
package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.mvp.AntiFakeContract;
import com.bravelin.exammaster.mvp.AntiFakePresenter;

//防伪查询
// Named only by the DI components; nothing starts it yet, so it has no layout.
public class AntiFakeActivity extends BaseInjectActivity<AntiFakePresenter> implements AntiFakeContract.View {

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
