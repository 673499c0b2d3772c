package com.bravelin.exammaster.activity;

import com.bravelin.exammaster.BaseActivity;
import com.bravelin.exammaster.R;

//扫码申请
public class ApplyQrcodeActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_apply_qrcode;
    }
}
