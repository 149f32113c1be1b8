/*
 * Exercises CentreFragment on MainActivity's tab 1 against the test server's seeded parcels for
 * accounts 13800000002 and 13800000001. shown() reads the list as text with each row's lines
 * joined by |. An expected string therefore lists a date header with its parcel count, then each
 * expanded parcel's number, company and bill, recipient phone, shelf and state, time and SMS note.
 * The tests cover expanding and collapsing date groups, state tabs 0 to 3, paging back by day,
 * empty and error views, a late answer for a tab already left, search and resending a notice.
 * open() must run first, since every helper reads the root and list it sets.
 */
package com.velmemex.kuaididaojia.main.fragment;

import static com.velmemex.kuaididaojia.TestSupport.idleUntil;
import static com.velmemex.kuaididaojia.TestSupport.loginAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.TestSupport;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;

/** The centre tab (MainActivity's second tab) against the server stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
public class CentreFragmentTest {
    /**
     * Set by open() and replaced on each call, so after a second open() the helpers read the new
     * screen.
     */
    private View root;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void listsDateGroupsWithNumberedRowsOnEachTab() throws Exception {
        open("13800000002");
        // Today's group expanded: a header with 3 parcels, then rows numbered 1 to 3. Only the
        // second row carries an SMS note.
        String today = d(0) + "|3件|1|中通快递：750000000002|收件人联系方式：13811110002|存货位：010002(已入库)|" + d(0)
                + " 09:30:00|2|顺丰速运：SF1000000001|收件人联系方式：13811110001|存货位：010001(已入库)|" + d(0)
                + " 09:10:00|短信未发送|3|顺丰速运：SF1000000003|";
        assertTrue(shown().contains(today));
        // Clicking the header collapses the group to its header line; the second click expands it
        // again.
        list.getChildAt(0).performClick();
        assertTrue(shown().startsWith(d(0) + "|3件|") && !shown().contains("SF1000000003"));
        list.getChildAt(0).performClick();
        assertTrue(shown().contains(today));
        // Further pages load in the background, and the count reaches 12 once paging is done.
        idleUntil(() -> !shown().contains("正在加载") && count().equals("12"));
        list.getChildAt(0).performClick(); // rows scrolled back into view from above keep their numbers
        // Scrolls 40 steps down and 40 back up in a 300-pixel viewport, so rows are recycled and
        // rebound before the top is checked.
        for (int i = 0; i < 80; i++) {
            list.scrollBy(0, i < 40 ? 60 : -60);
            lay(list, 300);
        }
        // Any leading word-and-colon label on each screen line is stripped before comparing.
        assertTrue(TestSupport.screenText(list).replaceAll("(?m)^ *\\w+: ", "").replace('\n', '|').startsWith(d(0) + "|3件|1|中通快递"));

        tab(1);
        // Tab 1 holds 5 parcels in four day groups, listed from the oldest day to today, all
        // collapsed.
        idleUntil(() -> count().equals("5"));
        assertTrue(shown().startsWith(d(6) + "|1件|" + d(2) + "|1件|" + d(1) + "|1件|" + d(0) + "|2件|1|中通快递"));
        // With every group collapsed, child 1 is the header of the group from 2 days ago.
        list.getChildAt(1).performClick();
        assertTrue(shown().contains(d(2) + "|1件|1|顺丰速运：SF1000000007|收件人联系方式：13811110007|存货位：030001(已入库)|"
                + d(2) + " 09:00:00|短信发送失败|" + d(1)));

        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // After scrolling to position 6 the first visible row is past the top; tapping the count
        // line brings the list back to position 0.
        list.scrollToPosition(6);
        lay(list, 150);
        assertTrue(rows.findFirstVisibleItemPosition() > 0);
        root.findViewById(R.id.tv_fmcenter_count).performClick();
        lay(list, 150);
        assertEquals(0, rows.findFirstVisibleItemPosition());
    }

    @Test
    public void allAndOutPageByDayUntilThirtyDaysOrAnEmptyPage() throws Exception {
        open("13800000002");
        idleUntil(() -> shown() != null && count().equals("12"));
        assertFalse("paging stops after the page over 30 days old", shown().contains("正在加载"));
        TestSupport.serverFails(); // a failed pull pages no further, so no day comes twice once the server is back
        pull();
        // A failed pull hides the count.
        idleUntil(() -> count().isEmpty());
        TestSupport.startServer();
        long until = System.currentTimeMillis() + 1000;
        // Waits a full second so any further page requests can arrive before today's header is
        // counted; it must appear exactly once.
        idleUntil(() -> shown() != null && System.currentTimeMillis() > until);
        // split yields one more piece than there are matches, hence the minus one.
        assertEquals(1, shown().split(d(0) + "\\|3件").length - 1);
        // Only days with parcels appear, newest first; the 35-day-old parcel shows because it came
        // in the page that ended paging.
        assertTrue(shown().startsWith(d(0) + "|3件|" + d(1) + "|3件|" + d(2) + "|2件|" + d(4) + "|2件|" + d(6) + "|1件|"
                + d(35) + "|1件|1|中通快递：750000000012|"));
        tab(2);
        idleUntil(() -> shown() != null && count().equals("5"));
        assertFalse(shown().contains("正在加载"));
        assertTrue(shown().startsWith(d(0) + "|1件|" + d(1) + "|1件|" + d(2) + "|1件|" + d(4) + "|1件|" + d(35) + "|1件|1|"));
        tab(3);
        idleUntil(() -> count().equals("2"));
        // This is the whole list: two groups, and only the one from 4 days ago shows its returned
        // parcel.
        assertEquals(d(1) + "|1件|" + d(4) + "|1件|1|顺丰速运：SF1000000009|收件人联系方式：13811110009|存货位：040001(已退回)|"
                + d(4) + " 10:30:00|", shown());

        // A second account gets its own screen, and open() points root and list at it.
        open("13800000001");
        idleUntil(() -> !shown().contains("正在加载") && count().equals("3"));
        assertTrue(shown().startsWith(d(0) + "|2件|" + d(1) + "|1件|1|圆通速递：YT7000000003|"));
    }

    @Test
    public void emptyAndErrorViews() throws Exception {
        UserInfo user = loginAs("13800000002");
        // An unknown phone makes the first load fail, so the error row shows and the count stays
        // hidden.
        user.setPhone("13000000000");
        open(null);
        idleUntil(() -> shown().equals("获取数据失败，点击刷新|"));
        assertEquals("", count());
        user.setPhone("13800000002");
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        idleUntil(() -> shown().contains("存货位：010001(已入库)|"));
        TestSupport.serverFails(); // another tab that fails shows the error view, not the rows of the last tab
        tab(2);
        idleUntil(() -> shown().equals("获取数据失败，点击刷新|"));

        TestSupport.startServer();
        open("13800000001");
        tab(3);
        // Account 13800000001 has nothing in tab 3, so the empty message shows without a count.
        idleUntil(() -> shown().equals("暂无信息！|") && count().isEmpty());
    }

    @Test
    public void aLateAnswerForTheTabLeftStaysOutOfTheNewTab() throws Exception {
        loginAs("13800000002");
        // An array, so the lambda can store the held exchange.
        HttpExchange[] late = {null};
        TestSupport.serverAnswers(exchange -> {
            // Only the day-0 request with an empty State is held unanswered; every other request
            // gets an empty list at once.
            if (exchange.getRequestURI().getQuery().endsWith("LogisticList&Phone=13800000002&day=0&State=")) late[0] = exchange;
            else TestSupport.reply(exchange, "[]");
        });
        open(null);
        // Waits until the held request has reached the server before switching tabs.
        idleUntil(() -> late[0] != null);
        tab(3);
        idleUntil(() -> shown().equals("暂无信息！|"));
        try { // the app may have hung up on it already
            // The late answer carries a parcel that would show if the app accepted it into tab 3.
            TestSupport.reply(late[0], "[{\"BillNO\":\"SF1000000001\",\"LogisCompany\":\"顺丰速运\",\"RecvPhoneNO\":\"13811110001\","
                    + "\"GoodDesc\":\"010001\",\"State\":\"已入库\",\"SMS_State\":\"1\",\"LogisDate\":\"" + d(0) + " 09:10:00\"}]");
        } catch (IOException hungUp) {
        }
        // Gives the late answer time to arrive, then lets pending main-thread work run.
        Thread.sleep(300);
        idleUntil(() -> true);
        // Tab 3 keeps its empty view and shows no count.
        assertEquals("暂无信息！|", shown());
        assertEquals("", count());
    }

    @Test
    public void searchFiltersLoadedParcelsAndAsksTheServer() throws Exception {
        open("13800000002");
        // Tapping the search title opens the search panel.
        root.findViewById(R.id.cl_serach_title).performClick();
        idleUntil(() -> true);
        View results = root.findViewById(R.id.ll_fmcenter_search);
        assertEquals(View.VISIBLE, results.getVisibility());
        EditText edit = searchField();
        // Filtering runs on each edit over the parcels loaded so far; with only "0" typed, three
        // match.
        edit.append("0");
        assertEquals(3, found());
        // "010003" narrows the results to one parcel, shown under the search-more link.
        edit.append("10003");
        assertEquals("点击搜索更多|1|顺丰速运：SF1000000003|收件人联系方式：13811110003|存货位：010003(已出库)|"
                + d(0) + " 08:40:00|", text(results));
        // Deleting the last character (index 5) widens the match back to three.
        edit.getText().delete(5, 6);
        assertEquals(3, found());

        edit.setText("0500");
        assertEquals(0, found());
        // "0500" matches nothing loaded, and search-more fetches matches from the server instead.
        root.findViewById(R.id.tv_fmcenter_searchmore).performClick();
        idleUntil(() -> text(results).startsWith("1|顺丰速运：SF1000000011|"));
        edit.setText("SF1000000009");
        // The keyboard's search action also queries the server.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> text(results).startsWith("1|顺丰速运：SF1000000009|收件人联系方式：13811110009|存货位：040001(已退回)"));

        ((ViewGroup) root.findViewById(R.id.searchBar)).getChildAt(0).performClick();
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.searchBar).getVisibility());
    }

    @Test
    public void longPressResendsANoticeAndPullShowsIt() throws Exception {
        open("13800000002");
        // A long press on a date header opens no dialog; child 2 is today's second parcel,
        // SF1000000001.
        list.getChildAt(0).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
        list.getChildAt(2).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView()).contains("快递单号：SF1000000001|向13811110001发送提醒短信？|"));
        resend("发送成功");
        pull();
        // After the resend and a pull, the unsent-SMS note is gone: the row's time is followed
        // straight by row 3.
        idleUntil(() -> shown().contains("存货位：010001(已入库)|" + d(0) + " 09:10:00|3|"));

        open("13800000001");
        root.findViewById(R.id.cl_serach_title).performClick();
        searchField().setText("YT");
        RecyclerView found = root.findViewById(R.id.rv_fmcenter_search);
        // The search list needs a layout pass, here 2000 pixels tall, before its children exist.
        lay(found, 2000);
        found.getChildAt(0).performLongClick();
        resend("发送成功");
        found.getChildAt(1).performLongClick();
        // The server refuses the second result's resend with the low-SMS-balance toast.
        resend("短信余额不足");
    }

    private void resend(String answer) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in (a null phone keeps the account), opens the main screen's centre tab and waits for its first list. */
    private void open(String phone) throws Exception {
        // With a null phone the final wait is skipped, since an error or empty view shows no
        // count.
        if (phone != null) loginAs(phone);
        MainActivity main = TestSupport.mainTab(1);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // root becomes the view of the fragment that is a CentreFragment.
            if (f instanceof CentreFragment) root = f.getView();
        }
        list = root.findViewById(R.id.rv_fmcentre_detail);
        idleUntil(() -> phone == null || !count().isEmpty());
    }

    private void tab(int position) {
        ((TabLayout) root.findViewById(R.id.tab_centre_title)).getTabAt(position).select();
    }

    private void pull() throws Exception {
        TestSupport.pullToRefresh(root.findViewById(R.id.srl_fmcenter));
    }

    private String count() {
        TextView count = root.findViewById(R.id.tv_fmcenter_count);
        // A hidden count reads as empty, so "" means no count is shown, not zero.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private EditText searchField() {
        // The search field is the bar's third child.
        return (EditText) ((ViewGroup) root.findViewById(R.id.searchBar)).getChildAt(2);
    }

    private int found() {
        return ((RecyclerView) root.findViewById(R.id.rv_fmcenter_search)).getAdapter().getItemCount();
    }

    private String shown() {
        return text(list);
    }

    private static String text(View view) {
        return TestSupport.rows(view).replace('\n', '|');
    }

    private static void lay(View view, int height) {
        // Measures and lays the view out at exactly 1000 by height pixels, so a RecyclerView binds
        // the rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, height);
    }

    private static String d(int daysAgo) {
        // The seed's dates are relative to today, so expected headers use the same yyyy-MM-dd
        // form; d(1) is yesterday.
        return LocalDate.now().minusDays(daysAgo).toString();
    }
}
