/*
 * Shows a fixed array of strings as selectable rows, with every entry but the last shown as a
 * number followed by "条", and highlights one selected position. The adapter itself is the click
 * listener of every row: onBindViewHolder stores the position in the row's tag, and onClick reads
 * it back, marks that row selected and passes the position to the registered OnItemClickListener.
 */
package com.velmemex.kuaididaojia.main.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmemex.kuaididaojia.R;

/**
 * 短信与收费界面适配器
 */

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> implements View.OnClickListener {
    private String[] mDatas; //数据集合
    private LayoutInflater inflater;

    private OnItemClickListener mOnItemClickListener = null;
    /**
     * -1 matches no position, so no row is highlighted until setSelect is called.
     */
    private int selectItem = -1;

    public MessageAdapter(Context context, String[] datas) {
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.itm_message_buy, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        // One listener serves all rows, which is why each row must carry its position in its tag.
        view.setOnClickListener(this);
        return holder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Both branches set the background and the text color, because a recycled view keeps
        // whatever styling it had before.
        if (selectItem == i) {
            myViewHolder.itemView.setBackgroundResource(R.drawable.bg_edittext_select);
            myViewHolder.tv_count.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            myViewHolder.itemView.setBackgroundResource(R.drawable.bg_edittext);
            myViewHolder.tv_count.setTextColor(Color.parseColor("#686868"));
        }
        // 最后一项原样显示，其余显示为条数
        if (i == mDatas.length - 1) {
            myViewHolder.tv_count.setText(mDatas[i]);
        } else {
            // parseInt throws NumberFormatException for any entry except the last that is not a
            // whole number.
            int money = Integer.parseInt(mDatas[i]);
            myViewHolder.tv_count.setText(money + "条");
        }
        myViewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return mDatas.length;
    }


    /**
     * 设置选中未选中的样式
     *
     * @param position
     */
    public void setSelect(int position) {
        selectItem = position;
        // A full refresh redraws both the row that was selected before and the new one.
        this.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        // With no listener registered, a tap does nothing at all, not even a change of selection.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            int position = (int) view.getTag();
            setSelect(position);
            mOnItemClickListener.onItemClick(view, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_itemmsg_count)
        TextView tv_count;

        public MyViewHolder(View view) {
            super(view);
            //绑定xml中的资源文件
            ButterKnife.bind(this, view);
        }
    }
}
