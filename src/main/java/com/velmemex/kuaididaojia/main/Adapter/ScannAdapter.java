/*
 * Shows scan results in a RecyclerView, newest first. addData inserts each result at position 0
 * and notifies only that insert. onBindViewHolder fills one row from an ExpressInfo with its bill
 * number, its description and a status text coloured by the result code.
 */
package com.velmemex.kuaididaojia.main.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.entity.ExpressInfo;

import java.util.List;

/**
 * 扫描结果列表：单号、存货位(或出库时间、退回结果)、操作结果
 */
public class ScannAdapter extends RecyclerView.Adapter<ScannAdapter.MyViewHolder> {
    /**
     * Shared with the caller by reference; addData mutates it, so the caller's list gains the new
     * items too.
     */
    private List<ExpressInfo> mDatas;
    private LayoutInflater inflater;

    public ScannAdapter(Context context, List<ExpressInfo> datas) {
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 新的结果排在最前
     */
    public void addData(ExpressInfo expressInfo) {
        // Inserting at 0 and then notifying position 0 shifts the existing rows down by one
        // without rebinding the whole list.
        mDatas.add(0, expressInfo);
        notifyItemInserted(0);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(inflater.inflate(R.layout.item_scann, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        ExpressInfo item = mDatas.get(i);
        holder.tv_billNO.setText(item.getBillNO());
        holder.tv_desc.setText(item.getGoodDesc());
        // "1"成功，"0"无结果，其余为失败信息
        String result = item.getOperatResult();
        // e.g. "1" shows 成功, "0" shows an empty text, and any other code such as a failure message
        // is shown as is. A null result matches neither code and is passed straight to setText.
        holder.tv_result.setText("1".equals(result) ? "成功" : "0".equals(result) ? "" : result);
        // Only "1" gets grey; every other result, including "0" and null, is red.
        holder.tv_result.setTextColor("1".equals(result) ? Color.parseColor("#686868") : Color.RED);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_billNO;
        TextView tv_desc;
        TextView tv_result;

        public MyViewHolder(View view) {
            super(view);
            tv_billNO = view.findViewById(R.id.tv_itemscann_billNO);
            tv_desc = view.findViewById(R.id.tv_itemscann_desc);
            tv_result = view.findViewById(R.id.tv_itemscann_result);
        }
    }
}
