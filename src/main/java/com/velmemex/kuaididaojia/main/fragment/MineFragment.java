/*
 * Builds the account tab: on view creation it binds views and shows the current user's name and
 * phone from App. Seven entry taps share one onViewClicked. Five of them open another screen. One
 * starts VerionService with the version-info URL and a custom dialog activity to check for
 * updates. One opens LoginActivity with a change flag and finishes the host activity.
 */
package com.velmemex.kuaididaojia.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allenliu.versionchecklib.core.AVersionService;
import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.SysConstant;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.main.LocationActivity;
import com.velmemex.kuaididaojia.main.LoginActivity;
import com.velmemex.kuaididaojia.main.MessageActivity;
import com.velmemex.kuaididaojia.main.MyCourierActivity;
import com.velmemex.kuaididaojia.main.SettingsActivity;
import com.velmemex.kuaididaojia.main.StatisticsActivity;
import com.velmemex.kuaididaojia.utils.versionUpdate.CustomVersionDialogActivity;
import com.velmemex.kuaididaojia.utils.versionUpdate.VerionService;

/**
 * 我的
 */
public class MineFragment extends Fragment {
    @BindView(R.id.tv_fmmine_name)
    TextView tv_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must run before tv_name is used, because the binding is what assigns it.
        ButterKnife.bind(this, view);
        // Requires a logged-in user in App; a null UserInfo would throw on the next line. The text
        // is the name followed by the phone in full-width brackets.
        UserInfo userInfo = App.getInstance().getUserInfo();
        tv_name.setText(userInfo.getName() + "（" + userInfo.getPhone() + "）");
        return view;
    }

    /**
     * Every id listed here needs a case in the switch below; a listed id without a case is bound
     * but does nothing.
     */
    @OnClick({R.id.tv_fmmine_courier, R.id.tv_fmmine_statistics, R.id.tv_fmmine_message, R.id.tv_fmmine_location,
            R.id.tv_fmmine_settings, R.id.tv_fmmine_version, R.id.tv_fmmine_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_fmmine_courier://我的快递员
                startActivity(new Intent(getContext(), MyCourierActivity.class));
                break;
            case R.id.tv_fmmine_statistics://快件统计
                startActivity(new Intent(getContext(), StatisticsActivity.class));
                break;
            case R.id.tv_fmmine_message://短信充值
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            case R.id.tv_fmmine_location://站点位置
                // Opened without isFirstSet, so LocationActivity shows a toast after saving
                // instead of moving on to MainActivity.
                startActivity(new Intent(getContext(), LocationActivity.class));
                break;
            case R.id.tv_fmmine_settings://设置
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
            case R.id.tv_fmmine_version://检查更新
                // Starts a service, not a screen. The extras use keys defined by AVersionService
                // to pass the version-info URL and the activity class used for the dialog.
                getContext().startService(new Intent(getContext(), VerionService.class)
                        .putExtra(AVersionService.VERSION_URL, SysConstant.VERSION_INFO_URL)
                        .putExtra(AVersionService.DIALOG_ACTIVITY, CustomVersionDialogActivity.class));
                break;
            case R.id.tv_fmmine_change://切换账号
                Intent intent = new Intent(getContext(), LoginActivity.class);
                // Passed as a boolean extra named change. Finishing the host activity afterwards
                // removes the current main screen from the back stack.
                intent.putExtra("change", true);
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }
}
