/*
 * Lists the agents linked to the member in a pull-to-refresh list. A pull-down resets page to 1
 * and a load-more increments it, then initData asks the presenter for the list with the member
 * token. getRelateAgentListSuccess replaces the rows when page is 1, appends them otherwise, ends
 * the refresh or load-more and switches between the list and an empty label.
 * getRelateAgentListFail ends the gesture as failed and gives back a page taken by load-more. The
 * other contract callbacks have empty bodies.
 */
package com.bravelin.exammaster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.RelatedAgentAdapter;
import com.bravelin.exammaster.mvp.AgentBean;
import com.bravelin.exammaster.mvp.AgentBillContract;
import com.bravelin.exammaster.mvp.AgentBillPresenter;
import com.bravelin.exammaster.mvp.AgentBillResBean;
import com.bravelin.exammaster.mvp.AgentData;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.view.FooterRreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联经纪人账户
 */
public class RelatedAgentActivity extends BaseInjectActivity<AgentBillPresenter> implements AgentBillContract.View {
    /**
     * Refresh container around rv_related_agent; it is hidden whenever the empty label is shown.
     */
    private SmartRefreshLayout refreshLayout_psycholo_order;

    private RecyclerView rv_related_agent;

    private RelatedAgentAdapter relatedAgentAdapter;

    /**
     * Backing list shared with the adapter; it is cleared and appended in place, never reassigned.
     */
    private List<AgentBean> mAgentUserList = new ArrayList<>();

    /**
     * One-based page counter: at 1 the next reply replaces the list, and above 1 it is appended.
     */
    private int page = 1;

    private TextView tv_agent_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_agent);

        refreshLayout_psycholo_order = findViewById(R.id.refreshLayout_psycholo_order);
        rv_related_agent = findViewById(R.id.rv_related_agent);
        tv_agent_empty = findViewById(R.id.tv_agent_empty);



        //设置 Header 为 经典样式
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        // Hides the last-updated time line in the header.
        classicsHeader.setEnableLastTime(false);
        classicsHeader.setAccentColor(getResources().getColor(R.color.refresh_header_accent));//刷新头部文字字体颜色
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.refresh_header));//刷新头部背景颜色
        refreshLayout_psycholo_order.setRefreshHeader(classicsHeader);
        //是否启用下拉刷新功能
        refreshLayout_psycholo_order.setEnableRefresh(true);
        //是否在列表不满一页时候开启上拉加载功能
        refreshLayout_psycholo_order.setEnableLoadMoreWhenContentNotFull(false);
        //设置 Footer
        refreshLayout_psycholo_order.setRefreshFooter(new FooterRreshLayout(this, "没有更多了"));
        //刷新监听
        refreshLayout_psycholo_order.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before requesting so the success callback treats the reply as a
                // replacement for all rows.
                page = 1;
                // No dialog here, because the pull-down header already shows progress.
                initData(false);
            }
        });
        //加载监听
        refreshLayout_psycholo_order.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request; if it fails, getRelateAgentListFail steps it
                // back, so page 2 becomes 3 and then returns to 2.
                page = page + 1;
                initData(true);
            }
        });

        relatedAgentAdapter = new RelatedAgentAdapter(this, mAgentUserList);
        rv_related_agent.setAdapter(relatedAgentAdapter);
        // The first load runs with page 1 and a progress dialog.
        initData(true);
    }

    private void initData(boolean isShowProgress) {
        if (isShowProgress) {
            showMsgProgressDialog();
        }
        mPresenter.getRelateAgentList(ToolsUtil.getInstance().getMembertoken());
    }

    @Override
    public void getRelateAgentListSuccess(AgentData data) {
        dismissProgressDialog();
        if(null != data){
            // On page 1 the old rows are dropped; after three pages, a pull-down resets page to 1
            // and the reply replaces every row.
            if(page == 1){
                if(mAgentUserList.size() > 0){
                    mAgentUserList.clear();
                }
            }
            if(data.getData() != null){
                mAgentUserList.addAll(data.getData());
            }
            relatedAgentAdapter.notifyDataSetChanged();
            // Refresh state is checked first. The initial load is neither a refresh nor a
            // load-more, so a non-empty reply ends it with finishLoadMore. An empty or null data
            // list switches the footer to no more data.
            if(refreshLayout_psycholo_order.isRefreshing()){
                refreshLayout_psycholo_order.finishRefresh();
            }else if(data.getData() != null && data.getData().size() > 0){
                refreshLayout_psycholo_order.finishLoadMore();
            }else{
                refreshLayout_psycholo_order.finishLoadMoreWithNoMoreData();
            }
            // The empty label depends on the whole list, not on this reply, so an empty page 3
            // keeps the earlier rows visible.
            if(mAgentUserList.size() == 0){
                tv_agent_empty.setVisibility(View.VISIBLE);
                refreshLayout_psycholo_order.setVisibility(View.GONE);
            }else{
                tv_agent_empty.setVisibility(View.GONE);
                refreshLayout_psycholo_order.setVisibility(View.VISIBLE);
            }

        }else{
            // A null reply for the first page ends a refresh and counts as no agents at all. For
            // later pages it only ends paging.
            if(page == 1){
                refreshLayout_psycholo_order.finishRefresh();
                refreshLayout_psycholo_order.finishLoadMoreWithNoMoreData();
                tv_agent_empty.setVisibility(View.VISIBLE);
                refreshLayout_psycholo_order.setVisibility(View.GONE);
            }else{
                refreshLayout_psycholo_order.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void getRelateAgentListFail(String msg) {
        // Also closes the dialog shown by the initial load or by a load-more.
        dismissProgressDialog();
        // A failed refresh or load-more is ended, and a failed load-more gives its page back.
        if(refreshLayout_psycholo_order.isRefreshing()){
            // Passing false ends the refresh in its failed state.
            refreshLayout_psycholo_order.finishRefresh(false);
        }else if(refreshLayout_psycholo_order.isLoading()){
            // Gives back the page taken in onLoadMore so the next load-more asks for it again. If
            // the initial load fails, neither branch runs and page stays 1.
            page = page - 1;
            refreshLayout_psycholo_order.finishLoadMore(false);
        }
    }

    /**
     * Required by AgentBillContract.View; these callbacks have no behaviour on this screen.
     */
    @Override
    public void addAgentOrderSuccess(String msg) {

    }

    @Override
    public void addAgentOrderFail(String msg) {

    }

    @Override
    public void getAgentOrderListSuccess(AgentBillResBean agentBillResBean) {

    }

    @Override
    public void getAgentOrderListFail(String msg) {

    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Registers this activity as the presenter's view so that list results reach the callbacks
        // above.
        mPresenter.attachView(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_related_agent;
    }

    @Override
    public void requestSuccess(String msg) {

    }

    @Override
    public void requestFail(String msg) {

    }
}
