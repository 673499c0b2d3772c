/*
 * Shows the user-management area list. getData passes the caller's "allUserCount" extra to
 * OAUserAreaAdapter, shows a progress dialog and asks OASystemPresenter for area info with the
 * member token. getAreaInfoSuccess and getAreaInfoFail both close that dialog, and success also
 * fills the list. Item clicks reach onItemClickCallback, whose handlers do nothing.
 */
package com.bravelin.exammaster.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.OAUserAreaAdapter;
import com.bravelin.exammaster.listener.OnCustomClickListener;
import com.bravelin.exammaster.mvp.ActivateListBean;
import com.bravelin.exammaster.mvp.AreaBean;
import com.bravelin.exammaster.mvp.OASystemContract;
import com.bravelin.exammaster.mvp.OASystemPresenter;
import com.bravelin.exammaster.mvp.StatisticsBean;
import com.bravelin.exammaster.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

//用户管理
public class UserAreaActivity extends BaseInjectActivity<OASystemPresenter> implements OASystemContract.View {

    private RecyclerView rv_area_user_list;
    private OAUserAreaAdapter oaUserAreaAdapter;
    /**
     * Shared with the adapter by reference, so results are appended in place and
     * notifyDataSetChanged shows them.
     */
    private List<AreaBean> mAreaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_area);
        rv_area_user_list =findViewById(R.id.rv_area_user_list);
        oaUserAreaAdapter=new OAUserAreaAdapter(UserAreaActivity.this,mAreaList,onItemClickCallback);
        rv_area_user_list.setAdapter(oaUserAreaAdapter);
        getData();
    }

    private void getData() {
        // Defaults to 0 when the caller sends no count.
        int allUserCount=getIntent().getIntExtra("allUserCount",0);
        oaUserAreaAdapter.setUserCount(allUserCount);
        showMsgProgressDialog();
        mPresenter.getAreaInfo(ToolsUtil.getInstance().getUerBean().getMembertoken());
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_area;
    }

    @Override
    protected void initPresenter() {
        // initInject fills mPresenter; attachView connects it to the callbacks below.
        mPresenter.attachView(this);
    }


    @Override
    public void getStatisticsDataSuccess(StatisticsBean bean) {
    }

    @Override
    public void getStatisticsDataFail(String message) {

    }

    @Override
    public void getAreaInfoSuccess(List<AreaBean> mAreaBeanInfo) {
        dismissProgressDialog();
       // A null or empty result adds nothing and leaves the list as it was.
       if(mAreaBeanInfo!=null && mAreaBeanInfo.size()>0){
           mAreaList.addAll(mAreaBeanInfo);
           oaUserAreaAdapter.notifyDataSetChanged();
       }
    }

    @Override
    public void getAreaInfoFail(String message) {
        dismissProgressDialog();
    }

    @Override
    public void getActivateUserDataSuccess(ActivateListBean activateListBean) {

    }

    @Override
    public void getActivateUserDataFail(String message) {

    }
    /**
     * Although declared after onCreate, this is a field initializer, so the callback already
     * exists when onCreate hands it to the adapter.
     */
    private OnCustomClickListener.OnItemClickCallback onItemClickCallback = new OnCustomClickListener.OnItemClickCallback<AreaBean>() {
        @Override
        public void onItemClick(int positionIndex, AreaBean dataBean) {

        }

        @Override
        public void onItemClick(int positionIndex, AreaBean dataBean, boolean isDelete) {

        }
    };

}
