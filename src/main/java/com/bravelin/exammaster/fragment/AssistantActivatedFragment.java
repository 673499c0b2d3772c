/*
 * Shows a pageable list of activated assistant cards in a pull-to-refresh list. Once the view
 * exists, it either shows a list handed in through setSearchList or asks the presenter for page 1.
 * Refresh and load-more then change curPage and ask again, and getActivateCardListSuccess/Fail
 * fold each answer into mActivateUserList, the single list the adapter is built on. curPage is the
 * state these paths share: it is reset to 1 by a refresh, a new load or a search result, raised by
 * load-more, and lowered again when a load-more fails.
 */
package com.bravelin.exammaster.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.BaseInjectFragment;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.AssistantActivateAdapter;
import com.bravelin.exammaster.mvp.ActivateInfoParam;
import com.bravelin.exammaster.mvp.AssistantActivateBean;
import com.bravelin.exammaster.mvp.AssistantCardListBean;
import com.bravelin.exammaster.mvp.AssistantInfoBean;
import com.bravelin.exammaster.mvp.AssistantLowerBean;
import com.bravelin.exammaster.mvp.AssistantLowerData;
import com.bravelin.exammaster.mvp.AssistantSystemContract;
import com.bravelin.exammaster.mvp.AssistantSystemPresenter;
import com.bravelin.exammaster.mvp.LowerAssigncardParam;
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
 * Lists activated assistant cards. A non-empty param1 selects the lower-member query, otherwise
 * the list is filtered by the type in param2. A list passed to setSearchList before the view exists is
 * shown instead of any query.
 */
public class AssistantActivatedFragment extends BaseInjectFragment<AssistantSystemPresenter> implements AssistantSystemContract.View {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from ARG_PARAM1; when non-empty, getPresenterData sends it in a LowerAssigncardParam
     * instead of the type.
     */
    String mParam1;
    /**
     * Read from ARG_PARAM2 and sent with each ActivateInfoParam query.
     */
    String curAssistantType;
    /**
     * Null means the fragment runs its own queries. Once set, onViewCreated shows it instead of
     * loading, and onHiddenChanged stops reloading.
     */
    private List<AssistantActivateBean> assistantSearchList;

    private FrameLayout frame_no_activate;
    private TextView tv_assistant_empty;
    private RecyclerView rv_assistant_list;
    private SmartRefreshLayout refreshLayout_assistant;

    /**
     * Rows the adapter is built on; they are changed only by clearing and adding in place followed
     * by notifyDataSetChanged, and the field is never reassigned.
     */
    private List<AssistantActivateBean> mActivateUserList = new ArrayList<>();
    private AssistantActivateAdapter assistantActiviteAdapter;
    /**
     * One-based page number, turned into a string for each query; page 1 replaces the rows and
     * later pages are appended.
     */
    int curPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.layout_main_manage_study;
    }

    public AssistantActivatedFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment AssistantActivatedFragment.
     */
    public static AssistantActivatedFragment newInstance(String param1, String param2) {
        AssistantActivatedFragment fragment = new AssistantActivatedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            curAssistantType = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view inflated here is the one onViewCreated receives, so the ids looked up in
        // initView must exist in this layout.
        return inflater.inflate(R.layout.assistant_activate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // setSearchList must run before the view is created for its list to be used here; lists
        // that arrive later go through searchSuccess(List).
        if (assistantSearchList == null){
            initData();
        }else {
            searchSuccess();
        }
    }

    /**
     * Only stores the list. onViewCreated applies it, and a non-null value also stops
     * onHiddenChanged from reloading.
     */
    public void setSearchList(List<AssistantActivateBean> assistantSearchList) {
        this.assistantSearchList = assistantSearchList;
    }

    private void initView(View view) {
        frame_no_activate = view.findViewById(R.id.frame_no_activate);

        tv_assistant_empty = view.findViewById(R.id.tv_assistant_empty);//内容为空布局
        rv_assistant_list = view.findViewById(R.id.rv_assistant_list);//助手启用recyclerview
        refreshLayout_assistant = view.findViewById(R.id.refreshLayout_assistant);//刷新控件

        frame_no_activate.setVisibility(View.GONE);
        ClassicsHeader mClassicsHeader = new ClassicsHeader(getActivity());
        mClassicsHeader.setEnableLastTime(false);
        mClassicsHeader.setAccentColor(getActivity().getColor(R.color.refresh_header_accent));
        mClassicsHeader.setPrimaryColor(getActivity().getColor(R.color.refresh_header));
        refreshLayout_assistant.setRefreshHeader(mClassicsHeader);
        refreshLayout_assistant.setEnableRefresh(true);
        // Lets a pull for more start even when the first page does not fill the screen, so a short
        // page does not end paging.
        refreshLayout_assistant.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout_assistant.setRefreshFooter(new FooterRreshLayout(getActivity(),"没有更多了"));
        // A pull-down restarts at page 1, so getActivateCardListSuccess sees curPage 1 and
        // replaces the rows.
        refreshLayout_assistant.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                curPage = 1;
                getPresenterData();
            }
        });
        // Each load-more asks for the next page, e.g. 1 becomes 2, and that page's rows are
        // appended.
        refreshLayout_assistant.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                curPage = curPage+1;
                getPresenterData();
            }
        });
        // The adapter gets mActivateUserList once here; every later change to the rows happens
        // inside that list.
        assistantActiviteAdapter =  new AssistantActivateAdapter(getActivity(),mActivateUserList);
        rv_assistant_list.setAdapter(assistantActiviteAdapter);
    }

    /**
     * Used for the first load and when the fragment is shown again; both card-list callbacks
     * dismiss the progress dialog shown here.
     */
    private void initData() {
        curPage = 1;
        showProgressDialog();
        getPresenterData();
    }

    /**
     * Sends the current page to one of two presenter queries, each authorized with the member
     * token of the stored user; param1 decides which query is used.
     */
    void getPresenterData() {
        if (!TextUtils.isEmpty(mParam1)){
            mPresenter.getLowerActivateList(ToolsUtil.getInstance().getUerBean().getMembertoken(),new LowerAssigncardParam(mParam1,curPage+""));
        }else {
            mPresenter.getActivateCardList(ToolsUtil.getInstance().getUerBean().getMembertoken(),new ActivateInfoParam(curAssistantType,curPage+""));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view reloads page 1 unless a search list is set. resetNoMoreData clears
        // the no-more-data footer that an earlier complete load may have left, so paging can work
        // again.
        if (!hidden){
            if (assistantSearchList == null){
                refreshLayout_assistant.resetNoMoreData();
                initData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the list from setSearchList, replacing all rows and resetting curPage to 1.
     */
    public void searchSuccess() {
        curPage = 1;
        mActivateUserList.clear();
        mActivateUserList.addAll(assistantSearchList);
        assistantActiviteAdapter.notifyDataSetChanged();
    }
    /**
     * Same as the no-argument form but uses the given list, for results that arrive after the view
     * exists; the argument is not stored in assistantSearchList.
     */
    public void searchSuccess(List<AssistantActivateBean> assistantSearchList) {
        curPage = 1;
        mActivateUserList.clear();
        mActivateUserList.addAll(assistantSearchList);
        assistantActiviteAdapter.notifyDataSetChanged();
    }

    @Override
    public void addLowerAssistantSuccess(String s) {

    }

    @Override
    public void addLowerAssistantFail(String msg) {

    }

    @Override
    public void getAssigncardlistSuccess(List<AssistantActivateBean> assistantActivateBeans) {

    }

    @Override
    public void getAssigncardlistFail(String msg) {

    }

    @Override
    public void getLowerActivateListSuccess(AssistantLowerBean assistantLowerBean) {

    }

    @Override
    public void getLowerActivateListFail(String msg) {

    }

    @Override
    public void searchActivateCardSuccess(List<AssistantActivateBean> assistantActivateBeans) {

    }

    @Override
    public void searchActivateCardFail(String msg) {

    }

    @Override
    public void getLowerAssistantListSuccess(AssistantLowerData data) {

    }

    @Override
    public void getLowerAssistantListFail(String msg) {

    }

    @Override
    public void getAssistCardInfoSuccess(AssistantInfoBean infoBean) {

    }

    @Override
    public void getAssistCardInfoFail(String msg) {

    }

    @Override
    public void searchLowerAssistantSuccess(AssistantLowerBean assistantLowerBean, String curSearchMobile) {

    }

    @Override
    public void searchLowerAssistantFail(String msg) {

    }

    @Override
    public void recycleCardsListSuccess(String s) {

    }

    @Override
    public void recycleCardsListFail(String msg) {

    }

    @Override
    public void assignToOtherSuccess(String s) {

    }

    @Override
    public void assignToOtherFail(String msg) {

    }
    //==============================助手接口回调===============================

    @Override
    public void getActivateCardListSuccess(AssistantCardListBean cardListBean) {
        // Closes the dialog opened by initData in every case, including when the answer carries no
        // data.
        dismissProgressDialog();
        if (cardListBean != null && cardListBean.getData()!=null){
            // Page 1 replaces what is shown; any later page is appended to it.
            if (curPage == 1 && mActivateUserList.size() > 0){
                mActivateUserList.clear();
            }
            mActivateUserList.addAll(cardListBean.getData());
            // If no rows are held after adding, the empty text takes the place of the list.
            if (mActivateUserList.size() > 0){
                assistantActiviteAdapter.notifyDataSetChanged();
                // A pull-down only needs its header closed. The end-of-data test below runs for
                // load-more and for the first load, which is neither refreshing nor loading.
                if (refreshLayout_assistant.isRefreshing()){
                    refreshLayout_assistant.finishRefresh();
                }else {
                    // Paging ends when the rows held equal the server total. For example, 20 held
                    // of a total of 20 shows the no-more footer, while 10 of 20 leaves load-more
                    // open.
                    if (mActivateUserList.size() == cardListBean.getTotal()){
                        refreshLayout_assistant.finishLoadMoreWithNoMoreData();
                    }else {
                        refreshLayout_assistant.finishLoadMore();
                    }
                }
                tv_assistant_empty.setVisibility(View.GONE);
                refreshLayout_assistant.setVisibility(View.VISIBLE);
            }else {
                tv_assistant_empty.setVisibility(View.VISIBLE);
                refreshLayout_assistant.setVisibility(View.GONE);
            }
        }else {
            // Missing data on a later page keeps the rows already shown and finishes the footer.
            // Only page 1 switches to the empty view.
            if (curPage == 1){
                tv_assistant_empty.setVisibility(View.VISIBLE);
                refreshLayout_assistant.setVisibility(View.GONE);
            }else {
                refreshLayout_assistant.finishLoadMore();
            }
        }
    }

    @Override
    public void getActivateCardListFail(String msg) {
        // The message is shown as a centered toast, and the rows already shown stay. A failed
        // load-more goes back to the page it had, so the next one asks for the same page again.
        dismissProgressDialog();
        // The first load from initData is neither refreshing nor loading, so for it only the
        // dialog closes and the toast shows.
        if (refreshLayout_assistant.isRefreshing()) {
            refreshLayout_assistant.finishRefresh(false);
        } else if (refreshLayout_assistant.isLoading()) {
            curPage = curPage - 1;
            refreshLayout_assistant.finishLoadMore(false);
        }
        showToastGravity(msg, Gravity.CENTER);
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Registers this fragment as the presenter's view, which receives the contract callbacks
        // above.
        mPresenter.attachView(this);
    }
}
