package com.velmemex.kuaididaojia.main;

import static com.velmemex.kuaididaojia.TestSupport.idleUntil;
import static com.velmemex.kuaididaojia.TestSupport.loginAs;
import static com.velmemex.kuaididaojia.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.mancj.materialsearchbar.MaterialSearchBar;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.TestSupport;
import com.velmemex.kuaididaojia.data.entity.HttpResult;
import com.velmemex.kuaididaojia.data.entity.SendInfo;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import rx.Subscriber;

/** Site send orders: the list (SendListActivity) and the form (SiteSendActivity). */
@RunWith(RobolectricTestRunner.class)
public class SendOrderTest {
    /**
     * Read by shown(); each test points it at the list it checks, and reassigns it when it opens a
     * new list screen.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void sendListFromHomeTabFiltersSwitchesTabsAndOpensOrders() throws Exception {
        // This account owns the seeded orders S1000 to S1002; 13800000001 owns none, which the
        // empty-list check relies on.
        loginAs("13800000002");
        ActivityController<SendListActivity> screen = TestSupport.openFromMain(0, R.id.tv_fmhome_site, SendListActivity.class);
        SendListActivity activity = screen.get();
        list = activity.findViewById(R.id.rv_sendlist);
        // The list fills once its request's answer reaches the main looper, so the check waits
        // rather than reading at once.
        idleUntil(() -> shown().startsWith("S1001|2018-01-04|寄：|赵六|西湖小区|收：|钱七|上海市浦东新区|S1002|"));

        MaterialSearchBar bar = activity.findViewById(R.id.searchBar_sendlist);
        // Clicking the bar's second child turns search on; its third child is the query field,
        // whose edits filter the rows one by one.
        bar.getChildAt(1).performClick();
        EditText edit = (EditText) bar.getChildAt(2);
        edit.append("S100");
        assertTrue(shown().contains("S1001") && shown().contains("S1002"));
        edit.append("2");
        assertTrue(shown().startsWith("S1002|") && !shown().contains("S1001"));
        // Deleting index 4 removes the trailing "2", so "S1002" becomes "S100" again and both
        // orders match.
        edit.getText().delete(4, 5);
        assertTrue(shown().contains("S1001") && shown().contains("S1002"));
        // Clearing and typing "1": an emptied field must filter the full list again, and "1"
        // occurs in both S1001 and S1002.
        edit.getText().clear();
        edit.append("2");
        edit.getText().clear();
        edit.append("1");
        assertTrue("an emptied field filters the full list again", shown().contains("S1001") && shown().contains("S1002"));

        ((TabLayout) activity.findViewById(R.id.tab_sendlist_title)).getTabAt(1).select();
        // Switching tabs turns the search off.
        assertFalse(bar.isSearchEnabled());
        idleUntil(() -> shown().equals("S1000|2018-01-04|寄：|吴十|西湖小区|收：|郑一|广州市天河区|"));
        list.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SiteSendActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("S1000", ((SendInfo) open.getSerializableExtra("sendInfo")).getOrderId());

        // The tab's rows already start with S1000 before the reload, so no condition can tell when
        // it ends; a fixed 1.5 s lets the reload's answer arrive before the check.
        screen.pause().resume();
        long until = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > until);
        assertTrue("back on the list the selected tab is reloaded", shown().startsWith("S1000|"));
        activity.findViewById(R.id.fbtn_sendlist_tosend).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        // The new order carries state -1, the same marker form(new SendInfo(-1)) uses for a blank
        // form.
        assertEquals(-1, ((SendInfo) create.getSerializableExtra("sendInfo")).getOrderState());
        // Runs tasks the tap left queued on the main looper before the test ends.
        idleUntil(() -> true);
    }

    @Test
    public void sendListShowsErrorRetriesRefreshesAndShowsEmpty() throws Exception {
        UserInfo user = loginAs("13800000002");
        // The list asks with the phone of the UserInfo kept in App, this same object, so a phone
        // the seed lacks makes the request fail.
        user.setPhone("13000000000");
        SendListActivity activity = Robolectric.buildActivity(SendListActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_sendlist);
        idleUntil(() -> shown().equals("获取数据失败，点击刷新|"));
        user.setPhone("13800000002");
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        idleUntil(() -> shown().startsWith("S1001|"));

        SendInfo waiting = orders(1).get(0);
        // Entering the waiting order S1001 on the server moves it out of state 1, leaving one
        // order there.
        TestSupport.call((Subscriber<HttpResult> s) -> HttpMethods.getInstance().sendInput(s, "13800000002", waiting));
        idleUntil(() -> orders(1).size() == 1);
        TestSupport.pullToRefresh(activity.findViewById(R.id.srl_sendlist));
        idleUntil(() -> shown().startsWith("S1002|") && !shown().contains("S1001"));

        loginAs("13800000001");
        list = Robolectric.buildActivity(SendListActivity.class).setup().get().findViewById(R.id.rv_sendlist);
        idleUntil(() -> shown().equals("暂无信息！|"));
    }

    @Test
    public void newOrderIsValidatedFilledByPickerAndScannerAndSent() throws Exception {
        loginAs("13800000002");
        SiteSendActivity form = form(new SendInfo(-1));
        Spinner companies = form.findViewById(R.id.spn_company);
        idleUntil(() -> companies.getCount() == 5);
        assertEquals("中通快递", companies.getItemAtPosition(1));
        // Committing an empty form sets error texts on the fields rather than sending.
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择收件人城市", ((TextView) form.findViewById(R.id.tv_recvaddress)).getError());
        assertEquals("请填写寄件人详细地址", ((TextView) form.findViewById(R.id.edt_senddetailadr)).getError());

        // ButterKnife ignores the next tap until the looper has run after the last one.
        idleUntil(() -> true);
        form.findViewById(R.id.tv_recvaddress).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        pick(null);
        assertEquals("福建福州鼓楼", text(form, R.id.tv_recvaddress));
        form.findViewById(R.id.tv_sendaddress).performClick();
        // The first picker is still the latest dialog, so this waits for the new one to show
        // rather than for any dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        pick(new int[]{2, 1});
        assertEquals("浙江杭州上城", text(form, R.id.tv_sendaddress));

        form.findViewById(R.id.img_scanner).performClick();
        Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ((CaptureFragment) scanner.getSupportFragmentManager().getFragments().get(0)).decode("SF8000000001");
        shadowOf(form).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("SF8000000001", text(form, R.id.edt_billNO));

        companies.setSelection(1);
        commit(form);
        // The new order follows the seeded one in the state-2 list; the assertion checks sPoiname
        // holds the receiver's place and jPoiname the sender's.
        SendInfo s = orders(2).get(1);
        assertEquals("SF8000000001|2|福建福州鼓楼|浙江杭州上城|2|郑二",
                s.getBillNO() + "|" + s.getCompanyId() + "|" + s.getsPoiname() + "|" + s.getjPoiname() + "|" + s.getWeight() + "|" + s.getsName());
    }

    @Test
    public void waitingOrderTakesWeightAndPriceAgainAndDoneOrderIsReadOnly() throws Exception {
        loginAs("13800000002");
        SiteSendActivity done = form(orders(2).get(0));
        idleUntil(() -> ((Spinner) done.findViewById(R.id.spn_company)).getCount() == 5);
        assertEquals("顺丰速运", ((Spinner) done.findViewById(R.id.spn_company)).getSelectedItem());
        assertEquals("SF3000000001|3|20|郑一", text(done, R.id.edt_billNO) + "|" + text(done, R.id.edt_weight) + "|"
                + text(done, R.id.edt_cost) + "|" + text(done, R.id.edt_recvname));
        // A done order is read-only: the commit button and the scanner are gone.
        assertEquals(View.GONE, done.findViewById(R.id.btn_commit).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.img_scanner).getVisibility());

        SiteSendActivity waiting = form(orders(1).get(0));
        idleUntil(() -> ((Spinner) waiting.findViewById(R.id.spn_company)).getCount() == 5);
        EditText weight = waiting.findViewById(R.id.edt_weight);
        TextView cost = waiting.findViewById(R.id.edt_cost);
        // The waiting order shows its earlier weight and price only as hints, 1 and 12, so both
        // must be entered again.
        assertEquals("|1|12|钱七", weight.getText() + "|" + weight.getHint() + "|" + cost.getHint() + "|"
                + text(waiting, R.id.edt_recvname));
        ((TextView) waiting.findViewById(R.id.edt_billNO)).setText("SF8000000002");
        waiting.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写物品重量", weight.getError());
        idleUntil(() -> true);
        commit(waiting);
        // Committing S1001 moves it out of state 1, so one waiting order is left.
        assertEquals(1, orders(1).size());
        SendInfo s = orders(2).get(0);
        assertEquals("S1001|SF8000000002|2", s.getOrderId() + "|" + s.getBillNO() + "|" + s.getWeight());
    }

    @Test
    public void bundledCompaniesWhenTheServerFailsGiveIdsByPosition() throws Exception {
        loginAs("13800000002");
        // With the company request failing, the form falls back to its bundled list of 8
        // companies.
        TestSupport.serverFails();
        SiteSendActivity form = form(new SendInfo(-1));
        Spinner companies = form.findViewById(R.id.spn_company);
        idleUntil(() -> companies.getCount() == 8);
        assertEquals("圆通速递", companies.getItemAtPosition(2));

        // Puts back the seed handler so the commit below is answered.
        TestSupport.startServer();
        companies.setSelection(2);
        // Sets the bill number and both places directly, skipping the scanner and the pickers;
        // commit fills the rest.
        for (int id : new int[]{R.id.edt_billNO, R.id.tv_recvaddress, R.id.tv_sendaddress}) {
            ((TextView) form.findViewById(id)).setText("X1234567");
        }
        commit(form);
        // Bundled companies take their ids from position plus one: position 2 gives "3".
        assertEquals("3", orders(2).get(1).getCompanyId());
    }

    /**
     * Passes the order under "sendInfo", the key the list uses when it opens an order.
     */
    private static SiteSendActivity form(SendInfo order) {
        return Robolectric.buildActivity(SiteSendActivity.class, new Intent().putExtra("sendInfo", order)).setup().get();
    }

    /** Picks the province and county at these positions (null: the preset place). */
    private static void pick(int[] positions) throws Exception {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's custom view holds its lists in one group; the province list is its child 0
        // and the county list its child 2.
        ViewGroup lists = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        if (positions != null) {
            ((ListView) lists.getChildAt(0)).performItemClick(null, positions[0], 0);
            ((ListView) lists.getChildAt(2)).performItemClick(null, positions[1], 0);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    /**
     * Fills only empty fields, so values a test set first (bill number, places) are kept, then
     * waits for the success toast as the sign the server accepted the order.
     */
    private static void commit(SiteSendActivity form) throws Exception {
        int[] ids = {R.id.edt_weight, R.id.edt_cost, R.id.edt_recvname, R.id.edt_recvphone, R.id.edt_recvdetailadr,
                R.id.edt_sendname, R.id.edt_sendphone, R.id.edt_senddetailadr};
        String[] values = {"2", "15", "郑二", "13700000009", "中山路1号", "王二", "13700000008", "西湖路2号"};
        for (int i = 0; i < ids.length; i++) {
            TextView field = form.findViewById(ids[i]);
            if (field.getText().length() == 0) field.setText(values[i]);
        }
        form.findViewById(R.id.btn_commit).performClick();
        idleUntil(() -> "写入成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<SendInfo> orders(int state) throws Exception {
        return TestSupport.call((Subscriber<List<SendInfo>> s) -> HttpMethods.getInstance().obtainSendList(s, "13800000002", state));
    }

    /**
     * Rows joined by '|' so a whole list compares as one string.
     */
    private String shown() {
        return TestSupport.rows(list).replace('\n', '|');
    }
}
