/*
 * Binds an injected CourseInfoPresenter to this screen and sets up no views or requests of its
 * own.
 */
package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.mvp.CourseInfoContract;
import com.bravelin.exammaster.mvp.CourseInfoPresenter;

//我的收藏
// Named only by the DI components; nothing starts it yet, so it has no layout.
public class MyCollectListActivity extends BaseInjectActivity<CourseInfoPresenter> implements CourseInfoContract.View {

    @Override
    public int getLayout() {
        return 0;
    }

    /**
     * This injection sets mPresenter, which the attachView call in initPresenter needs.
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
