package com.velmemex.kuaididaojia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.main.MainActivity;
import com.velmemex.kuaididaojia.main.QrscannActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.internal.DebouncingOnClickListener;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import rx.Subscriber;
import stubserver.StubServer;

/**
 * Test helpers: the server stand-in, calls and waiting for answers, the launcher intent, opening screens, taps, what a
 * screen shows.
 */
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
        // Each test is a new process: the support library keeps the in-app broadcasts' receivers in a static.
        Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
    }

    /** Makes the server stand-in answer every request with HTTP 500, until the next startServer(). */
    public static void serverFails() {
        serverAnswers(exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
    }

    /** Answers the request with this JSON (a test's own handler answers so). */
    public static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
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
        UserInfo info = call((Subscriber<UserInfo> s) -> HttpMethods.getInstance().userLogin(s, phone, "123456"));
        info.setPhone(phone);
        App.getInstance().setUserInfo(info);
        return info;
    }

    /** Makes one call of HttpMethods and waits: answers what reached onNext, or the Throwable that reached onError. */
    public static <T> Object answer(Consumer<Subscriber<T>> request) throws Exception {
        final Object[] answer = {null, false};
        request.accept(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                answer[0] = e;
                answer[1] = true;
            }

            @Override
            public void onNext(T t) {
                answer[0] = t;
                answer[1] = true;
            }
        });
        idleUntil(() -> (Boolean) answer[1]);
        return answer[0];
    }

    /** As answer(request), for a call that must succeed. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<Subscriber<T>> request) throws Exception {
        Object answer = answer(request);
        if (answer instanceof Throwable) throw new AssertionError((Throwable) answer);
        return (T) answer;
    }

    /** Runs the request, which has the server stand-in send an SMS code; answers the code it logged for the phone. */
    public static String smsCode(String phone, Callable<?> request) throws Exception {
        String log = printed(request);
        Matcher code = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher(log);
        if (!code.find()) throw new AssertionError("no SMS code for " + phone + " in:\n" + log);
        return code.group(1);
    }

    /** Runs the request; answers what was printed meanwhile, the server stand-in's log of requests among it. */
    public static String printed(Callable<?> request) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            request.call();
        } finally {
            System.setOut(out);
        }
        return log.toString("UTF-8");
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

    /** Opens the main screen (logged in already) on this tab: 0 home, 1 parcels, 2 mine. */
    public static MainActivity mainTab(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_title)).getTabAt(position).select();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Sets up the activity that `from` started last, with the intent it was started with. */
    public static <T extends Activity> ActivityController<T> openNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps the entry on this tab of the main screen and opens the screen it starts. */
    public static <T extends Activity> ActivityController<T> openFromMain(int tab, int entry, Class<T> type) {
        MainActivity main = mainTab(tab);
        click(main, entry);
        return openNext(main, type);
    }

    /** Opens the scan screen with the extras that the home tab gives it (the action, and the courier for take-in). */
    public static ActivityController<QrscannActivity> scanScreen(String action, String sublevel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrscannActivity.class)
                .putExtra("action", action).putExtra("sublevel", sublevel);
        return Robolectric.buildActivity(QrscannActivity.class, intent).setup();
    }

    /** A tap; then the looper runs, so that ButterKnife's debouncing lets the next tap through. */
    public static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The text of the TextView (or EditText, Button...) with this id. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The texts of a list laid out whole at once, as a scroll through it shows them (the load-more row is bound):
     * one a line, without the view names of screenText.
     */
    public static String rows(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        if (list instanceof RecyclerView) ((RecyclerView) list).getItemAnimator().endAnimations();
        return screenText(list).replaceAll("(?m)^ *\\w+: ", "");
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
