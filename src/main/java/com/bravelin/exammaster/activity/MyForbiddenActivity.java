package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseActivity;
import com.bravelin.exammaster.R;

//违背规则
// ActivityComponent.inject(MyForbiddenActivity) injects nothing, so this screen takes no presenter.
public class MyForbiddenActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_my_forbidden;
    }
}
