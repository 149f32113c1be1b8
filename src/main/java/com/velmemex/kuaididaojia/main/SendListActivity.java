/*
 * Shows the logged-in user's send orders in a list split across two tabs, with pull-to-refresh, a
 * search bar that filters by order id, and buttons to create a send or open one. onCreate binds
 * the views, loads the user, then builds the search bar, tabs, refresh layout and adapter;
 * onResume, tab changes, swipe-to-refresh and taps on the error view all call obtainSendList,
 * which refills mDatas from the network. mDatas and mSearchDatas are shared list objects: the
 * adapter is pointed at one or the other instead of getting fresh copies. While a search is open,
 * updateDatas narrows mSearchDatas as text is typed.
 */
package com.velmemex.kuaididaojia.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.orhanobut.logger.Logger;
import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.entity.SendInfo;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.main.Adapter.SendListAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SendListActivity extends AppCompatActivity {
    @BindView(R.id.rv_sendlist)
    RecyclerView rv_sendlist;
    @BindView(R.id.tv_toolbar_title)
    TextView tv_title;
    @BindArray(R.array.tabname_sendList)
    String[] tabName;
    @BindView(R.id.tab_sendlist_title)
    TabLayout tab_title;
    @BindView(R.id.srl_sendlist)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.searchBar_sendlist)
    MaterialSearchBar mSearchBar;

    private SendListAdapter mAdapter;
    /**
     * List for the selected tab as last loaded. The adapter is built on this object, gets it back
     * when search ends or the query is cleared, and onNext refills it in place.
     */
    private List<SendInfo> mDatas = new ArrayList<>();
    /**
     * Working copy shown while searching. It is filled from mDatas and then shrunk by updateDatas,
     * so mDatas keeps every item.
     */
    private List<SendInfo> mSearchDatas = new ArrayList<>();
    /**
     * Each of these is swapped in with setEmptyView: refreshView while a request runs, then
     * emptyView after a result or errorView after a failure.
     */
    private View emptyView, errorView, refreshView;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_list);
        ButterKnife.bind(this);
        // initData comes first because every obtainSendList call reads the phone from userInfo.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first show, so mAdapter and the empty views exist by then. It
        // reloads the selected tab.
        obtainSendList(tab_title.getSelectedTabPosition() + 1);
    }

    private void initData() {
        userInfo = App.getInstance().getUserInfo();
    }

    private void initView() {
        tv_title.setText("网点寄件");
        initSearchBar();
        initTabLayout();
        initRefreshLayout();
        initRecyclerView();
    }

    @OnClick({R.id.img_toolbar_back, R.id.fbtn_sendlist_tosend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                //返回按钮
                finish();
                break;
            case R.id.fbtn_sendlist_tosend:
                //寄件;
                Intent intent = new Intent(this, SiteSendActivity.class);
                // The add button passes a newly built SendInfo under the same "sendInfo" key that
                // an item click uses for an existing entry, so SiteSendActivity receives one extra
                // either way.
                SendInfo sendInfo = new SendInfo(-1);
                intent.putExtra("sendInfo", sendInfo);
                startActivity(intent);
                break;
        }
    }

    private void initSearchBar() {
        mSearchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
                //搜索状态改变
                if (!enabled) {
                    //不进行搜索
                    //清空搜索出来的数据
                    mSearchDatas.clear();
                    mAdapter.setNewData(mDatas);
                } else {
                    //进入搜索
                    //把原来列表中的数据放入搜索数据
                    mSearchDatas.addAll(mDatas);
                    mAdapter.setNewData(mSearchDatas);
                }
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                //搜索确认
            }

            @Override
            public void onButtonClicked(int buttonCode) {
                //按钮按下
            }
        });
        mSearchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //根据输入框的内容更新

                if (!TextUtils.isEmpty(s)) {
                    //如果不为空就把当前的数据放入搜索集合中
                    updateDatas(s,before == 0 && start + count == s.length() ? count : 0);
                } else {
                    //如果为空就显示原来的数据
                    mSearchDatas.clear();
                    mAdapter.setNewData(mDatas);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Filters mSearchDatas to items whose order id contains s. statu is the count of characters
     * this edit added at the end. While typing adds characters, the earlier result is narrowed
     * further (emptying the field drops it, so the next character filters the full list again). A
     * deletion or any other edit (0) cannot widen a narrowed list, so it restarts from mDatas.
     * Example: "12" then backspace to "1" refilters the full list. getOrderId() must not be null.
     */
    private void updateDatas(CharSequence s, int statu) {
        Logger.e("进入搜索");
        int currentTabIndex = tab_title.getSelectedTabPosition();
        if (statu == 0){
            mSearchDatas.clear();
            mSearchDatas.addAll(mDatas);
        }
        if (mSearchDatas.size() == 0){
            mSearchDatas.addAll(mDatas);
        }
        // Removing at i moves the next item into slot i, so i-- makes the loop test it too.
        // Without it, each removal would skip an item.
        for(int i = 0;i<mSearchDatas.size();i++){
            SendInfo sendInfo = mSearchDatas.get(i);
            if (!sendInfo.getOrderId().contains(s)){
                mSearchDatas.remove(i);
                i--;
            }
        }
        mAdapter.setNewData(mSearchDatas);
    }

    private void initTabLayout() {
        tab_title.addTab(tab_title.newTab().setText(tabName[0]), true);
        tab_title.addTab(tab_title.newTab().setText(tabName[1]));
        tab_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The old tab's items are cleared right away so they do not stay listed while the
                // new request runs.
                mDatas.clear();
                mAdapter.setNewData(mDatas);
                // Tab positions start at 0, but the request state starts at 1: the first tab asks
                // for 1 and the second for 2.
                obtainSendList(tab.getPosition() + 1);
                if (mSearchBar.isSearchEnabled()) {
                    mSearchBar.disableSearch();
                }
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

        //刷新动画
        mSwipeRefreshLayout.setColorSchemeColors(
                Color.rgb(0x2f, 0xdf, 0xbd));
        // The spinner starts on because onResume makes the first request; onNext and onError turn
        // it off.
        mSwipeRefreshLayout.setRefreshing(true);
        //点击刷新时的时间处理
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mSearchBar.isSearchEnabled()){
                    mSearchBar.disableSearch();
                }
                obtainSendList(tab_title.getSelectedTabPosition() + 1);
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new SendListAdapter(mDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_sendlist.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decor =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rv_sendlist.addItemDecoration(decor);
        initEmptyView();
        initErrorView();
        initRefreshView();
//        为每项点击设置监听器；
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                //实现跳转，查看详情；
                Intent intent = new Intent(SendListActivity.this, SiteSendActivity.class);
                // getData returns whichever list the adapter holds now. During a search, position
                // indexes the filtered list, not mDatas.
                SendInfo sendInfo = mAdapter.getData().get(position);
                intent.putExtra("sendInfo", sendInfo);
                startActivity(intent);
            }
        });

        rv_sendlist.setAdapter(mAdapter);
    }

    private void initEmptyView() {
        // The empty and error views both use view_empty and differ only in their message. The
        // error view also retries when tapped.
        emptyView = getLayoutInflater().inflate(R.layout.view_empty, null);
        TextView textView = emptyView.findViewById(R.id.tv_msg);
        textView.setText("暂无信息！");
    }

    private void initErrorView() {
        errorView = getLayoutInflater().inflate(R.layout.view_empty, null);
        TextView textView = errorView.findViewById(R.id.tv_msg);
        textView.setText("获取数据失败，点击刷新");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the tab selected at the time of the tap.
                obtainSendList(tab_title.getSelectedTabPosition() + 1);
            }
        });
    }

    private void initRefreshView() {
        refreshView = getLayoutInflater().inflate(R.layout.view_refresh, null);
    }

    /**
     * state is the 1-based tab number. The method shows the loading view, then asks HttpMethods
     * for this user's list. The subscriber turns off the spinner and chooses the empty or error
     * view.
     */
    public void obtainSendList(int state) {
        //显示等待
        mAdapter.setEmptyView(refreshView);
        //联网获取数据
        Subscriber<List<SendInfo>> subscriber = new Subscriber<List<SendInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e("获取列表失败：" + e.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                // mDatas is left untouched on failure, so the adapter keeps whatever list it held
                // before.
                mAdapter.setEmptyView(errorView);
            }

            @Override
            public void onNext(List<SendInfo> sendInfos) {
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setEmptyView(emptyView);
                Logger.e("数据长度" + sendInfos.size());
                // The list is refilled in place instead of being reassigned, because the adapter
                // and the search code keep references to this same object.
                mDatas.clear();
                mDatas.addAll(sendInfos);
                mAdapter.setNewData(mDatas);
            }
        };

        HttpMethods.getInstance().obtainSendList(subscriber, userInfo.getPhone(), state);
    }
}
