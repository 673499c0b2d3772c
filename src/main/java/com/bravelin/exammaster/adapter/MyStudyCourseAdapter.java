/*
 * Lists courses from learning records with cover image, name, lesson counts and a percentage
 * progress bar. The isOther flag, fixed at construction, decides which callback overload a tap
 * reaches. Taps go to the three-argument overload when viewing another student's courses, and to
 * the two-argument one for the user's own. Hosts therefore implement the overload that matches the
 * flag they pass.
 */
package com.bravelin.exammaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.listener.OnCustomClickListener;
import com.bravelin.exammaster.mvp.MyLearnCourseBean;
import com.bravelin.exammaster.utils.GlideUtils;

import java.util.List;

/**
 * @effect 学习记录中的课程Item适配器。isOther为true时是查看其他学员的课程，点击走三参回调，否则走两参回调
 */
public class MyStudyCourseAdapter extends RecyclerView.Adapter<MyStudyCourseAdapter.ViewHolder> {

    private Context context;
    private List<MyLearnCourseBean> mCourseList;
    /**
     * Set only in the constructor, so one adapter instance serves only one of the two modes.
     */
    private boolean isOther;
    private OnCustomClickListener.OnItemClickCallback<MyLearnCourseBean> mListener;

    public MyStudyCourseAdapter(Context context, List<MyLearnCourseBean> items, boolean isOther, OnCustomClickListener.OnItemClickCallback<MyLearnCourseBean> listener) {
        this.context = context;
        this.mCourseList = items;
        this.isOther = isOther;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_layout_my_study_course_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MyLearnCourseBean courseBean = mCourseList.get(position);
        GlideUtils.roundLoad(context, courseBean.getPic_url(), R.drawable.icon_img_no, holder.img_my_course_bg);
        holder.tv_my_course_name.setText(courseBean.getCoursename() == null ? "" : courseBean.getCoursename());
        // For example, coursecount 20 and count 5 show "总课时20节 | 已学5节".
        holder.tv_my_course_info.setText("总课时" + courseBean.getCoursecount() + "节 | 已学" + courseBean.getCount() + "节");
        // Integer percentage rounded down: 5 of 20 gives 25, and 1 of 3 gives 33. A coursecount of
        // 0 gives 0 instead of dividing by zero.
        int progress = courseBean.getCoursecount() > 0 ? courseBean.getCount() * 100 / courseBean.getCoursecount() : 0;
        holder.progress_my_course.setProgress(progress);
        // The same integer feeds both the bar and the label, so the two always agree.
        holder.tv_my_course_progress.setText(progress + "%");
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // A tap on a row being removed is dropped before either overload is called.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The boolean argument is always true here; it only marks the other-student mode.
                if (isOther) {
                    mListener.onItemClick(pos, mCourseList.get(pos), true);
                } else {
                    mListener.onItemClick(pos, mCourseList.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCourseList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_my_course_bg;
        public final TextView tv_my_course_name;
        public final TextView tv_my_course_info;
        public final ProgressBar progress_my_course;
        public final TextView tv_my_course_progress;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            this.img_my_course_bg = mView.findViewById(R.id.img_my_course_bg);
            this.tv_my_course_name = mView.findViewById(R.id.tv_my_course_name);
            this.tv_my_course_info = mView.findViewById(R.id.tv_my_course_info);
            this.progress_my_course = mView.findViewById(R.id.progress_my_course);
            this.tv_my_course_progress = mView.findViewById(R.id.tv_my_course_progress);
        }
    }
}
