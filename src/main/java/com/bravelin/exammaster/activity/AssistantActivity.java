/*
 * Card screen with a title chosen by the intent's type, a summary line and two tabs. Both tab
 * fragments use the argument bundle built by AssistantActivatedFragment.newInstance with the type
 * as a string. showFragment swaps the tabs in one container by hiding and showing them rather than
 * replacing them. The summary comes from getAssistCardInfo, requested once in onCreate with the
 * member token and the type.
 */
package com.bravelin.exammaster.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.fragment.AssistantActivateNoFragment;
import com.bravelin.exammaster.fragment.AssistantActivatedFragment;
import com.bravelin.exammaster.mvp.AssistantInfoBean;
import com.bravelin.exammaster.mvp.AssistantSystemContract;
import com.bravelin.exammaster.mvp.AssistantSystemPresenter;
import com.bravelin.exammaster.mvp.AssistantTypeParam;
import com.bravelin.exammaster.utils.ToolsUtil;

//购卡记录 / 积分卡：卡片统计和已激活、未激活两个标签（类型 0 首次购卡，1 后续购卡，2 积分卡）
public class AssistantActivity extends BaseInjectActivity<AssistantSystemPresenter> implements AssistantSystemContract.View {

    private TextView tv_assistant_card_info;
    private Fragment curFragment;

    @Override
    public int getLayout() {
        return R.layout.activity_assistant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type directly indexes the three-title array on the next line, so it must be 0, 1 or
        // 2; a missing extra gives 0.
        int type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_assistant_title)).setText(new String[]{"首次购卡", "后续购卡", "我的积分卡"}[type]);
        tv_assistant_card_info = findViewById(R.id.tv_assistant_card_info);
        final AssistantActivatedFragment activatedFragment = AssistantActivatedFragment.newInstance("", type + "");
        final AssistantActivateNoFragment activateNoFragment = new AssistantActivateNoFragment();
        // The second tab is given the first tab's arguments, so both fragments read the same type.
        activateNoFragment.setArguments(activatedFragment.getArguments());
        ((RadioGroup) findViewById(R.id.rg_assistant_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showFragment(checkedId == R.id.rb_assistant_activated ? activatedFragment : activateNoFragment);
            }
        });
        // Clicking the first tab fires the checked-change listener, so the activated tab is added
        // at start and curFragment is set before any switch.
        findViewById(R.id.rb_assistant_activated).performClick();
        mPresenter.getAssistCardInfo(ToolsUtil.getInstance().getUerBean().getMembertoken(), new AssistantTypeParam(type + ""));
    }

    //隐藏当前标签，显示（首次则添加）选中的标签；再次显示时列表在 onHiddenChanged 里重新加载
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (curFragment != null) {
            // Hiding rather than removing keeps each fragment added, so its state survives
            // switching tabs.
            transaction.hide(curFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fr_assistant_container, fragment);
        }
        // commit runs later, but curFragment is updated right away, so the next switch hides the
        // fragment that was chosen last.
        transaction.commit();
        curFragment = fragment;
    }

    @Override
    public void getAssistCardInfoSuccess(AssistantInfoBean infoBean) {
        if (infoBean != null) {
            // For example, cardnum 10, activenum 6 and unactivenum 4 give 共10张，已激活6张，未激活4张; a null
            // result keeps the previous text.
            tv_assistant_card_info.setText("共" + infoBean.getCardnum() + "张，已激活" + infoBean.getActivenum() + "张，未激活" + infoBean.getUnactivenum() + "张");
        }
    }

    @Override
    public void getAssistCardInfoFail(String msg) {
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
