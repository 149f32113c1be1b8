/*
 * Binds SendInfo orders to rows that show the order id, the place and name from the j-prefixed
 * fields, and the place and name from the s-prefixed fields.
 */
package com.velmemex.kuaididaojia.main.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.entity.SendInfo;

import java.util.List;

public class SendListAdapter extends BaseQuickAdapter<SendInfo, BaseViewHolder> {
    public SendListAdapter(@Nullable List<SendInfo> data) {
        super(R.layout.item_send_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SendInfo item) {
        holder
                .setText(R.id.tv_orderid, item.getOrderId())
                .setText(R.id.tv_sendaddress, item.getjPoiname())
                .setText(R.id.tv_sendperson, item.getjName())
                .setText(R.id.tv_recvaddress, item.getsPoiname())
                .setText(R.id.tv_recvperson, item.getsName())
                .setText(R.id.tv_time, "2018-01-04");
    }
}
