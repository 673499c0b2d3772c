/*
 * Shows the study record of another student, looked up by the "studentID" extra: its profile,
 * today's and total watch time, a line chart of daily watch minutes and a list of learned courses.
 * After setup, initData asks the injected presenter for the record, and the reply comes back
 * through the PrepareExamContract.View callbacks, where searchOtherRecordSuccess fills every
 * section in turn. The activity implements the whole contract, so most callbacks are empty.
 * Tapping the total-time block or a course row opens a detail screen.
 */
package com.bravelin.exammaster.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.MyStudyCourseAdapter;
import com.bravelin.exammaster.listener.OnCustomClickListener;
import com.bravelin.exammaster.mvp.AntiFakeStateBean;
import com.bravelin.exammaster.mvp.BannerBean;
import com.bravelin.exammaster.mvp.LearnCourseBean;
import com.bravelin.exammaster.mvp.LearnRecordBean;
import com.bravelin.exammaster.mvp.MainTypeCourseBean;
import com.bravelin.exammaster.mvp.ManageTeacherBean;
import com.bravelin.exammaster.mvp.MessageNewBean;
import com.bravelin.exammaster.mvp.MyLearnCourseBean;
import com.bravelin.exammaster.mvp.OtherDetailBean;
import com.bravelin.exammaster.mvp.OtherRecordBean;
import com.bravelin.exammaster.mvp.OtherStudentBean;
import com.bravelin.exammaster.mvp.PrepareExamContract;
import com.bravelin.exammaster.mvp.PrepareExamPresenter;
import com.bravelin.exammaster.mvp.SearchOtherParam;
import com.bravelin.exammaster.mvp.StudyMethordBean;
import com.bravelin.exammaster.utils.GlideUtils;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.view.LineChartManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Describe:学员学习信息
 */
public class SearchStudentResultActivity extends BaseInjectActivity<PrepareExamPresenter> implements PrepareExamContract.View {
    private ImageView img_other_header;
    /**
     * Filled by initRecordTime (hours and minutes) and by getUserVideoTimeSuccess (video time with
     * its unit).
     */
    private TextView tv_other_nickname, tv_other_mine_studentID,
            tv_today_learn_hour, tv_today_learn_minute,
            tv_total_learn_hour, tv_total_learn_minute, tv_video_total_time, tv_video_total_unit;
    private ViewGroup total_learn_layout;
    private LineChart lineChart1;

    private RecyclerView recyle_main_other_record;
    private TextView tv_record_empty;
    private MyStudyCourseAdapter myStudyCourseAdapter;
    private List<MainTypeCourseBean> mCourseList = new ArrayList<>();
    /**
     * Backing list handed to the course adapter in initView; its contents are replaced in place so
     * that the adapter keeps the same list object.
     */
    private List<MyLearnCourseBean> mMyCourseRecodeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initData so that every view and the adapter exist before the
        // presenter's reply can arrive.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_main_other_record;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }

    private void initView() {

        img_other_header = findViewById(R.id.img_other_header);
        tv_other_nickname = findViewById(R.id.tv_other_nickname);
        tv_other_mine_studentID = findViewById(R.id.tv_other_mine_studentID);
        tv_today_learn_hour = findViewById(R.id.tv_today_learn_hour);
        tv_today_learn_minute = findViewById(R.id.tv_today_learn_minute);
        tv_total_learn_hour = findViewById(R.id.tv_total_learn_hour);
        tv_total_learn_minute = findViewById(R.id.tv_total_learn_minute);
        tv_video_total_time = findViewById(R.id.tv_video_total_time);
        tv_video_total_unit = findViewById(R.id.tv_video_total_unit);
        total_learn_layout = findViewById(R.id.total_learn_layout);
        // Opens the total-time detail screen with no extras, so the student ID isn't passed on.
        total_learn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchStudentResultActivity.this, TotalLearnDetailActivity.class);
                startActivity(intent);
            }
        });
        lineChart1 = findViewById(R.id.line_chart);
        recyle_main_other_record = findViewById(R.id.recyle_main_other_record);
        tv_record_empty = findViewById(R.id.tv_record_empty1);
        // The boolean and the click callback are passed to the adapter; the callback field is
        // defined at the end of the class.
        myStudyCourseAdapter = new MyStudyCourseAdapter(this, mMyCourseRecodeList, true, callback);
        recyle_main_other_record.setAdapter(myStudyCourseAdapter);
    }

    private void initData() {
        // Null when the extra is absent; it still goes into the search parameter unchanged.
        final String studentID = getIntent().getStringExtra("studentID");
        // The request, and the loading bar that its reply hides, start only when a logged-in user
        // bean exists, since its member token goes with the search.
        if (ToolsUtil.getInstance().getUerBean() != null) {
            showLoadingBar();
            String token = ToolsUtil.getInstance().getUerBean().getMembertoken();
            mPresenter.searchOtherRecord(token, new SearchOtherParam(studentID));
        }
    }

    @Override
    public void getMemberrecordSuccess(LearnCourseBean learnCourseBean) {
    }

    /**
     * Only hides the loading bar; no view is changed.
     */
    @Override
    public void getMemberrecordFail() {
        hideLoadingBar();
    }

    @Override
    public void searchOtherRecordSuccess(OtherRecordBean otherRecordBean) {
        hideLoadingBar();
        // A null reply shows only the empty-list text, leaving the header and time views
        // untouched.
        if (otherRecordBean != null) {
            initStudentData(otherRecordBean);
            // Order of steps: profile, then time counters and chart, then the course list; an
            // exception in an earlier step (for example a null info bean or a non-numeric time)
            // stops the later ones.
            initRecordTime(otherRecordBean);
            initLearnRecord(otherRecordBean.getCourselist());
        } else {
            recyle_main_other_record.setVisibility(View.GONE);
            tv_record_empty.setVisibility(View.VISIBLE);
        }
    }

    private void initStudentData(OtherRecordBean otherRecordBean) {
        OtherStudentBean info = otherRecordBean.getInfo();
        //设置头像
        GlideUtils.circleLoad(context, info.getAvatar(), R.drawable.icon_img_no, img_other_header);
        tv_other_nickname.setText(info.getNickname());
        tv_other_mine_studentID.setText("学号：" + info.getStu_no());
    }

    private void initRecordTime(OtherRecordBean otherRecordBean) {
        if (!TextUtils.isEmpty(otherRecordBean.getToday_watch_time())) {
            // The server value is in seconds; dividing by 60 truncates to whole minutes, so 3725 s
            // gives h = 1 and 2 minutes. A non-numeric string makes Long.parseLong throw.
            int today_watch_time = (int) (Long.parseLong(otherRecordBean.getToday_watch_time()) / 60);
            int h = today_watch_time / 60;
            tv_today_learn_hour.setText(String.valueOf(h));
            tv_today_learn_minute.setText(String.valueOf(today_watch_time % 60));
        }
        // Same truncating conversion as for today: 7260 s gives 121 minutes, shown as 2 h 1 min.
        if (!TextUtils.isEmpty(otherRecordBean.getTotal_watch_time())) {
            int total_watch_time = (int) (Long.parseLong(otherRecordBean.getTotal_watch_time()) / 60);
            int h = total_watch_time / 60;
            tv_total_learn_hour.setText(String.valueOf(h));
            tv_total_learn_minute.setText(String.valueOf(total_watch_time % 60));
        }
        // With no daily entries, setLineData isn't called and the chart keeps whatever it showed
        // before.
        List<LearnRecordBean> daybeanList = otherRecordBean.getDaylist();
        if (daybeanList != null && daybeanList.size() > 0) {
            Calendar now = GregorianCalendar.getInstance();
            now.setTime(new Date());
            int i = 2;
            now.add(Calendar.DATE, -i);
            setLineData(daybeanList);
        }
    }

    /**
     * The parameter has the same name as the field mCourseList, so this method reads only the
     * server's list.
     */
    private void initLearnRecord(List<MyLearnCourseBean> mCourseList) {
        if (mCourseList != null && mCourseList.size() > 0) {
            // Clearing before addAll keeps a second reply from appending duplicates of the first.
            if (mMyCourseRecodeList.size() > 0) {
                mMyCourseRecodeList.clear();
            }
            mMyCourseRecodeList.addAll(mCourseList);
            // Required because the list was changed in place; without it the RecyclerView would
            // keep showing the old rows.
            myStudyCourseAdapter.notifyDataSetChanged();
            recyle_main_other_record.setVisibility(View.VISIBLE);
            tv_record_empty.setVisibility(View.GONE);
        } else {
            recyle_main_other_record.setVisibility(View.GONE);
            tv_record_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRequestFail(String s) {
        hideLoadingBar();
        showToast(s, Gravity.CENTER);
    }

    /**
     * Builds one x-axis label per daily entry and converts each entry's seconds into whole minutes
     * for the y values. The labels treat the last entry as today and each earlier one as one more
     * day back.
     */
    private void setLineData(List<LearnRecordBean> data) {
        LineChartManager lineChartManager1 = new LineChartManager(lineChart1);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Days before today for entry i: with 3 entries, i = 0 gives 2 and i = 1 gives 1,
            // while i = 2 gives 0 and takes the today label.
            int count = data.size() - i - 1;
            if (count > 0) {
                int before_days = count;
                Calendar now = GregorianCalendar.getInstance();
                now.setTime(new Date());
                now.add(Calendar.DATE, -before_days);
                // Calendar.MONTH counts from 0, so one is added to get the usual month number; the
                // label has the form month.day.
                int currentMonth = now.get(Calendar.MONTH) + 1;
                if (currentMonth == 13) {
                    currentMonth = 1;
                }
                String preDay = (currentMonth + "." + now.get(Calendar.DAY_OF_MONTH));
                names.add(preDay);
            } else {
                names.add("今日");
            }
        }
        for (int i = 0; i < names.size(); i++) {
            Log.e("=========：", "" + names.get(i));
        }
        List<List<Integer>> data2 = new ArrayList<>();
        // Count of lists built and also the fallback y-axis maximum when every value is zero.
        int count = 4;
        int maxScore = 0;
        int minScore = 0;
        for (int i = 0; i < count; i++) {
            List<Integer> values = new ArrayList<>();
            for (int j = 0; j < data.size(); j++) {
                //秒转分钟，不足一分钟按一分钟计
                int learn_time = Integer.parseInt(data.get(j).getSum_watch_times());
                int minute = 0;
                // Rounds up: 61 s gives 2 minutes, 120 s gives exactly 2, and 0 s gives 0.
                if (learn_time % 60 > 0) {
                    minute = (learn_time / 60) + 1;
                } else {
                    minute = learn_time / 60;
                }
                // Tracks the largest minute value over all entries so the y-axis can fit it.
                if (maxScore < minute) {
                    maxScore = minute;
                }
                if (minScore > minute) {
                    minScore = minute;
                }
                values.add(minute);
            }
            data2.add(values);
        }
        //Y轴最大值取4的倍数，无数据时为4
        if (maxScore != 0) {
            // Rounds up to the next multiple of 4: a maximum of 9 becomes (9 / 4) * 4 + 4 = 12,
            // while 8 stays 8.
            if (maxScore % 4 > 0) {
                maxScore = (maxScore / 4) * 4 + 4;
            }
        } else {
            maxScore = count;
        }
        Drawable mDrawable = getResources().getDrawable(R.drawable.drawable_57);
        // Only the first minute list is drawn, with the green line color and a drawable passed as
        // the fill.
        lineChartManager1.showLineChart(names, data2.get(0), "", getResources().getColor(R.color.green_57), mDrawable);
        lineChartManager1.setDescription("");

        //Y轴最大值、最小值和坐标数量
        lineChartManager1.setYAxis(maxScore, 0f, 5);
    }

    @Override
    public void getUserVideoTimeSuccess(String watch_time) {
        // Null or empty input leaves the video-time views unchanged; a non-numeric string makes
        // parseLong throw.
        if (watch_time != null && watch_time.length() > 0) {
            long total_time = Long.parseLong(watch_time);
            // Under one hour the value is shown in minutes with one decimal: 90 s gives "1.5" and
            // the minute unit.
            if (total_time < 60 * 60) {
                float minuteTotal = (float) total_time / 60;
                tv_video_total_time.setText(String.format(Locale.US, "%.1f", minuteTotal));
                tv_video_total_unit.setText(R.string.time_unit_minute);
            } else {
                // From 3600 s on the value is shown in hours: 5400 s gives "1.5" and the hour
                // unit. Locale.US keeps the decimal point a dot.
                float hourTotal = (float) total_time / (60 * 60);
                tv_video_total_time.setText(String.format(Locale.US, "%.1f", hourTotal));
                tv_video_total_unit.setText(R.string.time_unit_hour);
            }
        }
    }

    @Override
    public void getUserVideoTimeFail(String s) {

    }

    @Override
    public void saveStudyPlanSuccess(String s) {

    }

    @Override
    public void saveStudyPlanFail(String s) {

    }

    @Override
    public void getManagerStudyPlanSuccess(List<StudyMethordBean> studyMethordList) {

    }

    @Override
    public void getManagerStudyPlanFail() {

    }

    @Override
    public void getManagerlistSuccess(List<ManageTeacherBean> data) {

    }

    @Override
    public void getManagerlistFail() {

    }

    @Override
    public void activiteCourseSuccess(String s) {

    }

    @Override
    public void activiteCourseFail(String s) {

    }

    @Override
    public void getBannersSuccess(List<BannerBean> bannerBeanList) {

    }

    @Override
    public void getBannersFail(String s) {

    }

    @Override
    public void getMsgCountAndNewSuccess(MessageNewBean messageNewBean) {

    }

    @Override
    public void getMsgCountAndNewFail(String msg) {

    }

    @Override
    public void getMyCourseListSuccess(List<MyLearnCourseBean> myStudyCourseList) {

    }

    @Override
    public void getMyCourseListFail(String msg) {

    }

    @Override
    public void getPrepareExamListSuccess(List<MainTypeCourseBean> mDataList) {

    }

    @Override
    public void getPrepareExamListFail() {

    }

    @Override
    public void getOtherRdDetaillistSuccess(OtherDetailBean otherDetailBean) {

    }

    @Override
    public void showAntiFakeStateSuccess(AntiFakeStateBean antiFakeStateBean) {

    }

    @Override
    protected void initInject() {
        // Injection through the activity component supplies mPresenter, which initData and
        // initPresenter both use.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Attaching this activity as the view is what routes the presenter's results to the
        // callbacks above.
        mPresenter.attachView(this);
    }

    /**
     * Click handler given to the course adapter; only the three-argument form does anything.
     */
    private final OnCustomClickListener.OnItemClickCallback<MyLearnCourseBean> callback = new OnCustomClickListener.OnItemClickCallback<MyLearnCourseBean>() {
        @Override
        public void onItemClick(int position, MyLearnCourseBean itemInfo, boolean isChecked) {
            Intent intent = new Intent(SearchStudentResultActivity.this, OtherDetailRecordActivity.class);
            // The tapped course bean goes to the detail screen under the key "learnCourseBean",
            // which that screen has to read with the same key.
            intent.putExtra("learnCourseBean", itemInfo);
            startActivity(intent);
        }

        @Override
        public void onItemClick(int position, MyLearnCourseBean itemInfo) {

        }

    };
}
