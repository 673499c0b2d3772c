/*
 * Binds region entries to rows of three text fields, province, city and district, with no click
 * handling. The entry list is held by reference and read at each bind, so after changing it the
 * caller must use one of the adapter's notify methods.
 */
package com.bravelin.exammaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.RegulateAreaBean;

import java.util.List;

/**
 * @effect 监管助手中的代理区域Item适配器
 */
public class RegulateHelperListAdapter extends RecyclerView.Adapter<RegulateHelperListAdapter.ViewHolder> {

    private Context context;
    private List<RegulateAreaBean> mAreaList;

    public RegulateHelperListAdapter(Context context, List<RegulateAreaBean> items) {
        this.context = context;
        this.mAreaList = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_layout_regulate_helper_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RegulateAreaBean areaBean = mAreaList.get(position);
        // A null part shows as an empty string; setting every field on each bind matters because
        // rows are recycled and would otherwise keep the previous entry's text.
        holder.tv_regulate_province.setText(areaBean.getProvince() == null ? "" : areaBean.getProvince());
        holder.tv_regulate_city.setText(areaBean.getCity() == null ? "" : areaBean.getCity());
        holder.tv_regulate_district.setText(areaBean.getDistrict() == null ? "" : areaBean.getDistrict());
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so it must match what was last reported to the RecyclerView
        // through a notify call.
        return mAreaList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_regulate_province;
        public final TextView tv_regulate_city;
        public final TextView tv_regulate_district;

        /**
         * The three views are looked up once here and reused for every entry later bound to this
         * row.
         */
        public ViewHolder(View mView) {
            super(mView);
            this.tv_regulate_province = mView.findViewById(R.id.tv_regulate_province);
            this.tv_regulate_city = mView.findViewById(R.id.tv_regulate_city);
            this.tv_regulate_district = mView.findViewById(R.id.tv_regulate_district);
        }
    }
}
