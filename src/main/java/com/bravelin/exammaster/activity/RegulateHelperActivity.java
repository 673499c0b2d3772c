/*
 * Shows a supervision dashboard: card purchase counts, location, sales-card totals and a list of
 * areas. The data comes from a single presenter call, getRegulateHelperInfo, made with the member
 * token. The "curUserType" extra (default 2) reshapes the views in initView and picks the value
 * passed on to DistributorActivity. onCreate must read curUserType before initView, and initView
 * must run before initListener and initData so the views and adapter exist. The reply arrives in
 * getRegulateHelperInfoSuccess, which fills the text views and appends to the list shared with the
 * adapter.
 */
package com.bravelin.exammaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.RegulateHelperListAdapter;
import com.bravelin.exammaster.mvp.RegulateAreaBean;
import com.bravelin.exammaster.mvp.RegulateHelperBean;
import com.bravelin.exammaster.utils.InvokeIntentAct;
import com.bravelin.exammaster.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 监管助手页面
 */
public class RegulateHelperActivity extends BaseMineActivity {

    private TextView tv_extend_regulator_qrcode;    //扩展监管人二维码

    private TextView tv_first_purchase_cards_more;  //首次购卡更多

    private TextView tv_follow_purchase_cards_more; //后续购卡更多

    private TextView tv_belong_regulators; //所属监管人

    private TextView tv_relate_first_level_regulator;   //所属一级监管人

    private TextView tv_my_score_card;  //我的积分卡

    private TextView tv_my_location;    //我的定位

    private TextView tv_exist_regultor_more;    //已存在监管人更多

    /**
     * Shows the entries of mRegulatorList through regulateHelperListAdapter.
     */
    private RecyclerView rv_regulator_list;

    /**
     * linear_total_card wraps the sales-card totals and is hidden when curUserType is 3.
     */
    private LinearLayout linear_total_card, linear_agent;

    private LinearLayout linear_proxy;

    /**
     * 首次购卡数量
     */
    private TextView tv_first_purchase_cards_count;

    /**
     * 后续购卡数量
     */
    private TextView tv_follow_purchase_cards_count;

    /**
     * Role code from the "curUserType" extra, 2 when absent; the value 3 switches the screen to
     * its distributor-linking form.
     */
    private int curUserType;

    /**
     * The same list instance is handed to the adapter in initView and is changed in place, so it
     * must not be reassigned or the adapter would stop seeing updates.
     */
    private List<RegulateAreaBean> mRegulatorList = new ArrayList<>();

    private RegulateHelperListAdapter regulateHelperListAdapter;

    private TextView tv_sales_card_count;   //总销卡
    private TextView tv_my_sales_card_count;    //本人销卡
    private TextView tv_others_sales_card_count;    //下属销卡

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulate_helper);

        // Read before initView because initView branches on it.
        curUserType = getIntent().getIntExtra("curUserType", 2);

        initView();
        initListener();

        initData();
    }

    private void initData() {
        // The dialog opened here is dismissed in getRegulateHelperInfoSuccess.
        showMsgProgressDialog();
        mPresenter.getRegulateHelperInfo(ToolsUtil.getInstance().getUerBean().getMembertoken());
    }

    private void initListener() {
        //扩展监管人
        tv_extend_regulator_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegulateHelperActivity.this, ExpandUserActivity.class);
                startActivity(intent);
            }
        });

        //首次购卡更多
        tv_first_purchase_cards_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument selects which list the assistant screen opens: 0 here for
                // first purchases, 1 for follow-up purchases and 2 for the score card.
                new InvokeIntentAct().startToAssistantAct(RegulateHelperActivity.this, 0);
            }
        });

        //后续购卡更多
        tv_follow_purchase_cards_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InvokeIntentAct().startToAssistantAct(RegulateHelperActivity.this, 1);
            }
        });

        //所属监管人
        tv_belong_regulators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegulateHelperActivity.this, DistributorActivity.class);
                startActivity(intent);
            }
        });
        //所属一级监管人
        tv_relate_first_level_regulator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 is passed through as 3; every other type, including the default 2, is
                // sent as 4.
                if(curUserType == 3){
                    Intent intent = new Intent(RegulateHelperActivity.this, DistributorActivity.class);
                    intent.putExtra("curUserType", 3);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(RegulateHelperActivity.this, DistributorActivity.class);
                    intent.putExtra("curUserType", 4);
                    startActivity(intent);
                }

            }
        });
        //我的积分卡
        tv_my_score_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InvokeIntentAct().startToAssistantAct(RegulateHelperActivity.this, 2);
            }
        });

        //区域代理更多
        tv_exist_regultor_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegulateHelperActivity.this, AreaProxyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getRegulateHelperInfoSuccess(RegulateHelperBean bean) {
        super.getRegulateHelperInfoSuccess(bean);
        dismissProgressDialog();
        // A null reply only dismisses the dialog and leaves the views as laid out.
        if (bean != null) {
            //首次购卡数量
            tv_first_purchase_cards_count.setText("" + bean.getFstcardnum());
            //后续购卡数量
            tv_follow_purchase_cards_count.setText("" + bean.getInccardnum());
            //我的位置
            tv_my_location.setText("" + bean.getArea());

            //总销卡
            tv_sales_card_count.setText("" + bean.getAreacardnum());
            //我的销卡数量
            tv_my_sales_card_count.setText("" + bean.getActivecardnum());
            //下属销卡数量
            tv_others_sales_card_count.setText("" + bean.getOthercardnum());

            // Rows are appended rather than replaced. initData runs only from onCreate, so one
            // reply fills the list.
            if (bean.getArealist() != null && bean.getArealist().size() > 0) {
                mRegulatorList.addAll(bean.getArealist());
            }
            // The adapter is notified even when no rows were added; this is harmless.
            regulateHelperListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void requestFail(String msg) {
        super.requestFail(msg);
    }

    private void initView() {
        tv_extend_regulator_qrcode = findViewById(R.id.tv_extend_regulator_qrcode);
        tv_first_purchase_cards_more = findViewById(R.id.tv_first_purchase_cards_more);
        tv_first_purchase_cards_count = findViewById(R.id.tv_first_purchase_cards_count);

        tv_follow_purchase_cards_more = findViewById(R.id.tv_follow_purchase_cards_more);
        tv_follow_purchase_cards_count = findViewById(R.id.tv_follow_purchase_cards_count);

        tv_belong_regulators = findViewById(R.id.tv_belong_regulators);
        tv_relate_first_level_regulator = findViewById(R.id.tv_relate_first_level_regulator);
        tv_my_score_card = findViewById(R.id.tv_my_score_card);
        tv_my_location = findViewById(R.id.tv_my_location);
        tv_sales_card_count = findViewById(R.id.tv_sales_card_count);
        tv_my_sales_card_count = findViewById(R.id.tv_my_sales_card_count);
        tv_others_sales_card_count = findViewById(R.id.tv_others_sales_card_count);

        tv_exist_regultor_more = findViewById(R.id.tv_exist_regultor_more);

        rv_regulator_list = findViewById(R.id.rv_regulator_list);
        linear_total_card = findViewById(R.id.linear_total_card);
        // The adapter is built here, before initData runs, so the success callback always has an
        // adapter to notify.
        regulateHelperListAdapter = new RegulateHelperListAdapter(this, mRegulatorList);
        rv_regulator_list.setAdapter(regulateHelperListAdapter);

        // For type 3 the "belongs to" entry is hidden, the first-level entry is relabelled and
        // given another icon, and the sales totals are hidden.
        if (curUserType == 3) {
            tv_belong_regulators.setVisibility(View.GONE);
            tv_relate_first_level_regulator.setText("关联分销商");
            // Drawables are given as left, top, right, bottom, with 0 meaning none, so the icon
            // sits above the label.
            tv_relate_first_level_regulator.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_relative_agetns, 0, 0);
            //区代理没有销卡问题
            linear_total_card.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_regulate_helper;
    }



}
