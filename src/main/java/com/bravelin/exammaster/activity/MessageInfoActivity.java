/*
 * Shows one message's title, content and time, chosen by the message id and type in the launching
 * intent. Type 0 requests the message details and marks that message read in the same step. Any
 * other type uses a separate activity-message request, which carries the id in a parameter object.
 * A progress dialog is shown before the requests and closed by the detail success or failure
 * callback.
 */
package com.bravelin.exammaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.BannerBean;
import com.bravelin.exammaster.mvp.MainContract;
import com.bravelin.exammaster.mvp.MainPresenter;
import com.bravelin.exammaster.mvp.MessageActInfoParam;
import com.bravelin.exammaster.mvp.MessageBean;
import com.bravelin.exammaster.mvp.MessageInfoBean;
import com.bravelin.exammaster.mvp.MessageNewBean;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.utils.Utility;

import java.util.List;

public class MessageInfoActivity extends BaseInjectActivity<MainPresenter> implements MainContract.View {

    private TextView tv_message_info_title;
    private TextView tv_message_info_content;
    private TextView tv_message_info_time;
    private int messageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_message_info_title = findViewById(R.id.tv_message_info_title);
        tv_message_info_content = findViewById(R.id.tv_message_info_content);
        tv_message_info_time = findViewById(R.id.tv_message_info_time);
    }

    /**
     * 获取数据
     */
    private void initData() {
        Intent intent = getIntent();
        String messageId = intent.getStringExtra("message_id");
        // Defaults to 0, so an intent without the extra is treated as a system message.
        messageType = intent.getIntExtra("message_type", 0);
        showMsgProgressDialog();
        // Both requests go out back to back without waiting for each other; the read mark is sent
        // whatever the details request returns.
        if (messageType == 0) {
            mPresenter.getMessageInfo(ToolsUtil.getInstance().getUerBean().getMembertoken(), messageId);
            mPresenter.updateSingleMsg(ToolsUtil.getInstance().getUerBean().getMembertoken(), messageId);
        } else {
            mPresenter.getActMessageInfo(ToolsUtil.getInstance().getUerBean().getMembertoken(), new MessageActInfoParam(messageId));
        }
    }

    @Override
    public void getMessageInfoSuccess(MessageInfoBean data) {
        dismissProgressDialog();
        // A null result closes the dialog but leaves the three fields as the layout set them.
        if (data != null) {
            tv_message_info_title.setText("" + data.getTitle());
            tv_message_info_content.setText("" + data.getContent());
            // The 1000L factor makes the multiplication long arithmetic, so a large value does not
            // wrap as an int product would.
            tv_message_info_time.setText("" + Utility.formatDateTime(data.getAddtime() * 1000L));
        }
    }

    @Override
    public void getMessageInfoFail(String errorInfo) {
        dismissProgressDialog();
        showToast(errorInfo);
    }

    @Override
    public void getBannersSuccess(List<BannerBean> data) {

    }

    @Override
    public void getMessagelistSuccess(List<MessageBean> data) {

    }

    @Override
    public void getMessagelistFail(String errorInfo) {

    }

    @Override
    public void getActivityMsglistSuccess(List<MessageBean> data) {

    }

    @Override
    public void getActivityMsglistFail(String errorInfo) {

    }

    @Override
    public void getMsgActNewSuccess(MessageBean data) {

    }

    @Override
    public void getMsgActNewFail(String errorInfo) {

    }

    @Override
    public void updateAllMsgSuccess(String data) {

    }

    @Override
    public void updateAllMsgFail(String errorInfo) {

    }

    @Override
    public void getMsgCountAndNewSuccess(MessageNewBean data) {

    }

    @Override
    public void getMsgCountAndNewFail(String errorInfo) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_message_info;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(MessageInfoActivity.this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }
}
