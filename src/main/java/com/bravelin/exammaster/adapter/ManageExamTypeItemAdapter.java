/*
 * Shows study-plan types as tabs, where each bean's selected flag drives the view's selected
 * state, text colour and underline. The adapter never changes selection itself: it passes taps to
 * the raw-typed callback. The host then updates the flags and notifies the adapter to redraw.
 */
package com.bravelin.exammaster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.listener.OnCustomClickListener;
import com.bravelin.exammaster.mvp.StudyMethordBean;

import java.util.List;

/**
 * @effect 管理学习中考试类型（学习计划）Item适配器，选中项高亮
 */
public class ManageExamTypeItemAdapter extends RecyclerView.Adapter<ManageExamTypeItemAdapter.ViewHolder> {

    private Context context;
    private List<StudyMethordBean> mTypeList;
    /**
     * Declared with the raw type, so the bean is passed without generic typing and the host works
     * out its type itself.
     */
    private OnCustomClickListener.OnItemClickCallback mListener;

    public ManageExamTypeItemAdapter(Context context, List<StudyMethordBean> items, OnCustomClickListener.OnItemClickCallback listener) {
        this.context = context;
        this.mTypeList = items;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_layout_manage_exam_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        StudyMethordBean typeBean = mTypeList.get(position);
        holder.tv_exam_type_name.setText(typeBean.getName() == null ? "" : typeBean.getName());
        // The selected state, colour and underline are all written on every bind, so a recycled
        // tab never keeps an old highlight.
        holder.tv_exam_type_name.setSelected(typeBean.getSelected());
        holder.tv_exam_type_name.setTextColor(typeBean.getSelected() ? Color.parseColor("#00C6A0") : Color.parseColor("#666666"));
        // INVISIBLE rather than GONE keeps the line's space, so a row's size stays the same when
        // selection moves.
        holder.view_exam_type_line.setVisibility(typeBean.getSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time; a NO_POSITION row, one being removed, sends
                // nothing.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(pos, mTypeList.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_exam_type_name;
        public final View view_exam_type_line;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            this.tv_exam_type_name = mView.findViewById(R.id.tv_exam_type_name);
            this.view_exam_type_line = mView.findViewById(R.id.view_exam_type_line);
        }
    }
}
