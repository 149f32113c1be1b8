package com.velmemex.kuaididaojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.main.ForgetActivity;
import com.velmemex.kuaididaojia.main.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

/** Forgotten password: the code with its 90 s count-down, the checks in their order, the reset. */
@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {
    private ForgetActivity forget;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo_KuaiDian", 0).edit()
                .putString("Account", "13800000001").commit();
        LoginActivity login = (LoginActivity) TestSupport.launch();
        click(login, R.id.tv_login_forget);
        forget = Robolectric.buildActivity(ForgetActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView view(int id) {
        return forget.findViewById(id);
    }

    private String result() {
        return view(R.id.tv_forget_result).getText().toString();
    }

    /** Fills the fields (phone, new password, confirmation, code) and taps "confirm". */
    private void commit(String phone, String password, String confirm, String code) {
        view(R.id.edt_forget_account).setText(phone);
        view(R.id.edt_forget_password).setText(password);
        view(R.id.edt_forget_confirm).setText(confirm);
        view(R.id.edt_forget_auth).setText(code);
        click(forget, R.id.btn_forget_commit);
    }

    @Test
    public void codeCountsDownAndResetsThePassword() throws Exception {
        assertEquals("13800000001", view(R.id.edt_forget_account).getText().toString());
        TextView getAuth = view(R.id.tv_forget_getauth);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            click(forget, R.id.tv_forget_getauth);
            TestSupport.idleUntil(() -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        assertFalse(getAuth.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(getAuth.getText().toString(), getAuth.getText().toString().matches("(59|60)秒后重新获取"));
        assertFalse(getAuth.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getAuth.getText().toString());
        assertTrue(getAuth.isEnabled());

        Matcher code = Pattern.compile("SMS code for 13800000001: (\\d{6})").matcher(log.toString("UTF-8"));
        assertTrue(code.find());
        commit("13800000001", "abc789", "abc789", code.group(1));
        TestSupport.idleUntil(forget::isFinishing);
        assertEquals("重置密码成功！", ShadowToast.getTextOfLatestToast());
        final Object[] answer = {null};
        HttpMethods.getInstance().userLogin(new Subscriber<UserInfo>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                answer[0] = e;
            }

            public void onNext(UserInfo info) {
                answer[0] = info;
            }
        }, "13800000001", "abc789");
        TestSupport.idleUntil(() -> answer[0] != null);
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof UserInfo);
    }

    @Test
    public void checksRunInOrderThenServerMessageShows() throws Exception {
        commit("", "", "", "");
        assertEquals("请输入账号！", result());
        commit("1380000000", "", "", "");
        assertEquals("请输入正确的电话号码！", result());
        commit("13800000001", "abc789", "", "");
        assertEquals("请输入新密码！", result());
        commit("13800000001", "abc789", "abc788", "");
        assertEquals("您两次输入的密码不一致，请重新输入！", result());
        commit("13800000001", "abc789", "abc789", "");
        assertEquals("请输入验证码！", result());
        commit("13800000001", "abc789", "abc789", "123456x");
        TestSupport.idleUntil(() -> result().length() > 0);
        assertEquals("验证码错误", result());
        assertFalse(forget.isFinishing());
    }

    @Test
    public void failedCodeRequestGivesTheButtonBackAtOnce() throws Exception {
        TextView getAuth = view(R.id.tv_forget_getauth);
        view(R.id.edt_forget_account).setText("1380000000");
        click(forget, R.id.tv_forget_getauth);
        assertEquals("请输入正确的电话号码！", result());
        assertTrue(getAuth.isEnabled());

        // the server cannot be reached: its requests find no handler while the test runs
        Field f = TestSupport.class.getDeclaredField("server");
        f.setAccessible(true);
        HttpServer server = (HttpServer) f.get(null);
        server.removeContext("/");
        try {
            view(R.id.edt_forget_account).setText("13800000001");
            click(forget, R.id.tv_forget_getauth);
            TestSupport.idleUntil(() -> "获取验证码失败，请重新获取！".equals(result()));
            assertEquals("获取验证码", getAuth.getText().toString());
            assertTrue(getAuth.isEnabled());
        } finally {
            server.createContext("/", exchange -> exchange.close());
            TestSupport.startServer();
        }
    }
}
