/*
 * Lists messages with title, content and time, and passes taps to the host through the raw-typed
 * callback. Text fields fall back to empty strings so that every field of a recycled row is
 * overwritten. The adapter reads the caller's list by reference.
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
import com.bravelin.exammaster.mvp.MessageBean;
import com.bravelin.exammaster.utils.Utility;

import java.util.List;

/**
 * @effect 消息列表Item适配器
 */
public class MessageItemAdapter extends RecyclerView.Adapter<MessageItemAdapter.ViewHolder> {

    private Context context;
    private List<MessageBean> mMessageList;
    /**
     * Raw callback type, so the host receives the MessageBean without generic typing; it must not
     * be null because every tap calls it.
     */
    private OnCustomClickListener.OnItemClickCallback mListener;

    public MessageItemAdapter(Context context, List<MessageBean> items, OnCustomClickListener.OnItemClickCallback listener) {
        this.context = context;
        this.mMessageList = items;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_layout_message_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MessageBean messageBean = mMessageList.get(position);
        holder.tv_message_title.setText(messageBean.getTitle() == null ? "" : messageBean.getTitle());
        holder.tv_message_content.setText(messageBean.getContent() == null ? "" : messageBean.getContent());
        // addtime is taken as seconds and multiplied by 1000L in long arithmetic, for example
        // 1600000000 becomes 1600000000000L; every value, including 0, is passed to the formatter.
        holder.tv_message_time.setText(Utility.formatDateTimeToMinute(messageBean.getAddtime() * 1000L));
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved at click time so the bean matches the row's current slot; a row being
                // removed has NO_POSITION and is ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(pos, mMessageList.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_message_title;
        public final TextView tv_message_content;
        public final TextView tv_message_time;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            this.tv_message_title = mView.findViewById(R.id.tv_message_title);
            this.tv_message_content = mView.findViewById(R.id.tv_message_content);
            this.tv_message_time = mView.findViewById(R.id.tv_message_time);
        }
    }
}
