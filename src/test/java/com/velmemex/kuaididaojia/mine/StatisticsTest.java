/*
 * Drives the statistics screen against the test server. The list holds a header row, then a query
 * row with date, company and a 查询 button, then one row per count. Rows are compared as text, one
 * line per cell. On opening, the screen fetches the companies and the count of all. A failed
 * company fetch leaves a footer in place of the query row, and tapping the footer retries. The
 * tests also cover the calendar that sets the query date and the back key that closes the calendar
 * before the screen.
 */
package com.velmemex.kuaididaojia.mine;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.*;
import android.widget.*;

import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.TestSupport;
import com.velmemex.kuaididaojia.main.StatisticsActivity;
import com.velmemex.kuaididaojia.utils.Utils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;


import java.util.Calendar;

/** Statistics: the count on opening, the query header, the calendar, the retry footer. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * This is the header row as rows() renders it.
     */
    private static final String HEAD = "日期\n快递公司\n入库件数\n";
    /**
     * The two %s are the date text and the company text; 查询 is the button's label.
     */
    private static final String QUERY = "日期：\n%s\n快递公司：\n%s\n查询\n";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.loginAs("13800000002");
    }

    private static String rows(Activity a) {
        return TestSupport.rows(a.findViewById(R.id.rv_statistics));
    }

    /** Taps the query button: the progress dialog shows until the count arrives. */
    private static void query(Activity a, int company) throws Exception {
        ((Spinner) a.findViewById(R.id.spn_company)).setSelection(company);
        a.findViewById(R.id.tv_query).performClick();
        // The latest dialog right after the click is the progress dialog the click opened; when it
        // closes, the count row is expected to be in the list.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestSupport.idleUntil(() -> !progress.isShowing());
    }

    private static void back(Activity a) {
        // A full press, down then up, goes through the activity's own key handling, as on a
        // device.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void countsAllOnOpeningThenTheChosenDateAndCompany() throws Exception {
        Activity a = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // The query row (from the company fetch) and the count of all arrive separately, so the
        // test waits for both.
        TestSupport.idleUntil(() -> rows(a).contains("查询") && rows(a).contains("12"));
        String today = Utils.getDateStr();
        // The count of all shows —— in its date and company cells and 12 as its count.
        assertEquals(HEAD + String.format(QUERY, today, "不限快递公司") + "——\n——\n12\n", rows(a));
        // Index 0 is 不限快递公司 (the selection on opening), 1 is 顺丰速运 and 2 is 中通快递.
        assertEquals(6, ((Spinner) a.findViewById(R.id.spn_company)).getCount());
        query(a, 1);
        // a query's row goes under the count of all
        assertEquals(HEAD + String.format(QUERY, today, "顺丰速运") + "——\n——\n12\n" + today + "\n顺丰速运\n2\n", rows(a));
    }

    @Test
    public void calendarPicksOrClearsTheDateAndBackClosesItFirst() throws Exception {
        Activity a = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // tv_query sits in the query row, which exists only once the company fetch has answered.
        TestSupport.idleUntil(() -> a.findViewById(R.id.tv_query) != null);
        View calendar = a.findViewById(R.id.view_calendar);
        TextView date = a.findViewById(R.id.tv_date);

        TestSupport.click(a, R.id.v_choose_date);
        assertTrue(calendar.isShown());
        back(a);
        assertFalse(calendar.isShown());
        // The first back only closes the calendar; the screen stays open.
        assertFalse(a.isFinishing());

        TestSupport.click(a, R.id.v_choose_date);
        dayView(a.findViewById(R.id.calendarView), "5").performClick();
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, so one is added; the month and day have no leading zero,
        // so the text looks like year-3-5.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-5", date.getText().toString());
        assertFalse(calendar.isShown());

        TestSupport.click(a, R.id.v_choose_date);
        // This view clears the date to 不限日期 and closes the calendar.
        TestSupport.click(a, R.id.tv_calecdar_null);
        assertEquals("不限日期", date.getText().toString());
        assertFalse(calendar.isShown());
        query(a, 2);
        // A query without a date puts —— in its date cell; 中通快递 counts 6.
        assertEquals(HEAD + String.format(QUERY, "不限日期", "中通快递") + "——\n——\n12\n——\n中通快递\n6\n", rows(a));

        back(a);
        // With the calendar closed, back finishes the screen.
        assertTrue(a.isFinishing());
    }

    /** The shown day of the calendar's current month with this number. */
    private static View dayView(View view, String day) {
        // The match is on the class's simple name; isShown excludes views that are hidden
        // themselves or sit inside a hidden parent, so only a visible day with this number
        // matches.
        if (view.isShown() && view.getClass().getSimpleName().equals("DayView") && ((TextView) view).getText().toString().equals(day)) return view;
        View found = null;
        // This is a depth-first search that stops at the first match; a view that is not a
        // ViewGroup skips the loop and gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && found == null; i++) found = dayView(((ViewGroup) view).getChildAt(i), day);
        return found;
    }

    /** The count of all arriving after the company fetch has failed goes above the footer. */
    @Test
    public void countArrivingAfterTheFooterIsShown() throws Exception {
        // Each request is answered on its own thread, so the 500 ms sleep does not hold up the
        // server: the count request (query containing Groupdetailed) gets 12 after the delay, and
        // all others fail at once with 500 and no body (-1).
        TestSupport.serverAnswers(ex -> new Thread(() -> {
            boolean count = ex.getRequestURI().getQuery().contains("Groupdetailed");
            try {
                Thread.sleep(count ? 500 : 0);
                // Length 2 is the byte count of "12".
                ex.sendResponseHeaders(count ? 200 : 500, count ? 2 : -1);
                if (count) ex.getResponseBody().write("12".getBytes());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ex.close();
        }).start());
        Activity a = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // The wait ends at the first toast or at the count, whichever comes first.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0 || rows(a).contains("12"));
        // The late count row is placed above the footer even though it arrived after it.
        assertEquals(HEAD + "——\n——\n12\n获取快递公司失败，点击重试\n", rows(a));
    }

    @Test
    public void failedCompanyFetchShowsTheFooterThatRetries() throws Exception {
        // Every request fails, so the count toast appears and the footer stands in for the query
        // row.
        TestSupport.serverFails();
        Activity a = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        TestSupport.idleUntil(() -> "获取统计数据失败".equals(ShadowToast.getTextOfLatestToast()) && rows(a).contains("重试"));
        assertEquals(HEAD + "获取快递公司失败，点击重试\n", rows(a));
        // The header is child 0 and the footer row is child 1; its first child is the view that
        // takes the click.
        View footer = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.rv_statistics)).getChildAt(1)).getChildAt(0);

        // a retry takes the footer away; failing again, it shows the same footer once more
        footer.performClick();
        // The footer disappears at once, before the retry answers.
        assertEquals(HEAD, rows(a));
        TestSupport.idleUntil(() -> rows(a).contains("重试"));
        assertEquals(HEAD + "获取快递公司失败，点击重试\n", rows(a));

        // With the server back, the next retry fills in the query row; the count of all is not
        // shown again.
        TestSupport.startServer();
        footer.performClick();
        TestSupport.idleUntil(() -> rows(a).contains("查询"));
        String today = Utils.getDateStr();
        assertEquals(HEAD + String.format(QUERY, today, "不限快递公司"), rows(a));
        query(a, 0);
        // Company 0 puts —— in the row's company cell, and today's count is 3.
        assertEquals(HEAD + String.format(QUERY, today, "不限快递公司") + today + "\n——\n3\n", rows(a));
    }
}
