/*
 * Binds Statistics records to rows showing the date, the company and a count.
 */
package com.velmemex.kuaididaojia.main.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.entity.Statistics;

import java.util.List;

public class StatisticsAdapter extends BaseQuickAdapter<Statistics, BaseViewHolder> {
    public StatisticsAdapter(@Nullable List<Statistics> data) {
        super(R.layout.item_statistics, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Statistics item) {
        holder.setText(R.id.tv_date, item.getDate())
                .setText(R.id.tv_company, item.getCompany())
                .setText(R.id.tv_count, "" + item.getCount());
    }
}
