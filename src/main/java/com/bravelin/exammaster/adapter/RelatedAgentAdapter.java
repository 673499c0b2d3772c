/*
 * Binds agent entries to rows with a round avatar, a nickname and a phone number; rows have no
 * click handling. The list is held by reference and read at each bind, so changes need a notify
 * call.
 */
package com.bravelin.exammaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.AgentBean;
import com.bravelin.exammaster.utils.GlideUtils;

import java.util.List;

/**
 * @effect 关联经纪人Item适配器
 */
public class RelatedAgentAdapter extends RecyclerView.Adapter<RelatedAgentAdapter.ViewHolder> {

    private Context context;
    private List<AgentBean> mAgentList;

    public RelatedAgentAdapter(Context context, List<AgentBean> items) {
        this.context = context;
        this.mAgentList = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_layout_related_agent_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AgentBean agentBean = mAgentList.get(position);
        // The avatar is requested on every bind through GlideUtils.circleLoad into the row's own
        // image view, so a recycled row is pointed at its new entry's avatar;
        // R.drawable.icon_img_no is passed along with the address.
        GlideUtils.circleLoad(context, agentBean.getAvatar(), R.drawable.icon_img_no, holder.img_agent_header);
        // A null nickname or phone shows as empty text, which also clears what a recycled row
        // showed for its previous entry.
        holder.tv_agent_name.setText(agentBean.getNickname() == null ? "" : agentBean.getNickname());
        holder.tv_agent_mobile.setText(agentBean.getMobile() == null ? "" : agentBean.getMobile());
    }

    @Override
    public int getItemCount() {
        return mAgentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView img_agent_header;
        public final TextView tv_agent_name;
        public final TextView tv_agent_mobile;

        public ViewHolder(View mView) {
            super(mView);
            this.img_agent_header = mView.findViewById(R.id.img_agent_header);
            this.tv_agent_name = mView.findViewById(R.id.tv_agent_name);
            this.tv_agent_mobile = mView.findViewById(R.id.tv_agent_mobile);
        }
    }
}
