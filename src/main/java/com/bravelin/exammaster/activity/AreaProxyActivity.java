package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseActivity;
import com.bravelin.exammaster.R;

//区域代理
public class AreaProxyActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_area_proxy;
    }
}
