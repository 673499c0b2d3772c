/*
 * Shows the signed-in member's study record: today's and total study time, total video time, a
 * line chart of daily watch time, and the list of courses studied. onViewCreated binds the views,
 * shows the loading bar and sends three presenter requests keyed by the member token.
 * onHiddenChanged sends the same three requests each time the fragment is shown again. The
 * presenter answers through the PrepareExamContract.View callbacks, and each callback fills its
 * own part of the screen. Only the member-record callbacks hide the loading bar, and most other
 * callbacks do nothing here.
 */
package com.bravelin.exammaster.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.bravelin.exammaster.BaseInjectFragment;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.activity.CoursePlayActivity;
import com.bravelin.exammaster.activity.SearchStudentRecordActivity;
import com.bravelin.exammaster.activity.TotalLearnDetailActivity;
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
import com.bravelin.exammaster.mvp.PrepareExamContract;
import com.bravelin.exammaster.mvp.PrepareExamPresenter;
import com.bravelin.exammaster.mvp.StudyMethordBean;
import com.bravelin.exammaster.utils.Logger;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.view.CurveChart;
import com.bravelin.exammaster.view.LineChartManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class RecodePractiseFragment  extends BaseInjectFragment<PrepareExamPresenter> implements PrepareExamContract.View {

    private RecyclerView recyle_main_my_record;
    private CurveChart corveChart_data;//自定义x，y坐标轴曲线图
    private TextView tv_total_learn_hour;
    private TextView tv_total_learn_minute;
    private TextView tv_record_empty;
    private TextView tv_today_learn_hour;
    private TextView tv_today_learn_minute;
    private TextView tv_record_search_other;
    private TextView tv_video_total_time;
    private TextView tv_video_total_unit;
    private LineChart lineChart1;
    private MyStudyCourseAdapter myStudyCourseAdapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ViewGroup total_learn_layout;

    /**
     * Backing list handed to MyStudyCourseAdapter; it is refilled in place rather than replaced,
     * so the adapter keeps seeing the same list instance.
     */
    private final List<MyLearnCourseBean> mMyCourseRecodeList = new ArrayList<>();

    public RecodePractiseFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RecodePractiseFragment.
     */
    public static RecodePractiseFragment newInstance(String param1, String param2) {
        // Stores both strings in the arguments Bundle, which Android keeps when it recreates the
        // fragment; this fragment never reads them back.
        RecodePractiseFragment fragment = new RecodePractiseFragment();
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_main_record_practise, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The loading bar is hidden only by getMemberrecordSuccess or getMemberrecordFail, so it
        // stays up until the member-record request returns.
        showLoadingBar();
        // The three requests are independent, and their callbacks may arrive in any order; all of
        // them need initView to have run first, because they write to the views it binds.
        mPresenter.getMemberrecord(ToolsUtil.getInstance().getUerBean().getMembertoken());
        mPresenter.getMyCourseRecordList(ToolsUtil.getInstance().getUerBean().getMembertoken());
        // 获取视频学习时长
        mPresenter.getUserVideoTime(ToolsUtil.getInstance().getUerBean().getMembertoken());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes all three data sets each time the fragment becomes visible again, but without
        // showing the loading bar.
        if (!hidden) {
            mPresenter.getMemberrecord(ToolsUtil.getInstance().getUerBean().getMembertoken());
            mPresenter.getMyCourseRecordList(ToolsUtil.getInstance().getUerBean().getMembertoken());
            // 获取视频学习时长
            mPresenter.getUserVideoTime(ToolsUtil.getInstance().getUerBean().getMembertoken());
        }
    }

    private void initView(View view) {
        tv_record_search_other = view.findViewById(R.id.tv_record_search_other);
        tv_today_learn_hour = view.findViewById(R.id.tv_today_learn_hour);
        tv_today_learn_minute = view.findViewById(R.id.tv_today_learn_minute);
        tv_total_learn_hour = view.findViewById(R.id.tv_total_learn_hour);
        tv_total_learn_minute = view.findViewById(R.id.tv_total_learn_minute);
        tv_video_total_time = view.findViewById(R.id.tv_video_total_time);
        tv_video_total_unit = view.findViewById(R.id.tv_video_total_unit);
        total_learn_layout = view.findViewById(R.id.total_learn_layout);
        // Tapping the total-time block opens the detailed study history screen.
        total_learn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),TotalLearnDetailActivity.class));
            }
        });

        lineChart1 = view.findViewById(R.id.line_chart1);
        recyle_main_my_record = view.findViewById(R.id.recyle_main_my_record);

        tv_record_empty = view.findViewById(R.id.tv_record_empty);
        // The false flag and the callback go straight to the adapter; row taps come back through
        // callback.onItemClick.
        myStudyCourseAdapter = new MyStudyCourseAdapter(getActivity(),mMyCourseRecodeList,false,callback);
        recyle_main_my_record.setAdapter(myStudyCourseAdapter);


        // Opens the screen for searching other students' records; getMemberrecordSuccess decides
        // whether this entry is visible.
        tv_record_search_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),SearchStudentRecordActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only the short-click variant acts; the variant with the isLong flag is empty, so long
     * presses do nothing.
     */
    private final OnCustomClickListener.OnItemClickCallback callback = new OnCustomClickListener.OnItemClickCallback<MyLearnCourseBean>() {
        @Override
        public void onItemClick(int position, MyLearnCourseBean bean) {
            // Passes the course name, lesson count and both course ids as extras under the keys
            // that CoursePlayActivity reads.
            Intent intent = new Intent(getActivity(),CoursePlayActivity.class);
            intent.putExtra("cate_title",bean.getCoursename());
            intent.putExtra("cate_total_class",bean.getCoursecount());
            intent.putExtra("course_id",bean.getCourse_id());
            intent.putExtra("course_resource_id",bean.getCourse_resource_id());
            startActivity(intent);
        }

        @Override
        public void onItemClick(int position, MyLearnCourseBean bean, boolean isLong) {

        }
    };


    @Override
    public void getMyCourseListSuccess(List<MyLearnCourseBean> list) {
        // A null or empty result only swaps in the empty-state text. It leaves mMyCourseRecodeList
        // and the adapter unchanged.
        if (list == null || list.size() <= 0){
            recyle_main_my_record.setVisibility(View.GONE);
            tv_record_empty.setVisibility(View.VISIBLE);
        }else {
            if (mMyCourseRecodeList.size() > 0){
                mMyCourseRecodeList.clear();
            }
            // The list is cleared, then the new items are added, then the adapter is notified, so
            // the result replaces earlier rows instead of adding to them.
            mMyCourseRecodeList.addAll(list);
            myStudyCourseAdapter.notifyDataSetChanged();
            recyle_main_my_record.setVisibility(View.VISIBLE);
            tv_record_empty.setVisibility(View.GONE);
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_main_record_practise;
    }

    @Override
    public void getMemberrecordSuccess(LearnCourseBean bean) {
        hideLoadingBar();
        // A null bean still hides the loading bar, which happened on the line above, but it leaves
        // every view unchanged.
        if (bean == null) return;
        // An ismr value of 0 hides the search-others entry, and any other value shows it.
        if (bean.getIsmr() == 0){
//            用户不需要显示排名
            tv_record_search_other.setVisibility(View.GONE);
        }else {
//            用户需要显示排名
            tv_record_search_other.setVisibility(View.VISIBLE);
        }
        
        // Empty strings are skipped. Any other non-numeric text makes Long.parseLong throw
        // NumberFormatException. Integer division truncates: 3725 s gives 1 hour and 2 minutes.
        if (!TextUtils.isEmpty(bean.getToday_watch_time())){
            // 秒转分
            int todayMinutes  = (int) (Long.parseLong(bean.getToday_watch_time()) / 60);
            int todayHour     = todayMinutes / 60;
            tv_today_learn_hour.setText(String.valueOf(todayHour));
            tv_today_learn_minute.setText(String.valueOf(todayMinutes % 60));
        }

        if (!TextUtils.isEmpty(bean.getTotal_watch_time())){
            // Same truncation as today's time: 7260 s gives 2 hours and 1 minute.
            int total         = (int) (Long.parseLong(bean.getTotal_watch_time()) / 60);
            int totalHour     = total / 60;
            tv_total_learn_hour.setText(String.valueOf(totalHour));
            tv_total_learn_minute.setText(String.valueOf(total % 60));
        }
        // A null or empty daylist leaves the chart as it was. Otherwise the chart is redrawn from
        // the list.
        List<LearnRecordBean> daylist = bean.getDaylist();
        if (daylist == null || daylist.size() <= 0){

        }else {
            Calendar theLastweekCalendar = GregorianCalendar.getInstance();
            theLastweekCalendar.setTime(new Date());
            theLastweekCalendar.add(Calendar.DAY_OF_MONTH, -2);
            Date thelastFirstDayOfWeek = theLastweekCalendar.getTime();
             setLineData(daylist);
        }

    }

    /**
     * Builds one x-axis label per day, turns each day's seconds into minutes, rounds the y-axis
     * maximum up to a multiple of 4, and draws the first series with the orange colour and a
     * drawable.
     */
    private void setLineData(List<LearnRecordBean> daylist) {
        LineChartManager mLineChartManager = new LineChartManager(lineChart1);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < daylist.size(); i++) {
            // Entries are read as oldest first, with the last one being today. With 3 entries and
            // today on 10 March, i = 0, 1, 2 gives day = 2, 1, 0, so the labels are "3.8", "3.9"
            // and "今日".
            int day = daylist.size() - i - 1;
            if (day > 0){
                Calendar theLastweekCalendar = GregorianCalendar.getInstance();
                theLastweekCalendar.setTime(new Date());
                theLastweekCalendar.add(Calendar.DAY_OF_MONTH, -day);
                // Calendar.MONTH counts from 0, so 1 is added to get the calendar month number
                // used in the "month.day" label.
                int month = theLastweekCalendar.get(Calendar.MONTH) + 1;
                if (month == 13) month = 1;
                dates.add(month + "." + theLastweekCalendar.get(Calendar.DAY_OF_MONTH));
            }else {
                dates.add("今日");
            }
        }
        List<List<Integer>> records = new ArrayList<>();
        int maxValue = 0;
        int minValue = 0;
        // The inner pass runs four times over the same daylist, so the four series are identical.
        // maxValue and minValue track every value across all the passes.
        for (int l = 0; l < 4; l++) {
            List<Integer> integers = new ArrayList<>();
            for (int i = 0; i < daylist.size(); i++) {
                // Integer.parseInt throws NumberFormatException when sum_watch_times is null,
                // empty or not a number.
                int watchTime = Integer.parseInt(daylist.get(i).getSum_watch_times());
                // 秒转分钟，不足一分钟按一分钟计
                int times;
                // Rounds up to whole minutes: 61 s gives 1 + 1 = 2, 120 s gives exactly 2, and 0 s
                // stays 0.
                if (watchTime % 60 > 0) {
                    times = watchTime / 60 + 1;
                } else {
                    times = watchTime / 60;
                }
                if (maxValue < times) maxValue = times;
                if (minValue > times) minValue = times;
                integers.add(times);
            }
            records.add(integers);
        }
        // Y轴最大值取4的倍数
        if (maxValue != 0) {
            // Rounds up to the next multiple of 4. A maximum of 9 has r = 1 and becomes 9 + 4 - 1
            // = 12, while 8 has r = 0 and stays 8.
            int r = maxValue % 4;
            if (r > 0) {
                maxValue = maxValue + 4;
                maxValue = maxValue - r;
            }
        }
        Drawable drawable = getResources().getDrawable(R.drawable.drawable_57);
        // Only records.get(0) is drawn. The dates list and that series have the same length, one
        // entry per day.
        mLineChartManager.showLineChart(dates, records.get(0), "", getResources().getColor(R.color.orange_fe7), drawable);
        mLineChartManager.setDescription("");

        // When every day is 0 minutes, the y-axis falls back to a range of 0 to 4, so the axis
        // never has zero height.
        int max = maxValue != 0 ? maxValue : 4;
        // Five labels over a maximum that is a multiple of 4 put the gridlines on whole quarters.
        // For example, a maximum of 12 gives 0, 3, 6, 9 and 12.
        int lableCount = 5;
        mLineChartManager.setYAxis(max, 0, lableCount);

        lineChart1.notifyDataSetChanged();
    }



    private void setData() {
        corveChart_data.setBrokenLineLTRB(40, 10, 10, 5);
        corveChart_data.setRadius(2.5f);
        corveChart_data.setCircleWidth(1);
        corveChart_data.setBorderTextSize(10);
        corveChart_data.setBrokenLineTextSize(10);
        corveChart_data.setMaxVlaue(65.23f);
        corveChart_data.setMinValue(-10.123f);
        corveChart_data.setNumberLine(5);
        corveChart_data.setBorderWidth(1);
        corveChart_data.setBrokenLineWidth(1.5f);
        corveChart_data.setBorderTransverseLineWidth(0.3f);
        Random random = new Random();
        float[] values = new float[24];

        for (int i = 0; i < 24; i++) {
            values[i] = random.nextFloat()*60-10;
        }
        corveChart_data.setValue(values);
    }

    @Override
    public void getMemberrecordFail() {
        hideLoadingBar();
        Toast.makeText(getActivity(),"更新数据失败",Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initInject() {
        // Fills mPresenter through the fragment's injection component. This has to happen before
        // any mPresenter call.
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Registers this fragment as the presenter's View, so that results come back through the
        // callbacks below.
        mPresenter.attachView(this);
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

    }

    @Override
    public void getMyCourseListFail(String s) {

    }

    @Override
    public void showRequestFail(String msg) {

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
    public void getBannersSuccess(List<BannerBean> list) {

    }

    @Override
    public void getBannersFail(String s) {

    }

    @Override
    public void getMsgCountAndNewSuccess(MessageNewBean messageNewBean) {

    }

    @Override
    public void getMsgCountAndNewFail(String s) {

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
        // A null or empty time string leaves the previous video-time text in place. Any other
        // non-numeric text makes Long.parseLong throw.
        if (time == null || time.length() <= 0) return;
        long seconds = Long.parseLong(time);
        // Below one hour, the time is shown in minutes with one decimal, so 1500 s shows "25.0".
        // From 3600 s up, it is shown in hours, so 5400 s shows "1.5". Locale.US keeps "." as the
        // decimal separator.
        if (seconds < 3600){//一个小时以内
//            秒转分
            tv_video_total_time.setText(String.format(Locale.US,"%.1f",seconds / 60f));
            tv_video_total_unit.setText(R.string.time_unit_minute);
        }else {//一个小时以上
//            秒转时
            tv_video_total_time.setText(String.format(Locale.US,"%.1f",seconds / 3600f));
            tv_video_total_unit.setText(R.string.time_unit_hour);
        }
    }

    @Override
    public void getUserVideoTimeFail(String errorMsg) {
        // A failure is only logged, so the video-time views keep whatever they showed before.
        Logger.loge("getUserVideoTimeFail", errorMsg);
    }
}
