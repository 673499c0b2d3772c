package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseActivity;
import com.bravelin.exammaster.R;

//公开课
public class PublicCourseActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_public_course;
    }
}
