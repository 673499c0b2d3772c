package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.PrepareExamContract;
import com.bravelin.exammaster.mvp.PrepareExamPresenter;

//我的课程
public class MyActiveCourseActivity extends BaseInjectActivity<PrepareExamPresenter> implements PrepareExamContract.View {

    @Override
    public int getLayout() {
        return R.layout.activity_my_active_course;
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
