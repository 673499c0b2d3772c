/*
 * Shows one course's header (cover, name, lesson counts, percent learned) from a MyLearnCourseBean
 * passed in the launching intent, then lists the member's records for that course page by page
 * through the presenter. onCreate builds the views, then getData reads the intent and calls
 * loadData, which opens a progress dialog and requests the current page. Pull-to-refresh resets
 * page to 1 and load-more increments it; both reuse loadData. Replies arrive in
 * getOtherRdDetaillistSuccess or showRequestFail, which share the page field and the list behind
 * the adapter. The other contract callbacks shown here have empty bodies.
 */
package com.bravelin.exammaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.OtherDetailCourseItemAdapter;
import com.bravelin.exammaster.mvp.AntiFakeStateBean;
import com.bravelin.exammaster.mvp.BannerBean;
import com.bravelin.exammaster.mvp.LearnCourseBean;
import com.bravelin.exammaster.mvp.MainTypeCourseBean;
import com.bravelin.exammaster.mvp.ManageTeacherBean;
import com.bravelin.exammaster.mvp.MessageNewBean;
import com.bravelin.exammaster.mvp.MyLearnCourseBean;
import com.bravelin.exammaster.mvp.OtherDetailBean;
import com.bravelin.exammaster.mvp.OtherDetailParam;
import com.bravelin.exammaster.mvp.OtherLearnCourseBean;
import com.bravelin.exammaster.mvp.OtherRecordBean;
import com.bravelin.exammaster.mvp.PrepareExamContract;
import com.bravelin.exammaster.mvp.PrepareExamPresenter;
import com.bravelin.exammaster.mvp.StudyMethordBean;
import com.bravelin.exammaster.utils.GlideUtils;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.view.FooterRreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OtherDetailRecordActivity extends BaseInjectActivity<PrepareExamPresenter> implements PrepareExamContract.View {

    private ImageView img_my_course_bg;
    private TextView tv_my_course_name;
    private TextView tv_my_course_info;
    private ProgressBar progress_my_course;
    private TextView tv_my_course_progress;


    private TextView tv_query_other_detail;

    private SmartRefreshLayout refreshLayout_other;
    private RecyclerView recyle_other_record_detail;
    private TextView tv_other_detail_empty;

    private OtherDetailCourseItemAdapter otherDetailItemAdapter;
    /**
     * Same list object the adapter was built with, so the success handler changes it in place and
     * then notifies the adapter; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<OtherLearnCourseBean> mMyCourseRecodeList = new ArrayList<>();
    /**
     * One-based page number, sent as a string. Refresh sets it to 1, load-more raises it before
     * the request, and a failed load-more lowers it again in showRequestFail.
     */
    private int page = 1;

    private String course_id;// 课程id
    /**
     * Both ids come from the intent bean and are sent unchanged with every page request.
     */
    private String member_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_detail_record);
        initView();
        getData();
    }

    private void initView() {
        img_my_course_bg = findViewById(R.id.img_my_course_bg);
        tv_my_course_name = findViewById(R.id.tv_my_course_name);
        tv_my_course_info = findViewById(R.id.tv_my_course_info);
        progress_my_course = findViewById(R.id.progress_my_course);
        tv_my_course_progress = findViewById(R.id.tv_my_course_progress);

        tv_query_other_detail = findViewById(R.id.tv_query_other_detail);
        tv_other_detail_empty = findViewById(R.id.tv_other_detail_empty);

        refreshLayout_other = findViewById(R.id.refreshLayout_other);
        recyle_other_record_detail = findViewById(R.id.recyle_other_record_detail);

        initRefreshLayout();

        otherDetailItemAdapter = new OtherDetailCourseItemAdapter(this, mMyCourseRecodeList, true);
        recyle_other_record_detail.setAdapter(otherDetailItemAdapter);


    }

    private void getData() {
        Intent intent = getIntent();
        // The launching intent must carry a MyLearnCourseBean under "learnCourseBean"; without it
        // courseBean is null and the next line throws.
        MyLearnCourseBean courseBean = (MyLearnCourseBean) intent.getSerializableExtra("learnCourseBean");
        course_id = courseBean.getCourse_id();
        member_id = courseBean.getMember_id();

        GlideUtils.roundLoad(context, courseBean.getPic_url(), R.drawable.icon_img_no, img_my_course_bg);
        tv_my_course_name.setText(courseBean.getCoursename() + "");
        tv_my_course_info.setText("总课时" + courseBean.getCoursecount() + "节 | 已学" + courseBean.getCount() + "节");
        // Integer percent, truncated: 7 learned of 30 gives 700 / 30 = 23. Coursecount must not be
        // zero, or the int division throws.
        progress_my_course.setProgress(courseBean.getCount() * 100 / courseBean.getCoursecount());
        tv_my_course_progress.setText(courseBean.getCount() * 100 / courseBean.getCoursecount() + "%");

        loadData();
    }

    private void loadData() {
        showMsgProgressDialog();
        // The progress dialog opened here is closed by whichever callback answers, success or
        // showRequestFail.
        mPresenter.getOtherRdDetaillist(ToolsUtil.getInstance().getUerBean().getMembertoken(), new OtherDetailParam(course_id, member_id, "" + page));
    }


    private void initRefreshLayout() {
        ClassicsHeader mClassicsHeader = new ClassicsHeader(this);
        mClassicsHeader.setEnableLastTime(false);
        mClassicsHeader.setAccentColor(getResources().getColor(R.color.refresh_header_accent));
        mClassicsHeader.setPrimaryColor(getResources().getColor(R.color.refresh_header));

        refreshLayout_other.setRefreshHeader(mClassicsHeader);
        refreshLayout_other.setEnableRefresh(true);
        refreshLayout_other.setEnableLoadMoreWhenContentNotFull(true); //使内容不满页时可以上拉加载;
        refreshLayout_other.setRefreshFooter(new FooterRreshLayout(this, "没有更多了"));
        refreshLayout_other.setOnRefreshListener(new OnRefreshListener() {// 刷新监听
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 first makes the success handler clear the old rows instead
                // of appending to them.
                page = 1;
                loadData();
            }
        });
        refreshLayout_other.setOnLoadMoreListener(new OnLoadMoreListener() { // 加载更多监听
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request so loadData sends the next page; a failure rolls it
                // back.
                page++;
                loadData();
            }
        });
    }




    @Override
    public void getMemberrecordSuccess(LearnCourseBean learnCourseBean) {

    }

    @Override
    public void getMemberrecordFail() {

    }

    @Override
    public void getManagerlistSuccess(List<ManageTeacherBean> list) {

    }

    @Override
    public void getManagerlistFail() {

    }

    @Override
    public void getManagerStudyPlanSuccess(List<StudyMethordBean> list) {

    }

    @Override
    public void getManagerStudyPlanFail() {

    }

    @Override
    public void saveStudyPlanSuccess(String s) {

    }

    @Override
    public void saveStudyPlanFail(String s) {

    }


    @Override
    public void getMyCourseListSuccess(List<MyLearnCourseBean> myLearnCourseList) {

    }

    @Override
    public void getMyCourseListFail(String s) {

    }

    @Override
    public void getBannersSuccess(List<BannerBean> list) {

    }

    @Override
    public void getBannersFail(String s) {

    }

    @Override
    public void getPrepareExamListSuccess(List<MainTypeCourseBean> list) {

    }

    @Override
    public void getPrepareExamListFail() {

    }

    @Override
    public void activiteCourseSuccess(String s) {

    }

    @Override
    public void activiteCourseFail(String s) {

    }

    @Override
    public void showAntiFakeStateSuccess(AntiFakeStateBean antiFakeStateBean) {

    }

    @Override
    public void getMsgCountAndNewSuccess(MessageNewBean noticeCountBean) {

    }

    @Override
    public void getMsgCountAndNewFail(String s) {

    }

    @Override
    public void searchOtherRecordSuccess(OtherRecordBean otherRecordBean) {

    }

    @Override
    public void getOtherRdDetaillistSuccess(OtherDetailBean bean) {
        dismissProgressDialog();
        if (bean != null) {
            // On page 1 the old rows are dropped, so a refresh replaces the list rather than
            // adding to it.
            if (page == 1 && mMyCourseRecodeList.size() > 0) {
                mMyCourseRecodeList.clear();
            }
            // The empty text appears only when page 1 comes back with null data. A non-null but
            // empty page 1 takes the else branch and shows the list area with no rows.
            if (page == 1 && bean.getData() == null) {
                refreshLayout_other.setVisibility(View.GONE);
                tv_other_detail_empty.setVisibility(View.VISIBLE);
            } else {
                refreshLayout_other.setVisibility(View.VISIBLE);
                tv_other_detail_empty.setVisibility(View.GONE);
                if (bean.getData() != null) {
                    mMyCourseRecodeList.addAll(bean.getData());
                }
                otherDetailItemAdapter.notifyDataSetChanged();
            }
            // The initial load from onCreate is not a pull-to-refresh, so it also goes through the
            // load-more branch below and finishes the footer state.
            if (refreshLayout_other.isRefreshing()) {// 是否是下拉刷新的
                refreshLayout_other.finishRefresh();
            } else {
                // A non-empty page keeps paging open. A null or empty page marks the end, so the
                // footer shows its "no more" text and stops further load-more.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    refreshLayout_other.finishLoadMore();// 结束
                } else {
                    refreshLayout_other.finishLoadMoreWithNoMoreData();
                }
            }
        } else {
            // A null response also ends a refresh and paging. The empty text is shown only when
            // nothing has been loaded yet.
            refreshLayout_other.finishRefresh();
            refreshLayout_other.finishLoadMoreWithNoMoreData();
            if (page == 1 && mMyCourseRecodeList.size() == 0) {
                refreshLayout_other.setVisibility(View.GONE);
                tv_other_detail_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getUserVideoTimeSuccess(String s) {

    }

    @Override
    public void getUserVideoTimeFail(String s) {

    }

    /**
     * Shared failure callback. It closes the dialog opened by loadData, ends a running refresh or
     * load-more, giving back the page a failed load-more asked for, and shows the message centered.
     */
    @Override
    public void showRequestFail(String s) {
        dismissProgressDialog();
        if (refreshLayout_other.isRefreshing()) {
            refreshLayout_other.finishRefresh(false);
        } else if (refreshLayout_other.isLoading()) {
            page--;
            refreshLayout_other.finishLoadMore(false);
        }
        showToast(s, Gravity.CENTER);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_other_detail_record;
    }

    @Override
    protected void initInject() {
        // loadData uses mPresenter, so injection must have filled it before onCreate reaches
        // getData.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Attaching this view is what lets the presenter deliver replies to the callbacks above.
        mPresenter.attachView(this);
    }

}
