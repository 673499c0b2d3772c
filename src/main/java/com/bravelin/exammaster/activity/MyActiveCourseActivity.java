/*
 * Shows the member's activated courses as a list and opens course playback for the one tapped.
 * onCreate connects the list to MyStudyCourseAdapter over the shared mCourseList. It then asks the
 * presenter for the course records, using the member token. getMyCourseListSuccess refills that
 * same list in place and switches between the list and the empty hint. The adapter holds a
 * reference to mCourseList, so the list object is only ever cleared and refilled, never replaced.
 */
package com.bravelin.exammaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.adapter.MyStudyCourseAdapter;
import com.bravelin.exammaster.listener.OnCustomClickListener;
import com.bravelin.exammaster.mvp.MyLearnCourseBean;
import com.bravelin.exammaster.mvp.PrepareExamContract;
import com.bravelin.exammaster.mvp.PrepareExamPresenter;
import com.bravelin.exammaster.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

//我的课程：会员已激活的课程，点击进入课程播放，没有课程时显示空提示
public class MyActiveCourseActivity extends BaseInjectActivity<PrepareExamPresenter> implements PrepareExamContract.View {

    private RecyclerView rv_my_course;
    private TextView tv_my_course_empty;
    /**
     * Final and shared with the adapter by reference; getMyCourseListSuccess changes it in place
     * so the adapter sees the new rows after notifyDataSetChanged.
     */
    private final List<MyLearnCourseBean> mCourseList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_my_active_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rv_my_course = findViewById(R.id.rv_my_course);
        tv_my_course_empty = findViewById(R.id.tv_my_course_empty);
        // isOther is false, so the adapter sends taps to the two-argument onItemClick below; the
        // three-argument overload is never reached from this screen.
        rv_my_course.setAdapter(new MyStudyCourseAdapter(this, mCourseList, false, new OnCustomClickListener.OnItemClickCallback<MyLearnCourseBean>() {
            @Override
            public void onItemClick(int position, MyLearnCourseBean bean) {
                // Passes the course name, lesson count and both ids under the extra keys
                // CoursePlayActivity reads.
                Intent intent = new Intent(MyActiveCourseActivity.this, CoursePlayActivity.class);
                intent.putExtra("cate_title", bean.getCoursename());
                intent.putExtra("cate_total_class", bean.getCoursecount());
                intent.putExtra("course_id", bean.getCourse_id());
                intent.putExtra("course_resource_id", bean.getCourse_resource_id());
                startActivity(intent);
            }

            @Override
            public void onItemClick(int position, MyLearnCourseBean bean, boolean isLong) {
            }
        }));
        // The request goes out after the adapter is set, so the list starts empty and fills on the
        // callback; mPresenter must already be injected and attached by the time super.onCreate
        // returns.
        mPresenter.getMyCourseRecordList(ToolsUtil.getInstance().getUerBean().getMembertoken());
    }

    @Override
    public void getMyCourseListSuccess(List<MyLearnCourseBean> list) {
        // Clearing first means a repeated callback replaces rows rather than appending duplicates;
        // a null list leaves it empty, which shows the empty hint.
        mCourseList.clear();
        if (list != null) {
            mCourseList.addAll(list);
        }
        rv_my_course.getAdapter().notifyDataSetChanged();
        // Exactly one of the list and the hint is visible: with zero courses the list is GONE and
        // the hint VISIBLE.
        rv_my_course.setVisibility(mCourseList.isEmpty() ? View.GONE : View.VISIBLE);
        tv_my_course_empty.setVisibility(mCourseList.isEmpty() ? View.VISIBLE : View.GONE);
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
