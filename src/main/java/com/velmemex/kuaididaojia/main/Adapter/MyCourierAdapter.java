/*
 * Lists UserInfo couriers, each row showing a serial number, the phone with the name, the company
 * and a delete icon, over a list that the caller passes in and this adapter changes in place.
 * Deleting a row first sends a local broadcast carrying that courier's phone and then removes the
 * item. Adding and removing both redraw the whole list, so the serial numbers stay in sequence.
 * Row taps go to an optional OnItemClickListener.
 */
package com.velmemex.kuaididaojia.main.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.SysConstant;
import com.velmemex.kuaididaojia.data.entity.UserInfo;

import java.util.List;

public class MyCourierAdapter extends RecyclerView.Adapter<MyCourierAdapter.MyViewHolder> {

    private Context context;
    /**
     * This is the caller's own list, not a copy, so addData and removeData change it for the
     * caller as well.
     */
    private List<UserInfo> mDatas;  //数据集合
    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;

    public MyCourierAdapter(Context context, List<UserInfo> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_courier_list, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        UserInfo model = mDatas.get(position);
        // The serial number is the position plus one; after a removal, every later row is redrawn
        // and its number drops by one.
        holder.tv_num.setText(position + 1 + "");
        holder.tv_phone.setText(model.getPhone() + "(" + model.getName() + ")");
        holder.tv_company.setText(model.getCompanyName());
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time; a second tap before the list is laid out
                // again after a removal has no position and is ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) removeData(pos);
            }
        });

        //条目的点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    // 自定义条目点击接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 设置条目点击事件
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 添加一条数据
     *
     * @param userInfo
     */
    public void addData(UserInfo userInfo) {
        mDatas.add(userInfo);
        // The new item is added at the end of the list, and the whole list is then redrawn.
        notifyDataSetChanged();
    }

    /**
     * 删除一条数据
     *
     * @param position
     */
    public void removeData(int position) {
        // The broadcast is built before the removal because it carries the phone of the item being
        // removed. The phone is sent as "C_Phone" under the action "UserSubset_Delete", within
        // the app only.
        Intent mIntent = new Intent(SysConstant.USERSUBSET_DELETE);
        mIntent.putExtra("C_Phone", mDatas.get(position).getPhone());
        LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
        // Removes by index, using the int overload of List.remove.
        mDatas.remove(position);
        // A full refresh, rather than a single-item removal, rewrites the serial number of every
        // row after the one removed.
        notifyDataSetChanged();
    }


    /**
     * 自定义Holder 用于数据的显示
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_courier_num)
        TextView tv_num;
        @BindView(R.id.tv_courier_phone)
        TextView tv_phone;
        @BindView(R.id.tv_courier_company)
        TextView tv_company;
        @BindView(R.id.img_corier_delete)
        ImageView img_delete;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
