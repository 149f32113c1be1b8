/*
 * Shows the current user's list of couriers and lets the user add or remove one. On creation it
 * reads the current user from the App singleton and requests the courier company list to fill the
 * spinner, falling back to the local string array on error; it then sets up the toolbar and list.
 * Each resume reloads the courier list and registers a local broadcast receiver for delete
 * notices, which onPause unregisters. Adding goes through the add panel and connectCourierNew.
 * Removal arrives as a broadcast carrying the courier phone and goes to disconnectourier. Both can
 * reload the list through obtainCourierList.
 */
package com.velmemex.kuaididaojia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.SysConstant;
import com.velmemex.kuaididaojia.data.entity.Company;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.main.Adapter.MyCourierAdapter;
import com.velmemex.kuaididaojia.utils.ToastUtil;
import com.velmemex.kuaididaojia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 快递员管理
 */
public class MyCourierActivity extends AppCompatActivity {
    @BindView(R.id.tv_toolbar_title)
    TextView tv_title;
    @BindView(R.id.img_toolbar_menu)
    ImageView img_menu;
    @BindView(R.id.tv_mycourier_null)
    TextView tv_null;
    @BindView(R.id.rv_mycourier_list)
    RecyclerView rv_list;
    @BindView(R.id.view_addView)
    View view_add;
    @BindView(R.id.edi_popcourier_phone)
    EditText edt_phone;
    @BindView(R.id.edi_popcourier_name)
    EditText edt_name;
    @BindView(R.id.spn_popcourier_company)
    Spinner spn_company;
    @BindView(R.id.edi_popcourier_courierPost)
    EditText edt_courierPost;
    /**
     * Filled from the company_list resource at bind time. It is used only when the company request
     * fails, and its order then decides the company id sent on add.
     */
    @BindArray(R.array.company_list)
    String[] companys;//本地公司列表

    private MyCourierAdapter mAdapter;

    /**
     * Companies from the server, in the same order as companyArray, so one spinner position
     * indexes both lists. It stays empty when the request failed.
     */
    private List<Company> companyList = new ArrayList<>();
    /**
     * Names backing the spinner adapter: either the server company names or the local fallback
     * names.
     */
    private List<String> companyArray = new ArrayList<>();
    /**
     * Courier rows passed to the adapter. obtainCourierList clears and refills this same list,
     * then notifies the adapter.
     */
    private List<UserInfo> mDatas = new ArrayList<>();

    /**
     * Its phone is the key for every courier request, so initData must set it before onResume
     * calls obtainCourierList.
     */
    private UserInfo userInfo;//客户自身用户信息

    private MyBroadcastReceiver myBroadcastReceiver;//广播接收

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycourier);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen shows a fresh list.
        obtainCourierList();//获取快递员列表
        //注册广播接收器
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SysConstant.USERSUBSET_DELETE);
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        //广播销毁
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
        super.onPause();
    }

    //初始化数据
    private void initData() {
        userInfo = App.getInstance().getUserInfo();

        // The spinner is built only when this request answers, in either onNext or onError.
        obtainCompany();
    }

    //界面初始化
    private void initView() {
        initToolbar();
        initRecyclerView();
    }

    //toolbar初始化
    private void initToolbar() {
        tv_title.setText("我的快递员");
        img_menu.setImageResource(R.mipmap.icon_courier_add);
        img_menu.setVisibility(View.VISIBLE);
    }

    //初始化recyclerview
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        rv_list.setLayoutManager(linearLayoutManager);
        mAdapter = new MyCourierAdapter(this, mDatas);//数据源自动传入
        rv_list.addItemDecoration(decor);
        rv_list.setAdapter(mAdapter);
    }

    //快递员公司下拉列表初始化
    private void initSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, companyArray);
        spn_company.setAdapter(adapter);
        // Starts on the first company, so getSelectedItemPosition is 0 unless the user picks
        // another.
        spn_company.setSelection(0, true);
    }

    @OnClick({R.id.img_toolbar_back, R.id.img_toolbar_menu, R.id.view_addView, R.id.btn_popcourier_sure, R.id.btn_popcourier_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.img_toolbar_back:
                finish();
                break;
            //添加部分显示
            case R.id.img_toolbar_menu:
                // Shows the add panel. The entry fields keep whatever text they held before.
                view_add.setVisibility(View.VISIBLE);
                break;
            //取消添加
            case R.id.btn_popcourier_cancle:
                view_add.setVisibility(View.GONE);
                break;
            //确认添加
            case R.id.btn_popcourier_sure:
                String phone = edt_phone.getText().toString();
                String name = edt_name.getText().toString();
                String courierPost = edt_courierPost.getText().toString();
                int selectNum = spn_company.getSelectedItemPosition();

                // Checks run in order and stop at the first failure: phone format, then name, then
                // branch, then a company choice.
                if (!Utils.isMobileNO(phone)) {
                    ToastUtil.showToast("请输入正确的手机号码");
                } else if (name.equals("") || name == null) {
                    ToastUtil.showToast("请输入快递员姓名");
                } else if (courierPost.equals("") || courierPost == null) {
                    ToastUtil.showToast("请输入所属快递公司分部");
                } else if (spn_company.getSelectedItem() == null) {
                    ToastUtil.showToast("请选择快递公司");
                } else {
                    String companyId;
                    // With no server companies the local list is in use, and the id is the
                    // position plus one. For example, the first entry (position 0) sends "1".
                    if (companyList.size() == 0) {
                        companyId = "" + (selectNum + 1);
                    } else {
                        // With server data, the chosen position indexes companyList directly,
                        // because companyArray was built from it in the same order.
                        companyId = companyList.get(selectNum).getId();
                    }
                    String companyName = companyArray.get(selectNum);

                    UserInfo model = new UserInfo(phone, "", name, 1, "", companyId, companyName, courierPost);
                    connectCourierNew(model);
                    // The panel closes as soon as the request is sent, before the server answers.
                    view_add.setVisibility(View.GONE);
                }
                break;
        }
    }

    //获取快递公司信息
    public void obtainCompany() {
        Subscriber<List<Company>> subscriber = new Subscriber<List<Company>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Fallback: the local names are appended so the spinner still has choices.
                // companyList stays empty, which the add handler checks to pick the id rule.
                for (int i = 0; i < companys.length; i++) {
                    companyArray.add(companys[i]);
                }
                initSpinner();
            }

            @Override
            public void onNext(List<Company> companys) {
                companyList.addAll(companys);
                // Old names are dropped before refilling from the server list, which keeps
                // positions aligned with companyList.
                companyArray.clear();
                for (int i = 0; i < companyList.size(); i++) {
                    companyArray.add(companyList.get(i).getCourierCompany());
                }
                initSpinner();
            }
        };
        HttpMethods.getInstance().obtainCompany(subscriber);
    }

    //获取快递员列表
    public void obtainCourierList() {
        Subscriber<List<UserInfo>> subscriber = new Subscriber<List<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("获取快递员列表失败!");
            }

            @Override
            public void onNext(List<UserInfo> userInfos) {
                // Cleared first so stale rows never remain. A null result leaves the list empty
                // without changing which view is visible.
                mDatas.clear();

                if (userInfos != null) {
                    // A non-empty result shows the list; an empty one shows the empty-state text
                    // instead.
                    if (userInfos.size() > 0) {
                        tv_null.setVisibility(View.GONE);
                        rv_list.setVisibility(View.VISIBLE);

                        mDatas.addAll(userInfos);
                    } else {
                        tv_null.setVisibility(View.VISIBLE);
                        rv_list.setVisibility(View.GONE);
                    }
                }
                // Runs in every onNext case, including null, so the list view matches mDatas.
                mAdapter.notifyDataSetChanged();
            }
        };
        // Requests the couriers tied to the current user's phone.
        HttpMethods.getInstance().obtainCourierList(subscriber, userInfo.getPhone());
    }

    //建立快递员正式关系
    public void connectCourierNew(UserInfo courier) {
        Subscriber<String> subscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("建立关系失败!");
                Logger.e("建立关系失败:" + e.getMessage());
            }

            @Override
            public void onNext(String response) {
                // "1" means a new link and triggers a reload. "0" means the link already exists.
                // Any other string is shown as the message.
                if (response.equals("1")) {
                    ToastUtil.showToast("建立关系成功!");
                    obtainCourierList();//更新列表
                } else if (response.equals("0")) {
                    ToastUtil.showToast("关系已建立!");
                } else {
                    ToastUtil.showToast(response);
                }
            }
        };
        HttpMethods.getInstance().userConnectNew(subscriber, userInfo.getPhone(), courier);
    }

    //解除快递员关系
    private void disconnectourier(String c_phone) {
        Subscriber<String> subscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("解除关系失败!");
                // On failure the list is reloaded so it again matches the server.
                obtainCourierList();//更新列表
                Logger.e("解除关系失败:" + e.getMessage());
            }

            @Override
            public void onNext(String response) {
                // On "1" no reload happens. Any other reply is shown and the list is reloaded.
                if (response.equals("1")) {
                    ToastUtil.showToast("解除关系成功!");
                } else {
                    ToastUtil.showToast(response);
                    obtainCourierList();//更新列表
                }
            }
        };
        // Sends the current user's phone and the courier's phone to remove the link.
        HttpMethods.getInstance().userDisconnect(subscriber, userInfo.getPhone(), c_phone);
    }

    //广播接收器
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                //删除快递员通知
                case SysConstant.USERSUBSET_DELETE:
                    // The courier phone comes from the "C_Phone" extra of the delete notice.
                    String c_phone = intent.getStringExtra("C_Phone");
                    disconnectourier(c_phone);
                    break;
            }
        }
    }
}
