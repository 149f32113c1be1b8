/*
 * Binds a two-level expandable list from one flat data list: header rows (Level0Center) show a
 * time, how many sub-items they hold and an expand/collapse icon, and child rows (ExpressInfo)
 * show one parcel each. Tapping a header calls the base adapter's expand or collapse at that
 * header's current position. A child's serial number is found by walking back through the same
 * flat list to the nearest header, so it relies on each child following its header.
 */
package com.velmemex.kuaididaojia.main.Adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.SysConstant;
import com.velmemex.kuaididaojia.data.entity.ExpressInfo;
import com.velmemex.kuaididaojia.data.entity.Level0Center;

import java.util.List;

public class CenterAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Serial number of a child row within its group: its distance back to its group header, so it
     * does not depend on the order in which rows are bound.
     */
    private int num;

    /**
     * Each view type is tied to its layout here; an entity whose getItemType returns neither
     * constant matches no case in convert and is left unbound.
     */
    public CenterAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(SysConstant.TYPE_LEVEL_0, R.layout.item_center_lv0);
        addItemType(SysConstant.TYPE_LEVEL_1, R.layout.item_center_lv1);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case SysConstant.TYPE_LEVEL_0:
                final Level0Center lv0 = (Level0Center) item;
                // The icon reflects the header's current state, so it is worked out again on every
                // bind rather than stored.
                int img = lv0.isExpanded() ? R.drawable.icon_unexpand : R.drawable.icon_expand;
                holder.setText(R.id.tv_time, lv0.getTime())
                        .setText(R.id.tv_num, lv0.getSubItems().size() + "件")
                        .setImageResource(R.id.img_show, img);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, not when the row is bound,
                        // because expanding an earlier header moves this header's index.
                        int pos = holder.getAdapterPosition();
                        if (lv0.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case SysConstant.TYPE_LEVEL_1:
                ExpressInfo expressInfo = (ExpressInfo) item;
                int p = getData().indexOf(item);
                // Steps back one row at a time until a level-0 row is reached; a header at index 3
                // and a child at index 5 give num 2, so the child is shown as the second in its
                // group.
                for (num = 1; getData().get(p - num).getItemType() != SysConstant.TYPE_LEVEL_0; num++) ;
                holder.setText(R.id.tv_inventory_num, "" + num)
                        .setText(R.id.tv_inventory_billNO, expressInfo.getLogisCompany() + "：" + expressInfo.getBillNO())
                        .setText(R.id.tv_inventory_recvPhone, "收件人联系方式：" + expressInfo.getRecvPhoneNO())
                        .setText(R.id.tv_inventory_place, "存货位：" + expressInfo.getGoodDesc() + "(" + expressInfo.getState() + ")")
                        .setText(R.id.tv_inventory_date, expressInfo.getLogisDate())
                        .setVisible(R.id.tv_inventory_fail, expressInfo.getSMS_State().equals("0"))
                        .setVisible(R.id.tv_inventory_unsend, expressInfo.getSMS_State().equals("-1"));
                break;
        }
    }
}
