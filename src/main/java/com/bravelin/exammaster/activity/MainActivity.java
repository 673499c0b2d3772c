/*
 * Hosts a screen of five tabs that swap five content fragments in one container, and asks for a
 * second back press before leaving. When a tab is checked, its button is set bold and its fragment
 * is created the first time. The fragment is then added to the container once and recorded in
 * fragmentList. Every other recorded fragment is hidden and the chosen one is shown, so fragments
 * stay alive while hidden and keep their state between tab switches. The presenter view callbacks
 * here are all empty, and permission results are passed on to the first tab's fragment.
 */
package com.bravelin.exammaster.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bravelin.exammaster.BaseApplication;
import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.fragment.ManageStudyFragment;
import com.bravelin.exammaster.fragment.MineFragment;
import com.bravelin.exammaster.fragment.PrepareExamFragment;
import com.bravelin.exammaster.fragment.RecodePractiseFragment;
import com.bravelin.exammaster.fragment.TrialClassFragment;
import com.bravelin.exammaster.mvp.BannerBean;
import com.bravelin.exammaster.mvp.MainContract;
import com.bravelin.exammaster.mvp.MainPresenter;
import com.bravelin.exammaster.mvp.MessageBean;
import com.bravelin.exammaster.mvp.MessageInfoBean;
import com.bravelin.exammaster.mvp.MessageNewBean;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseInjectActivity<MainPresenter> implements MainContract.View {
    private RadioGroup group_order;
    /**
     * Fragments already added to the container, in the order their tabs were first opened.
     * showFragment hides every entry but the chosen one, so a fragment missing from here would
     * never be hidden.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private PrepareExamFragment prepareExamFragment;//备考
    private RecodePractiseFragment recodePractiseFragment;//记录练习
    private MineFragment mineFragment;//个人中心
    private ManageStudyFragment manageStudyFragment;//管理学习
    private TrialClassFragment trialClassFragment; //试听课程
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press shows the hint.
     */
    private long mExitTime = 0;


    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs build and track their own fragments, so none are restored from a saved state
        // beside them.
        super.onCreate(null);
        group_order = findViewById(R.id.group_order);
        //监听点击事件
        group_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every child of the group is treated as a RadioButton. The checked one is set
                // bold and all others plain, so the styling follows the selection whether it came
                // from a tap or from performClick.
                for (int i = 0; i < group_order.getChildCount(); i++) {
                    RadioButton common = (RadioButton) group_order.getChildAt(i);
                    if (common.isChecked()) {
                        common.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        common.setTypeface(Typeface.DEFAULT);
                    }
                }
                // An id that matches no case does nothing, so the fragment already shown stays
                // visible.
                switch (checkedId) {
                    case R.id.rt_main_tab1://备考
                        addPrepareExamFragment();
                        break;
                    case R.id.rt_main_tab2://记录练习
                        addRecodePractiseFragment();
                        break;
                    case R.id.rt_main_tab3://管理学习
                        addManageStudyFragment();
                        break;
                    case R.id.rt_main_tab4://个人中心
                        addMineFragment();
                        break;
                    case R.id.rt_main_tab5://试听课程
                        addTrialClassFragment();
                        break;
                }
            }
        });
        // Clicking the first tab checks it, which fires the listener above to bold it and show its
        // fragment. The listener must be registered before this call, or the screen would open
        // with no fragment shown.
        group_order.getChildAt(0).performClick();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Re-selects the first tab through the same click path used at startup.
     */
    private void callbackFragment() {
        group_order.getChildAt(0).performClick();
    }


    @Override
    protected void onResume() {
        super.onResume();
        checkToken();
        BaseApplication.clearDestroyActivity();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(MainActivity.this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public void getBannersSuccess(List<BannerBean> data) {

    }

    @Override
    public void getMessageInfoSuccess(MessageInfoBean data) {

    }

    @Override
    public void getMessageInfoFail(String errorInfo) {

    }

    @Override
    public void getMessagelistSuccess(List<MessageBean> data) {

    }

    @Override
    public void getMessagelistFail(String errorInfo) {

    }

    @Override
    public void getActivityMsglistSuccess(List<MessageBean> data) {

    }

    @Override
    public void getActivityMsglistFail(String errorInfo) {

    }

    @Override
    public void getMsgActNewSuccess(MessageBean data) {

    }

    @Override
    public void getMsgActNewFail(String errorInfo) {

    }

    @Override
    public void updateAllMsgSuccess(String data) {

    }

    @Override
    public void updateAllMsgFail(String errorInfo) {

    }

    @Override
    public void getMsgCountAndNewSuccess(MessageNewBean data) {

    }

    @Override
    public void getMsgCountAndNewFail(String errorInfo) {

    }

    /**
     * 备考
     */
    private void addPrepareExamFragment() {
        // Each tab's fragment is created once and reused on later selections, so its state
        // survives switching away and back. The other four add methods follow the same pattern.
        if (prepareExamFragment == null) {
            prepareExamFragment = PrepareExamFragment.newInstance("", "");
        }
        addFragment(prepareExamFragment);
        showFragment(prepareExamFragment);
    }


    /**
     * 试听课程
     */
    private void addTrialClassFragment() {
        if (trialClassFragment == null) {
            trialClassFragment = TrialClassFragment.newInstance("", "");
        }
        addFragment(trialClassFragment);
        showFragment(trialClassFragment);
    }

    /**
     * 记录练习
     */
    private void addRecodePractiseFragment() {
        if (recodePractiseFragment == null) {
            recodePractiseFragment = RecodePractiseFragment.newInstance("", "");
        }
        addFragment(recodePractiseFragment);
        showFragment(recodePractiseFragment);
    }

    /**
     * 管理学习
     */
    private void addManageStudyFragment() {
        if (manageStudyFragment == null) {
            manageStudyFragment = ManageStudyFragment.newInstance("", "");
        }
        addFragment(manageStudyFragment);
        showFragment(manageStudyFragment);
    }

    /**
     * 个人中心
     */
    private void addMineFragment() {
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance("", "");
        }
        addFragment(mineFragment);
        showFragment(mineFragment);
    }

    //添加Fragment
    private void addFragment(Fragment fragment) {
        // The isAdded check keeps the same fragment from being added a second time. The list is
        // appended only together with the add, so it holds no duplicates.
        if (!fragment.isAdded()) {
            //没添加过，则直接添加，并加入到Fragment集合
            getSupportFragmentManager().beginTransaction().add(R.id.fr_order_container, fragment).commit();
            fragmentList.add(fragment);
        }
    }

    //显示当前Fragment，隐藏其他Fragment
    private void showFragment(Fragment fragment) {
        // Each hide and the final show are committed as separate transactions. The show comes
        // last, so the chosen fragment ends visible even if an earlier switch hid it.
        for (Fragment frag : fragmentList) {
            if (frag != fragment) {
                getSupportFragmentManager().beginTransaction().hide(frag).commit();
            }
        }
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit. For example, a press at 10,000 ms with
            // mExitTime 0 gives 10,000 > 2000, so the hint shows and mExitTime becomes 10,000. A
            // press at 11,500 gives 1,500, which is not over 2000, so the app exits. A gap of
            // exactly 2000 also exits, because the test is strictly greater.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                BaseApplication.getInstance().exit();
            }
            // Returning true consumes the back key, so the default handling does not finish the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this tab's fragment receives permission results, and only after opening its tab has
        // created it.
        if (prepareExamFragment!=null){
            prepareExamFragment.onActivityRequestPermissionsResult(requestCode,permissions, grantResults);
        }
    }
}
