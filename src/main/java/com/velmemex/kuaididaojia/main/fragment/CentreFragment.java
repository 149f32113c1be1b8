/*
 * Shows the signed-in user's parcels for the selected tab as a list grouped under date headers,
 * with pull-to-refresh, paged loading, local and server search, and a long-press that offers to
 * resend an SMS reminder. obtainExpressList requests a page using the user's phone, the queryDate
 * cursor and the tab position. Its success path passes the page to updateDatas, which adds the
 * page to allDatas, rebuilds the grouped rows with generateData and sets the next cursor. Typing
 * in the search bar filters allDatas into searchDatas, which is the list mSearchAdapter displays,
 * while confirming a search replaces searchDatas with the server's results. Views are bound and
 * wired in onCreateView, and the first load comes from onResume.
 */
package com.velmemex.kuaididaojia.main.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.orhanobut.logger.Logger;
import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.SysConstant;
import com.velmemex.kuaididaojia.data.entity.ExpressInfo;
import com.velmemex.kuaididaojia.data.entity.HttpResult;
import com.velmemex.kuaididaojia.data.entity.Level0Center;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.main.Adapter.CenterAdapter;
import com.velmemex.kuaididaojia.main.Adapter.InventoryAdapter;
import com.velmemex.kuaididaojia.utils.ToastUtil;
import com.velmemex.kuaididaojia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class CentreFragment extends Fragment {

    /**
     * Button under the search results; its text switches between the "search more" prompt, an
     * in-progress label and a retry label.
     */
    @BindView(R.id.tv_fmcenter_searchmore)
    TextView tv_seacher;
    @BindView(R.id.ll_fmcenter_search)
    LinearLayout ll_search;
    @BindView(R.id.rv_fmcentre_detail)
    RecyclerView rv_detail;
    @BindView(R.id.rv_fmcenter_search)
    RecyclerView rv_search;
    @BindView(R.id.tab_centre_title)
    TabLayout tab_title;
    @BindArray(R.array.tabName_centre)
    String[] tabName;
    @BindView(R.id.searchBar)
    MaterialSearchBar mSearchBar;
    @BindView(R.id.srl_fmcenter)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_fmcenter_count)
    TextView tv_count;

    /**
     * Every row loaded for the current tab across all pages, in the order the server returned
     * them; the source for both the grouped list and local filtering.
     */
    private List<ExpressInfo> allDatas = new ArrayList<>();
    /**
     * This same list instance is handed to mSearchAdapter, so it is only ever cleared and refilled
     * in place, followed by a notify.
     */
    private List<ExpressInfo> searchDatas = new ArrayList<>();
    private CenterAdapter mAdapter;

    private InventoryAdapter mSearchAdapter;
    private CompositeSubscription listRequests = new CompositeSubscription();//未返回的列表请求，刷新时取消
    private View emptyView;
    private View errorView;
    private View refreshView;
    private UserInfo userInfo;
    /**
     * Paging cursor sent with each list request: "0" on a refresh, then the formatted date of the
     * first item of the last page received.
     */
    String queryDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_centre, container, false);
        // Binding must come first: every init step below dereferences the bound views.
        ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first display, so the list is reloaded for whichever
        // tab is selected.
        obtainExpressList(true, tab_title.getSelectedTabPosition());
    }

    private void initData() {
        // Read once; its phone number is sent with every list, search and resend request.
        userInfo = App.getInstance().getUserInfo();
    }

    private void initView() {
        initSearch();
        initTabLayout();
        initRefreshLayout();
        initRecyclerView();
    }

    @OnClick({R.id.tv_fmcenter_searchmore, R.id.cl_serach_title, R.id.tv_fmcenter_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_fmcenter_searchmore:
                searchExpress(mSearchBar.getText());
                break;
            case R.id.cl_serach_title:
                // Enabling search fires onSearchStateChanged(true), which opens the results panel
                // and empties the old results.
                mSearchBar.setVisibility(View.VISIBLE);
                mSearchBar.enableSearch();
                break;
            case R.id.tv_fmcenter_count:
                rv_detail.scrollToPosition(0);
                break;
        }
    }

    private void initSearch() {
        initsearchRecyclerView();
        initSearchBar();
    }

    private void initSearchBar() {
        mSearchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
                // Disabling search hides the results panel, the search-more button and the bar
                // itself; the tab, refresh and error handlers disable search this way.
                if (enabled) {
                    ll_search.setVisibility(View.VISIBLE);
                    searchDatas.clear();
                } else {
                    ll_search.setVisibility(View.GONE);
                    tv_seacher.setVisibility(View.GONE);
                    mSearchBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                // Concatenation turns the CharSequence into the String that searchExpress takes.
                searchExpress(text + "");
            }

            @Override
            public void onButtonClicked(int buttonCode) {
            }
        });
        mSearchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    tv_seacher.setText("点击搜索更多");
                    tv_seacher.setVisibility(View.VISIBLE);
                    // count is the number of characters just added at the end. A deletion or any
                    // other edit passes 0, which makes updateDatas restart from allDatas; a typed
                    // character narrows the current results further.
                    updateDatas(s, before == 0 && start + count == s.length() ? count : 0);
                } else {
                    // Empty text empties the results list instead of matching every row.
                    searchDatas.clear();
                    mSearchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Keeps the rows whose bill number, recipient phone or goods description contains s. A statu
     * of 0 starts again from all loaded rows; any other value narrows the current results. If the
     * current results are empty, they are refilled from allDatas first, so narrowing after a miss
     * searches everything again.
     */
    private void updateDatas(CharSequence s, int statu) {
        Logger.e("进入搜索");
        if (statu == 0) {
            searchDatas.clear();
            searchDatas.addAll(allDatas);
        }
        if (searchDatas.size() == 0) {
            searchDatas.addAll(allDatas);
        }
        for (int i = 0; i < searchDatas.size(); i++) {
            ExpressInfo expressInfo = searchDatas.get(i);
            if (!expressInfo.getBillNO().contains(s) &&
                    !expressInfo.getRecvPhoneNO().contains(s) &&
                    !expressInfo.getGoodDesc().contains(s)) {
                // Decrementing i after the removal keeps the loop on the row that shifted into
                // this index: for [A, B, C] with B removed at i = 1, i becomes 0 and the next pass
                // checks C at index 1.
                searchDatas.remove(i);
                i--;
            }
        }
        mSearchAdapter.notifyDataSetChanged();
    }

    private void initsearchRecyclerView() {
        mSearchAdapter = new InventoryAdapter(searchDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_search.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        rv_search.addItemDecoration(decor);
        // Long-press on a search result offers the resend dialog; getData() here is searchDatas.
        mSearchAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ExpressInfo expressInfo = mSearchAdapter.getData().get(position);
                showResendDialog(expressInfo);
                return true;
            }
        });
        rv_search.setAdapter(mSearchAdapter);
    }

    private void initTabLayout() {
        // Passing true selects tab 0 before the listener below is attached, so no onTabSelected
        // fires now; the first load comes from onResume. tabName needs at least four entries.
        tab_title.addTab(tab_title.newTab().setText(tabName[0]), true);
        tab_title.addTab(tab_title.newTab().setText(tabName[1]));
        tab_title.addTab(tab_title.newTab().setText(tabName[2]));
        tab_title.addTab(tab_title.newTab().setText(tabName[3]));
        tab_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.e("onTabSelected");
                // Switching tabs drops the old tab's rows and shows the refresh placeholder before
                // the new tab is requested.
                allDatas.clear();
                mAdapter.setNewData(generateData(false));
                mAdapter.setEmptyView(refreshView);
                if (mSearchBar.isSearchEnabled()) {
                    mSearchBar.disableSearch();
                }
                obtainExpressList(true, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Starts in the refreshing state so the spinner shows until the first response stops it.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull closes any open search, since its results come from the rows about to be
                // replaced.
                if (mSearchBar.isSearchEnabled()) {
                    mSearchBar.disableSearch();
                }
                mAdapter.setEmptyView(refreshView);
                obtainExpressList(true, tab_title.getSelectedTabPosition());
            }
        });
    }

    private void initRecyclerView() {
        // allDatas is still empty here, so the adapter starts with no rows.
        mAdapter = new CenterAdapter(generateData(false));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_detail.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decor = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        rv_detail.addItemDecoration(decor);
        initEmptyView();
        initErrorView();
        initRefreshView();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Logger.e("onLoadMoreRequested");
                // Load-more reuses the cursor that the previous response left in queryDate.
                obtainExpressList(false, tab_title.getSelectedTabPosition());
            }
        }, rv_detail);
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // view type 0 is the date header row
                if (mAdapter.getItemViewType(position) == SysConstant.TYPE_LEVEL_0) {
                    // Returning false leaves the long-press on a header unhandled; only parcel
                    // rows open the dialog.
                    return false;
                } else {
                    ExpressInfo expressInfo = (ExpressInfo) mAdapter.getData().get(position);
                    showResendDialog(expressInfo);
                }
                return true;
            }
        });
        rv_detail.setAdapter(mAdapter);
    }

    private void initEmptyView() {
        // The empty view and error view share one layout with different messages; only the error
        // view reacts to taps, retrying the refresh.
        emptyView = getLayoutInflater().inflate(R.layout.view_empty, null);
        TextView tvMsg = emptyView.findViewById(R.id.tv_msg);
        tvMsg.setText("暂无信息！");
    }

    private void initErrorView() {
        errorView = getLayoutInflater().inflate(R.layout.view_empty, null);
        TextView tvMsg = errorView.findViewById(R.id.tv_msg);
        tvMsg.setText("获取数据失败，点击刷新");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.setEmptyView(refreshView);
                obtainExpressList(true, tab_title.getSelectedTabPosition());
            }
        });
    }

    private void initRefreshView() {
        // Placeholder shown as the adapter's empty view while a refresh is in flight.
        refreshView = getLayoutInflater().inflate(R.layout.view_refresh, null);
    }

    public void showResendDialog(final ExpressInfo expressInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("快递单号："+expressInfo.getBillNO())
                .setMessage("向" + expressInfo.getRecvPhoneNO() + "发送提醒短信？")
                .setNegativeButton("暂不发送", null)
                .setPositiveButton("重新发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resendSMS(expressInfo.getBillNO());
                    }
                })
                .create().show();
    }


    /**
     * isRefresh restarts paging: load-more is paused and queryDate goes back to "0". A load-more
     * call reuses the queryDate left by the previous response. state is the tab position, and only
     * tab 1 lists its date groups newest-last. A refresh drops the requests still unanswered, so
     * a late answer for another tab never reaches the list.
     */
    private void obtainExpressList(boolean isRefresh, int state) {
        if (isRefresh) {
            Logger.e("暂停上拉加载");
            mAdapter.setEnableLoadMore(false);
            queryDate = "0";
        }
        Logger.e(queryDate + "");
        boolean isReverse = state == 1;
        Logger.e("获取快件列表" + isRefresh);
        Subscriber<List<ExpressInfo>> subscriber = new Subscriber<List<ExpressInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e("获取快件列表失败", e.getMessage());
                if (isRefresh) {
                    // On a failed refresh the spinner stops, and the error view becomes the
                    // placeholder for an empty list.
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Load-more stays off after a failed refresh (queryDate is back at "0", so a
                    // page would load the newest day again); a failed page only marks that page as
                    // failed and keeps the rows already shown.
                    mAdapter.setEmptyView(errorView);
                    tv_count.setVisibility(View.GONE);
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(List<ExpressInfo> expressInfos) {
                // The empty view is set before the data so that a refresh returning no rows shows
                // the "no info" message.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setEmptyView(emptyView);
                updateDatas(isRefresh, expressInfos, isReverse);
            }
        };
        Logger.e("请求时间：" + queryDate + "      state:" + state);
        if (isRefresh) listRequests.clear();
        listRequests.add(subscriber);
        // Only list requests are tracked in listRequests; search and resend requests are never
        // cancelled by a refresh.
        HttpMethods.getInstance().obtainExpressList(subscriber, userInfo.getPhone(), queryDate, state);
    }

    /**
     * A refresh replaces allDatas and a page appends to it; either way, the whole grouped list is
     * rebuilt from allDatas and only the last top-level row is expanded. The count label shows the
     * total number of rows loaded and is hidden at zero.
     */
    public void updateDatas(boolean isRefresh, List<ExpressInfo> datas, boolean isReverse) {
        if (isRefresh) {
            allDatas.clear();
        }
        allDatas.addAll(datas);
        if (allDatas.size()>0) {
            tv_count.setText(allDatas.size()+"");
            tv_count.setVisibility(View.VISIBLE);
        }else {
            tv_count.setVisibility(View.GONE);
        }
        ArrayList<MultiItemEntity> list = generateData(isReverse);
        mAdapter.setNewData(list);
        if (list.size() > 0) {
            mAdapter.expand(list.size() - 1);
        }
        if (datas.size() > 0) {
            // Paging continues only if this cursor's day difference is under 30 and the tab is
            // neither 1 nor 3. For example, a difference of 12 on tab 0 allows another page, while
            // 30, or any result on tab 1, ends loading. An empty page also ends loading.
            queryDate = Utils.formnatDatestr(datas.get(0).getLogisDate());
            int tabPosition = tab_title.getSelectedTabPosition();
            int dayDiff = Utils.calculateDateDiffer(queryDate);
            Logger.e("天差"+dayDiff);
            if (dayDiff < 30 && tabPosition != 1 && tabPosition != 3) {
                mAdapter.loadMoreComplete();
                Logger.e("本次加载完成");
            } else {
                mAdapter.loadMoreEnd(true);
                Logger.e("加载结束");
            }
        } else {
            mAdapter.loadMoreEnd(true);
            Logger.e("加载结束");
        }
    }


    public void searchExpress(String text) {
        // Hides the keyboard and shows the in-progress label; a failure leaves a retry label on
        // the same button, whose tap calls this method again with the bar's text.
        Utils.HideKeyboard(mSearchBar);
        tv_seacher.setText("搜索中...");
        Subscriber<List<ExpressInfo>> subscriber = new Subscriber<List<ExpressInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("查询失败", e.getMessage());
                tv_seacher.setText("搜索失败，点击重试");
            }

            @Override
            public void onNext(List<ExpressInfo> expressInfos) {
                // Server results replace the local filter's results entirely.
                tv_seacher.setVisibility(View.GONE);
                searchDatas.clear();
                searchDatas.addAll(expressInfos);
                mSearchAdapter.notifyDataSetChanged();
            }
        };
        int state = tab_title.getSelectedTabPosition();
        Logger.e(text + ";" + state);
        // Sends the user's phone, the query text and the selected tab position.
        HttpMethods.getInstance().searchExpress(subscriber, userInfo.getPhone(), text, state);
    }


    public void resendSMS(String billNO) {
        Subscriber<HttpResult> subscriber = new Subscriber<HttpResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("请求失败");
                Logger.e("请求失败:" + e.getMessage());
            }

            @Override
            public void onNext(HttpResult httpResult) {
                Logger.e("重发结果:" + httpResult.toString());
                // On a failed result, the server's message is shown as the toast.
                if (httpResult.getSuccess()) {
                    ToastUtil.showToast("发送成功");
                } else {
                    ToastUtil.showToast(httpResult.getMsg());
                }
            }
        };
        HttpMethods.getInstance().resendSMS(subscriber, userInfo.getPhone(), billNO);
    }


    /**
     * 设置二级目录，按时间分类
     * @param isReverse 是否逆序
     */
    private ArrayList<MultiItemEntity> generateData(boolean isReverse) {
        int size = allDatas.size();
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        Level0Center lv0 = null;
        for (int i = 0; i < size; i++) {
            ExpressInfo expressInfo = allDatas.get(i);
            String logisDate = Utils.formnatDatestr(expressInfo.getLogisDate());
            // A header starts only when the date differs from the previous header's date, so rows
            // must arrive grouped by date: dates D1, D1, D2 give [D1(2), D2(1)], and in reverse
            // [D2(1), D1(2)]. Because the list.size() check comes first, lv0 is never read while
            // it is still null.
            if (list.size() == 0 || !logisDate.equals(lv0.getTime())) {
                lv0 = new Level0Center(logisDate);
                if (isReverse) {
                    list.add(0, lv0);
                } else {
                    list.add(lv0);
                }
            }
            lv0.addSubItem(expressInfo);
        }
        return list;
    }

}
