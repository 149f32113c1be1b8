package com.velmemex.kuaididaojia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import rx.Subscriber;
import stubserver.StubServer;

/** Test helpers: the server stand-in, waiting for answers, the launcher intent, what a screen shows. */
public final class TestSupport {
    private TestSupport() {
    }

    private static HttpServer server;

    /**
     * Starts the server stand-in once, on a free loopback port, and points the app at it; later calls put its
     * state back to the seed, so that each test starts from the seed.
     */
    public static synchronized void startServer() throws Exception {
        String url = System.getProperty("server.url");
        if (server != null) {
            StubServer.reset(server);
        } else if (url == null || url.isEmpty()) {
            server = StubServer.start(0);
            System.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort());
        }
        // ButterKnife takes no click until the looper runs after one: the test before may have ended on a click.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /** Makes the server stand-in answer every request with HTTP 500, until the next startServer(). */
    public static void serverFails() {
        serverAnswers(exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
    }

    /** Puts a test's own handler in place of the server stand-in, until the next startServer(). */
    public static void serverAnswers(HttpHandler handler) {
        server.removeContext("/");
        server.createContext("/", handler);
    }

    /** Pulls the list down: SwipeRefreshLayout ends that gesture by calling its refresh listener. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Logs the account in through HttpMethods and keeps it in App, as LoginActivity does on success. */
    public static UserInfo loginAs(String phone) throws Exception {
        final UserInfo[] answer = new UserInfo[1];
        HttpMethods.getInstance().userLogin(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(UserInfo userInfo) {
                answer[0] = userInfo;
            }
        }, phone, "123456");
        idleUntil(() -> answer[0] != null);
        answer[0].setPhone(phone);
        App.getInstance().setUserInfo(answer[0]);
        return answer[0];
    }

    /** Runs the main looper until the condition holds (the app's Rx answers arrive on it), at most 10 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The MAIN/LAUNCHER intent that the manifest declares, resolved to its activity. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Starts the launcher activity as the system does for the MAIN/LAUNCHER intent. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Intent intent = launcherIntent();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible views under root, one line each, indented by depth. */
    public static String screenText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, 0, out);
        return out.toString();
    }

    private static void collect(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = text.getHint() == null ? "" : " (" + text.getHint() + ")";
            if (text.getText().length() > 0 || hint.length() > 0) {
                for (int i = 0; i < depth; i++) out.append("  ");
                out.append(view.getClass().getSimpleName()).append(": ").append(text.getText()).append(hint).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), depth + 1, out);
        }
    }
}
