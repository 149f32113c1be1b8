/*
 * Drives MessageActivity under Robolectric after TestSupport starts the test server and logs in as
 * 13800000002. Each test reads the balance and price, picks a count from the grid or the custom
 * field, and checks the totals and the payment popup. In the WeChat case the pay request goes into
 * the WeChat SDK. The test then replays a payment callback into WXPayEntryActivity and waits for
 * the order-status request in the captured standard output. Each test calls open() first, because
 * every helper reads the activity field it sets.
 */
package com.velmemex.kuaididaojia.main;

import static android.os.Looper.getMainLooper;
import static com.velmemex.kuaididaojia.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.TestSupport;
import com.velmemex.kuaididaojia.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** SMS purchase on MessageActivity, opened from the Mine tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmsPurchaseTest {
    /**
     * Collects everything the app prints to System.out during a test, so tests can search it for
     * request traces such as "SelOrderStatus -> 200" or "alipay".
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * Kept so tearDown can put the real stream back; otherwise later test classes would print into
     * this buffer.
     */
    private final PrintStream out = System.out;
    private MessageActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.loginAs("13800000002");
        // Redirected after the server start and login, so from here on the app's printed output
        // goes into log.
        System.setOut(new PrintStream(log, true));
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    /** Opens MessageActivity from the Mine tab and waits for the balance. */
    private void open() throws Exception {
        // Opens main tab 2, clicks its message entry and takes the MessageActivity this starts;
        // the balance arrives asynchronously, so the wait ends only once tv_msg_surplus has text.
        activity = TestSupport.openFromMain(2, R.id.tv_fmmine_message, MessageActivity.class).get();
        TestSupport.idleUntil(() -> text(R.id.tv_msg_surplus).length() > 0);
    }

    private String text(int id) {
        return TestSupport.text(activity, id);
    }

    private void choose(int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound view, which
        // would make the click below throw.
        RecyclerView grid = activity.findViewById(R.id.rv_msg_count);
        click(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    private PopupWindow buy() throws Exception {
        // The popup appears asynchronously after the click, so this waits until the latest popup
        // is showing instead of reading it at once.
        click(activity.findViewById(R.id.btn_msg_commit));
        TestSupport.idleUntil(() -> popup() != null && popup().isShowing());
        return popup();
    }

    private static PopupWindow popup() {
        // Robolectric records the most recent PopupWindow shown anywhere in the application; null
        // means none has been shown in this test.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String popupText(PopupWindow popup, int id) {
        return TestSupport.text(popup.getContentView(), id);
    }

    @Test
    public void buysWithWeChatAndAsksTheServerWhenWeChatReportsBack() throws Exception {
        open();
        assertEquals("300", text(R.id.tv_msg_surplus));
        assertEquals("(0.045元/条)", text(R.id.tv_msg_price));
        choose(0);
        // Entry 0 at 0.045 a message totals 4.5, matching the popup's count of 100 below.
        assertEquals("4.5", text(R.id.tv_msg_sum));
        PopupWindow popup = buy();
        assertEquals("微信支付", popupText(popup, R.id.tv_popmsg_title));
        String orderId = popupText(popup, R.id.tv_popmsg_payid);
        // Only the P prefix of the order number is fixed; the number is kept for the callback's
        // prepay id.
        assertTrue(orderId, orderId.startsWith("P"));
        assertEquals("短信购买：100条", popupText(popup, R.id.tv_popmsg_count));
        assertEquals("支付金额：4.5元", popupText(popup, R.id.tv_popmsg_sum));

        click(popup.getContentView().findViewById(R.id.btn_popmsg_pay));
        // Pressing pay closes the popup before the request goes to the SDK.
        assertFalse(popup.isShowing());
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq failed"))); // handed to the SDK, which finds no WeChat

        // WeChat calls the app back as it does after a payment (no WeChat app is here: nothing was paid)
        PayResp resp = new PayResp();
        // A cancel code: the test expects no toast and an unchanged balance afterwards.
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // Ties the response to this order: the popup's order number behind a wx prefix.
        resp.prepayId = "wx" + orderId;
        Bundle extras = new Bundle();
        // toBundle writes the response fields into extras, which the intent below carries.
        resp.toBundle(extras);
        String content = "weixin://sendresp", pkg = activity.getPackageName();
        // The extras mirror those of a WeChat response message, addressed to this app's package
        // with SDK version 1.
        Intent back = new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, pkg));
        // WXPayEntryActivity handles the response during setup and finishes itself; isFinishing
        // shows it did not stay open.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get().isFinishing());
        // The response leads to an order-status request, and the test waits for its 200 trace in
        // the captured output.
        TestSupport.idleUntil(() -> log.toString().contains("SelOrderStatus -> 200"));
        // Runs what the status answer posted to the main thread before checking that no toast
        // appeared.
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Nothing was paid, so the balance stays at 300.
        assertEquals("300", text(R.id.tv_msg_surplus));
    }

    @Test
    public void refreshShowsTheBalanceAndSaysWhenItFails() throws Exception {
        open();
        // Changing the stored phone makes the next refresh ask about an account the server
        // rejects.
        App.getInstance().getUserInfo().setPhone("13800000009"); // an account the server does not know
        click(activity.findViewById(R.id.img_msg_refresh));
        // The failure text replaces the balance instead of leaving the old 300.
        TestSupport.idleUntil(() -> text(R.id.tv_msg_surplus).equals("获取失败-.-！"));
        // With the phone restored, the same refresh button brings the balance back.
        App.getInstance().getUserInfo().setPhone("13800000002");
        click(activity.findViewById(R.id.img_msg_refresh));
        TestSupport.idleUntil(() -> text(R.id.tv_msg_surplus).equals("300"));
    }

    @Test
    public void lastEntryOpensTheCustomCountAndTheTotalRoundsHalfUp() throws Exception {
        open();
        View input = activity.findViewById(R.id.ll_msg_input);
        // The custom-count row stays hidden until the grid's last entry, position 5, is chosen.
        assertEquals(View.GONE, input.getVisibility());
        choose(5);
        assertEquals(View.VISIBLE, input.getVisibility());
        // With no count typed, the total reads 0.0.
        assertEquals("0.0", text(R.id.tv_msg_sum));
        EditText count = activity.findViewById(R.id.edt_msg_count);
        count.requestFocus();
        // Types through an input connection, as a keyboard does, so the total is recomputed from
        // the typed text.
        count.onCreateInputConnection(new EditorInfo()).commitText("3", 1);
        assertEquals("0.14", text(R.id.tv_msg_sum)); // 3 x 0.045 = 0.135
        PopupWindow popup = buy();
        assertEquals("短信购买：3条", popupText(popup, R.id.tv_popmsg_count));
        assertEquals("支付金额：0.14元", popupText(popup, R.id.tv_popmsg_sum));
        // Cancel hides this popup; buy() later waits until the newest popup is showing.
        click(popup.getContentView().findViewById(R.id.btn_popmsg_cancle));
        choose(1);
        assertEquals(View.GONE, input.getVisibility());
        // A preset entry hides the custom row again and shows its own total, 22.5.
        assertEquals("22.5", text(R.id.tv_msg_sum));
        choose(5);
        // Choosing the last entry again brings back the total for the 3 still in the field.
        assertEquals("0.14", text(R.id.tv_msg_sum));
        // setText also triggers the recount, not only typed input.
        count.setText("1");
        assertEquals("0.05", text(R.id.tv_msg_sum)); // 0.045 is a half: up, though its double lies below
        assertEquals("支付金额：0.05元", popupText(buy(), R.id.tv_popmsg_sum));
    }

    @Test
    public void buyingWithNoCountSaysSo() throws Exception {
        open();
        // With no entry chosen, the commit button only shows a toast.
        click(activity.findViewById(R.id.btn_msg_commit));
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertion can only see a toast from the second click.
        ShadowToast.reset();
        choose(5);
        // The last entry with an empty custom field is handled the same way.
        click(activity.findViewById(R.id.btn_msg_commit));
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        // No popup means no order was started.
        assertNull(popup());
    }

    @Test
    public void outsideAndCancelCancelTheOrderOnTheServer() throws Exception {
        open();
        choose(0);
        // The area outside the popup's panel and the cancel button both cancel the order; each
        // pass makes its own order with buy().
        for (int id : new int[]{R.id.v_popmsg_null, R.id.btn_popmsg_cancle}) {
            PopupWindow popup = buy();
            // Reset after the popup is up, so the toast awaited below can only come from this
            // dismissal.
            ShadowToast.reset();
            click(popup.getContentView().findViewById(id));
            assertFalse(popup.isShowing());
            // the server answers "1" (the only answer that shows this) when it closes an open order
            TestSupport.idleUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void alipayLeavesTheBuyButtonDoingNothing() throws Exception {
        open();
        choose(0);
        click(activity.findViewById(R.id.rbtn_msg_zfbpay));
        click(activity.findViewById(R.id.btn_msg_commit));
        // There is no event to wait for, so the test sleeps to give any background work time, then
        // runs the main looper before checking that nothing happened.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertNull(popup());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(log.toString().contains("alipay"));
    }
}
