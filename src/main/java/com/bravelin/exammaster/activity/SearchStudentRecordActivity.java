package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.PrepareExamContract;
import com.bravelin.exammaster.mvp.PrepareExamPresenter;

//查询学员学习记录
public class SearchStudentRecordActivity extends BaseInjectActivity<PrepareExamPresenter> implements PrepareExamContract.View {

    @Override
    public int getLayout() {
        return R.layout.activity_search_student_record;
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
