/*
 * Lists the user's existing area agencies. onCreate binds an adapter over mAreaList, shows the
 * progress dialog and asks the presenter using the member token. The success callback appends the
 * result to that same list, refreshes the adapter and shows the empty hint when the list is still
 * empty.
 */
package com.bravelin.exammaster.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.RegulateHelperListAdapter;
import com.bravelin.exammaster.mvp.RegulateAreaBean;
import com.bravelin.exammaster.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

//区域代理：已有的区域代理
public class AreaProxyActivity extends BaseMineActivity {

    /**
     * The adapter keeps a reference to this list, so rows are added to it in place and the list is
     * never replaced.
     */
    private List<RegulateAreaBean> mAreaList = new ArrayList<>();

    private RegulateHelperListAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_area_proxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RegulateHelperListAdapter(this, mAreaList);
        ((RecyclerView) findViewById(R.id.rv_area_proxy)).setAdapter(adapter);
        showMsgProgressDialog();
        mPresenter.getExistAgentList(ToolsUtil.getInstance().getMembertoken());
    }

    @Override
    public void getExistAgentListSuccess(List<RegulateAreaBean> list) {
        dismissProgressDialog();
        if (list != null) {
            // Results are appended, so any further result adds to the rows already shown; a null
            // list leaves them unchanged.
            mAreaList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_area_proxy_empty).setVisibility(mAreaList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
