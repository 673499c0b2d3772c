/*
 * Renders a course's lesson catalogue as numbered rows and reports taps through the given
 * callback. Each bean's playing flag picks the highlight colour and shows the playing marker. To
 * move the highlight, the caller changes which bean is playing and notifies the adapter. Taps are
 * resolved to the holder's current position at click time.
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
import com.bravelin.exammaster.mvp.CatalogInfoBean;

import java.util.List;

/**
 * @effect 课程播放页目录Item适配器，正在播放的一节高亮
 */
public class CatalogItemAdapter extends RecyclerView.Adapter<CatalogItemAdapter.ViewHolder> {

    private Context context;
    private List<CatalogInfoBean> mCatalogList;
    /**
     * Must not be null: every row tap calls it.
     */
    private OnCustomClickListener.OnItemClickCallback<CatalogInfoBean> mListener;

    public CatalogItemAdapter(Context context, List<CatalogInfoBean> items, OnCustomClickListener.OnItemClickCallback<CatalogInfoBean> listener) {
        this.context = context;
        this.mCatalogList = items;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_layout_catalog_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CatalogInfoBean catalogBean = mCatalogList.get(position);
        // Numbers are 1-based from the row position; for example, position 0 with name "Intro"
        // shows "1. Intro".
        holder.tv_catalog_name.setText((position + 1) + ". " + (catalogBean.getName() == null ? "" : catalogBean.getName()));
        // Colour and marker are set on every bind, for playing and non-playing rows alike, so a
        // recycled row never keeps another row's highlight.
        holder.tv_catalog_name.setTextColor(catalogBean.getPlaying() ? Color.parseColor("#00C6A0") : Color.parseColor("#333333"));
        holder.tv_catalog_playing.setVisibility(catalogBean.getPlaying() ? View.VISIBLE : View.GONE);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so the right
                // bean is sent after insertions or removals. NO_POSITION means the row is being
                // removed, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(pos, mCatalogList.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCatalogList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_catalog_name;
        public final TextView tv_catalog_playing;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            this.tv_catalog_name = mView.findViewById(R.id.tv_catalog_name);
            this.tv_catalog_playing = mView.findViewById(R.id.tv_catalog_playing);
        }
    }
}
