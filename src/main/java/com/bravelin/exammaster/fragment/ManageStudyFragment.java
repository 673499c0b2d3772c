/*
 * Runs the study-manager screen: a subject spinner and consultation form that is checked and
 * posted to the server, a cover-flow carousel of teachers with a row of dots under it, and a row
 * of study-plan tabs whose activation flag and tipsType choose which of four panels is shown. The
 * subject list and the form submission go straight through KsHttp. Teachers, plans and plan saving
 * go through the presenter, whose results come back in the contract callbacks. initView has to run
 * before initListener and before any request, because the listeners and callbacks use the views
 * and adapters it creates. The selected flag on the beans in mSubejctList is shared state. Tab
 * clicks set it, a plan refresh restores it by index, and the open-plan button and next-step
 * dialog read it to find the current tab.
 */
package com.bravelin.exammaster.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.bravelin.exammaster.BaseInjectFragment;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.GalleryAdapter;
import com.bravelin.exammaster.adapter.ManageExamTypeItemAdapter;
import com.bravelin.exammaster.listener.OnCustomClickListener;
import com.bravelin.exammaster.listener.OnDialogClickListener;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.model.KsObserver;
import com.bravelin.exammaster.mvp.AntiFakeStateBean;
import com.bravelin.exammaster.mvp.BannerBean;
import com.bravelin.exammaster.mvp.BaseResponseBean;
import com.bravelin.exammaster.mvp.LearnCourseBean;
import com.bravelin.exammaster.mvp.MainTypeCourseBean;
import com.bravelin.exammaster.mvp.ManageTeacherBean;
import com.bravelin.exammaster.mvp.MessageNewBean;
import com.bravelin.exammaster.mvp.MyLearnCourseBean;
import com.bravelin.exammaster.mvp.OtherDetailBean;
import com.bravelin.exammaster.mvp.OtherRecordBean;
import com.bravelin.exammaster.mvp.PrepareExamContract;
import com.bravelin.exammaster.mvp.PrepareExamPresenter;
import com.bravelin.exammaster.mvp.ReferSubject;
import com.bravelin.exammaster.mvp.StudyManagerParam;
import com.bravelin.exammaster.mvp.StudyMethordBean;
import com.bravelin.exammaster.utils.GlideUtils;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.utils.Utility;
import com.bravelin.exammaster.view.TipsDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import recycler.coverflow.CoverFlowLayoutManger;
import recycler.coverflow.RecyclerCoverFlow;

/**
 * A simple {@link Fragment} subclass. Use the {@link ManageStudyFragment#newInstance} factory method to create an instance of this fragment.
 */
public class ManageStudyFragment extends BaseInjectFragment<PrepareExamPresenter> implements PrepareExamContract.View,
        PermissionUtils.SimpleCallback {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Spinner mSpinnerSubject;
    private ArrayAdapter<String> mSubjectAdapter;
    private EditText mEditBaseArch, mEditPhoneNumber, mEditWechat;
    private TextView mBtnSubmit;
    private LinearLayout linear_root;
    private RecyclerView rv_tab_exam_subject;
    private ManageExamTypeItemAdapter manageExamTypeItemAdapter;
    private RecyclerCoverFlow send_recy;
    private ImageView img_click_open_plan;
    private PopupWindow popupWindow;
    private TextView tv_save_qrcode, tv_save_to_next;
    private TextView tv_plan_title, tv_plan_content;
    private ImageView img_qrcode;
    private FrameLayout frame_subject_head;
    private LinearLayout layout_manage_indicator;
    private FrameLayout mLinear_frame_subject1;
    private LinearLayout mLinear_frame_subject2, mLinear_frame_subject3, mLinear_frame_subject4;

    private GalleryAdapter galleryAdapter;
    /**
     * Both storage permissions are checked and requested together by checkPermission before the QR
     * image is written to external storage.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Handed to galleryAdapter in initView and afterwards refilled in place, never reassigned,
     * before the adapter is notified.
     */
    private List<ManageTeacherBean> mTeacherList = new ArrayList<>();
    /**
     * Plan tabs shown by manageExamTypeItemAdapter. The first bean whose selected flag is set
     * counts as the current tab for the open-plan button and the next-step dialog.
     */
    private List<StudyMethordBean> mSubejctList = new ArrayList<>();
    private ImageView imgDot_banner;
    /**
     * One dot per teacher, rebuilt by initIndicator. It stays null until the first non-empty
     * teacher list arrives, which is why the carousel selection callback checks for null.
     */
    private ImageView[] imageViews_banner = null;
    /**
     * Panel ids for showLinearLayout. LINEAR1 is used for tabs that are not activated; otherwise
     * the bean's tipsType is passed straight in, so a tipsType outside 0 to 3 reaches the default
     * branch and changes no visibility.
     */
    private final int LINEAR1 = 0x00;
    private final int LINEAR2 = 0x01;
    private final int LINEAR3 = 0x02;
    private final int LINEAR4 = 0x03;

    public ManageStudyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ManageStudyFragment.
     */
    public static ManageStudyFragment newInstance(String param1, String param2) {
        ManageStudyFragment fragment = new ManageStudyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_main_manage_study, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first: initListener and every load callback below touch the views and
        // adapters it creates.
        initView(view);
        initListener();
        // Forced, so the subjects are fetched each time the view is created, even when
        // mReferSubjectList still holds data from an earlier view.
        reloadSubject(true);
        getManagerStudyPlan();
        // The teacher list comes back through getManagerlistSuccess or getManagerlistFail.
        mPresenter.getManagerlist(ToolsUtil.getInstance().getUerBean().getMembertoken());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without force, a request is made only while mReferSubjectList is empty, for example
        // after a failed load or one that has not answered yet.
        reloadSubject(false);
    }

    /**
     * Names that back the spinner. It starts with the placeholder added in initView. After the
     * first successful load, index i here names the same subject as index i of mReferSubjectList.
     */
    private List<String> mSubjectList = new ArrayList<>();
    private List<ReferSubject> mReferSubjectList = new ArrayList<>();
    /**
     * Fetches the subjects for the member token and rebuilds both subject lists from the answer.
     * force skips the "already loaded" check.
     */
    private void reloadSubject(boolean force) {
        if (mReferSubjectList.isEmpty() || force) {
            String token = ToolsUtil.getInstance().getUerBean().getMembertoken();
            KsHttp.getApi().getSubject(token)
                    .compose(KsHttp.applySchedulers())
                    .subscribe(new KsObserver<List<ReferSubject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // The loading bar is shown on subscribe and hidden in both onSuccess
                            // and onFailed, so each finished request clears it.
                            showLoadingBar();
                        }

                        @Override
                        public void onSuccess(List<ReferSubject> data) {
                            hideLoadingBar();
                            // A null answer leaves both lists and the spinner as they were.
                            if (data == null) {
                                return;
                            }

                            // Both lists are rebuilt from the same data in the same order, so a
                            // spinner position maps to a ReferSubject by index. This clear also
                            // removes the placeholder, so an empty answer leaves the spinner with
                            // no rows.
                            mSubjectList.clear();
                            for (ReferSubject refer : data) {
                                mSubjectList.add(refer.getName());
                            }
                            mReferSubjectList.clear();
                            mReferSubjectList.addAll(data);
                            mSubjectAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(String errMsg) {
                            hideLoadingBar();
                        }
                    });
        }
    }
    /**
     * Tab click: clears every flag, selects the tapped tab, redraws the row and lets
     * updateSubjectUI swap the panel for that tab's state.
     */
    private OnCustomClickListener.OnItemClickCallback onItemClickCallback = new OnCustomClickListener.OnItemClickCallback<StudyMethordBean>() {
        @Override
        public void onItemClick(int position, StudyMethordBean item) {
            for (int i = 0; i < mSubejctList.size(); i++) {
                mSubejctList.get(i).setSelected(false);
            }
            //改变选中项
            mSubejctList.get(position).setSelected(true);
            manageExamTypeItemAdapter.notifyDataSetChanged();
            updateSubjectUI(mSubejctList.get(position));
        }

        @Override
        public void onItemClick(int position, StudyMethordBean item, boolean select) {

        }
    };

    private void initView(View v) {
        // The prompt exists only in mSubjectList and never in mReferSubjectList, so until the
        // first load position 0 maps to no subject and submission is refused.
        mSubjectList.add("请选择学科");
        mSubjectAdapter = new ArrayAdapter<>(getActivity(), R.layout.manager_study_subject_spinner_item, mSubjectList);
        mSpinnerSubject = v.findViewById(R.id.submit_spinner_subject);
        mSpinnerSubject.setAdapter(mSubjectAdapter);
        mEditBaseArch = v.findViewById(R.id.submit_edit_basic_arch);
        mEditPhoneNumber = v.findViewById(R.id.submit_edit_phone_number);
        mEditWechat = v.findViewById(R.id.submit_edit_wechat);
        mBtnSubmit = v.findViewById(R.id.submit_button_request);
        linear_root = v.findViewById(R.id.linear_root);
        send_recy = v.findViewById(R.id.send_recy);
        img_click_open_plan = v.findViewById(R.id.img_click_open_plan);
        tv_save_qrcode = v.findViewById(R.id.tv_save_qrcode);
        tv_save_to_next = v.findViewById(R.id.tv_save_to_next);
        tv_plan_title = v.findViewById(R.id.tv_plan_title);
        img_qrcode = v.findViewById(R.id.img_qrcode);
        tv_plan_content = v.findViewById(R.id.tv_plan_content);
        frame_subject_head = v.findViewById(R.id.frame_subject_head);
        layout_manage_indicator = v.findViewById(R.id.layout_manage_indicator);
        mLinear_frame_subject1 = v.findViewById(R.id.linear_frame_subject1);
        mLinear_frame_subject2 = v.findViewById(R.id.linear_frame_subject2);
        mLinear_frame_subject3 = v.findViewById(R.id.linear_frame_subject3);
        mLinear_frame_subject4 = v.findViewById(R.id.linear_frame_subject4);

        rv_tab_exam_subject = v.findViewById(R.id.rv_tab_exam_subject);

        galleryAdapter = new GalleryAdapter(mTeacherList);
        send_recy.setAdapter(galleryAdapter);
        // The list is still empty here, so this scrolls to 0. Centring on real data happens in
        // getManagerlistSuccess.
        send_recy.smoothScrollToPosition(mTeacherList.size() / 2);
        send_recy.setOnItemSelectedListener(new CoverFlowLayoutManger.OnSelected() {
            @Override
            public void onItemSelected(int position) {
                // Dot i is highlighted when carousel position i is selected. Dots and adapter rows
                // are both built from mTeacherList, so their indices line up.
                if (imageViews_banner != null) {
                    for (int i = 0; i < imageViews_banner.length; i++) {
                        if (position == i) {
                            imageViews_banner[i].setBackgroundResource(R.drawable.shape_rec_solid_green00c6_corne3);
                        } else {
                            imageViews_banner[i].setBackgroundResource(R.drawable.shape_round_greenafe);
                        }
                    }
                }
            }
        });

        manageExamTypeItemAdapter = new ManageExamTypeItemAdapter(getActivity(), mSubejctList, onItemClickCallback);
        rv_tab_exam_subject.setAdapter(manageExamTypeItemAdapter);
    }

    /**
     * 提交提示对话框
     */
    private void showSubmitResultDialog() {
        // Dialog shown after a successful consultation submission; both of its buttons only
        // dismiss it.
        final TipsDialog dialog = TipsDialog.createTipsDialog(getActivity(),
                R.layout.dialog_manager_study_submit_result_layout);
        TextView yesButton = dialog.findViewById(R.id.btn_confirm_submit);
        ImageView noButton = dialog.findViewById(R.id.dialog_btn_close);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the consultation with the subject id sent as a string. Its own handlers show and hide
     * the progress dialog, and on success it shows the result dialog and clears the three text
     * fields.
     */
    private void clickSubmit(int subjectId, String baseArch, String phoneNumber, String wechatCode) {
        String token = ToolsUtil.getInstance().getMembertoken();
        StudyManagerParam param = new StudyManagerParam(String.valueOf(subjectId), baseArch, phoneNumber, wechatCode);
        KsHttp.getApi().uploadStudyManagerInfo(token, param)
                .compose(KsHttp.applySchedulers())
                .subscribe(new Observer<BaseResponseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can cancel a submission that is still in flight.
                        mSubmitDisposable = d;
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(BaseResponseBean<String> stringBaseResponseBean) {
                        if (stringBaseResponseBean != null) {
                            String code = stringBaseResponseBean.getCode();
                            // Only code "1" counts as accepted. Any other code, or a null body,
                            // ends with no message, and onComplete just closes the progress
                            // dialog.
                            if ("1".equals(code)) {
                                showSubmitResultDialog();
                                mEditBaseArch.setText("");
                                mEditPhoneNumber.setText("");
                                mEditWechat.setText("");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse error onComplete is not called, so the progress
                        // dialog is dismissed here as well.
                        showToastGravity("提交失败，请核对提交信息");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * The consultation in flight. It is disposed at destroy, so its answer opens no dialog on a
     * fragment with no activity.
     */
    private Disposable mSubmitDisposable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when nothing has been submitted yet.
        if (mSubmitDisposable != null) {
            mSubmitDisposable.dispose();
        }
    }

    private void initListener() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int expertIndex = mSpinnerSubject.getSelectedItemPosition();
                int subjectId = -1;
                // Spinner positions line up with mReferSubjectList because both lists are rebuilt
                // together from the same response. Before the first load, only the placeholder
                // exists at position 0 and the list is empty, so subjectId stays -1 and the
                // "choose a subject" toast is shown. An empty load leaves no row selected, at -1,
                // with the same toast.
                if (expertIndex >= 0 && expertIndex < mReferSubjectList.size()) {
                    subjectId = mReferSubjectList.get(expertIndex).getId();
                }
                String baseArch = mEditBaseArch.getText().toString();
                String phoneNumber = mEditPhoneNumber.getText().toString();
                // The checks run in order and only the first failure shows a toast. For example,
                // with the phone and WeChat fields both empty, only the phone-number prompt
                // appears.
                if (subjectId < 0) {
                    showToastGravity("请选择正确的咨询学科");
                } else if (baseArch.length() == 0) {
                    showToastGravity("请输入基础成绩");
                } else if (phoneNumber.length() == 0) {
                    showToastGravity("请输入手机号码");
                } else {
                    String wechatCode = mEditWechat.getText().toString();
                    if (wechatCode.length() == 0) {
                        showToastGravity("请输入微信号码");
                    } else {
                        //如果手机号和微信号都填了
                        if (RegexUtils.isMobileSimple(phoneNumber)) {
                            // The phone format is checked last, after all four fields are known to
                            // be non-empty.
                            clickSubmit(subjectId, baseArch, phoneNumber, wechatCode);
                        } else {
                            showToastGravity("请输入正确的手机号码");
                        }
                    }
                }
            }
        });

        img_click_open_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the first selected tab. Before the plan list loads none is selected, and
                // the click does nothing.
                StudyMethordBean studyMethordBean = null;
                for (int i = 0; i < mSubejctList.size(); i++) {
                    if (mSubejctList.get(i).getSelected()) {
                        studyMethordBean = mSubejctList.get(i);
                        break;
                    }
                }
                if (studyMethordBean == null) {
                    return;
                }
                // A tab that is not activated gets the alert dialog. Otherwise the QR panel opens
                // and loads the plan image.
                if (studyMethordBean.getJihuo() == 0) {
                    confirmAlertDialog();
                } else {
                    showLinearLayout(LINEAR2, studyMethordBean);
                }
            }
        });
        tv_save_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a permission is missing, checkPermission starts a request and returns
                // false. The save then runs from onGranted once the user allows it.
                if (checkPermission()) {
                    // The shown drawable is read as a BitmapDrawable to get the pixels that are
                    // written.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) img_qrcode.getDrawable();
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    saveImageToGallery(bitmap);
                }
            }
        });
        tv_save_to_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next step first asks for confirmation. Only the dialog's confirm button
                // sends saveStudyPlan.
                confirmQRcodeDialog();
            }
        });
    }

    /**
     * The result comes back through getManagerStudyPlanSuccess or getManagerStudyPlanFail.
     */
    private void getManagerStudyPlan() {
        String token = ToolsUtil.getInstance().getUerBean().getMembertoken();
        mPresenter.getManagerStudyPlan(token);
    }

    @Override
    public void saveStudyPlanSuccess(String message) {
        // After a save the plan list is fetched again, so the tab states come from the server. The
        // progress dialog opened in confirmQRcodeDialog stays up until that reload's callback
        // dismisses it.
        getManagerStudyPlan();
    }

    @Override
    public void saveStudyPlanFail(String message) {
        // A failed save ends the flow here, so the progress dialog is closed and the server
        // message shown.
        dismissProgressDialog();
        showToastGravity(message);
    }

    /**
     * A null or empty list keeps the previous teachers and dots. Otherwise the list is replaced,
     * then the carousel and dots are centred on the middle item. For example, 5 teachers give
     * index 5 / 2 = 2, and 4 teachers also give 2.
     */
    @Override
    public void getManagerlistSuccess(List<ManageTeacherBean> beans) {
        //只有数据不为空，才去重新适配
        if (beans != null && beans.size() > 0) {
            if (mTeacherList.size() > 0) {
                mTeacherList.clear();
                mTeacherList.addAll(beans);
            } else {
                mTeacherList.addAll(beans);
            }
            send_recy.smoothScrollToPosition(mTeacherList.size() / 2);
            initIndicator(mTeacherList.size(), mTeacherList.size() / 2);
            galleryAdapter.notifyDataSetChanged();
        }
    }

    //初始化滚动图下面的点
    private void initIndicator(int count, int current) {
        // A fresh array replaces the old one, so the carousel callback highlights over the new
        // count. Each dot gets a right margin of 3 dp converted to pixels.
        layout_manage_indicator.removeAllViews();//防止重复添加
        imageViews_banner = new ImageView[count];
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, Utility.dp2Px(3.0F), 0);
            imgDot_banner = new ImageView(getContext());
            imgDot_banner.setLayoutParams(params);
            imageViews_banner[i] = imgDot_banner;
            // Only the dot at current gets the solid shape; every other dot gets the round one,
            // matching the carousel callback.
            if (i == current) {
                imgDot_banner.setBackgroundResource(R.drawable.shape_rec_solid_green00c6_corne3);
            } else {
                imgDot_banner.setBackgroundResource(R.drawable.shape_round_greenafe);
            }
            layout_manage_indicator.addView(imageViews_banner[i]);
        }
    }

    @Override
    public void getManagerlistFail() {
        Toast.makeText(getActivity(), "更新数据失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getManagerStudyPlanSuccess(List<StudyMethordBean> studyMethords) {
        // This closes the progress dialog left open by the save flow, and it does nothing harmful
        // on the first load.
        dismissProgressDialog();
        if (studyMethords != null && studyMethords.size() > 0) {
            // The row that was selected before the refresh is selected again by index in the new
            // list. With no previous selection, on the first load, or when the new list is too
            // short for that index, row 0 is selected. The new beans replace the old ones, so the
            // flag has to be set again on the fresh object.
            int old_position = 0;
            if (mSubejctList.size() > 0) {
                for (int i = 0; i < mSubejctList.size(); i++) {
                    if (mSubejctList.get(i).getSelected()) {
                        old_position = i;
                        break;
                    }
                }
                mSubejctList.clear();
                mSubejctList.addAll(studyMethords);
                if (old_position >= mSubejctList.size()) {
                    old_position = 0;
                }
            } else {
                mSubejctList.addAll(studyMethords);
            }
            //更新部分视图
            StudyMethordBean studyMethordBean = mSubejctList.get(old_position);
            mSubejctList.get(old_position).setSelected(true);
            manageExamTypeItemAdapter.notifyDataSetChanged();
            updateSubjectUI(studyMethordBean);
        }
    }

    //根据激活状态更新显示UI
    private void updateSubjectUI(StudyMethordBean studyMethordBean) {
        //未激活
        if (studyMethordBean.getJihuo() == 0) {
            // Resource 0 removes the header background for a tab that is not activated.
            frame_subject_head.setBackgroundResource(0);
            showLinearLayout(LINEAR1, null);
        } else {
            frame_subject_head.setBackgroundResource(R.drawable.shade_shape);
            // An activated tab's tipsType chooses the panel. For example, tipsType 2 shows LINEAR3
            // with the plan name and text filled in.
            showLinearLayout(studyMethordBean.getTipsType(), studyMethordBean);
        }
    }

    /**
     * Shows the not-activated panel for the tab at position when its activation flag is 0;
     * activated tabs leave the panels unchanged.
     */
    private void updateRecyleItemData(int position) {
        final StudyMethordBean studyMethordBean = mSubejctList.get(position);
        if (studyMethordBean.getJihuo() == 0) {
            showLinearLayout(LINEAR1, studyMethordBean);
        }
    }

    /**
     * Makes exactly one of the four panels visible for ids 0 to 3. The bean is needed only for
     * LINEAR2, which loads the QR image from getPlan with a placeholder, and for LINEAR3, which
     * fills in the title and content. A null bean changes visibility only.
     */
    private void showLinearLayout(int currentLinear, StudyMethordBean studyMethordBean) {
        switch (currentLinear) {
            case LINEAR1:
                mLinear_frame_subject1.setVisibility(View.VISIBLE);
                mLinear_frame_subject2.setVisibility(View.GONE);
                mLinear_frame_subject3.setVisibility(View.GONE);
                mLinear_frame_subject4.setVisibility(View.GONE);
                break;
            case LINEAR2:
                mLinear_frame_subject2.setVisibility(View.VISIBLE);
                mLinear_frame_subject1.setVisibility(View.GONE);
                mLinear_frame_subject3.setVisibility(View.GONE);
                mLinear_frame_subject4.setVisibility(View.GONE);
                if (studyMethordBean == null) return;
                GlideUtils.roundLoad(getActivity(), studyMethordBean.getPlan(), R.drawable.icon_img_no, img_qrcode);
                break;
            case LINEAR3:
                mLinear_frame_subject3.setVisibility(View.VISIBLE);
                mLinear_frame_subject1.setVisibility(View.GONE);
                mLinear_frame_subject2.setVisibility(View.GONE);
                mLinear_frame_subject4.setVisibility(View.GONE);
                if (studyMethordBean == null) return;
                // The null checks matter because "" + null would show the text "null"; here a null
                // field shows as empty.
                if (studyMethordBean.getPlan_name() == null) {
                    tv_plan_title.setText("");
                } else {
                    tv_plan_title.setText("" + studyMethordBean.getPlan_name());
                }
                if (studyMethordBean.getPlan() == null) {
                    tv_plan_content.setText("");
                } else {
                    tv_plan_content.setText("" + studyMethordBean.getPlan());
                }
                break;
            case LINEAR4:
                mLinear_frame_subject4.setVisibility(View.VISIBLE);
                mLinear_frame_subject1.setVisibility(View.GONE);
                mLinear_frame_subject2.setVisibility(View.GONE);
                mLinear_frame_subject3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 把图片存储到相册，以系统时间命名
     *
     * @param bmp
     */
    public void saveImageToGallery(Bitmap bmp) {
        //获取内置SD卡路径
        String sdCardPath = Environment.getExternalStorageDirectory().toString();
        //图片文件路径
        String dir = TextUtils.concat(sdCardPath, File.separator, "KadsEducation", File.separator, "Images", File.separator).toString();
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            // If the folders cannot be made, opening the stream below throws
            // FileNotFoundException, and the failure toast is shown.
            dirFile.mkdirs();//创建文件夹
        }
        // The name is the current time in milliseconds with a .jpg suffix, as the Javadoc says.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // 100 is the highest JPEG quality. The automatic close at the end of the try adds
            // nothing after the explicit close, because closing a closed stream has no effect.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            showToastGravity("图片保存成功", Gravity.CENTER);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToastGravity("图片保存失败", Gravity.CENTER);
            // Returning here skips the media-scan broadcast when nothing was written.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            showToastGravity("图片保存失败", Gravity.CENTER);
            return;
        }
        // Asks the media scanner to index the new file so that gallery apps list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        getActivity().sendBroadcast(intent);
    }

    //获取动态权限
    private boolean checkPermission() {
        // Below API 23 permissions are granted at install, so the method reports true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGranted(permissions)) {
                // callback(this) sends the user's answer to onGranted or onDenied.
                PermissionUtils.permission(permissions)
                        .callback(this)
                        .request();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onGranted() {
        // Repeats the save that the click could not do while the permission was missing.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) img_qrcode.getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        saveImageToGallery(bitmap);
    }

    @Override
    public void onDenied() {
        showToastGravity("请授予应用所需权限,否则无法保存图片",Gravity.CENTER);
    }

    /**
     * Asks, through a confirm dialog, to open this app's system details page, where storage
     * permission can be switched on by hand.
     */
    private void goSetPermission() {
        confirmNormalDialog("温馨提示", "您需要开通权限进行保存图片", "去开启",
                true, new OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(localIntent);
                    }

                    @Override
                    public void onDialogCancel() {

                    }
                });
    }

    @Override
    public void getManagerStudyPlanFail() {
        dismissProgressDialog();
    }

    /**
     * 学科未激活弹框
     **/
    public void confirmAlertDialog() {
        // Single-button alert for a plan tab that is not activated; the button and an outside tap
        // both close it.
        final TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(getActivity(), R.layout.popup_layout_plan_alert);
        TextView yesToSave = tipsSingleDialog.findViewById(R.id.tv_confirm_to_save);
        yesToSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }

    /**
     * 确认下一步对话框
     */
    public void confirmQRcodeDialog() {
        // Bottom sheet for the step after saving the QR code. Confirming closes it, shows progress
        // and saves the plan of the first selected tab, and the save and reload callbacks then
        // close the progress dialog.
        final TipsDialog tipsSingleDialog = TipsDialog.createBottomDialog(getActivity(), R.layout.popup_layout_manage_qrcode);
        TextView title = tipsSingleDialog.findViewById(R.id.tv_save_qrcode_content);
        TextView notSave = tipsSingleDialog.findViewById(R.id.tv_not_save_qrcode);
        TextView yesToNext = tipsSingleDialog.findViewById(R.id.tv_yes_to_next);
        // Html.fromHtml colours three key phrases green inside the question text, and the br tags
        // split it into lines.
        title.setText(Html.fromHtml("是否已保存<font color='#00A077'>" + "学管二维码" + "</font>？<br/><br/> 点击<font color='#00A077'>" + "下一步" + "</font>后将<font color='#00A077'>" + "无法返回" + "</font>"));
        notSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        yesToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
                showProgressDialog();
                //点击下一步,更新学管下方，点击激活的状态
                for (int i = 0; i < mSubejctList.size(); i++) {
                    if (mSubejctList.get(i).getSelected()) {
                        mPresenter.saveStudyPlan(ToolsUtil.getInstance().getUerBean().getMembertoken(), mSubejctList.get(i).getId());
                        break;
                    }
                }
            }
        });
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }

    /**
     * Builds a full-width popup from the same layout as confirmQRcodeDialog and shows it at the
     * bottom of linear_root. It takes touches but not focus, and touches outside it do not close
     * it.
     */
    private void showPopupWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_layout_manage_qrcode, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = view.findViewById(R.id.tv_save_qrcode_content);
        TextView notSave = view.findViewById(R.id.tv_not_save_qrcode);
        TextView yesToNext = view.findViewById(R.id.tv_yes_to_next);
        title.setText(Html.fromHtml("是否已保存<font color='#00A077'>" + "学管二维码" + "</font>？<br/><br/> 点击<font color='#00A077'>" + "下一步" + "</font>后将<font color='#00A077'>" + "无法返回" + "</font>"));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setClippingEnabled(true); //布局不覆盖在包含屏幕上
        popupWindow.showAtLocation(linear_root, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        notSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        yesToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The contract callbacks from here to searchOtherRecordSuccess belong to other screens and
     * have no effect here.
     */
    @Override
    public void showRequestFail(String message) {

    }

    @Override
    public void getMsgCountAndNewSuccess(MessageNewBean messageNewBean) {

    }

    @Override
    public void getMsgCountAndNewFail(String message) {

    }

    @Override
    public void getBannersSuccess(List<BannerBean> bannerBeans) {

    }

    @Override
    public void getBannersFail(String message) {

    }

    @Override
    public void getMyCourseListSuccess(List<MyLearnCourseBean> learnList) {

    }

    @Override
    public void getMyCourseListFail(String message) {

    }

    @Override
    public void getUserVideoTimeSuccess(String time) {

    }

    @Override
    public void getUserVideoTimeFail(String message) {

    }

    @Override
    public void activiteCourseSuccess(String message) {

    }

    @Override
    public void activiteCourseFail(String message) {

    }

    @Override
    public void getPrepareExamListSuccess(List<MainTypeCourseBean> beans) {

    }

    @Override
    public void getPrepareExamListFail() {

    }

    @Override
    public void getMemberrecordSuccess(LearnCourseBean learnCourseRecordBeans) {

    }

    @Override
    public void getMemberrecordFail() {

    }

    @Override
    public void showAntiFakeStateSuccess(AntiFakeStateBean message) {

    }

    @Override
    public void getOtherRdDetaillistSuccess(OtherDetailBean bean) {

    }

    @Override
    public void searchOtherRecordSuccess(OtherRecordBean searchOtherList) {

    }

    @Override
    protected void initInject() {
        // Dependency injection fills mPresenter, which onViewCreated and the listeners call.
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Attaching the view lets the presenter deliver its results to the contract callbacks in
        // this fragment.
        mPresenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        // The same layout that onCreateView inflates.
        return R.layout.layout_main_manage_study;
    }
}
