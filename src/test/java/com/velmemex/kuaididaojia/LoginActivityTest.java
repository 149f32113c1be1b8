package com.velmemex.kuaididaojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/** Start and log in (LoginActivity, the launcher), and switching account from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        sp = app.getSharedPreferences("UserInfo_KuaiDian", 0);
    }

    private static String text(LoginActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap; then the looper runs, so that ButterKnife's debouncing lets the next tap through. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(LoginActivity a, String phone, String password) {
        ((EditText) a.findViewById(R.id.edi_login_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edi_login_password)).setText(password);
    }

    @Test
    public void stationLogsInToMainAndSettingsAreSaved() throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, TestSupport.launcherIntent()).setup();
        LoginActivity a = c.get();
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        assertTrue(String.valueOf(asked.getExtras()), String.valueOf(asked.getExtras()).contains(Manifest.permission.CAMERA));
        TestSupport.idleUntil(() -> App.getInstance().getVersionInfo() != null);
        assertEquals(2, App.getInstance().getVersionInfo().getServerVersion());

        type(a, "13800000002", "123456");
        a.findViewById(R.id.cbox_login_auto).performClick();
        assertTrue(((CheckBox) a.findViewById(R.id.cbox_login_remember)).isChecked());
        click(a.findViewById(R.id.btn_login_login));
        assertEquals("登录中...", text(a, R.id.btn_login_login));
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("西湖驿站", App.getInstance().getUserInfo().getName());
        assertEquals("13800000002", App.getInstance().getUserInfo().getPhone());

        c.pause().stop().destroy();
        assertEquals("13800000002", sp.getString("Account", null));
        assertEquals("123456", sp.getString("Password", null));
        assertTrue(sp.getBoolean("AutoLogin", false));
    }

    @Test
    public void emptyWrongAndCourierLoginsAreRefused() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, TestSupport.launcherIntent()).setup();
        LoginActivity a = c.get();
        View error = a.findViewById(R.id.tv_login_error);

        type(a, "13800000002", "");
        click(a.findViewById(R.id.btn_login_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals("登录", text(a, R.id.btn_login_login));

        type(a, "13800000002", "654321");
        click(a.findViewById(R.id.btn_login_login));
        TestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("登录", text(a, R.id.btn_login_login));
        type(a, "13900000001", "123456");
        assertEquals(View.INVISIBLE, error.getVisibility());

        click(a.findViewById(R.id.btn_login_login));
        TestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("登录", text(a, R.id.btn_login_login));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // without "remember" the password is not kept
        a.findViewById(R.id.cbox_login_auto).performClick();
        a.findViewById(R.id.cbox_login_remember).performClick();
        assertFalse(((CheckBox) a.findViewById(R.id.cbox_login_auto)).isChecked());
        c.pause().stop().destroy();
        assertEquals("13900000001", sp.getString("Account", null));
        assertEquals("", sp.getString("Password", null));
    }

    @Test
    public void autoLoginAtStartButNotWhenSwitchingAccount() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        sp.edit().putString("Account", "13800000002").putString("Password", "123456")
                .putBoolean("RememberPassword", true).putBoolean("AutoLogin", true).commit();
        LoginActivity a = (LoginActivity) TestSupport.launch();
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.tab_container)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.tv_fmmine_change));
        assertTrue(main.isFinishing());
        Intent change = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), change.getComponent().getClassName());
        assertTrue(change.getBooleanExtra("change", false));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, change).setup().get();
        assertEquals("13800000002", text(again, R.id.edi_login_phone));
        assertEquals("123456", text(again, R.id.edi_login_password));
        assertEquals("登录", text(again, R.id.btn_login_login));
        assertFalse(again.isFinishing());
    }
}
