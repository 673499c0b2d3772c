/*
 * Lists exam courses with name and lesson count, and on each row shows either an activate button
 * or a status label, chosen by course_status. Row taps and activate-button taps both go to one
 * OnItemClickCallback, told apart by which overload is called, so the host implements both.
 * Positions are read from the holder at click time, so callbacks get the bean now in that slot.
 */
package com.bravelin.exammaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.listener.OnCustomClickListener;
import com.bravelin.exammaster.mvp.ExamCourseBean;

import java.util.List;

/**
 * @effect 备考首页课程Item适配器。点击条目走两参回调，未激活课程的"激活"按钮走三参回调
 */
public class MainExamCourseAdapter extends RecyclerView.Adapter<MainExamCourseAdapter.ViewHolder> {

    private Context context;
    private List<ExamCourseBean> mCourseList;
    /**
     * Must not be null: both the row and the activate button call it.
     */
    private OnCustomClickListener.OnItemClickCallback<ExamCourseBean> mListener;

    public MainExamCourseAdapter(Context context, List<ExamCourseBean> items, OnCustomClickListener.OnItemClickCallback<ExamCourseBean> listener) {
        this.context = context;
        this.mCourseList = items;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_layout_main_exam_course_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ExamCourseBean courseBean = mCourseList.get(position);
        holder.tv_exam_course_name.setText(courseBean.getCourse_name() == null ? "" : courseBean.getCourse_name());
        // For example, coursecount 12 shows as "共12节".
        holder.tv_exam_course_count.setText("共" + courseBean.getCoursecount() + "节");
        // course_status 0: 未激活，显示激活按钮
        if (courseBean.getCourse_status() == 0) {
            holder.tv_exam_course_activate.setVisibility(View.VISIBLE);
            holder.tv_exam_course_state.setVisibility(View.GONE);
        } else {
            holder.tv_exam_course_activate.setVisibility(View.GONE);
            holder.tv_exam_course_state.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind, replacing the ones left from the holder's
        // previous row.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(pos, mCourseList.get(pos));
                }
            }
        });
        // The button is a clickable child of the row, so a tap on it fires this listener, not the
        // row's; the trailing true marks the activate request.
        holder.tv_exam_course_activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(pos, mCourseList.get(pos), true);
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
        public final TextView tv_exam_course_name;
        public final TextView tv_exam_course_count;
        public final TextView tv_exam_course_activate;
        public final TextView tv_exam_course_state;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            this.tv_exam_course_name = mView.findViewById(R.id.tv_exam_course_name);
            this.tv_exam_course_count = mView.findViewById(R.id.tv_exam_course_count);
            this.tv_exam_course_activate = mView.findViewById(R.id.tv_exam_course_activate);
            this.tv_exam_course_state = mView.findViewById(R.id.tv_exam_course_state);
        }
    }
}
