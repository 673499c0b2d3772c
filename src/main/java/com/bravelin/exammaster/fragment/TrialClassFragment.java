/*
 * Shows a list of public trial courses and opens the course screen for the one the user taps.
 * onViewCreated binds the RecyclerView, and then it and every later onHiddenChanged call to show
 * again go through getTrialClassList, which puts up a progress dialog and sends a presenter
 * request with the member token. getBannersSuccess refills mBannerList, which the adapter shares,
 * or shows a toast when the list is empty. getBannersFail shows the error text. Both of them
 * dismiss the dialog.
 */
package com.bravelin.exammaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.BaseInjectFragment;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.activity.PublicCourseActivity;
import com.bravelin.exammaster.adapter.TrialClassItemAdapter;
import com.bravelin.exammaster.listener.OnCustomClickListener;
import com.bravelin.exammaster.mvp.AntiFakeStateBean;
import com.bravelin.exammaster.mvp.BannerBean;
import com.bravelin.exammaster.mvp.LearnCourseBean;
import com.bravelin.exammaster.mvp.MainTypeCourseBean;
import com.bravelin.exammaster.mvp.ManageTeacherBean;
import com.bravelin.exammaster.mvp.MessageNewBean;
import com.bravelin.exammaster.mvp.MyLearnCourseBean;
import com.bravelin.exammaster.mvp.OtherDetailBean;
import com.bravelin.exammaster.mvp.OtherRecordBean;
import com.bravelin.exammaster.mvp.PrepareExamContract;
import com.bravelin.exammaster.mvp.PrepareExamPresenter;
import com.bravelin.exammaster.mvp.StudyMethordBean;
import com.bravelin.exammaster.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple Fragment subclass.
 * Use the {@link TrialClassFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TrialClassFragment extends BaseInjectFragment<PrepareExamPresenter> implements PrepareExamContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final String tag = "TrialClassFragment";

    /**
     * Read from the arguments in onCreate when arguments are present; otherwise they stay null.
     */
    private String mParam1;
    private String mParam2;
    private RecyclerView rv_trial_course;
    private TrialClassItemAdapter trialClassItemAdapter;
    /**
     * The same list instance is handed to TrialClassItemAdapter, so it is only ever cleared and
     * refilled, never reassigned.
     */
    private  List<BannerBean> mBannerList = new ArrayList<>();

    public TrialClassFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TrialClassFragment.
     */
    public static TrialClassFragment newInstance(String param1, String param2) {
        // Stores both strings in the arguments Bundle, which survives recreation and is read back
        // in onCreate.
        TrialClassFragment fragment = new TrialClassFragment();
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
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_main_trial_class, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getTrialClassList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again, with the progress dialog shown again as
        // well.
        if (!hidden){
            getTrialClassList();
        }
    }

    private void getTrialClassList() {
        // The dialog is shown before the request is sent, so it can be dismissed by whichever
        // callback arrives.
        showProgressDialog( );
        mPresenter.getPublicClasslist(ToolsUtil.getInstance().getUerBean().getMembertoken());
    }

    private void initView(View view) {
        rv_trial_course = view.findViewById(R.id.rv_trial_course);
        trialClassItemAdapter = new TrialClassItemAdapter(getActivity(),mBannerList, callback);
        rv_trial_course.setAdapter(trialClassItemAdapter);
    }

    /**
     * Only the short-click variant acts; the variant with the isLong flag is empty.
     */
    private OnCustomClickListener.OnItemClickCallback callback = new OnCustomClickListener.OnItemClickCallback<BannerBean>() {
        @Override
        public void onItemClick(int position, BannerBean bean) {
            Intent intent = new Intent(getActivity(), PublicCourseActivity.class);
            // This putExtra overload only compiles if BannerBean is Parcelable or Serializable.
            // The whole bean is passed to PublicCourseActivity under the key "publicBean".
            intent.putExtra("publicBean",bean);
            startActivity(intent);
        }

        @Override
        public void onItemClick(int position, BannerBean bean, boolean isLong) {

        }
    };

    @Override
    public void getBannersSuccess(List<BannerBean> list) {
        dismissProgressDialog();
        // An empty or null result keeps the rows that are already shown and only shows a centred
        // toast.
        if (list != null && list.size() > 0){
            // Clears before adding, so each load replaces the earlier rows instead of adding to
            // them.
            mBannerList.clear();
            mBannerList.addAll(list);
            trialClassItemAdapter.notifyDataSetChanged();
        }else {
            showToastGravity("暂无公开课", Gravity.CENTER);
        }
    }

    @Override
    public void getBannersFail(String s) {
        // Dismisses the dialog first, so that a failure does not leave it on screen, and then
        // shows the error text it was given.
        dismissProgressDialog();
        showToastGravity(s,Gravity.CENTER);
    }

    @Override
    public void activiteCourseSuccess(String s) {

    }

    @Override
    public void activiteCourseFail(String s) {

    }

    @Override
    public void getPrepareExamListSuccess(List<MainTypeCourseBean> list) {

    }

    @Override
    public void getPrepareExamListFail() {
        // This failure callback also closes the progress dialog, even though the list shown here
        // is filled by getBannersSuccess.
        dismissProgressDialog();
    }

    @Override
    public void getMyCourseListSuccess(List<MyLearnCourseBean> list) {

    }

    @Override
    public void getMyCourseListFail(String s) {

    }

    @Override
    public void showRequestFail(String error) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_main_trial_class;
    }

    @Override
    public void saveStudyPlanSuccess(String s) {

    }

    @Override
    public void saveStudyPlanFail(String msg) {

    }

    @Override
    public void getManagerStudyPlanSuccess(List<StudyMethordBean> list) {

    }

    @Override
    public void getManagerStudyPlanFail() {

    }

    @Override
    public void getMsgCountAndNewSuccess(MessageNewBean messageNewBean) {

    }

    @Override
    public void getMsgCountAndNewFail(String s) {

    }

    @Override
    protected void initInject() {
        // Fills mPresenter through the fragment's injection component. getTrialClassList needs it
        // before it sends its request.
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public void getMemberrecordSuccess(LearnCourseBean learnCourseBean) {

    }

    @Override
    public void getMemberrecordFail() {

    }

    @Override
    public void searchOtherRecordSuccess(OtherRecordBean bean) {

    }

    @Override
    public void getOtherRdDetaillistSuccess(OtherDetailBean bean) {

    }

    @Override
    public void showAntiFakeStateSuccess(AntiFakeStateBean bean) {

    }

    @Override
    public void getManagerlistSuccess(List<ManageTeacherBean> list) {

    }

    @Override
    public void getManagerlistFail() {

    }

    @Override
    public void getUserVideoTimeSuccess(String time) {

    }

    @Override
    public void getUserVideoTimeFail(String errorMsg) {

    }
}
