/*
 * Drives the scan screen in each of its modes, namely take in, take out, move, return and check,
 * against the server started before each test. Tests either enter from the home tab of a logged-in
 * main screen or start the screen directly with the extras the home tab gives it, then feed bill
 * numbers by typing into popups, by CaptureFragment.decode, by a scanner broadcast or by a key
 * press. Popups are found as the newest window in WindowManagerGlobal, results are read from the
 * list rows, and the server's copy of a parcel is fetched over HTTP to check what was stored. Scan
 * settings stored in UserSettings_KuaiDian choose the place-code mode, the hand-held scanner and
 * the phone prompt.
 */
package com.velmemex.kuaididaojia;

import static com.velmemex.kuaididaojia.TestSupport.click;
import static com.velmemex.kuaididaojia.TestSupport.mainTab;
import static com.velmemex.kuaididaojia.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.android.dev.BarcodeAPI;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.velmemex.kuaididaojia.main.MainActivity;
import com.velmemex.kuaididaojia.main.MessageActivity;
import com.velmemex.kuaididaojia.main.QrscannActivity;
import com.velmemex.kuaididaojia.main.SettingsActivity;
import com.velmemex.kuaididaojia.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/** The scan screen (QrscannActivity): taking parcels in, out, moving, returning and checking them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScanScreenTest {
    /**
     * The station most tests log in as, the take-in action extra, and the courier text given as
     * its sublevel.
     */
    private static final String ST = "13800000002", IN = "Getzhuoli_StoIn", COURIER = "13900000001(顺丰速运)";
    /**
     * Scan settings read by the screen: code_model, SerialNum, hand_device and get_phone.
     */
    private final SharedPreferences settings =
            RuntimeEnvironment.getApplication().getSharedPreferences("UserSettings_KuaiDian", 0);

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void takeInFromHomeTab() throws Exception {
        ActivityController<QrscannActivity> c = fromHomeTab(ST, R.id.tv_fmhome_putaway, 1);
        View s = c.get().getWindow().getDecorView();
        // Courier choice 1 in the dialog becomes the parcel source shown on the screen.
        assertEquals("快件来源：13900000002(中通快递)", text(s, R.id.tv_qrscann_receiver));
        click(s.findViewById(R.id.img_toolbar_menu));
        View pop = popup(R.id.img_popscann_query);
        type(pop, R.id.edi_popscann_billNO, "SF2000000001");
        click(pop.findViewById(R.id.img_popscann_query));
        pop = popup(R.id.btn_popscann_sure);
        // The popup shows only the first three and last four digits of the recipient's number; the
        // four typed in the middle complete 13612345678, as the stored parcel shows.
        assertEquals("136 5678", text(pop, R.id.edt_popscann_phonestart) + " " + text(pop, R.id.edt_popscann_phoneend));
        type(pop, R.id.edi_popscann_phone, "1234");
        type(pop, R.id.edi_popscann_place, "020005");
        // The special option is stored with the parcel as LogisType "2".
        pop.findViewById(R.id.rbtn_special).performClick();
        click(pop.findViewById(R.id.btn_popscann_sure));
        assertEquals("SF2000000001 020005 成功\n", rows(c.get(), 1));
        String parcel = parcel("SF2000000001");
        assertTrue(parcel, parcel.contains("\"RecvPhoneNO\":\"13612345678\"") && parcel.contains("\"LogisType\":\"2\"")
                && parcel.contains("\"GoodDesc\":\"020005\"") && parcel.contains("中通快递"));
        click(s.findViewById(R.id.btn_qescann_send));
        toast("已发送4条短信");
        c.pause().stop().destroy();
        // Place 020005 is saved as shelf 02 with serial 0005 plus one, after today's MMdd date.
        assertEquals(Utils.getDate() + "/02*0006", settings.getString("SerialNum", ""));
    }

    @Test
    public void takeOutMoveReturnAndCheck() throws Exception {
        QrscannActivity q = fromHomeTab(ST, R.id.tv_fmhome_output, -1).get();
        confirm(q, "SF1000000001", null);
        // Take-out rows show the bill and its out time, with the column header reading 出库时间.
        assertTrue(rows(q, 1).startsWith("SF1000000001 " + Utils.getDateStr()));
        assertEquals("出库时间", text(q, R.id.tv_qrscann_tab));
        assertTrue(parcel("SF1000000001").contains("\"State\":\"2\""));
        confirm(q, "SF2000000001", null);
        // A bill not in stock gives a toast and adds no row.
        toast("该快件不在库中");
        assertEquals(1, q.<RecyclerView>findViewById(R.id.rv_qrscann_result).getAdapter().getItemCount());

        q = fromHomeTab(ST, R.id.tv_fmhome_movement, -1).get();
        confirm(q, "750000000002", "020002");
        assertEquals("750000000002 020002 \n", rows(q, 1));
        toast("移库成功");

        q = fromHomeTab(ST, R.id.tv_fmhome_refund, -1).get();
        confirm(q, "750000000004", null);
        assertEquals("750000000004 已退回 成功\n", rows(q, 1));
        confirm(q, "SF2000000001", null);
        // Rows are listed newest first, and a failed return still adds a row carrying the server's
        // reason.
        assertEquals("SF2000000001 该快件不在库中 该快件不在库中\n750000000004 已退回 成功\n", rows(q, 2));

        QrscannActivity check = fromHomeTab(ST, R.id.tv_fmhome_review, -1).get();
        CaptureFragment camera = (CaptureFragment) check.getSupportFragmentManager().findFragmentById(R.id.fl_qr_container);
        // log is what TestSupport.printed captured while the block ran; it is searched below for
        // request names.
        String log = TestSupport.printed(() -> {
            camera.decode("750000000002");
            rows(check, 1);
            camera.decode("SF1000000007");
            return rows(check, 2);
        });
        assertEquals("SF1000000007 030001 \n750000000002 020002 \n", rows(check, 2));
        // Splitting on the action name yields one piece more than its occurrences: one lookup
        // request per scanned code.
        assertEquals(2, log.split("Getzhuoli_LogisticBillNO").length - 1);
        lookUp(check, "XX12345678");
        // In check mode an unknown bill reports a failed request.
        toast("请求失败");
    }

    @Test
    public void scanByCameraWithShelfCodes() throws Exception {
        // Mode 2 takes shelf codes from the camera.
        settings.edit().putInt("code_model", 2).commit();
        QrscannActivity q = fromHomeTab(ST, R.id.tv_fmhome_putaway, 0).get();
        CaptureFragment camera = (CaptureFragment) q.getSupportFragmentManager().findFragmentById(R.id.fl_qr_container);
        // After these two codes the shelf reads 010001 and no result popup has opened.
        camera.decode("code0010001");
        camera.decode("AB-12");
        idle();
        assertEquals("010001", text(q, R.id.tv_qrscann_shelf));
        assertNull(top().findViewById(R.id.btn_popscann_sure));
        camera.decode("SF2000000001");
        // A bill scanned after a shelf code gets that shelf as its place.
        assertEquals("010001", text(popup(R.id.btn_popscann_sure), R.id.edi_popscann_place));
    }

    @Test
    public void handHeldScanners() throws Exception {
        settings.edit().putBoolean("hand_device", true).commit();
        // With hand_device on, Build.MODEL, set here by reflection, decides the input: K7 reads
        // scans from a broadcast, C40 from BarcodeAPI on the volume-up key, and an unknown model
        // is refused.
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "K7");
        QrscannActivity q = start(ST, "Getzhuoli_StoOut", "").get();
        // A code that is not a bill opens no popup.
        q.sendBroadcast(new Intent("com.android.receive_scan_action").putExtra("data", "AB-12"));
        idle();
        assertNull(top().findViewById(R.id.btn_popscann_sure));
        q.sendBroadcast(new Intent("com.android.receive_scan_action").putExtra("data", "SF1000000001"));
        click(popup(R.id.btn_popscann_sure).findViewById(R.id.btn_popscann_sure));
        assertTrue(rows(q, 1).startsWith("SF1000000001 "));

        ReflectionHelpers.setStaticField(Build.class, "MODEL", "C40");
        q = start(ST, "Getzhuoli_StoReview", "").get();
        // The label BarcodeAPI hands back when the key press asks it to read.
        BarcodeAPI.getInstance().label = "750000000002";
        q.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("750000000002 010002 \n", rows(q, 1));

        ReflectionHelpers.setStaticField(Build.class, "MODEL", "XYZ");
        q = start(ST, "Getzhuoli_StoOut", "").get();
        assertEquals("非本应用支持手持设备，请谨慎设置！", ShadowToast.getTextOfLatestToast());
        // Half a second after the warning toast the screen opens Settings and closes.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(SettingsActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
        assertTrue(q.isFinishing());
    }

    @Test
    public void fewSmsLeftOffersToBuy() throws Exception {
        QrscannActivity q = fromHomeTab("13800000001", R.id.tv_fmhome_output, -1).get();
        // This station has one SMS left, few enough for the screen to offer buying more.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.screenText(dialog.getWindow().getDecorView()).contains("您的短信可使用条数为：1条"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(MessageActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void realTimePickupOpensTheOtherApp() throws Exception {
        TestSupport.loginAs(ST);
        MainActivity main = mainTab(0);
        click(main.findViewById(R.id.tv_fmhome_real));
        // Without the other app installed, the click gives a toast and starts nothing.
        assertEquals("您的手机还未安装快递到家(收寄版)！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        PackageInfo app = new PackageInfo();
        app.packageName = "cn.aiqy.delivery";
        // Registering the package with the shadow PackageManager makes the same click open the
        // other app by its URI scheme.
        shadowOf(main.getPackageManager()).installPackage(app);
        click(main.findViewById(R.id.tv_fmhome_real));
        assertEquals("deliverypostman:", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void placeCodesAndSerialNumbers() throws Exception {
        // natural serial: shelf and serial of the day go on, 9999 wraps, kept when the screen closes
        settings.edit().putInt("code_model", 1).putString("SerialNum", Utils.getDate() + "/03*9999").commit();
        // Serial 9999 is used as the place, then wraps to 0001, the same wrap that
        // Utils.getNewSerialNum computes.
        ActivityController<QrscannActivity> c = start(ST, IN, COURIER);
        View pop = typeBill(c.get(), "SF2000000001");
        assertEquals("039999", text(pop, R.id.edi_popscann_place));
        type(pop, R.id.edi_popscann_phone, "1234");
        click(pop.findViewById(R.id.btn_popscann_sure));
        rows(c.get(), 1);
        c.pause().stop().destroy();
        assertEquals(Utils.getDate() + "/03*0001", settings.getString("SerialNum", ""));
        // another day's number starts again at 01 0001
        settings.edit().putString("SerialNum", "0000/03*0005").commit();
        assertEquals("010001", text(typeBill(start(ST, IN, COURIER).get(), "750000000101"), R.id.edi_popscann_place));
        // seat number: "00" and the last 4 digits of the phone found; typed: nothing
        settings.edit().putInt("code_model", 3).commit();
        // The phone found for this bill ends in 4321.
        assertEquals("004321", text(typeBill(start(ST, IN, COURIER).get(), "750000000101"), R.id.edi_popscann_place));
        settings.edit().putInt("code_model", 0).commit();
        assertEquals("", text(typeBill(start(ST, IN, COURIER).get(), "750000000101"), R.id.edi_popscann_place));
    }

    @Test
    public void phoneAndPlaceChecks() throws Exception {
        // With get_phone off the split prefilled number is hidden and the whole number is typed.
        settings.edit().putBoolean("get_phone", false).commit();
        QrscannActivity q = start(ST, IN, COURIER).get();
        View pop = typeBill(q, "SF2000000001");
        assertEquals(View.GONE, pop.findViewById(R.id.edt_popscann_phonestart).getVisibility());
        type(pop, R.id.edi_popscann_phone, "12345");
        type(pop, R.id.edi_popscann_place, "010001");
        click(pop.findViewById(R.id.btn_popscann_sure));
        // Five digits are neither a mobile nor a landline number.
        assertEquals("'请正确填写收件人号码!", ShadowToast.getTextOfLatestToast());
        // A landline with area code passes; it matches Utils.isPhoneNO's pattern.
        type(pop, R.id.edi_popscann_phone, "0571-88886666");
        type(pop, R.id.edi_popscann_place, "0101");
        click(pop.findViewById(R.id.btn_popscann_sure));
        // Places shorter than six characters are refused before any request.
        assertEquals("取货码长度不足6位！", ShadowToast.getTextOfLatestToast());
        type(pop, R.id.edi_popscann_place, "010001");
        click(pop.findViewById(R.id.btn_popscann_sure));
        assertEquals("SF2000000001 010001 成功\n", rows(q, 1));
        assertTrue(parcel("SF2000000001").contains("0571-88886666"));
        // the same bill again: the server's reason is shown
        pop = typeBill(q, "SF2000000001");
        type(pop, R.id.edi_popscann_phone, "13612345678");
        type(pop, R.id.edi_popscann_place, "010002");
        click(pop.findViewById(R.id.btn_popscann_sure));
        // Storing the same bill twice adds a row with the server's reason above the first.
        assertTrue(rows(q, 2).startsWith("SF2000000001 010002 该快件已在库中\n"));
    }

    @Test
    public void billChecksAndPopupBranches() throws Exception {
        QrscannActivity q = start(ST, IN, COURIER).get();
        click(q.findViewById(R.id.img_toolbar_menu));
        click(popup(R.id.img_popscann_query).findViewById(R.id.img_popscann_query));
        // Querying with no bill number gives a toast and leaves the query popup open for typing.
        assertEquals("请输入单号！", ShadowToast.getTextOfLatestToast());
        // a bill without a known phone: an empty number to fill in
        type(top(), R.id.edi_popscann_billNO, "XX12345678");
        click(top().findViewById(R.id.img_popscann_query));
        View pop = popup(R.id.btn_popscann_sure);
        assertEquals("", text(pop, R.id.edi_popscann_phone));
        // A bill with no known recipient leaves the number blank and hides the last-digits field.
        assertEquals(View.GONE, pop.findViewById(R.id.edt_popscann_phoneend).getVisibility());
        // cancel closes the popup and the camera takes codes again
        click(pop.findViewById(R.id.btn_popscann_cancle));
        assertNull(top().findViewById(R.id.btn_popscann_sure));
        CaptureFragment camera = (CaptureFragment) q.getSupportFragmentManager().findFragmentById(R.id.fl_qr_container);
        camera.decode("SF2000000001");
        // The popup opening again shows that scanning resumed after cancel.
        popup(R.id.btn_popscann_sure);

        q = start(ST, "Getzhuoli_StoOut", "").get();
        click(q.findViewById(R.id.img_toolbar_menu));
        // Outside take-in the menu opens the result popup directly; confirming it empty is
        // refused.
        click(popup(R.id.btn_popscann_sure).findViewById(R.id.btn_popscann_sure));
        assertEquals("请填写快递单号!", ShadowToast.getTextOfLatestToast());

        // the couriers cannot be fetched
        TestSupport.loginAs(ST).setPhone("13800009999");
        // With the phone changed on the UserInfo that loginAs returned, the take-in entry finds no
        // linked couriers.
        MainActivity main = mainTab(0);
        click(main.findViewById(R.id.tv_fmhome_putaway));
        toast("未获取到关联快递员！");
    }

    /** Opens the home tab's entry; for take-in, picks the courier at that place in the dialog. */
    private ActivityController<QrscannActivity> fromHomeTab(String station, int entry, int courier) throws Exception {
        TestSupport.loginAs(station);
        MainActivity main = mainTab(0);
        click(main.findViewById(entry));
        // A negative courier skips the courier dialog, for entries that show none.
        if (courier >= 0) {
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, courier, 0);
        }
        // openNext builds the activity from the intent the main screen started.
        return TestSupport.openNext(main, QrscannActivity.class);
    }

    /** Logs in and starts the scan screen with the extras the home tab gives it. */
    private static ActivityController<QrscannActivity> start(String station, String action, String sublevel) throws Exception {
        TestSupport.loginAs(station);
        return TestSupport.scanScreen(action, sublevel);
    }

    /** Take-in: a bill number typed in the menu's popup; the result popup. */
    private static View typeBill(QrscannActivity q, String bill) throws Exception {
        lookUp(q, bill);
        return popup(R.id.btn_popscann_sure);
    }

    private static void lookUp(QrscannActivity q, String bill) throws Exception {
        click(q.findViewById(R.id.img_toolbar_menu));
        View pop = popup(R.id.img_popscann_query);
        type(pop, R.id.edi_popscann_billNO, bill);
        click(pop.findViewById(R.id.img_popscann_query));
    }

    /** Out, move, return: the bill (and place) typed in the result popup and confirmed. */
    private static void confirm(QrscannActivity q, String bill, String place) throws Exception {
        click(q.findViewById(R.id.img_toolbar_menu));
        View pop = popup(R.id.btn_popscann_sure);
        type(pop, R.id.edi_popscann_billNO, bill);
        if (place != null) type(pop, R.id.edi_popscann_place, place);
        click(pop.findViewById(R.id.btn_popscann_sure));
        // Waits until the result popup is gone, which happens once the screen has handled the
        // bill.
        TestSupport.idleUntil(() -> top().findViewById(R.id.btn_popscann_sure) == null);
    }

    /** The result list's n rows: bill, second column, result. */
    private static String rows(QrscannActivity q, int n) throws Exception {
        RecyclerView list = q.findViewById(R.id.rv_qrscann_result);
        // Both counts must match: the adapter may hold a new item before the list has laid out the
        // row views that getChildAt reads.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == n && list.getChildCount() == n);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) {
            View row = list.getChildAt(i);
            out.append(text(row, R.id.tv_itemscann_billNO)).append(' ').append(text(row, R.id.tv_itemscann_desc))
                    .append(' ').append(text(row, R.id.tv_itemscann_result)).append('\n');
        }
        return out.toString();
    }

    private static View top() {
        // WindowManagerGlobal keeps every added window's root view in its private mViews list,
        // newest last, so the last entry is the topmost popup or dialog.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    private static View popup(int id) throws Exception {
        // Popups open asynchronously, so this waits until the newest window holds the wanted view.
        TestSupport.idleUntil(() -> top().findViewById(id) != null);
        return top();
    }

    private static void toast(String text) throws Exception {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void idle() throws Exception {
        // Used before checks that a scan changed nothing.
        TestSupport.idleUntil(() -> true);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The parcel as the server stand-in holds it. */
    private static String parcel(String bill) throws Exception {
        // A lookup by bill through the server's Getzhuoli_LogisticBillNO action for station ST, at
        // the base URL in the server.url system property.
        URL url = new URL(System.getProperty("server.url") + "/WebService/W.ashx?action=Getzhuoli_LogisticBillNO&Phone="
                + ST + "&BillNO=" + bill);
        try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return s.useDelimiter("\\A").next();
        }
    }
}
