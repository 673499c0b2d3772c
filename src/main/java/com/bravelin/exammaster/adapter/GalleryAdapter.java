/*
 * Fills the manage-teacher gallery with each ManageTeacherBean's avatar and name. It keeps no
 * context or listener of its own: inflation and image loading take the context from the parent or
 * item view. The hosting screen owns the list passed in and keeps the paging indicator itself.
 */
package com.bravelin.exammaster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.ManageTeacherBean;
import com.bravelin.exammaster.utils.GlideUtils;

import java.util.List;

/**
 * @effect 管理学习页管理老师画廊（CoverFlow）Item适配器，指示点由页面自己维护
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private List<ManageTeacherBean> mTeacherList;

    public GalleryAdapter(List<ManageTeacherBean> items) {
        this.mTeacherList = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflate_layout_gallery_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ManageTeacherBean teacherBean = mTeacherList.get(position);
        // The context comes from the item view, so the adapter does not need to hold one;
        // icon_img_no is passed along with the avatar URL and target image view.
        GlideUtils.roundLoad(holder.itemView.getContext(), teacherBean.getAvatar(), R.drawable.icon_img_no, holder.img_gallery_teacher);
        // A null name shows as empty so a recycled row clears the previous teacher's name.
        holder.tv_gallery_teacher_name.setText(teacherBean.getName() == null ? "" : teacherBean.getName());
    }

    @Override
    public int getItemCount() {
        return mTeacherList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView img_gallery_teacher;
        public final TextView tv_gallery_teacher_name;

        public ViewHolder(View mView) {
            super(mView);
            this.img_gallery_teacher = mView.findViewById(R.id.img_gallery_teacher);
            this.tv_gallery_teacher_name = mView.findViewById(R.id.tv_gallery_teacher_name);
        }
    }
}
