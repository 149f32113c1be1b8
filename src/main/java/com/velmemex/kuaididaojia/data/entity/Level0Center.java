package com.velmemex.kuaididaojia.data.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmemex.kuaididaojia.data.SysConstant;

/**
 * Date group of the centre list: a header row for one day that expands into that day's
 * ExpressInfo rows.
 */
public class Level0Center extends AbstractExpandableItem<ExpressInfo> implements MultiItemEntity {
    private String time;

    public Level0Center(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int getItemType() {
        return SysConstant.TYPE_LEVEL_0;
    }
}
