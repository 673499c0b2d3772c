/*
 * Shows OA statistics (total users, today's and yesterday's new activations) and opens the
 * matching detail screen when one is tapped. onCreate shows a progress dialog and requests the
 * statistics with the member token; the success callback and the fail callback each dismiss it.
 * allUserCount is filled by the success callback and passed on to the user screen, so a tap before
 * data arrives passes 0.
 */
package com.bravelin.exammaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.OASystemContract;
import com.bravelin.exammaster.mvp.OASystemPresenter;
import com.bravelin.exammaster.mvp.StatisticsBean;
import com.bravelin.exammaster.utils.ToolsUtil;

//我的OA系统
public class OASystemActivity extends BaseInjectActivity<OASystemPresenter> implements OASystemContract.View, View.OnClickListener {
    private TextView tv_oa_all_count, tv_oa_today_count, tv_oa_yes_count;
    /**
     * Cached from the last statistics response to send as the allUserCount extra; stays 0 until a
     * response with data arrives.
     */
    private int allUserCount;

    @Override
    public int getLayout() {
        return R.layout.activity_oa_system;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_oa_all_count = findViewById(R.id.tv_oa_all_count);
        tv_oa_today_count = findViewById(R.id.tv_oa_today_count);
        tv_oa_yes_count = findViewById(R.id.tv_oa_yes_count);
        tv_oa_all_count.setOnClickListener(this);
        tv_oa_today_count.setOnClickListener(this);
        tv_oa_yes_count.setOnClickListener(this);
        // Shown before the request so that whichever result callback runs can dismiss it.
        showMsgProgressDialog();
        mPresenter.getStatisticsData(ToolsUtil.getInstance().getUerBean().getMembertoken());
    }

    //用户总数进入用户管理，今日/昨日进入新增激活列表
    @Override
    public void onClick(View v) {
        if (v == tv_oa_all_count) {
            startActivity(new Intent(this, UserAreaActivity.class).putExtra("allUserCount", allUserCount));
        } else {
            // One listener serves both day fields: whichDay is 0 for today's field and 1 for
            // anything else, which here means yesterday's.
            startActivity(new Intent(this, ActivateUserInfoActivity.class).putExtra("whichDay", v == tv_oa_today_count ? 0 : 1));
        }
    }

    @Override
    public void getStatisticsDataSuccess(StatisticsBean statisticsBean) {
        dismissProgressDialog();
        // A null bean leaves the texts and allUserCount unchanged, although the dialog has already
        // been dismissed above.
        if (statisticsBean != null) {
            allUserCount = statisticsBean.getAllcount();
            tv_oa_all_count.setText("用户总数：" + allUserCount + "人");
            tv_oa_today_count.setText("今日新增激活量：" + statisticsBean.getTodaycount());
            tv_oa_yes_count.setText("昨日新增激活量：" + statisticsBean.getYescount());
        }
    }

    @Override
    public void getStatisticsDataFail(String msg) {
        // Dismissed before the toast so the dialog does not stay up after a failed request.
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }
}
