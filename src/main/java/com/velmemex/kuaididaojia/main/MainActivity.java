/*
 * Hosts the main screen: a ViewPager of three fragments tied to a TabLayout, plus a floating
 * button for sending pending SMS. On each resume it asks the server for page 1 of unsent items for
 * the logged-in phone and shows the button only when that list is not empty. Tapping the button
 * sends a batch request and hides the button when the server reports success. The back key quits
 * the process only when pressed twice within two seconds, using a static flag that a Timer resets.
 */
package com.velmemex.kuaididaojia.main;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.entity.ExpressInfo;
import com.velmemex.kuaididaojia.data.entity.HttpResult;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.main.Adapter.FragmentAdapter;
import com.velmemex.kuaididaojia.main.fragment.CentreFragment;
import com.velmemex.kuaididaojia.main.fragment.HomeFragment;
import com.velmemex.kuaididaojia.main.fragment.MineFragment;
import com.velmemex.kuaididaojia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

public class MainActivity extends AppCompatActivity {
    @BindView(R.id.fbtn_main_sms)
    FloatingActionButton fbtnMainSms;

    private ViewPager tab_container;
    private TabLayout tab_title;
    private List<Fragment> list_fragment;
    private FragmentAdapter fAdapter;
    private String[] tabName;
    /**
     * Set to the newest instance in onCreate so that other code can reach the running screen.
     */
    public static MainActivity mainActivity;
    private UserInfo userInfo;
    /**
     * Only the latest query is kept, and onDestroy cancels it.
     */
    private Subscriber<List<ExpressInfo>> unsendSubscriber;//待发短信查询，界面关闭时取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mainActivity = this;
        // initData must come first, because fragmentChange uses the fragment list and tab names it
        // builds.
        initData();
        initUI();
    }

    private void initUI() {
        tab_container = findViewById(R.id.tab_container);
        tab_title = findViewById(R.id.tab_title);
        fragmentChange();
    }

    private void initData() {
        // Reads the user that LoginActivity stored in App; both requests below use its phone.
        userInfo = App.getInstance().getUserInfo();
        tabName = getResources().getStringArray(R.array.tabName_main);
        list_fragment = new ArrayList<>();
        list_fragment.add(new HomeFragment());
        list_fragment.add(new CentreFragment());
        list_fragment.add(new MineFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so the button reflects sends made on other screens.
        obtainUnsendList(1);
    }

    private void fragmentChange() {
        fAdapter = new FragmentAdapter(getSupportFragmentManager(), list_fragment);
        tab_container.setAdapter(fAdapter);
        tab_title.setupWithViewPager(tab_container);
        // Relies on tabName_main holding at least three names and on setupWithViewPager having
        // made one tab per fragment.
        tab_title.getTabAt(0).setText(tabName[0]).setIcon(R.drawable.tabhost_home);
        tab_title.getTabAt(1).setText(tabName[1]).setIcon(R.drawable.tabhost_centre);
        tab_title.getTabAt(2).setText(tabName[2]).setIcon(R.drawable.tabhost_mine);
    }

    @OnClick(R.id.fbtn_main_sms)
    public void onViewClicked() {
        batchSendSMS();
    }

    public void obtainUnsendList(int page) {
        Subscriber<List<ExpressInfo>> expressListSubscriber = new Subscriber<List<ExpressInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e("**onError");
            }

            @Override
            public void onNext(List<ExpressInfo> expressInfos) {
                Logger.e("**" + expressInfos.size());
                // Visibility follows the size of the first page only.
                if (expressInfos.size() > 0) fbtnMainSms.setVisibility(View.VISIBLE);
                else fbtnMainSms.setVisibility(View.GONE);
            }
        };
        unsendSubscriber = expressListSubscriber;
        HttpMethods.getInstance().obtainUnsendList(expressListSubscriber, userInfo.getPhone(), page);
    }

    @Override
    protected void onDestroy() {
        if (unsendSubscriber != null) unsendSubscriber.unsubscribe();
        super.onDestroy();
    }

    public void batchSendSMS() {
        Subscriber<HttpResult> httpResultSubscriber = new Subscriber<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e("**onError");
                ToastUtil.showToast("发送异常");
            }

            @Override
            public void onNext(HttpResult httpResult) {
                // The button hides only on success; the server message is toasted in both cases.
                if (httpResult.getSuccess()) fbtnMainSms.setVisibility(View.GONE);
                ToastUtil.showToast(httpResult.getMsg());
            }
        };
        HttpMethods.getInstance().batchSendSMS(httpResultSubscriber, userInfo.getPhone());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, and the back key only runs the double-press check.
        if (keyCode == KeyEvent.KEYCODE_BACK) exitBy2Click();

        return false;
    }

    /**
     * Static, so the flag is shared by all instances and survives while the process lives.
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {
        if (!isExit) {
            // The first press arms the flag and shows a hint; a second press within 2000 ms exits.
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            // The task runs on the Timer's own thread after 2000 ms, clears the flag and stops
            // that Timer.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else {
            finish();
            // Ends the process after closing the screen, not just this activity.
            System.exit(0);
        }
    }
}
