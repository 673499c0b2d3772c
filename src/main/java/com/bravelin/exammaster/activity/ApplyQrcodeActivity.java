/*
 * Shows the promoter number from the intent. On submit it sends the apply request with the member
 * token and the province, city and district held by ToolsUtil. Success dismisses the dialog,
 * toasts the server message and closes the screen; failure goes through
 * BaseMineActivity.requestFail.
 */
package com.bravelin.exammaster.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.ApplyRegulatorParam;
import com.bravelin.exammaster.utils.ToolsUtil;

//扫码申请：向二维码中的推广人(proxyid)提交申请，附带当前定位
public class ApplyQrcodeActivity extends BaseMineActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_apply_qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declared final so the submit listener can capture it.
        final String proxyid = getIntent().getStringExtra("proxyid");
        ((TextView) findViewById(R.id.tv_apply_proxyid)).setText("推广人编号：" + proxyid);
        findViewById(R.id.submit_button_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open until applyRegulatorSuccess or requestFail dismisses it,
                // and the back key cannot cancel it.
                showMsgProgressDialog();
                ToolsUtil tools = ToolsUtil.getInstance();
                mPresenter.applyRegulator(tools.getMembertoken(), new ApplyRegulatorParam(proxyid,
                        tools.getProvinceName(), tools.getCityName(), tools.getDistrictName()));
            }
        });
    }

    @Override
    public void applyRegulatorSuccess(String msg) {
        dismissProgressDialog();
        showToast(msg, Gravity.CENTER);
        finish();
    }
}
