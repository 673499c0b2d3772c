/*
 * Loads the member's promotion QR code. onCreate shows the progress dialog and requests the code
 * with parameter "1". On success the dialog is dismissed and Glide loads the returned qrcode value
 * into the image view; failure goes through BaseMineActivity.requestFail.
 */
package com.bravelin.exammaster.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.ExtendQRcodeBean;
import com.bravelin.exammaster.mvp.ExtendQRcodeParam;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bumptech.glide.Glide;

//扩展监管人：本人的推广二维码
public class ExpandUserActivity extends BaseMineActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_expand_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMsgProgressDialog();
        mPresenter.getAgentQRcode(ToolsUtil.getInstance().getMembertoken(), new ExtendQRcodeParam("1"));
    }

    @Override
    public void getAgentQRcodeSuccess(ExtendQRcodeBean bean) {
        dismissProgressDialog();
        // A null result still dismisses the dialog but leaves the image view as it was.
        if (bean != null) {
            Glide.with(this).load(bean.getQrcode()).into((ImageView) findViewById(R.id.img_extend_qrcode));
        }
    }
}
