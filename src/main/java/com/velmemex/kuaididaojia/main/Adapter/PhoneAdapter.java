/*
 * Shows a list of phone-number strings, one per row, and logs each string as its row is bound.
 */
package com.velmemex.kuaididaojia.main.Adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.velmemex.kuaididaojia.R;

import java.util.List;

public class PhoneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PhoneAdapter(@Nullable List<String> data) {
        super(R.layout.item_dialog_phone, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        Logger.e(item);
        holder.setText(R.id.tv_phone, item);
    }
}
