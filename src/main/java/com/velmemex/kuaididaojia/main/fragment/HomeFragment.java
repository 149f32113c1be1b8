/*
 * Home screen whose buttons start warehouse actions. Four of them launch the QR scan activity with
 * an action constant and an empty sublevel extra, one opens a separate app through a custom URI
 * scheme, and one opens the send list. The putaway button first asks the server for couriers
 * linked to the logged-in user's phone, turns them into labels in sublevel and shows a
 * single-choice dialog; picking an entry launches the scanner with that label. userInfo is read in
 * onCreateView and must be set before any server request. The dialog is kept in alertDialog so its
 * own click listener and onResume can dismiss it.
 */
package com.velmemex.kuaididaojia.main.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.SysConstant;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.main.QrscannActivity;
import com.velmemex.kuaididaojia.main.SendListActivity;
import com.velmemex.kuaididaojia.utils.ToastUtil;
import com.velmemex.kuaididaojia.utils.VersionUtil;

import java.util.List;

import rx.Subscriber;

public class HomeFragment extends Fragment {

    /**
     * Dialog labels built from the latest courier response, one per courier, replaced on each
     * response and read by index in the dialog's click listener.
     */
    private String[] sublevel;
    private UserInfo userInfo;
    private AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        userInfo = App.getInstance().getUserInfo();
    }

    public void showDalog() {
        // The built dialog is assigned to alertDialog before show() runs, so the item listener
        // below can dismiss it when an entry is tapped; -1 means no entry starts checked.
        alertDialog = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                .setTitle("请选择快递投放点：")
                .setSingleChoiceItems(sublevel, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getContext(), QrscannActivity.class);
                        intent.putExtra("action", SysConstant.ACTION_STOIN);
                        // which is the tapped index into sublevel, so the scanner receives the
                        // same label the list showed.
                        intent.putExtra("sublevel", sublevel[which]);
                        startActivity(intent);
                        alertDialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    @OnClick({R.id.tv_fmhome_putaway, R.id.tv_fmhome_movement, R.id.tv_fmhome_refund, R.id.tv_fmhome_output, R.id.tv_fmhome_review, R.id.tv_fmhome_real, R.id.tv_fmhome_site})
    public void onViewClicked(View view) {
        // Built on every click but launched only by the four scanner branches; the putaway branch
        // waits for the server and builds its own intent in showDalog.
        Intent intent = new Intent(getContext(), QrscannActivity.class);
        switch (view.getId()) {
            case R.id.tv_fmhome_putaway://上架
                obtainCourierList();
                break;
            case R.id.tv_fmhome_movement://移仓
                intent.putExtra("action", SysConstant.ACTION_MOVEPLACE);
                intent.putExtra("sublevel", "");
                startActivity(intent);
                break;
            case R.id.tv_fmhome_refund://退货
                intent.putExtra("action", SysConstant.ACTION_STOGOBACK);
                intent.putExtra("sublevel", "");
                startActivity(intent);
                break;
            case R.id.tv_fmhome_output://出库
                intent.putExtra("action", SysConstant.ACTION_STOOUT);
                intent.putExtra("sublevel", "");
                startActivity(intent);
                break;
            case R.id.tv_fmhome_review://复核
                intent.putExtra("action", SysConstant.ACTION_STOREVIEW);
                intent.putExtra("sublevel", "");
                startActivity(intent);
                break;
            case R.id.tv_fmhome_real://实时收件
                // Checking the package first gives a clear message when the app is absent; if it
                // is installed but nothing handles the scheme, startActivity throws and the
                // failure toast is shown instead.
                boolean appInstalled = VersionUtil.isAppInstalled(getContext(), "cn.aiqy.delivery");
                if (appInstalled) {
                    Intent localIntent = new Intent();
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setData(Uri.parse("deliverypostman:"));
                    try {
                        startActivity(localIntent);
                    } catch (Exception e) {
                        ToastUtil.showToast("启动失败！");
                    }
                } else {
                    ToastUtil.showToast("您的手机还未安装快递到家(收寄版)！");
                }
                break;
            case R.id.tv_fmhome_site:
                startActivity(new Intent(getContext(), SendListActivity.class));
                break;
            default:
                break;
        }
    }

    public void obtainCourierList() {
        Subscriber<List<UserInfo>> subscriber = new Subscriber<List<UserInfo>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("未获取到关联快递员！");
            }

            @Override
            public void onNext(List<UserInfo> userInfos) {
                // An empty list leaves sublevel as a zero-length array and shows neither dialog
                // nor message, so the tap produces no visible result.
                int size = userInfos.size();
                sublevel = new String[size];
                if (size > 0) {
                    for (int i = 0; i < size; i++ ) {
                        UserInfo userInfo = userInfos.get(i);
                        // Each label is the phone followed by the company in parentheses, for
                        // example phone 100 and company A give 100(A).
                        sublevel[i] = userInfo.getPhone() + "(" + userInfo.getCompanyName() + ")";
                    }
                    showDalog();
                }
            }
        };
        // Uses userInfo set in initData, so this must not run before onCreateView; results arrive
        // through the subscriber above, and any failure only shows the toast in onError.
        HttpMethods.getInstance().obtainCourierList(subscriber, userInfo.getPhone());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a choice dialog that is still open when the fragment returns to the foreground.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
