/*
 * Shows a summary screen with two message categories, and tapping either one opens its list
 * screen. The system category shows the unread count and the latest entry; the activity category
 * shows the latest activity message. The latest activity message is requested once at creation,
 * while the system summary is requested on every resume, so it reflects reads made on screens
 * opened from here. Mark-all-read shows a progress dialog and asks the presenter to update all
 * messages; on success it re-requests the system summary, whose callback closes the dialog.
 * Presenter callbacks this screen does not use are left empty.
 */
package com.bravelin.exammaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.BannerBean;
import com.bravelin.exammaster.mvp.MainContract;
import com.bravelin.exammaster.mvp.MainPresenter;
import com.bravelin.exammaster.mvp.MessageBean;
import com.bravelin.exammaster.mvp.MessageInfoBean;
import com.bravelin.exammaster.mvp.MessageNewBean;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.utils.Utility;

import java.util.List;

public class MessageActivity extends BaseInjectActivity<MainPresenter> implements MainContract.View {

    private LinearLayout linear_message_system;
    private LinearLayout linear_message_activity;
    private TextView tv_msglist_new_count;
    private TextView tv_system_msg_content;
    private TextView tv_message_act_content;
    private TextView tv_system_msg_time;
    private TextView tv_act_msg_time;
    private TextView tv_message_read;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        initListener();
        //请求最新的活动消息
        mPresenter.getMsgActNew(ToolsUtil.getInstance().getUerBean().getMembertoken());
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取最近的一条系统消息以及未读系统消息总数
        mPresenter.getMsgCountAndNew(ToolsUtil.getInstance().getUerBean().getMembertoken());
    }

    /**
     * 设置监听
     */
    private void initListener() {
        linear_message_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageActivity.this, MessageListActivity.class);
                // Type 0 selects the system-message list. MessageListActivity and
                // MessageInfoActivity read the same extra and use 0 as its default.
                intent.putExtra("message_type", 0);
                startActivity(intent);
            }
        });
        linear_message_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageActivity.this, MessageListActivity.class);
                // Type 1 selects the activity-message list; the list screen sends any value other
                // than 0 down this branch.
                intent.putExtra("message_type", 1);
                startActivity(intent);
            }
        });
        tv_message_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up across two requests. It is closed by updateAllMsgFail, or
                // after success by the summary callback that updateAllMsgSuccess triggers.
                showMsgProgressDialog();
                mPresenter.updateAllMsg(ToolsUtil.getInstance().getUerBean().getMembertoken());
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        linear_message_system = findViewById(R.id.linear_message_system);
        linear_message_activity = findViewById(R.id.linear_message_activity);
        tv_msglist_new_count = findViewById(R.id.tv_msglist_new_count);
        tv_system_msg_content = findViewById(R.id.tv_system_msg_content);
        tv_message_act_content = findViewById(R.id.tv_message_act_content);
        tv_system_msg_time = findViewById(R.id.tv_system_msg_time);
        tv_act_msg_time = findViewById(R.id.tv_act_msg_time);
        tv_message_read = findViewById(R.id.tv_message_read);
    }

    @Override
    public void getBannersSuccess(List<BannerBean> data) {
    }

    @Override
    public void getMessageInfoSuccess(MessageInfoBean data) {
    }

    @Override
    public void getMessageInfoFail(String errorInfo) {

    }

    @Override
    public void getMessagelistSuccess(List<MessageBean> data) {

    }

    @Override
    public void getMessagelistFail(String errorInfo) {

    }


    @Override
    public void getMsgCountAndNewSuccess(MessageNewBean data) {
        // Also closes the dialog opened by mark-all-read, because a successful update ends with
        // this callback.
        dismissProgressDialog();
        if (data!=null){
            // A count of zero or below falls back to the empty state, the same as a null result.
            // Only a positive count shows the badge, the content and the time.
            if (data.getCount()>0){
                tv_msglist_new_count.setVisibility(View.VISIBLE);
                tv_system_msg_content.setVisibility(View.VISIBLE);
                tv_system_msg_time.setVisibility(View.VISIBLE);
                tv_msglist_new_count.setText(""+data.getCount());
                // The first entry is taken as the one to show, so a positive count must come with
                // a non-empty message list.
                MessageBean msgInfo = data.getMessage().get(0);//获取最新的一条消息展示
                tv_system_msg_content.setText(""+msgInfo.getContent());
                // The 1000L factor makes the multiplication long arithmetic. A value such as
                // 3,000,000 × 1000 = 3,000,000,000 would wrap if computed as an int, but stays
                // exact here.
                tv_system_msg_time.setText(""+Utility.formatDateTimeToMinute(msgInfo.getAddtime()*1000L));
            }else {
                goneSystemView();
            }
        }else {
            goneSystemView();
        }
    }

    /**
     * 隐藏系统消息view
     */
    private void goneSystemView() {
        // The content view stays visible to show the placeholder text, while the count badge and
        // the time are hidden. The next positive result makes all three visible again.
        tv_msglist_new_count.setVisibility(View.GONE);
        tv_system_msg_content.setText("暂无消息");
        tv_system_msg_time.setVisibility(View.GONE);
    }

    @Override
    public void getMsgCountAndNewFail(String errorInfo) {
        dismissProgressDialog();
    }

    @Override
    public void getMsgActNewSuccess(MessageBean data) {
        if (data!=null){
            // The activity summary shows the message title, whereas the system summary shows its
            // content.
            tv_message_act_content.setText(""+data.getTitle());
            tv_act_msg_time.setText(""+Utility.formatDateTimeToMinute(data.getAddtime()*1000L));
        }else {
            tv_message_act_content.setText("暂无消息");
            tv_act_msg_time.setText("");
        }
    }
    @Override
    public void getMsgActNewFail(String errorInfo) {
        // A failed request shows the same empty state as a null result.
        tv_message_act_content.setText("暂无消息");
        tv_act_msg_time.setText("");
    }

    @Override
    public void getActivityMsglistSuccess(List<MessageBean> data) {

    }

    @Override
    public void getActivityMsglistFail(String errorInfo) {

    }

    @Override
    public void updateAllMsgSuccess(String data) {
        // Reloading the summary here, instead of closing the dialog, lets the dialog cover both
        // the update and the reload.
        mPresenter.getMsgCountAndNew(ToolsUtil.getInstance().getUerBean().getMembertoken());
    }

    @Override
    public void updateAllMsgFail(String errorInfo) {
        dismissProgressDialog();
        // The presenter's failure text is shown as a toast after the dialog closes.
        showToast(errorInfo);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(MessageActivity.this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_message;
    }
}
