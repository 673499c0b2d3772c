/*
 * Shows the profile screen. On every resume it fetches the user's profile directly through KsHttp,
 * keeps the answer in curMineInfoBean, copies a few fields into the stored user bean, and fills
 * the header and entry rows from it. The request stays in mMineInfoDisposable from subscribe until
 * onPause. Each row's click handler opens another activity; the OA and assistant rows check
 * curMineInfoBean again before opening and show a toast when the profile is missing or lacks the
 * right flag. The student-ID copy reads the shown text rather than the bean.
 */
package com.bravelin.exammaster.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravelin.exammaster.BaseInjectFragment;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.activity.FeedbackActivity;
import com.bravelin.exammaster.activity.MyActiveCourseActivity;
import com.bravelin.exammaster.activity.MyForbiddenActivity;
import com.bravelin.exammaster.activity.OASystemActivity;
import com.bravelin.exammaster.activity.RegulateHelperActivity;
import com.bravelin.exammaster.activity.SettingActivity;
import com.bravelin.exammaster.activity.VersionInfoActivity;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.model.KsObserver;
import com.bravelin.exammaster.model.UserBean;
import com.bravelin.exammaster.mvp.AboutInfoBean;
import com.bravelin.exammaster.mvp.BaiduTokenBean;
import com.bravelin.exammaster.mvp.MineInfoBean;
import com.bravelin.exammaster.mvp.PersonalContract;
import com.bravelin.exammaster.mvp.PersonalPresenter;
import com.bravelin.exammaster.mvp.RuleRecordBean;
import com.bravelin.exammaster.utils.GlideUtils;
import com.bravelin.exammaster.utils.ToolsUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MineFragment extends BaseInjectFragment<PersonalPresenter> implements PersonalContract.View {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ImageView img_mine_header;
    private TextView tv_mine_setting;
    private TextView tv_mine_course;
    private TextView tv_mine_oa;
    private TextView tv_mine_against_rule;
    private TextView tv_mine_assistant;
    private TextView tv_mine_feedback;
    private  TextView tv_mine_version;
    private TextView img_member_state;
    private TextView tv_mine_nickname;
    private TextView tv_mine_studentID;
    private ImageView img_click_to_copy;

    @Override
    public int getLayoutId() {
        return R.layout.layout_main_mine;
    }

    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MineFragment.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is passed to onViewCreated, so the ids in initView must exist in this
        // layout.
        return inflater.inflate(R.layout.layout_main_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because initListener attaches handlers to the views it finds.
        initView(view);
        initListener();
    }

    /**
     * Last profile from a successful fetch, and null until one arrives. Click handlers treat null
     * as having no OA or assistant rights and as an empty mobile number.
     */
    private MineInfoBean curMineInfoBean;

    @Override
    public void onResume() {
        super.onResume();
        String membertoken = ToolsUtil.getInstance().getMembertoken();
        // A new request is made on every resume, so returning from any activity opened here
        // refreshes the profile and the rows that depend on it.
        KsHttp.getApi().getMineInfo(membertoken).compose(KsHttp.applySchedulers()).subscribe(new KsObserver<MineInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is stored before the loading bar shows, so a pause that follows
                // at once can still cancel the request.
                super.onSubscribe(d);
                mMineInfoDisposable = d;
                showLoadingBar();
            }

            @Override
            public void onSuccess(MineInfoBean data) {
                hideLoadingBar();
                // A null body changes nothing shown except hiding the assistant row, and
                // curMineInfoBean keeps its earlier value.
                if (data != null){
                    curMineInfoBean = data;
                    // These three fields go into the shared user bean, so code that reads
                    // ToolsUtil's user sees the latest agent, area and proxy values.
                    ToolsUtil.getInstance().getUerBean().setIsagent(data.getIsagent());
                    ToolsUtil.getInstance().getUerBean().setArea(data.getArea());
                    ToolsUtil.getInstance().getUerBean().setProxyid(data.getProxyid());
                    GlideUtils.circleLoad(getActivity(),data.getAvatar(),R.drawable.icon_img_no,img_mine_header);
                    tv_mine_nickname.setText(""+data.getNickname());
                    // The ID is shown after a label ending in a full-width colon; the copy handler
                    // cuts the text at that colon.
                    tv_mine_studentID.setText("学号："+data.getStu_no());
                    // Status 1 counts as activated and enables the badge; any other value shows
                    // the not-activated text and disables it.
                    if (data.getStatus() == 1){
                        img_member_state.setText("已激活");
                        img_member_state.setEnabled(true);
                    }else {
                        img_member_state.setText("未激活");
                        img_member_state.setEnabled(false);
                    }
                    // isoa 1 shows the OA row, and the click handler applies the same test to the
                    // cached bean.
                    if (data.getIsoa() == 1){
                        tv_mine_oa.setVisibility(View.VISIBLE);
                    }else {
                        tv_mine_oa.setVisibility(View.GONE);
                    }
                    // Only isproxy 2 or 3 shows the assistant row; the click handler repeats this
                    // test and forwards the value.
                    if (curMineInfoBean.getIsproxy() == 2 || curMineInfoBean.getIsproxy() == 3){
                        tv_mine_assistant.setVisibility(View.VISIBLE);
                    }else {
                        tv_mine_assistant.setVisibility(View.GONE);
                    }
                }else {
                    tv_mine_assistant.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String msg) {
                // A failed fetch keeps the earlier profile and views unchanged, and only reports
                // the failure.
                hideLoadingBar();
                showToastGravity("更新数据失败");
            }
        });
    }

    /**
     * The profile request of the last resume. It is disposed at pause, so its answer cannot reach
     * the views of a fragment that has left the screen; the next resume fetches it again.
     */
    private Disposable mMineInfoDisposable;

    @Override
    public void onPause() {
        super.onPause();
        // Null when the fragment pauses before any request was subscribed.
        if (mMineInfoDisposable != null) {
            mMineInfoDisposable.dispose();
        }
    }

    private void initView(View view){
        img_mine_header = view.findViewById(R.id.img_mine_header);//用户头像
        img_member_state = view.findViewById(R.id.img_member_state);//用户激活状态
        tv_mine_nickname = view.findViewById(R.id.tv_mine_nickname);//用户昵称
        tv_mine_studentID = view.findViewById(R.id.tv_mine_studentID);//用户学号
        img_click_to_copy = view.findViewById(R.id.tv_click_to_copy);//复制学号

        tv_mine_setting = view.findViewById(R.id.tv_mine_setting);//设置
        tv_mine_course = view.findViewById(R.id.tv_mine_course);//课程
        tv_mine_oa = view.findViewById(R.id.tv_mine_oa);//oa系统
        tv_mine_against_rule = view.findViewById(R.id.tv_mine_against_rule);//违背规则
        tv_mine_assistant = view.findViewById(R.id.tv_mine_assistant);//助手系统
        tv_mine_feedback = view.findViewById(R.id.tv_mine_feedback);//意见反馈
        tv_mine_version = view.findViewById(R.id.tv_mine_version);//版本信息
    }

    /**
     * Handlers read curMineInfoBean when clicked, not when attached, so they use whatever the last
     * successful fetch stored.
     */
    private void initListener(){
        //点击设置
        tv_mine_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // The extra is always put, as an empty string when no profile has loaded yet.
                if (curMineInfoBean == null){
                    intent.putExtra("userMobile","");
                }else {
                    intent.putExtra("userMobile",curMineInfoBean.getMobile());
                }
                startActivity(intent);
            }
        });
        //我的课程
        tv_mine_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyActiveCourseActivity.class);
                startActivity(intent);
            }
        });
        //我的OA系统
        tv_mine_oa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a null profile (none fetched yet, or the fetch
                // returned nothing) gets the toast instead of the activity.
                if (curMineInfoBean != null && curMineInfoBean.getIsoa() == 1){
                    Intent intent = new Intent(getActivity(), OASystemActivity.class);
                    startActivity(intent);
                }else {
                    showToastGravity("您暂未开通OA系统权限",Gravity.CENTER);
                }
            }
        });
        //违背规则
        tv_mine_against_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyForbiddenActivity.class);
                startActivity(intent);
            }
        });
        //复制学号
        img_click_to_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies what the TextView shows rather than the bean, so before the first fetch
                // it copies whatever text the view already holds.
                String clipboardText = tv_mine_studentID.getText().toString().trim();
                // Blank text copies nothing and shows no toast.
                if (!TextUtils.isEmpty(clipboardText)){
                    // Keeps what follows the first full-width colon; for example, a label, the
                    // colon and 12345 yield 12345. With no colon, indexOf returns -1 and
                    // substring(0) keeps the whole text.
                    ClipData cd = ClipData.newPlainText("简单答题", clipboardText.substring(clipboardText.indexOf("：") + 1));
                    clipboardManager.setPrimaryClip(cd);
                    showToastGravity("学号已复制",Gravity.CENTER);
                }
            }
        });
        //意见反馈
        tv_mine_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
        });
        tv_mine_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VersionInfoActivity.class);
                startActivity(intent);
            }
        });
        //助手系统
        tv_mine_assistant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same isproxy test as when the row is shown. The value goes to
                // RegulateHelperActivity as curUserType, so that screen receives 2 or 3.
                if (curMineInfoBean != null && (curMineInfoBean.getIsproxy() == 2 || curMineInfoBean.getIsproxy() == 3)){
                    Intent intent = new Intent(getActivity(), RegulateHelperActivity.class);
                    intent.putExtra("curUserType",curMineInfoBean.getIsproxy());
                    startActivity(intent);
                }else {
                    showToastGravity("您暂未开通推广助手权限",Gravity.CENTER);
                }
            }
        });
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Registers this fragment as the PersonalPresenter's view.
        mPresenter.attachView(this);
    }

    @Override
    public void getVerifyCodeSuccess() {

    }

    @Override
    public void getPhoneLoginSuccess(UserBean userInfo) {

    }

    @Override
    public void getPhoneLoginFail(String msg) {

    }

    @Override
    public void getVerifyCodeFail(String msg) {

    }

    @Override
    public void logoutUserSuccess(String s) {

    }

    @Override
    public void logoutUserFail(String msg) {

    }

    @Override
    public void logoffAccountSuccess() {

    }

    @Override
    public void logoffAccountFail(String msg) {

    }

    @Override
    public void getAboutInfoSuccess(AboutInfoBean aboutInfoBean) {

    }

    @Override
    public void getAboutInfoFail() {

    }

    @Override
    public void getAgainstRuleListSuccess(List<RuleRecordBean> ruleRecordBeans) {

    }

    @Override
    public void getAgainstRuleListFail(String msg) {

    }

    @Override
    public void getLoginUserInfoSuccess(UserBean userBean) {

    }

    @Override
    public void getLoginUserInfoFail(String msg) {

    }

    @Override
    public void checkChannelVersionSuccess() {

    }

    @Override
    public void checkChannelVersionFail() {

    }

    @Override
    public void getBaiduTokenSuccess(BaiduTokenBean baiduTokenBean) {

    }

    @Override
    public void getBaiduTokenFail() {

    }

    @Override
    public void bindPhoneNumSuccess(String s) {

    }

    @Override
    public void bindPhoneNumFail(String msg) {

    }
}
