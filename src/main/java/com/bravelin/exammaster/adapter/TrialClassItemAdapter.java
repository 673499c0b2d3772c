/*
 * Shows a list of BannerBean items as cards in a RecyclerView, each with a rounded image loaded
 * through GlideUtils and a title. A tap anywhere on a card goes to the supplied
 * OnItemClickCallback along with the item's position and bean. The screen width is read once in
 * the constructor, and each ViewHolder later uses it to size its image to half of the width left
 * after 50dp.
 */
package com.bravelin.exammaster.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.listener.OnCustomClickListener;
import com.bravelin.exammaster.mvp.BannerBean;
import com.bravelin.exammaster.utils.GlideUtils;
import com.bravelin.exammaster.utils.Utility;

import java.util.List;

/**
 * @effect 试听班课程Item适配器
 */
public class TrialClassItemAdapter extends RecyclerView.Adapter<TrialClassItemAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference and not copied; getItemCount and onBindViewHolder read it directly, so a
     * change to this list needs a notify call on the adapter before the RecyclerView shows it.
     */
    private List<BannerBean> mExamCourselist;
    private OnCustomClickListener.OnItemClickCallback mListener;
    /**
     * Display width in pixels from the system Resources, read once at construction, so it is not
     * updated if the width changes later, for example on rotation.
     */
    private int screentWidth;

    public TrialClassItemAdapter(Context context, List<BannerBean> items, OnCustomClickListener.OnItemClickCallback listener) {
        this.context = context;
        this.mExamCourselist = items;
        this.mListener = listener;
        screentWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the returned view to its parent
        // itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_layout_trial_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final BannerBean curCourseBean = mExamCourselist.get(position);
        GlideUtils.roundLoad(context, curCourseBean.getPic(), R.drawable.icon_img_no, holder.img_trial_class);
        // Appending "" turns a null title into the text "null" instead of passing null to setText.
        holder.tv_trial_class_name.setText(curCourseBean.getTitle() + "");
        // A new listener is set on every bind, and it captures position and bean as they were at
        // that bind, so a tap reports those values.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position, curCourseBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mExamCourselist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_trial_class;
        public final TextView tv_trial_class_name;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            this.img_trial_class = mView.findViewById(R.id.img_trial_class);
            this.tv_trial_class_name = mView.findViewById(R.id.tv_trial_class_name);
            // Each card gets half of the screen width left after 50dp. For example, with a 1080 px
            // screen and dp2Px(50) returning 150, the width is (1080 - 150) / 2 = 465 px.
            int img_width = (screentWidth - Utility.dp2Px(50)) / 2;
            float img_height = mView.getResources().getDimension(R.dimen.mine_trial_class_height);
            // The dimension is already in pixels and is cut to int. These params replace the ones
            // the image had from the inflated layout.
            img_trial_class.setLayoutParams(new LinearLayout.LayoutParams(img_width, (int)img_height));
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
