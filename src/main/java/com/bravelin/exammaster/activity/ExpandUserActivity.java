package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseActivity;
import com.bravelin.exammaster.R;

//扩展监管人
public class ExpandUserActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_expand_user;
    }
}
