/*
 * Binds a list of area entries to rows that show the area name, its head count and a progress bar
 * of its share of all users. A row click reports the row's current index and entry to the callback
 * passed at construction. The list is held by reference, so each bind shows whatever the caller's
 * list holds at that moment. setUserCount supplies the total the bars are scaled against and
 * redraws every row.
 */
package com.bravelin.exammaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.listener.OnCustomClickListener;
import com.bravelin.exammaster.mvp.AreaBean;

import java.util.List;

/**
 * @effect OA系统用户区域分布Item适配器，每个区域显示人数及其占总用户数的比例
 */
public class OAUserAreaAdapter extends RecyclerView.Adapter<OAUserAreaAdapter.ViewHolder> {

    private Context context;
    private List<AreaBean> mAreaList;
    private OnCustomClickListener.OnItemClickCallback mListener;
    /**
     * Stays 0 until setUserCount is called, and while it is 0 every bar is drawn empty instead of
     * dividing by zero.
     */
    private int userCount;

    public OAUserAreaAdapter(Context context, List<AreaBean> items, OnCustomClickListener.OnItemClickCallback listener) {
        this.context = context;
        this.mAreaList = items;
        this.mListener = listener;
    }

    /** 总用户数，用于计算各区域占比 */
    public void setUserCount(int userCount) {
        this.userCount = userCount;
        // Every visible bar depends on the total, so all rows are rebound rather than one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_layout_oa_user_area_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AreaBean areaBean = mAreaList.get(position);
        holder.tv_area_name.setText(areaBean.getArea() == null ? "" : areaBean.getArea());
        holder.tv_area_user_count.setText(areaBean.getCount() + "人");
        // Integer percent, truncated toward zero: 37 of 120 users gives 3700 / 120 = 30.
        holder.progress_area_user.setProgress(userCount > 0 ? areaBean.getCount() * 100 / userCount : 0);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind, so the callback gets the row's
                // current index after inserts or moves; NO_POSITION means the row is leaving the
                // list, and the click is dropped.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(pos, mAreaList.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAreaList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_area_name;
        public final TextView tv_area_user_count;
        public final ProgressBar progress_area_user;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            this.tv_area_name = mView.findViewById(R.id.tv_area_name);
            this.tv_area_user_count = mView.findViewById(R.id.tv_area_user_count);
            this.progress_area_user = mView.findViewById(R.id.progress_area_user);
        }
    }
}
