/*
 * Lists an assistant's activated cards, one row per AssistantActivateBean, showing card number,
 * nickname, mobile and activation time. The adapter holds the caller's list by reference without
 * copying it, so the caller changes that list and notifies the adapter. Rows have no click
 * handling.
 */
package com.bravelin.exammaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.AssistantActivateBean;
import com.bravelin.exammaster.utils.Utility;

import java.util.List;

/**
 * @effect 助手已激活卡Item适配器
 */
public class AssistantActivateAdapter extends RecyclerView.Adapter<AssistantActivateAdapter.ViewHolder> {

    private Context context;
    /**
     * Shared with the caller; getItemCount and onBindViewHolder read it directly, so it must not
     * be null.
     */
    private List<AssistantActivateBean> mCardList;

    public AssistantActivateAdapter(Context context, List<AssistantActivateBean> items) {
        this.context = context;
        this.mCardList = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_layout_assistant_activate_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AssistantActivateBean cardBean = mCardList.get(position);
        // Null text fields show as empty strings so a recycled row never keeps the previous row's
        // text; the card line always keeps its "卡号：" prefix.
        holder.tv_activate_card_no.setText("卡号：" + (cardBean.getCard() == null ? "" : cardBean.getCard()));
        holder.tv_activate_card_user.setText(cardBean.getNickname() == null ? "" : cardBean.getNickname());
        holder.tv_activate_card_mobile.setText(cardBean.getMobile() == null ? "" : cardBean.getMobile());
        // addtime is treated as seconds and scaled to milliseconds, for example 1500000000 becomes
        // 1500000000000L. The L makes the multiplication long, so it does not overflow int. A
        // value of 0 shows a blank instead of a formatted time.
        holder.tv_activate_card_time.setText(cardBean.getAddtime() == 0 ? "" : Utility.formatDateTimeToMinute(cardBean.getAddtime() * 1000L));
    }

    @Override
    public int getItemCount() {
        return mCardList.size();
    }

    /**
     * Looks up the four text views once per inflated row so binds only set text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_activate_card_no;
        public final TextView tv_activate_card_user;
        public final TextView tv_activate_card_mobile;
        public final TextView tv_activate_card_time;

        public ViewHolder(View mView) {
            super(mView);
            this.tv_activate_card_no = mView.findViewById(R.id.tv_activate_card_no);
            this.tv_activate_card_user = mView.findViewById(R.id.tv_activate_card_user);
            this.tv_activate_card_mobile = mView.findViewById(R.id.tv_activate_card_mobile);
            this.tv_activate_card_time = mView.findViewById(R.id.tv_activate_card_time);
        }
    }
}
