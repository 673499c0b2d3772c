/*
 * Shows a paged list of users activated today or yesterday, chosen by the whichDay extra.
 * Pull-to-refresh sets page back to 1 and load-more advances it; both call loadData, which picks
 * the presenter request by day and passes the page with the cached member token.
 * getActivateUserDataSuccess merges each page into the list the adapter shares, ends the refresh
 * or load-more, and swaps the list for an empty-state text. The failure callback ends the gesture
 * and rolls back a failed page. The statistics and area callbacks have empty bodies here.
 */
package com.bravelin.exammaster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.OAUserActivateAdapter;
import com.bravelin.exammaster.mvp.ActivateInfoBean;
import com.bravelin.exammaster.mvp.ActivateInfoParam;
import com.bravelin.exammaster.mvp.ActivateListBean;
import com.bravelin.exammaster.mvp.AreaBean;
import com.bravelin.exammaster.mvp.OASystemContract;
import com.bravelin.exammaster.mvp.OASystemPresenter;
import com.bravelin.exammaster.mvp.StatisticsBean;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.view.FooterRreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ActivateUserInfoActivity extends BaseInjectActivity<OASystemPresenter> implements OASystemContract.View{
    private SmartRefreshLayout refreshLayout_user;
    private RecyclerView rv_activae_user;
    private TextView tv_day_title,tv_activate_day_empty;
    private OAUserActivateAdapter oaUserActivateAdapter;

    /**
     * The adapter holds this same list, so it is cleared and filled in place and then notified;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ActivateInfoBean> mActivateInfoList = new ArrayList<>(15);

    /**
     * Any value other than 0 selects yesterday.
     */
    private int whichDay;//0今天，1昨天
    /**
     * One-based page index, sent to the server as a string.
     */
    private int page=1;

    @Override
    public int getLayout() {
        return R.layout.activity_activate_user_info;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_user_info);
        initView();
        getData();
    }

    private void initView(){
        refreshLayout_user = findViewById(R.id.refreshLayout_user);
        rv_activae_user = findViewById(R.id.rv_activae_user);
        tv_day_title = findViewById(R.id.tv_day_title);
        tv_activate_day_empty = findViewById(R.id.tv_activate_day_empty);
        //下拉头
        ClassicsHeader classicsHeader = new ClassicsHeader(this);	//经典样式header
        classicsHeader.setEnableLastTime(false);//是否显示刷新时间
        classicsHeader.setAccentColor(getResources().getColor(R.color.refresh_header_accent));//header文字颜色
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.refresh_header));//header颜色
        refreshLayout_user.setRefreshHeader(classicsHeader);
        refreshLayout_user.setEnableRefresh(true);//是否启用下拉刷新功能
        // Load-more may fire even when the first page does not fill the screen.
        refreshLayout_user.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout_user.setRefreshFooter(new FooterRreshLayout(this,"没有更多了"));
        //设置下拉刷新监听器
        refreshLayout_user.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadData();
            }
        });
        // 加载更多
        refreshLayout_user.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page is raised before the request; the failure callback lowers it again, so a
                // failed page 3 is requested as 3 on the next try.
                page++;
                loadData();
            }
        });
        //设置适配器
        oaUserActivateAdapter = new OAUserActivateAdapter(this, mActivateInfoList);
        rv_activae_user.setAdapter(oaUserActivateAdapter);
    }

    private void getData(){
        whichDay = getIntent().getIntExtra("whichDay", 0);
        if (whichDay==0){
            tv_day_title.setText("今日新增激活量");
        }else{
            tv_day_title.setText("昨日新增激活量");
        }
        loadData();
    }
    private void loadData(){
        // During pull-to-refresh the header already shows progress, so the dialog appears only for
        // the first load and for load-more.
        if (!refreshLayout_user.isRefreshing()){
            showMsgProgressDialog();
        }
        // page + "" turns the counter into the string the param takes, so 2 becomes "2".
        ActivateInfoParam param = new ActivateInfoParam(null, page + "");
        if (whichDay == 0) {
            // Needs a cached user bean in ToolsUtil, which SplashActivity sets at launch when none
            // exists.
            mPresenter.getActivateUserData(ToolsUtil.getInstance().getUerBean().getMembertoken(), param);
        } else {
            mPresenter.getActivateYData(ToolsUtil.getInstance().getUerBean().getMembertoken(), param);
        }
    }

    @Override
    public void getActivateUserDataSuccess(ActivateListBean activateListBean) {
        dismissProgressDialog();
        if (activateListBean!=null){
            // Example: after three pages, a refresh resets page to 1, so the old rows are cleared
            // here before the first page is added again.
            if (page==1&&mActivateInfoList.size()>0){//如果是第一页，则清空数据源
                mActivateInfoList.clear();
            }
            if (activateListBean.getList()!=null){
                mActivateInfoList.addAll(activateListBean.getList());
            }
            oaUserActivateAdapter.notifyDataSetChanged();

            // The first load is neither a refresh nor a load-more and lands in the else branch: a
            // non-empty batch ends it normally, and an empty batch marks that no more data exists.
            if (refreshLayout_user.isRefreshing()) {
                refreshLayout_user.finishRefresh();
            }else{
                if (activateListBean.getList()!=null&&activateListBean.getList().size()>0){
                    refreshLayout_user.finishLoadMore();
                }else{
                    refreshLayout_user.finishLoadMoreWithNoMoreData();
                }
            }
            // The empty text replaces the refresh layout only when no rows are held at all, not
            // when just this batch is empty.
            if (mActivateInfoList.size()==0){
                tv_activate_day_empty.setVisibility(View.VISIBLE);
                refreshLayout_user.setVisibility(View.GONE);
            }else{
                tv_activate_day_empty.setVisibility(View.GONE);
                refreshLayout_user.setVisibility(View.VISIBLE);
            }

        }else{
            // A null response ends a refresh and paging; it counts as empty only while no earlier
            // rows are in the list.
            refreshLayout_user.finishRefresh();
            refreshLayout_user.finishLoadMoreWithNoMoreData();
            if (mActivateInfoList.size()==0){
                tv_activate_day_empty.setVisibility(View.VISIBLE);
                refreshLayout_user.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getActivateUserDataFail(String errorMsg) {
        // A failing first load is neither refreshing nor loading, so only the dialog closes and
        // page stays 1.
        dismissProgressDialog();
        // A failed refresh or load-more is ended, and a failed load-more gives its page back.
        if (refreshLayout_user.isRefreshing()) {
            refreshLayout_user.finishRefresh(false);
        } else if (refreshLayout_user.isLoading()) {
            page--;
            refreshLayout_user.finishLoadMore(false);
        }
    }

    @Override
    public void getStatisticsDataSuccess(StatisticsBean statisticsBean) {

    }

    @Override
    public void getStatisticsDataFail(String errorMsg) {

    }

    @Override
    public void getAreaInfoSuccess(List<AreaBean> areaList) {

    }

    @Override
    public void getAreaInfoFail(String errorMsg) {

    }

    @Override
    protected void initInject() {
        // Injection must come before initPresenter, which attaches this view to the injected
        // presenter.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }
}
