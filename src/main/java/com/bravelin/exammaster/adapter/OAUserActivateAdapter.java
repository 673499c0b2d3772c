/*
 * Lists newly activated users for the OA statistics screen, one row per ActivateInfoBean, showing
 * nickname, mobile, course name and activation time. It only displays rows, with no click
 * handling. It reads the caller's list by reference, so the caller refills that list and notifies
 * the adapter.
 */
package com.bravelin.exammaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.ActivateInfoBean;
import com.bravelin.exammaster.utils.Utility;

import java.util.List;

/**
 * @effect OA系统新增激活用户Item适配器
 */
public class OAUserActivateAdapter extends RecyclerView.Adapter<OAUserActivateAdapter.ViewHolder> {

    private Context context;
    /**
     * Shared with the caller; must be non-null because getItemCount reads its size.
     */
    private List<ActivateInfoBean> mActivateList;

    public OAUserActivateAdapter(Context context, List<ActivateInfoBean> items) {
        this.context = context;
        this.mActivateList = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_layout_oa_user_activate_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActivateInfoBean infoBean = mActivateList.get(position);
        // Null strings become empty so a recycled row does not show the previous user's text.
        holder.tv_activate_user_name.setText(infoBean.getNickname() == null ? "" : infoBean.getNickname());
        holder.tv_activate_user_mobile.setText(infoBean.getMobile() == null ? "" : infoBean.getMobile());
        holder.tv_activate_course_name.setText(infoBean.getCoursename() == null ? "" : infoBean.getCoursename());
        // addtime is in seconds; multiplying by 1000L makes the product long, so for example
        // 1700000000 becomes 1700000000000L rather than overflowing int.
        holder.tv_activate_time.setText(Utility.formatDateTimeToMinute(infoBean.getAddtime() * 1000L));
    }

    @Override
    public int getItemCount() {
        return mActivateList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_activate_user_name;
        public final TextView tv_activate_user_mobile;
        public final TextView tv_activate_course_name;
        public final TextView tv_activate_time;

        public ViewHolder(View mView) {
            super(mView);
            this.tv_activate_user_name = mView.findViewById(R.id.tv_activate_user_name);
            this.tv_activate_user_mobile = mView.findViewById(R.id.tv_activate_user_mobile);
            this.tv_activate_course_name = mView.findViewById(R.id.tv_activate_course_name);
            this.tv_activate_time = mView.findViewById(R.id.tv_activate_time);
        }
    }
}
