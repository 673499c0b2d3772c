/*
 * Drives the exam-preparation home screen: a rotating banner with a dot indicator, up to three
 * tabs that fade between three course lists, an unread-message badge, and a course activation
 * flow. Data is requested through the injected presenter and comes back through the
 * PrepareExamContract.View callbacks. Banners load once per view, while course categories and the
 * message count load on every resume. The callbacks fill the banner, the tab titles and the three
 * lists' backing data. Tapping to activate a course walks a Handler chain that checks the
 * fine-location permission, then whether location is switched on, then waits a few seconds for a
 * fix before opening the activation dialog. The clicked course is kept in a field because the
 * handler messages carry no data, and the dialog's confirm button sends the typed numbers to the
 * presenter, whose success callback reloads the list.
 */
package com.bravelin.exammaster.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravelin.exammaster.BaseInjectFragment;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.activity.CoursePlayActivity;
import com.bravelin.exammaster.activity.MessageActivity;
import com.bravelin.exammaster.activity.PublicCourseActivity;
import com.bravelin.exammaster.adapter.MainExamCourseAdapter;
import com.bravelin.exammaster.listener.OnCustomClickListener;
import com.bravelin.exammaster.listener.OnDialogClickListener;
import com.bravelin.exammaster.mvp.ActivateCodeParam;
import com.bravelin.exammaster.mvp.AntiFakeStateBean;
import com.bravelin.exammaster.mvp.BannerBean;
import com.bravelin.exammaster.mvp.ExamCourseBean;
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
import com.bravelin.exammaster.utils.AMapLocationUtils;
import com.bravelin.exammaster.utils.GlideImageLoader;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.utils.Utility;
import com.bravelin.exammaster.view.TipsDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 备考考试页面
 */
public class PrepareExamFragment extends BaseInjectFragment<PrepareExamPresenter> implements PrepareExamContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Banner entries from the last load; indexes match the banner pages, so a click or page index
     * i reads entry i here.
     */
    private List<BannerBean> mBannerList = new ArrayList<>();

    /**
     * Image addresses handed to the banner, one per entry of mBannerList and in the same order.
     */
    private List<String> mImageUrlList = new ArrayList<>();

    /**
     * One indicator dot per banner page, rebuilt on each non-empty banner load; null until the
     * first one, which is why the page listener checks it.
     */
    private ImageView[] imageViews_banner = null;

    private ImageView imgDot_banner;
    private Banner banner_exam_main;
    private LinearLayout layout_exam_indicator;

    private TextView mTvTab1, mTvTab2, mTvTab3;
    private LinearLayout mTvTabLayout;
    private RecyclerView rv_college_list_1, rv_college_list_2, rv_college_list_3;

    private MainExamCourseAdapter mAdapter1, mAdapter2, mAdapter3;

    /**
     * Backing lists for the three tab lists; they are final and only cleared and refilled, never
     * replaced, so each adapter built in initView keeps working on the same list object.
     */
    private final List<ExamCourseBean> mCourse1 = new ArrayList<>();
    private final List<ExamCourseBean> mCourse2 = new ArrayList<>();
    private final List<ExamCourseBean> mCourse3 = new ArrayList<>();
    private ExamCourseBean itemExamCourseBean;
    /**
     * Course whose activation was requested; the handler steps and the permission result read it
     * because the messages carry no payload.
     */
    private ExamCourseBean mClickedExamCourseBean;

    /**
     * Location helper created in onCreate, or by the activation click if absent; its location and
     * error state decide when the activation wait ends, and onDestroy stops it.
     */
    private AMapLocationUtils mAMapUtils;

    public static PrepareExamFragment newInstance(String param1, String param2) {
        PrepareExamFragment fragment = new PrepareExamFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public PrepareExamFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Location starts early only when the service is on and fine location is already granted,
        // so a later wait may find a fix at once; otherwise nothing is requested here and the
        // activation flow asks for permission.
        if (mAMapUtils == null) {
            mAMapUtils = new AMapLocationUtils(getActivity());
            if (mAMapUtils.isLocationEnabled() && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mAMapUtils.startLocation();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_main_prepare_exam, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initListener();
        view.findViewById(R.id.linear_exam_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageActivity.class));
            }
        });

        // Banners load once per created view; the course list and message count load in onResume
        // instead so they refresh every time the screen comes back.
        mPresenter.getBanners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, including after returning from the course player or the system
        // location settings.
        getPrepareExamList();
    }

    private void getPrepareExamList() {
        // The loading bar is hidden by either the success or the fail callback of the list
        // request.
        showLoadingBar();

        // The list request carries the member token, the platform string, and the region names and
        // district code read from ToolsUtil at call time.
        mPresenter.getPrepareExamList(ToolsUtil.getInstance().getUerBean().getMembertoken(), "android",
                ToolsUtil.getInstance().getProvinceName(),
                ToolsUtil.getInstance().getCityName(),
                ToolsUtil.getInstance().getDistrictName(),
                ToolsUtil.getInstance().getDistrictCode());

        mPresenter.getMsgCountAndNew(ToolsUtil.getInstance().getUerBean().getMembertoken());
    }

    private void initView(View view) {
        banner_exam_main = view.findViewById(R.id.banner_exam_main);
        // The banner starts with its loader but no images; getBannersSuccess sets the images and
        // starts it again.
        banner_exam_main.setImageLoader(new GlideImageLoader()).start();
        layout_exam_indicator = view.findViewById(R.id.layout_exam_indicator);

        rv_college_list_1 = view.findViewById(R.id.rv_college_list_1);
        rv_college_list_2 = view.findViewById(R.id.rv_college_list_2);
        rv_college_list_3 = view.findViewById(R.id.rv_college_list_3);

        mTvTab1 = view.findViewById(R.id.tv_exam_tab_1);
        mTvTab2 = view.findViewById(R.id.tv_exam_tab_2);
        mTvTab3 = view.findViewById(R.id.tv_exam_tab_3);
        mTvTabLayout = view.findViewById(R.id.tv_exam_tab_layout);

        // All three adapters share one click callback, so a click behaves the same whichever tab
        // it comes from.
        mAdapter1 = new MainExamCourseAdapter(getActivity(), mCourse1, callback);
        mAdapter2 = new MainExamCourseAdapter(getActivity(), mCourse2, callback);
        mAdapter3 = new MainExamCourseAdapter(getActivity(), mCourse3, callback);

        rv_college_list_1.setAdapter(mAdapter1);
        rv_college_list_1.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        rv_college_list_2.setAdapter(mAdapter2);
        rv_college_list_2.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        rv_college_list_3.setAdapter(mAdapter3);
        rv_college_list_3.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // Tabs stay disabled until getPrepareExamListSuccess has a category for them; tab 1 starts
        // styled as selected.
        mTvTab1.setEnabled(false);
        mTvTab2.setEnabled(false);
        mTvTab3.setEnabled(false);
        updateSelectTabText(mTvTab1, true);
        updateSelectTabText(mTvTab2, false);
        updateSelectTabText(mTvTab3, false);
    }

    /**
     * Styles a tab as active (18 sp, near-white, fake bold) or inactive (16 sp, grey, regular) and
     * sets its selected flag, which the tab click listeners read to ignore taps on the active tab.
     */
    private void updateSelectTabText(TextView tabText, boolean isSelected) {
        if (isSelected) {
            tabText.setTextSize(18);
            tabText.setTextColor(0xfffafafa);
            tabText.getPaint().setFakeBoldText(true);
        } else {
            tabText.setTextSize(16);
            tabText.setTextColor(0xff807f80);
            tabText.getPaint().setFakeBoldText(false);
        }
        tabText.setSelected(isSelected);
    }

    /**
     * Each tab click fades its own list in and the other two out. A list fading in is set to alpha
     * 0 and made visible in the start action so it animates from transparent, and lists fading out
     * become GONE only in the end action so they stay visible while they fade.
     */
    private void initListener() {
        mTvTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the already selected tab does nothing, so the shown list never fades
                // out and back in.
                if (!view.isSelected()) {
                    updateSelectTabText(mTvTab1, true);
                    updateSelectTabText(mTvTab2, false);
                    updateSelectTabText(mTvTab3, false);

                    rv_college_list_1.animate()
                        .alpha(1.0f)
                        .withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            rv_college_list_1.setAlpha(0.0f);
                            rv_college_list_1.setVisibility(View.VISIBLE);
                        }
                    }).start();

                    rv_college_list_2.animate()
                    .alpha(0.0f)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            rv_college_list_2.setVisibility(View.GONE);
                        }
                    }).start();
                    rv_college_list_3.animate()
                            .alpha(0.0f)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    rv_college_list_3.setVisibility(View.GONE);
                                }
                            }).start();
                }
            }
        });

        mTvTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!view.isSelected()) {
                    updateSelectTabText(mTvTab1, false);
                    updateSelectTabText(mTvTab2, true);
                    updateSelectTabText(mTvTab3, false);

                    rv_college_list_1.animate()
                            .alpha(0.0f)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    rv_college_list_1.setVisibility(View.GONE);
                                }
                            }).start();

                    rv_college_list_2.animate().alpha(1.0f)
                            .withStartAction(new Runnable() {
                                @Override
                                public void run() {
                                    rv_college_list_2.setAlpha(0.0f);
                                    rv_college_list_2.setVisibility(View.VISIBLE);
                                }
                            }).start();

                    rv_college_list_3.animate()
                            .alpha(0.0f)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    rv_college_list_3.setVisibility(View.GONE);
                                }
                            }).start();
                }
            }
        });

        mTvTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!view.isSelected()) {
                    updateSelectTabText(mTvTab1, false);
                    updateSelectTabText(mTvTab2, false);
                    updateSelectTabText(mTvTab3, true);

                    rv_college_list_1.animate()
                            .alpha(0.0f)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    rv_college_list_1.setVisibility(View.GONE);
                                }
                            }).start();
                    rv_college_list_2.animate()
                            .alpha(0.0f)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    rv_college_list_2.setVisibility(View.GONE);
                                }
                            }).start();
                    rv_college_list_3.animate().alpha(1.0f)
                            .withStartAction(new Runnable() {
                                @Override
                                public void run() {
                                    rv_college_list_3.setAlpha(0.0f);
                                    rv_college_list_3.setVisibility(View.VISIBLE);
                                }
                            }).start();
                }
            }
        });

        // Moves the highlight to the dot whose index equals the selected page; every other dot
        // gets the translucent background.
        banner_exam_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (imageViews_banner != null) {
                    for (int index = 0; index < imageViews_banner.length; index++) {
                        if (i == index) {
                            imageViews_banner[index].setBackgroundResource(R.drawable.shape_rec_solid_white_corner3);
                        } else {
                            imageViews_banner[index].setBackgroundResource(R.drawable.shape_round_white_alpha44);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        banner_exam_main.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                // Only banners whose islink is non-zero open the public course screen, with the
                // whole banner entry passed under publicBean; the size check covers clicks before
                // any banners have loaded.
                if (mBannerList.size() > 0) {
                    if (mBannerList.get(i).getIslink() != 0) {
                        Intent intent = new Intent(getActivity(), PublicCourseActivity.class);
                        intent.putExtra("publicBean", mBannerList.get(i));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * The two-argument call is a plain item click: a course whose course_status is non-zero opens
     * the player with its name, class count, course id and resource id, while status 0 only shows
     * a centered toast asking for activation first. The three-argument call starts activation.
     */
    private final OnCustomClickListener.OnItemClickCallback<ExamCourseBean> callback = new OnCustomClickListener.OnItemClickCallback<ExamCourseBean>() {
        @Override
        public void onItemClick(int position, ExamCourseBean itemBean) {
            if (itemBean.getCourse_status() != 0) {
                Intent intent = new Intent(getActivity(), CoursePlayActivity.class);
                intent.putExtra("cate_title", itemBean.getCourse_name());
                intent.putExtra("cate_total_class", itemBean.getCoursecount());
                intent.putExtra("course_id", itemBean.getCourse_id());
                intent.putExtra("course_resource_id", itemBean.getCourse_resource_id());
                startActivity(intent);
            } else {
                showToastGravity("请先激活课程", Gravity.CENTER);
            }
        }

        @Override
        public void onItemClick(int position, ExamCourseBean itemBean, boolean b) {
            // Kept for the later handler steps and the permission result, which have no other way
            // to reach the clicked course.
            mClickedExamCourseBean = itemBean;
            if (mAMapUtils == null) {
                mAMapUtils = new AMapLocationUtils(getActivity());
            }
            // Starts the chain at the permission check; each step runs as a separate message on
            // the handler's looper.
            mHandler.sendEmptyMessage(MSG_LOCATION_CHECK);
        }
    };

    /**
     * Handler steps of the activation flow: CHECK asks for or confirms the permission, SETTINGS
     * checks that location is on, and SHOW_DIALOG shows the progress dialog once the wait has run
     * a short time.
     */
    private final int MSG_LOCATION_CHECK = 1;
    private final int MSG_LOCATION_SETTINGS = 2;
    private final int MSG_LOCATION_SHOW_DIALOG = 3;
    /**
     * Bound to the looper of the thread that creates the fragment, so the steps run there one at a
     * time in the order they are posted.
     */
    private final Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOCATION_CHECK:
                    // Without the permission the request goes out with code 101 and the chain
                    // pauses until onActivityRequestPermissionsResult resumes it; with it, the
                    // chain moves straight to the settings step.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                    } else {
                        sendEmptyMessage(MSG_LOCATION_SETTINGS);
                    }
                    break;
                case MSG_LOCATION_SETTINGS:
                    // If location is off, a dialog offers the system location settings. Declining
                    // opens the activation dialog straight away without a location. Choosing
                    // settings only leaves the screen, and the chain does not continue from there.
                    // If location is on, the wait for a fix begins.
                    if (!mAMapUtils.isLocationEnabled()) {
                        confirmNormalDialog("温馨提示",
                                "您需要开通定位权限进行激活",
                                "去开启",
                                "拒绝",
                                true, new OnDialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }

                            @Override
                            public void onDialogCancel() {
                                dismissProgressDialog();
                                confirmActivateDialog(mClickedExamCourseBean);
                            }
                        });
                    } else {
                        // 等待获取经纬度
                        waitForLocation();
                    }
                    break;
                case MSG_LOCATION_SHOW_DIALOG:
                    showProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops location updates started in onCreate or waitForLocation, the wait's timer and the
        // handler's pending steps, which would open dialogs on a fragment with no activity.
        if (mAMapUtils != null) {
            mAMapUtils.stopLocation();
        }
        if (mLocationDisposable != null) {
            mLocationDisposable.dispose();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Resumes the activation chain after the permission prompt; request code 101 matches the one
     * sent by the CHECK step. A grant on fine location moves on to the settings step, while a
     * denial, or a result without that permission, still opens the activation dialog without
     * waiting for a location.
     */
    public void onActivityRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101:
                boolean isGranted = false;
                for (int index = 0; index < permissions.length; index++) {
                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[index])) {
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            mHandler.sendEmptyMessage(MSG_LOCATION_SETTINGS);
                            isGranted = true;
                            break;
                        }
                    }
                }

                if (!isGranted) {
                    dismissProgressDialog();
                    confirmActivateDialog(mClickedExamCourseBean);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Makes sure a location request is running, then polls once a second and opens the activation
     * dialog as soon as there is a fix or an error, or the time is up.
     */
    private void waitForLocation() {
        if (mAMapUtils != null && mAMapUtils.getLocation() == null) {
            mAMapUtils.startLocation();
        }

        // intervalRange(1, 6, 0, 1, SECONDS) emits 1 at once and then 2, 3, 4, 5 and 6 one second
        // apart on the main thread. The tick == 5 check fires about four seconds in, and disposing
        // there means tick 6 never arrives.
        Observable.intervalRange(1, 6, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress dialog is delayed 300 ms so that a fix found on the first
                        // tick, which arrives at once, cancels it before it appears.
                        mHandler.sendEmptyMessageDelayed(MSG_LOCATION_SHOW_DIALOG, 300);
                        mLocationDisposable = d;
                    }

                    @Override
                    public void onNext(Long tick) {
                        // Whichever comes first ends the wait: the fifth tick, a location error,
                        // or a location. Disposing stops later ticks, so the activation dialog
                        // opens exactly once per wait.
                        if (tick == 5 || mAMapUtils.isGetError() || mAMapUtils.getLocation() != null) {
                            mLocationDisposable.dispose();
                            // Drops the delayed show step if it has not run yet, so the progress
                            // dialog cannot appear after the activation dialog.
                            mHandler.removeMessages(MSG_LOCATION_SHOW_DIALOG);

                            dismissProgressDialog();
                            confirmActivateDialog(mClickedExamCourseBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Subscription of the current location wait, stored in onSubscribe so onNext can end the wait
     * and onDestroy can cancel it.
     */
    private Disposable mLocationDisposable;
    /**
     * 激活课程
     */
    private void confirmActivateDialog(ExamCourseBean data) {
        // Builds a fresh dialog on each call; touches outside it are ignored, so it closes through
        // the close button, the back key or confirm.
        TipsDialog tipsDialog = TipsDialog.createTipsDialog(getActivity(), R.layout.inflate_layout_activate_course);
        tipsDialog.setCanceledOnTouchOutside(false);

        TextView tvTitle = tipsDialog.findViewById(R.id.tv_pop_course_name);
        EditText edit_main_phone_num = tipsDialog.findViewById(R.id.edit_main_phone_num);
        EditText edit_main_card_num = tipsDialog.findViewById(R.id.edit_main_card_num);
        TextView tv_activate_confirm = tipsDialog.findViewById(R.id.tv_activate_confirm);
        ImageView btn_activate_close = tipsDialog.findViewById(R.id.btn_activate_close);
        btn_activate_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });

        tvTitle.setText(getString(R.string.activate_course_title_name, data.getCourse_name()));
        // The card number field is shown only for courses whose isarea is non-zero; when it is
        // hidden, its text is still read and sent.
        if (data.getIsarea() == 0) {
            edit_main_card_num.setVisibility(View.GONE);
        } else {
            edit_main_card_num.setVisibility(View.VISIBLE);
        }

        tv_activate_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request; the progress dialog shown next is
                // dismissed by activiteCourseSuccess or activiteCourseFail.
                tipsDialog.dismiss();

                String phoneNum = edit_main_phone_num.getText().toString().trim();
                String cardNum = edit_main_card_num.getText().toString().trim();

                showProgressDialog();

                // Both numbers go as typed after trimming, with an empty first argument to
                // ActivateCodeParam, the clicked course's id, and the same region values as the
                // list request.
                mPresenter.activiteCourse(ToolsUtil.getInstance().getUerBean().getMembertoken(),
                        ToolsUtil.getInstance().getProvinceName(),
                        ToolsUtil.getInstance().getCityName(),
                        ToolsUtil.getInstance().getDistrictName(),
                        ToolsUtil.getInstance().getDistrictCode(),
                        new ActivateCodeParam("", data.getCourse_id(), cardNum, phoneNum));
            }
        });

        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    @Override
    public void getBannersSuccess(List<BannerBean> data) {
        // A recreated view loads the banners again, so they replace the ones held.
        mBannerList.clear();
        mImageUrlList.clear();
        mBannerList.addAll(data);
        // An empty response leaves the dot row, the dot array and the banner's earlier images as
        // they were, but mBannerList is now empty, so banner clicks are ignored.
        if (mBannerList.size() > 0) {
            layout_exam_indicator.removeAllViews();
            // Dots are rebuilt from scratch to match the new page count, and the first one starts
            // highlighted.
            imageViews_banner = new ImageView[mBannerList.size()];
            for (int i = 0; i < mBannerList.size(); i++) {
                String pic = mBannerList.get(i).getPic();
                mImageUrlList.add(pic);

                imgDot_banner = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each dot gets a 3 dp right margin; its look comes only from its background
                // drawable.
                layoutParams.setMargins(0, 0, Utility.dp2Px(3.0f), 0);
                imgDot_banner.setLayoutParams(layoutParams);

                imageViews_banner[i] = imgDot_banner;
                if (i == 0) {
                    imgDot_banner.setBackgroundResource(R.drawable.shape_rec_solid_white_corner3);
                } else {
                    imgDot_banner.setBackgroundResource(R.drawable.shape_round_white_alpha44);
                }
                layout_exam_indicator.addView(imageViews_banner[i]);
            }
            // Pages rotate every 5000 ms, that is, every five seconds.
            banner_exam_main.setImages(mImageUrlList).setImageLoader(new GlideImageLoader()).setDelayTime(5000).start();
        }
    }

    @Override
    public void getBannersFail(String error) {

    }

    @Override
    public void getPrepareExamListSuccess(List<MainTypeCourseBean> data) {
        hideLoadingBar();

        // Categories map to tabs by count. One category fills tab 1 only. Exactly two put the
        // second category into tab 3 and list 3, leaving tab 2 disabled. Three or more fill tabs 1
        // to 3 in order and ignore the rest. An empty response leaves the tabs and lists
        // unchanged.
        if (data.size() > 0) {
            MainTypeCourseBean item1 = data.get(0);
            mCourse1.clear();
            mCourse1.addAll(item1.getCourse());
            mTvTab1.setEnabled(true);
            mTvTab1.setText(item1.getCate_name());
            // Setting the adapter again makes the list rebind to its refilled backing list.
            rv_college_list_1.setAdapter(mAdapter1);
            mTvTabLayout.setVisibility(View.VISIBLE);
        }

        if (data.size() > 2) {
            MainTypeCourseBean item2 = data.get(1);
            mCourse2.clear();
            mCourse2.addAll(item2.getCourse());
            mTvTab2.setEnabled(true);
            mTvTab2.setVisibility(View.VISIBLE);
            mTvTab2.setText(item2.getCate_name());
            rv_college_list_2.setAdapter(mAdapter2);

            MainTypeCourseBean item3 = data.get(2);
            mCourse3.clear();
            mCourse3.addAll(item3.getCourse());
            mTvTab3.setEnabled(true);
            mTvTab3.setText(item3.getCate_name());
            rv_college_list_3.setAdapter(mAdapter3);
        } else if (data.size() > 1) {
            MainTypeCourseBean item = data.get(1);
            mCourse3.clear();
            mCourse3.addAll(item.getCourse());
            mTvTab3.setEnabled(true);
            mTvTab3.setText(item.getCate_name());
            rv_college_list_3.setAdapter(mAdapter3);
        }
    }

    @Override
    public void getPrepareExamListFail() {
        hideLoadingBar();
    }

    @Override
    public void activiteCourseSuccess(String data) {
        dismissProgressDialog();
        showToastGravity("激活成功");
        // Reloads the list and the message count so the screen shows the course's status after
        // activation.
        getPrepareExamList();
    }

    @Override
    public void activiteCourseFail(String error) {
        hideLoadingBar();

        dismissProgressDialog();
        showLongToastGravity(error);
    }

    @Override
    public void getOtherRdDetaillistSuccess(OtherDetailBean data) {

    }

    @Override
    public void getMemberrecordSuccess(LearnCourseBean data) {

    }

    @Override
    public void getMemberrecordFail() {

    }

    @Override
    public void getManagerlistSuccess(List<ManageTeacherBean> data) {

    }

    @Override
    public void getManagerlistFail() {

    }

    @Override
    public void getManagerStudyPlanSuccess(List<StudyMethordBean> data) {

    }

    @Override
    public void getManagerStudyPlanFail() {

    }

    @Override
    public void saveStudyPlanSuccess(String data) {

    }

    @Override
    public void saveStudyPlanFail(String error) {

    }

    @Override
    public void showRequestFail(String error) {

    }

    @Override
    public void getUserVideoTimeSuccess(String data) {

    }

    @Override
    public void getUserVideoTimeFail(String error) {

    }

    @Override
    public void searchOtherRecordSuccess(OtherRecordBean data) {

    }

    @Override
    public void showAntiFakeStateSuccess(AntiFakeStateBean data) {

    }

    @Override
    public void getMyCourseListSuccess(List<MyLearnCourseBean> data) {

    }

    @Override
    public void getMyCourseListFail(String error) {

    }

    @Override
    public void getMsgCountAndNewSuccess(MessageNewBean data) {
        // The badge shows only for a positive count, and a null result hides it and clears its
        // text. getView() is read when the callback arrives, so the view must still exist at that
        // point.
        TextView count = getView().findViewById(R.id.tv_exam_msg_count);
        count.setVisibility(data != null && data.getCount() > 0 ? View.VISIBLE : View.GONE);
        count.setText(data == null ? "" : "" + data.getCount());
    }

    @Override
    public void getMsgCountAndNewFail(String error) {

    }

    @Override
    public int getLayoutId() {
        // Same layout that onCreateView inflates.
        return R.layout.layout_main_prepare_exam;
    }

    @Override
    protected void initInject() {
        // Fills mPresenter, which onViewCreated, onResume and the activation dialog call.
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Registers this fragment as the view that receives the presenter's result callbacks.
        mPresenter.attachView(this);
    }
}
