/*
 * Drives the courier screen against the test server. The screen loads the station's courier list
 * and a company list for the add form. The add form is filled through its views and confirmed, and
 * the toast of each answer is checked. The tests also cover unlinking a courier, an empty company
 * answer, and the fallback to the bundled company list when the company fetch fails. Server
 * answers arrive asynchronously, so every step waits with idleUntil before it asserts anything.
 */
package com.velmemex.kuaididaojia.mine;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.TestSupport;
import com.velmemex.kuaididaojia.main.MyCourierActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My couriers: the list, the add form and its checks, linking and unlinking. */
@RunWith(RobolectricTestRunner.class)
public class MyCourierTest {
    /**
     * This is the seeded list of station 13800000002 as rows() renders it: each courier takes
     * three lines, its index, phone(name) and company.
     */
    private static final String SEED = "1\n13900000001(张三)\n顺丰速运\n2\n13900000002(李四)\n中通快递";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /**
     * The text is trimmed so that a trailing line break does not take part in the equality checks.
     */
    private static String list(Activity a) {
        return TestSupport.rows(a.findViewById(R.id.rv_mycourier_list)).trim();
    }

    /**
     * Login and the failure switch must come before setup(), because setup() runs onCreate, whose
     * requests then see that station and server state.
     */
    private static ActivityController<MyCourierActivity> open(String station, boolean serverFails) throws Exception {
        TestSupport.loginAs(station);
        if (serverFails) TestSupport.serverFails();
        ActivityController<MyCourierActivity> c = Robolectric.buildActivity(MyCourierActivity.class).setup();
        Spinner companies = c.get().findViewById(R.id.spn_popcourier_company);
        // The company fetch is asynchronous; the method returns only once the spinner holds
        // entries, either from the server or from the bundled list.
        TestSupport.idleUntil(() -> companies.getCount() > 0);
        return c;
    }

    /** Fills the add form (opened from the menu) and confirms; answers the toast. */
    private static String add(Activity a, String phone, String name, int company, String branch) throws Exception {
        TestSupport.click(a, R.id.img_toolbar_menu);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_addView).getVisibility());
        ((EditText) a.findViewById(R.id.edi_popcourier_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edi_popcourier_name)).setText(name);
        ((Spinner) a.findViewById(R.id.spn_popcourier_company)).setSelection(company);
        ((EditText) a.findViewById(R.id.edi_popcourier_courierPost)).setText(branch);
        // The reset is needed so that the wait below sees only the toast for this confirm, not one
        // left by an earlier call.
        ShadowToast.reset();
        TestSupport.click(a, R.id.btn_popcourier_sure);
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addAndDeleteCourier() throws Exception {
        Activity a = open("13800000002", false).get();
        // The list arrives asynchronously; waiting for the last seeded name means both rows are in
        // before the equality check.
        TestSupport.idleUntil(() -> list(a).contains("李四"));
        assertEquals(SEED, list(a));

        // A successful link hides the form; spinner position 3 shows up as 申通快递 in the new row.
        assertEquals("建立关系成功!", add(a, "13912345678", "赵六", 3, "西湖分部"));
        assertEquals(View.GONE, a.findViewById(R.id.view_addView).getVisibility());
        // The new courier becomes row 3, after the two seeded ones.
        TestSupport.idleUntil(() -> list(a).endsWith("3\n13912345678(赵六)\n申通快递"));

        // the delete button of the first row unlinks 张三 through the "UserSubset_Delete" broadcast
        ShadowToast.reset();
        RecyclerView rv = a.findViewById(R.id.rv_mycourier_list);
        // getChildAt(0) is the first laid-out row, here the one for 张三.
        rv.getChildAt(0).findViewById(R.id.img_corier_delete).performClick();
        TestSupport.idleUntil(() -> "解除关系成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list(a).contains("张三"));
    }

    @Test
    public void unlinkingTheLastCourierLeavesTheEmptyTextOnReturn() throws Exception {
        // Station 13800000001 has 王五 as its only courier, so one delete leaves the list empty.
        ActivityController<MyCourierActivity> c = open("13800000001", false);
        Activity a = c.get();
        TestSupport.idleUntil(() -> list(a).contains("王五"));
        c.pause().resume(); // covered for a moment, not stopped: the delete still unlinks once
        // The pause and resume may reload the list; the sleep and the second wait give such a
        // reload time to answer before the row is clicked.
        Thread.sleep(300);
        TestSupport.idleUntil(() -> list(a).contains("王五"));
        // printed collects what the block writes out, so that the request names in it can be
        // counted below.
        String log = TestSupport.printed(() -> {
            ((RecyclerView) a.findViewById(R.id.rv_mycourier_list)).getChildAt(0).findViewById(R.id.img_corier_delete).performClick();
            TestSupport.idleUntil(() -> "解除关系成功!".equals(ShadowToast.getTextOfLatestToast()));
            // The extra 300 ms after the toast gives a second, duplicate remove request time to
            // reach the log before counting.
            Thread.sleep(300);
            return null;
        });
        // Splitting on the request name gives one more piece than there are matches inside the
        // text, so with one match the result is 2 - 1 = 1; the log serves as the failure message.
        assertEquals(log, 1, log.split("Getzhuoli_RemoveAssociation").length - 1);
        // A full stop and restart passes through onRestart and onStart; after it, the empty text
        // must show and the list must be hidden.
        c.pause().stop().restart().start().resume();
        TestSupport.idleUntil(() -> a.findViewById(R.id.tv_mycourier_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.rv_mycourier_list).getVisibility());
    }

    @Test
    public void formChecksPhoneNameBranchInOrderThenShowsTheLinkAnswer() throws Exception {
        Activity a = open("13800000002", false).get();
        // The checks run in order: a 7-digit phone fails first even though name and branch are
        // filled, and an empty name is reported before an empty branch.
        assertEquals("请输入正确的手机号码", add(a, "1391234", "赵六", 0, "西湖分部"));
        assertEquals("请输入快递员姓名", add(a, "13912345678", "", 0, ""));
        assertEquals("请输入所属快递公司分部", add(a, "13912345678", "赵六", 0, ""));
        // A failed check leaves the form open.
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_addView).getVisibility());
        // Relinking an existing courier and linking a number that is not a courier are both
        // refused by the server, and neither changes the list.
        assertEquals("关系已建立!", add(a, "13900000001", "张三", 0, "西湖分部"));
        assertEquals("该号码不是快递员账号", add(a, "13800000001", "东门", 0, "西湖分部"));
        TestSupport.idleUntil(() -> list(a).contains("李四"));
        assertEquals(SEED, list(a));
    }

    @Test
    public void anEmptyCompanyListLeavesNoCompanyToChoose() throws Exception {
        TestSupport.loginAs("13800000002");
        // Every request, the company list included, is answered with an empty JSON array, so the
        // spinner is empty and confirming cannot pass the company check.
        TestSupport.serverAnswers(exchange -> TestSupport.reply(exchange, "[]"));
        Activity a = Robolectric.buildActivity(MyCourierActivity.class).setup().get();
        TestSupport.idleUntil(() -> a.findViewById(R.id.tv_mycourier_null).getVisibility() == View.VISIBLE);
        assertEquals("请选择快递公司", add(a, "13912345678", "赵六", 0, "西湖分部"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_addView).getVisibility());
    }

    @Test
    public void failedCompanyFetchFillsTheSpinnerFromTheBundledList() throws Exception {
        // The company fetch fails here, so the spinner must hold exactly the company_list array
        // resource.
        Activity a = open("13800000002", true).get();
        Spinner companies = a.findViewById(R.id.spn_popcourier_company);
        assertEquals(a.getResources().getStringArray(R.array.company_list).length, companies.getCount());
        assertEquals("圆通速递", companies.getItemAtPosition(2));
        // The server is started again so that the add itself succeeds.
        TestSupport.startServer();
        // a bundled position p stands for the server's company id p + 1
        assertEquals("建立关系成功!", add(a, "13912345678", "赵六", 2, "西湖分部"));
        // Bundled position 2, 圆通速递, is sent as id 3, and the new row shows 圆通速递 for it.
        TestSupport.idleUntil(() -> list(a).endsWith("13912345678(赵六)\n圆通速递"));
    }
}
