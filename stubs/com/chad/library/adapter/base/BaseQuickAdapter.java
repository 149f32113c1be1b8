// Stand-in for the quick RecyclerView adapter library com.chad.library.adapter.base (BaseRecyclerViewAdapterHelper), which no registry serves; written from this app's callers.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a data list, one layout per row, filled by convert(). Rows in order:
 * one header row (every header view stacked in a LinearLayout), the data rows or, when the data is
 * empty, the empty view, one footer row likewise, and a load-more row while load more is on.
 * Positions given to the item listeners are data positions; expand and collapse take adapter
 * positions.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x10000001;
    private static final int EMPTY_VIEW = 0x10000002;
    private static final int FOOTER_VIEW = 0x10000003;
    private static final int LOADING_VIEW = 0x10000004;

    private static final int LOAD_READY = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    private final int mLayoutResId;
    private List<T> mData;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private int mLoadState;
    private boolean mLoadEndGone;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K holder, T item);

    /** The list itself is kept, so later changes the caller makes to it show after a notify. */
    public List<T> getData() {
        return mData;
    }

    /** Shows the new list and starts paging again when a load-more listener is set. */
    public void setNewData(List<T> data) {
        mData = data;
        mLoadMoreEnable = true;
        mLoadState = LOAD_READY;
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        if (mData.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position + headerCount());
        }
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) {
            notifyItemInserted(headerCount() + bodyCount());
        }
    }

    public void removeFooterView(View footer) {
        if (footerCount() == 0) {
            return;
        }
        mFooterLayout.removeView(footer);
        if (mFooterLayout.getChildCount() == 0) {
            notifyItemRemoved(headerCount() + bodyCount());
        }
    }

    /** Shown in place of the data rows while the data list is empty; replaces the previous one. */
    public void setEmptyView(View emptyView) {
        boolean added = mEmptyLayout == null;
        if (added) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        if (added && mData.isEmpty()) {
            notifyItemInserted(headerCount());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * Turns load more on. When the load-more row (after the last data row) is bound while ready,
     * the listener is posted to recyclerView once; loadMoreComplete makes it ready again.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
        mLoadState = LOAD_READY;
    }

    public void setEnableLoadMore(boolean enable) {
        changeLoadMore(enable ? LOAD_READY : mLoadState, enable, mLoadEndGone);
    }

    public void loadMoreComplete() {
        changeLoadMore(LOAD_READY, mLoadMoreEnable, false);
    }

    /** No more pages: gone removes the load-more row, else it says so. */
    public void loadMoreEnd(boolean gone) {
        changeLoadMore(LOAD_END, mLoadMoreEnable, gone);
    }

    /** The row offers a retry; tapping it requests the page again. */
    public void loadMoreFail() {
        changeLoadMore(LOAD_FAIL, mLoadMoreEnable, mLoadEndGone);
    }

    /** Inserts the group's sub items after it. position is an adapter position. */
    public void expand(int position) {
        int p = position - headerCount();
        AbstractExpandableItem<T> item = expandable(p);
        if (item.isExpanded()) {
            return;
        }
        item.setExpanded(true);
        mData.addAll(p + 1, item.getSubItems());
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, item.getSubItems().size());
    }

    /** Removes the group's sub items that follow it. position is an adapter position. */
    public void collapse(int position) {
        int p = position - headerCount();
        AbstractExpandableItem<T> item = expandable(p);
        if (!item.isExpanded()) {
            return;
        }
        item.setExpanded(false);
        int count = item.getSubItems().size();
        mData.subList(p + 1, p + 1 + count).clear();
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
    }

    @SuppressWarnings("unchecked")
    private AbstractExpandableItem<T> expandable(int dataPosition) {
        return (AbstractExpandableItem<T>) mData.get(dataPosition);
    }

    @Override
    public int getItemCount() {
        return headerCount() + bodyCount() + footerCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        int p = position - headerCount();
        if (p < 0) {
            return HEADER_VIEW;
        }
        if (emptyCount() == 1) {
            if (p == 0) {
                return EMPTY_VIEW;
            }
            p--;
        } else if (p < mData.size()) {
            return getDefItemViewType(p);
        }
        p -= mData.size();
        return p < footerCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** View type of the data row at this data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                return (K) new BaseViewHolder(detached(mHeaderLayout));
            case FOOTER_VIEW:
                return (K) new BaseViewHolder(detached(mFooterLayout));
            case EMPTY_VIEW:
                return (K) new BaseViewHolder(detached(mEmptyLayout));
            case LOADING_VIEW:
                TextView loading = new TextView(parent.getContext());
                loading.setGravity(Gravity.CENTER);
                loading.setPadding(0, 30, 0, 30);
                loading.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loading.setOnClickListener(v -> {
                    if (mLoadState == LOAD_FAIL) {
                        changeLoadMore(LOAD_READY, mLoadMoreEnable, mLoadEndGone);
                    }
                });
                return (K) new BaseViewHolder(loading);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(this, v, holder.getAdapterPosition() - headerCount());
            }
        });
        view.setOnLongClickListener(v -> mOnItemLongClickListener != null
                && mOnItemLongClickListener.onItemLongClick(this, v, holder.getAdapterPosition() - headerCount()));
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                if (mLoadState == LOAD_READY) {
                    mLoadState = LOAD_LOADING;
                    mRecyclerView.post(mLoadMoreListener::onLoadMoreRequested);
                }
                ((TextView) holder.itemView).setText(mLoadState == LOAD_FAIL ? "加载失败，点击重试"
                        : mLoadState == LOAD_END ? "没有更多数据" : "正在加载...");
                break;
            default:
                convert(holder, mData.get(position - headerCount()));
        }
    }

    /** A row layout may still hang in the list from a removed row; a new holder takes it out first. */
    private static View detached(View row) {
        if (row.getParent() instanceof ViewGroup) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        return row;
    }

    private LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private int headerCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int emptyCount() {
        return mEmptyLayout != null && mData.isEmpty() ? 1 : 0;
    }

    private int bodyCount() {
        return emptyCount() == 1 ? 1 : mData.size();
    }

    private int loadMoreCount() {
        return mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty()
                && !(mLoadState == LOAD_END && mLoadEndGone) ? 1 : 0;
    }

    /** Sets the load-more state and tells the RecyclerView whether its row changed, left or came. */
    private void changeLoadMore(int state, boolean enable, boolean endGone) {
        int position = headerCount() + mData.size() + footerCount();
        int before = loadMoreCount();
        mLoadState = state;
        mLoadMoreEnable = enable;
        mLoadEndGone = endGone;
        int after = loadMoreCount();
        if (before == 1 && after == 1) {
            notifyItemChanged(position);
        } else if (before == 1) {
            notifyItemRemoved(position);
        } else if (after == 1) {
            notifyItemInserted(position);
        }
    }
}
