/*
 * Binds a flat list of ExpressInfo parcels to the same row layout that CenterAdapter uses for its
 * child rows, and logs each item as it is bound.
 */
package com.velmemex.kuaididaojia.main.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.entity.ExpressInfo;

import java.util.List;

public class InventoryAdapter extends BaseQuickAdapter<ExpressInfo, BaseViewHolder> {

    public InventoryAdapter(@Nullable List<ExpressInfo> data) {
        super(R.layout.item_center_lv1, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExpressInfo item) {
        Logger.e(item.toString());
        // The serial number is the adapter position plus one and counts across the whole list, so
        // the first row shows 1 and there is no grouping.
        holder.setText(R.id.tv_inventory_num, "" + (holder.getAdapterPosition() + 1))
                .setText(R.id.tv_inventory_billNO, item.getLogisCompany() + "：" + item.getBillNO())
                .setText(R.id.tv_inventory_recvPhone, "收件人联系方式：" + item.getRecvPhoneNO())
                .setText(R.id.tv_inventory_place, "存货位：" + item.getGoodDesc() + "(" + item.getState() + ")")
                .setText(R.id.tv_inventory_date, item.getLogisDate())
                .setVisible(R.id.tv_inventory_fail, item.getSMS_State().equals("0"))
                .setVisible(R.id.tv_inventory_unsend, item.getSMS_State().equals("-1"));
    }
}
