/*
 * Lists either system messages (type 0) or activity messages (any other type), as set by the
 * launching intent, and opens the detail screen for a tapped row. Activity messages load once in
 * onCreate. System messages load on every onResume, so coming back from a detail screen, which
 * marks that system message read, reloads the list. Both load results are handled the same way: a
 * non-empty result replaces the list contents and refreshes the adapter, while an empty or null
 * one swaps the list for an empty-state view. The progress dialog shown in initData is closed by
 * whichever load callback arrives.
 */
package com.bravelin.exammaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.MessageItemAdapter;
import com.bravelin.exammaster.listener.OnCustomClickListener;
import com.bravelin.exammaster.mvp.BannerBean;
import com.bravelin.exammaster.mvp.MainContract;
import com.bravelin.exammaster.mvp.MainPresenter;
import com.bravelin.exammaster.mvp.MessageBean;
import com.bravelin.exammaster.mvp.MessageInfoBean;
import com.bravelin.exammaster.mvp.MessageNewBean;
import com.bravelin.exammaster.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseInjectActivity<MainPresenter> implements MainContract.View {

    private TextView tv_message_title;
    private RecyclerView rv_message_list;
    private LinearLayout linear_msg_empty;
    private int messageType;
    /**
     * This same list object is handed to the adapter in initView. Loads clear and refill it
     * instead of assigning a new list, and clicks read ids from it by position.
     */
    private List<MessageBean> mMessageList = new ArrayList<>();
    private MessageItemAdapter messageItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initView();
        initData();
    }

    /**
     * 获取消息数据
     */
    private void initData() {
        // Defaults to 0 when the extra is missing. The type is fixed for the life of the screen
        // and decides both the title and which request is made.
        messageType = getIntent().getIntExtra("message_type", 0);
        showMsgProgressDialog();
        // No request is made here for type 0. onResume always follows onCreate, so the first
        // system-message load happens there.
        if (messageType == 0) {
            tv_message_title.setText("系统消息");
        } else {
            tv_message_title.setText("活动通知");
            //获取活动消息列表
            mPresenter.getActivityMsglist(ToolsUtil.getInstance().getUerBean().getMembertoken());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (messageType == 0) {
            //获取系统消息
            mPresenter.getMessagelist(ToolsUtil.getInstance().getUerBean().getMembertoken());
        }
    }

    @Override
    public void getMessagelistSuccess(List<MessageBean> data) {
        dismissProgressDialog();
        // An empty or null result hides the list and shows the empty view. A failure only closes
        // the dialog and leaves whatever was shown before.
        if (data != null && data.size() > 0) {
            rv_message_list.setVisibility(View.VISIBLE);
            linear_msg_empty.setVisibility(View.GONE);
            // Clearing first makes a reload replace the rows instead of appending to them, so 3
            // old items and 5 new ones give 5 rows, not 8.
            if (mMessageList.size() > 0) {
                mMessageList.clear();
            }
            mMessageList.addAll(data);
            messageItemAdapter.notifyDataSetChanged();
        } else {
            rv_message_list.setVisibility(View.GONE);
            linear_msg_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getMessagelistFail(String errorInfo) {
        dismissProgressDialog();
    }

    @Override
    public void getActivityMsglistSuccess(List<MessageBean> data) {
        dismissProgressDialog();
        if (data != null && data.size() > 0) {
            rv_message_list.setVisibility(View.VISIBLE);
            linear_msg_empty.setVisibility(View.GONE);
            if (mMessageList.size() > 0) {
                mMessageList.clear();
            }
            mMessageList.addAll(data);
            messageItemAdapter.notifyDataSetChanged();
        } else {
            rv_message_list.setVisibility(View.GONE);
            linear_msg_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getActivityMsglistFail(String errorInfo) {
        dismissProgressDialog();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_message_title = findViewById(R.id.tv_message_title);
        rv_message_list = findViewById(R.id.rv_message_list);
        linear_msg_empty = findViewById(R.id.linear_msg_empty);
        // callback is an instance field set when the object is constructed, before onCreate runs,
        // so it is already set when passed here.
        messageItemAdapter = new MessageItemAdapter(this, mMessageList, callback);
        rv_message_list.setAdapter(messageItemAdapter);
    }

    /**
     * RecyclerView点击事件
     */
    private OnCustomClickListener.OnItemClickCallback callback = new OnCustomClickListener.OnItemClickCallback<MessageBean>() {
        @Override
        public void onItemClick(int position, MessageBean messsage) {
            // The row's id is read from mMessageList at the given position rather than from the
            // passed message object. The type is passed on so the detail screen makes the matching
            // request.
            if (mMessageList.size() > 0) {
                Intent intent = new Intent(MessageListActivity.this, MessageInfoActivity.class);
                intent.putExtra("message_id", mMessageList.get(position).getId());
                intent.putExtra("message_type", messageType);
                startActivity(intent);
            }
        }

        @Override
        public void onItemClick(int position, MessageBean questionBean, boolean isAll) {

        }
    };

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
    public void updateAllMsgSuccess(String data) {

    }

    @Override
    public void updateAllMsgFail(String errorInfo) {

    }

    @Override
    public void getMsgActNewSuccess(MessageBean data) {

    }

    @Override
    public void getMsgActNewFail(String errorInfo) {

    }

    @Override
    public void getMsgCountAndNewSuccess(MessageNewBean data) {

    }

    @Override
    public void getMsgCountAndNewFail(String errorInfo) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(MessageListActivity.this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }
}
