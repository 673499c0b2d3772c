/*
 * Binds a learner's per-lesson records to rows with the lesson title, the time studied and the
 * point watched up to. Both times arrive as second counts in strings and are shown as minutes and
 * seconds by formatSeconds. The record list is held by reference and read on each bind.
 */
package com.bravelin.exammaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.OtherLearnCourseBean;

import java.util.List;

/**
 * @effect 学员某课程的课时学习记录Item适配器（时长、观看位置均为秒）
 */
public class OtherDetailCourseItemAdapter extends RecyclerView.Adapter<OtherDetailCourseItemAdapter.ViewHolder> {

    private Context context;
    private List<OtherLearnCourseBean> mRecordList;
    // 是否为其他学员的记录（唯一调用处传true），记录只读
    private boolean isOther;

    public OtherDetailCourseItemAdapter(Context context, List<OtherLearnCourseBean> items, boolean isOther) {
        this.context = context;
        this.mRecordList = items;
        this.isOther = isOther;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_layout_other_detail_course_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OtherLearnCourseBean recordBean = mRecordList.get(position);
        holder.tv_record_course_title.setText(recordBean.getCourse_resource_title() == null ? "" : recordBean.getCourse_resource_title());
        // Both time fields go through the same formatter, so an unparsable value shows as 00:00
        // instead of failing the whole bind.
        holder.tv_record_watch_time.setText("学习时长 " + formatSeconds(recordBean.getCourse_resource_watch_time()));
        holder.tv_record_view_time.setText("观看至 " + formatSeconds(recordBean.getCourse_resource_view_time()));
    }

    /** 秒数转为 分:秒 */
    private static String formatSeconds(String seconds) {
        long sec;
        try {
            // Long.parseLong throws NumberFormatException for null, empty or non-integer text such
            // as "12.5", so all of these are shown as zero seconds.
            sec = Long.parseLong(seconds);
        } catch (NumberFormatException e) {
            sec = 0;
        }
        // Minutes are never folded into hours: 125 gives 02:05 and 6000 gives 100:00, because %02d
        // only pads to two digits and never cuts.
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }

    @Override
    public int getItemCount() {
        return mRecordList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_record_course_title;
        public final TextView tv_record_watch_time;
        public final TextView tv_record_view_time;

        public ViewHolder(View mView) {
            super(mView);
            this.tv_record_course_title = mView.findViewById(R.id.tv_record_course_title);
            this.tv_record_watch_time = mView.findViewById(R.id.tv_record_watch_time);
            this.tv_record_view_time = mView.findViewById(R.id.tv_record_view_time);
        }
    }
}
