/*
 * Drives the login screen, the station-position screen, the forgotten-password screen and the main
 * screen under Robolectric, against the server started before each test. Each test sets stored
 * preferences or logs in through TestSupport, then clicks views and waits with
 * TestSupport.idleUntil for the asynchronous answer before checking toasts, dialogs, started
 * activities and, by logging in again, what the server now holds. Started intents are read with
 * getNextStartedActivity, which removes each intent it returns, so a test must take any earlier
 * intent, such as a permission request, before reading the one it wants.
 */
package com.velmemex.kuaididaojia;

import static com.velmemex.kuaididaojia.TestSupport.click;
import static com.velmemex.kuaididaojia.TestSupport.mainTab;
import static com.velmemex.kuaididaojia.TestSupport.openNext;
import static com.velmemex.kuaididaojia.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velmemex.kuaididaojia.main.ForgetActivity;
import com.velmemex.kuaididaojia.main.LocationActivity;
import com.velmemex.kuaididaojia.main.LoginActivity;
import com.velmemex.kuaididaojia.main.MainActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/** Log in, the station's position, forgotten password, the main screen and switching account. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndMainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The login screen's stored account and password and its RememberPassword and AutoLogin flags.
     */
    private SharedPreferences sp;
    /**
     * Kept by launch so a test can close the login screen while a request is in flight.
     */
    private ActivityController<LoginActivity> login;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        sp = app.getSharedPreferences("UserInfo_KuaiDian", 0);
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String started(Activity a) {
        // Reading the intent removes it from the queue: a second call gives the next started
        // activity, or throws once none is left.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private LoginActivity launch() throws Exception {
        // With the camera already granted the login screen queues no permission request, so
        // getNextStartedActivity shows the screen it goes on to;
        // stationLogsInToMainAndSettingsAreSaved builds it without this grant and sees
        // PermissionActivity first.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        login = Robolectric.buildActivity(LoginActivity.class, TestSupport.launcherIntent()).setup();
        return login.get();
    }

    private LoginActivity login(String phone, String password) throws Exception {
        LoginActivity a = launch();
        set(a, R.id.edi_login_phone, phone);
        set(a, R.id.edi_login_password, password);
        click(a, R.id.btn_login_login);
        return a;
    }

    /** The device's GPS fix (its network provider is off). */
    private void gpsFix(double longitude, double latitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(longitude);
        l.setLatitude(latitude);
        // simulateLocation passes the location to the shadow LocationManager's listeners for that
        // provider.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
    }

    @Test
    public void stationLogsInToMainAndSettingsAreSaved() throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, TestSupport.launcherIntent()).setup();
        LoginActivity a = c.get();
        assertEquals(PermissionActivity.class.getName(), started(a)); // the camera permission is asked for
        // Waits until the app holds the version information fetched when the login screen started.
        TestSupport.idleUntil(() -> App.getInstance().getVersionInfo() != null);
        assertEquals(2, App.getInstance().getVersionInfo().getServerVersion());

        set(a, R.id.edi_login_phone, "13800000002");
        set(a, R.id.edi_login_password, "123456");
        a.findViewById(R.id.cbox_login_auto).performClick();
        // Ticking auto login also ticks remember password.
        assertTrue(((CheckBox) a.findViewById(R.id.cbox_login_remember)).isChecked());
        click(a, R.id.btn_login_login);
        // The login screen finishes itself once it has started the main screen.
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("西湖驿站", App.getInstance().getUserInfo().getName());
        // The preferences are read only after pause, stop and destroy, so any save made while the
        // screen closes has happened.
        c.pause().stop().destroy();
        assertEquals("13800000002", sp.getString("Account", null));
        assertEquals("123456", sp.getString("Password", null));
        assertTrue(sp.getBoolean("AutoLogin", false));
    }

    @Test
    public void emptyWrongAndCourierLoginsAreRefused() throws Exception {
        LoginActivity a = login("13800000002", "");
        // An empty password is refused before any request: a toast, and the button still reads its
        // idle label.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals("登录", text(a, R.id.btn_login_login));
        View error = a.findViewById(R.id.tv_login_error);
        // A wrong password, then a courier account: both end with the error view shown and the
        // screen still waiting for input.
        for (String[] who : new String[][]{{"13800000002", "654321"}, {"13900000001", "123456"}}) {
            set(a, R.id.edi_login_phone, who[0]);
            set(a, R.id.edi_login_password, who[1]);
            // In the second pass this shows that editing the fields hides the error left by the
            // first attempt.
            assertEquals(View.INVISIBLE, error.getVisibility());
            click(a, R.id.btn_login_login);
            TestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE);
            assertEquals("登录", text(a, R.id.btn_login_login));
        }
        // Neither refusal leaves the screen or starts another.
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.cbox_login_auto).performClick();
        a.findViewById(R.id.cbox_login_remember).performClick(); // unticks "auto login" too
        assertFalse(((CheckBox) a.findViewById(R.id.cbox_login_auto)).isChecked());
    }

    @Test
    public void closingTheScreenWhileLoggingInDropsTheAnswer() throws Exception {
        LoginActivity a = launch();
        // The next login answer arrives only after 300 ms, so the screen can be destroyed while
        // the request is in flight.
        TestSupport.serverAnswers(exchange -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            TestSupport.reply(exchange, "{\"Name\":\"西湖驿站\",\"C_Type\":0,\"PointX\":120.1,\"PointY\":30.2}");
        });
        set(a, R.id.edi_login_phone, "13800000002");
        set(a, R.id.edi_login_password, "123456");
        click(a, R.id.btn_login_login);
        login.pause().stop().destroy();
        // Waits past the delayed reply, then runs whatever the main looper has queued; nothing may
        // start and no user may be stored.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(App.getInstance().getUserInfo());
    }

    @Test
    public void autoLoginAtStartButNotWhenSwitchingAccount() throws Exception {
        // A remembered account with auto login on: launching goes straight to the main screen.
        sp.edit().putString("Account", "13800000002").putString("Password", "123456")
                .putBoolean("RememberPassword", true).putBoolean("AutoLogin", true).commit();
        LoginActivity a = launch();
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), started(a));

        // Tab 2 is 我的, which holds the switch-account entry.
        MainActivity main = mainTab(2);
        click(main, R.id.tv_fmmine_change);
        assertTrue(main.isFinishing());
        Intent change = shadowOf(main).getNextStartedActivity();
        assertTrue(change.getBooleanExtra("change", false));
        // A login screen opened with the change extra fills in the remembered account but does not
        // log in by itself, so the button keeps its idle label.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, change).setup().get();
        assertEquals("13800000002", text(again, R.id.edi_login_phone));
        assertEquals("123456", text(again, R.id.edi_login_password));
        assertEquals("登录", text(again, R.id.btn_login_login));
    }

    @Test
    public void firstLoginSetsDevicePositionAndGoesOnToMain() throws Exception {
        // Station 13800000001 has no position yet, so logging in asks to set one.
        LoginActivity a = login("13800000001", "123456");
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您尚未设置快递站点位置，请前往设置！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting closes the login screen and opens the position screen with isFirstSet set.
        assertTrue(a.isFinishing());
        Intent set = shadowOf(a).getNextStartedActivity();
        assertTrue(set.getBooleanExtra("isFirstSet", false));

        // Permission and a device location are both in place before the position screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gpsFix(121.5, 31.2);
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, set).setup().get();
        assertEquals("尚未设置站点位置", text(location, R.id.tv_location_point));
        click(location, R.id.btn_location_save);
        // On a first setting, saving closes the screen and goes on to the main screen; the app's
        // user and, after a fresh login, the server both hold the new position.
        TestSupport.idleUntil(location::isFinishing);
        assertEquals(MainActivity.class.getName(), started(location));
        assertEquals(121.5, App.getInstance().getUserInfo().getPointX(), 1e-9);
        assertEquals(31.2, TestSupport.loginAs("13800000001").getPointY(), 1e-9);
    }

    @Test
    public void positionFromMineTabAsksPermissionWaitsForAFixAndOnlySaves() throws Exception {
        TestSupport.loginAs("13800000002");
        LocationActivity location = TestSupport.openFromMain(2, R.id.tv_fmmine_location, LocationActivity.class).get();
        // This station already has a position, shown as longitude and latitude.
        assertEquals("经度：120.155\n纬度：30.274", text(location, R.id.tv_location_point));

        click(location, R.id.btn_location_save);
        // Without the permission, saving first asks for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(location).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(location).getNextStartedActivity(); // the system's permission request
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result is delivered by hand with request code 1, as if the user had granted it.
        location.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("定位中...", text(location, R.id.tv_location_point));
        gpsFix(120.2, 30.3); // no fix yet: the next one answers the request
        TestSupport.idleUntil(() -> "站点位置已保存".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike a first setting, saving from the Mine tab stays on the screen and starts nothing.
        assertFalse(location.isFinishing());
        assertNull(shadowOf(location).getNextStartedActivity());
        assertEquals(120.2, TestSupport.loginAs("13800000002").getPointX(), 1e-9);
    }

    private ForgetActivity forget() throws Exception {
        // A remembered account that the forgotten-password screen is expected to fill in.
        sp.edit().putString("Account", "13800000001").commit();
        LoginActivity a = launch();
        click(a, R.id.tv_login_forget);
        return openNext(a, ForgetActivity.class).get();
    }

    private static void reset(ForgetActivity f, String phone, String password, String confirm, String code) {
        set(f, R.id.edt_forget_account, phone);
        set(f, R.id.edt_forget_password, password);
        set(f, R.id.edt_forget_confirm, confirm);
        set(f, R.id.edt_forget_auth, code);
        // Fills all four fields and submits, so each call runs the whole form's checks again.
        click(f, R.id.btn_forget_commit);
    }

    @Test
    public void forgetCountsDownAndResetsThePassword() throws Exception {
        ForgetActivity f = forget();
        assertEquals("13800000001", text(f, R.id.edt_forget_account));
        TextView getAuth = f.findViewById(R.id.tv_forget_getauth);
        // smsCode returns the code sent to that number while the callback clicks the get-code
        // button and waits for its toast.
        String code = TestSupport.smsCode("13800000001", () -> {
            click(f, R.id.tv_forget_getauth);
            TestSupport.idleUntil(() -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
        // During the countdown the label shows the seconds left and the button is disabled; after
        // the further 61 seconds of looper time it is enabled with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(getAuth.getText().toString(), getAuth.getText().toString().matches("(59|60)秒后重新获取"));
        assertFalse(getAuth.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getAuth.getText().toString());
        assertTrue(getAuth.isEnabled());

        reset(f, "13800000001", "abc789", "abc789", code);
        TestSupport.idleUntil(f::isFinishing);
        assertEquals("重置密码成功！", ShadowToast.getTextOfLatestToast());
        // Reaching the no-position dialog shows the new password was accepted.
        login("13800000001", "abc789"); // the new password logs in: the station has no position yet
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void forgetChecksRunInOrderThenServerMessageShows() throws Exception {
        ForgetActivity f = forget();
        set(f, R.id.edt_forget_account, "1380000000");
        // A ten-digit number fails the local check before any request is made.
        click(f, R.id.tv_forget_getauth); // a wrong number: the reason, and the button stays free
        assertEquals("请输入正确的电话号码！", text(f, R.id.tv_forget_result));
        assertTrue(f.findViewById(R.id.tv_forget_getauth).isEnabled());
        // With requests failing, the button is enabled again at once instead of counting down.
        TestSupport.serverFails(); // a failed request: the reason, and the button back at once
        set(f, R.id.edt_forget_account, "13800000001");
        click(f, R.id.tv_forget_getauth);
        TestSupport.idleUntil(() -> text(f, R.id.tv_forget_result).equals("获取验证码失败，请重新获取！"));
        assertTrue(f.findViewById(R.id.tv_forget_getauth).isEnabled());
        TestSupport.startServer();
        // Each row holds account, new password, confirmation and code, then the message expected;
        // each row fills one more field than the last, so the checks are seen to run in this
        // order.
        String[][] steps = {{"", "", "", "", "请输入账号！"}, {"1380000000", "", "", "", "请输入正确的电话号码！"},
                {"13800000001", "abc789", "", "", "请输入新密码！"},
                {"13800000001", "abc789", "abc788", "", "您两次输入的密码不一致，请重新输入！"},
                {"13800000001", "abc789", "abc789", "", "请输入验证码！"}};
        for (String[] s : steps) {
            reset(f, s[0], s[1], s[2], s[3]);
            assertEquals(s[4], text(f, R.id.tv_forget_result));
        }
        // All local checks pass; the wrong code is refused by the server, whose message is shown
        // while the screen stays open.
        reset(f, "13800000001", "abc789", "abc789", "123456x");
        TestSupport.idleUntil(() -> text(f, R.id.tv_forget_result).length() > 0);
        assertEquals("验证码错误", text(f, R.id.tv_forget_result));
        assertFalse(f.isFinishing());
    }

    @Test
    public void mainTabsAndSmsButtonSendsUnsentNotices() throws Exception {
        TestSupport.loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_title);
        assertEquals(3, tabs.getTabCount());
        String[] names = {"首页", "快件", "我的"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        View sms = main.findViewById(R.id.fbtn_main_sms);
        // The SMS button shows up once the main screen finds unsent notices for this station.
        TestSupport.idleUntil(() -> sms.getVisibility() == View.VISIBLE);
        click(main, R.id.fbtn_main_sms);
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已发送3条短信", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, sms.getVisibility());
        // A fresh login reads the balance back from the server after the three sends.
        assertEquals(297, TestSupport.loginAs("13800000002").getSMS_Balance());
    }

    @Test
    public void smsButtonStaysWhileBalanceLeavesNoticesUnsent() throws Exception {
        TestSupport.loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View sms = main.findViewById(R.id.fbtn_main_sms);
        TestSupport.idleUntil(() -> sms.getVisibility() == View.VISIBLE);
        click(main, R.id.fbtn_main_sms);
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Station 13800000001 has balance for one message: one is sent, two stay unsent, so the
        // button stays.
        assertEquals("已发送1条，短信余额不足，2条未发送", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, sms.getVisibility());
    }

    @Test
    public void backOnceAsksForASecondBackWithinTwoSeconds() throws Exception {
        TestSupport.loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // (a second back within 2 s calls System.exit, which no test may do) after 2 s a back asks again
        Thread.sleep(2300);
        ShadowToast.reset();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Lets the last press's two-second window run out before the test ends.
        Thread.sleep(2300);
    }
}
