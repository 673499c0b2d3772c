/*
 * Lists the member's lower-level assistants from getLowerAssistantList, or hands off to
 * RelatedAgentActivity for user types 3 and 4. In the list case, onCreate binds an adapter over
 * mDistributorList. The success callback then appends the data field of the result to that list,
 * refreshes the adapter and toggles the empty hint.
 */
package com.bravelin.exammaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.RelatedAgentAdapter;
import com.bravelin.exammaster.mvp.AgentBean;
import com.bravelin.exammaster.mvp.AssistantLowerData;
import com.bravelin.exammaster.mvp.AssistantSystemContract;
import com.bravelin.exammaster.mvp.AssistantSystemPresenter;
import com.bravelin.exammaster.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

//所属监管人：本人的分销商；curUserType 3/4 时为关联列表（关联经纪人账户）
public class DistributorActivity extends BaseInjectActivity<AssistantSystemPresenter> implements AssistantSystemContract.View {

    private List<AgentBean> mDistributorList = new ArrayList<>();

    private RelatedAgentAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_distributor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which shows the list.
        int curUserType = getIntent().getIntExtra("curUserType", 0);
        if (curUserType == 3 || curUserType == 4) {
            startActivity(new Intent(this, RelatedAgentActivity.class));
            finish();
            // Returning here skips the adapter and the request on a screen that is already
            // finishing.
            return;
        }
        adapter = new RelatedAgentAdapter(this, mDistributorList);
        ((RecyclerView) findViewById(R.id.rv_distributor)).setAdapter(adapter);
        showMsgProgressDialog();
        mPresenter.getLowerAssistantList(ToolsUtil.getInstance().getMembertoken());
    }

    @Override
    public void getLowerAssistantListSuccess(AssistantLowerData data) {
        dismissProgressDialog();
        // Either the result or its inner list can be null; in both cases the list is left
        // unchanged and the empty hint shows if nothing was loaded.
        if (data != null && data.getData() != null) {
            mDistributorList.addAll(data.getData());
        }
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_distributor_empty).setVisibility(mDistributorList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getLowerAssistantListFail(String msg) {
        dismissProgressDialog();
        showToast(msg, Gravity.CENTER);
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
