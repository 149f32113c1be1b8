package com.velmemex.kuaididaojia.mine;

import static org.junit.Assert.*;
import static com.velmemex.kuaididaojia.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.*;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.TestSupport;
import com.velmemex.kuaididaojia.main.SettingsActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Settings: saved as they change, shown again on reopening, and followed by the scan screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.loginAs("13800000002");
        sp = RuntimeEnvironment.getApplication().getSharedPreferences("UserSettings_KuaiDian", 0);
    }

    /** The settings screen as shown: auto-phone, code mode, hand-held device. */
    private static String shown(Activity s) {
        return ((Switch) s.findViewById(R.id.sw_settings_phone)).isChecked() + " "
                + ((Spinner) s.findViewById(R.id.spn_settings_code)).getSelectedItem() + " "
                + ((Switch) s.findViewById(R.id.sw_settings_device)).isChecked();
    }

    private static Activity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void pickMode(Activity s, int mode) {
        ((Spinner) s.findViewById(R.id.spn_settings_code)).setSelection(mode);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the scan screen for taking parcels in from 张三. */
    private static Activity scanIn() {
        return TestSupport.scanScreen("Getzhuoli_StoIn", "13900000001(张三)").get();
    }

    /** The camera of the scan screen reads this bill; answers the result popup (phone parts, place). */
    private static String scanned(Activity q, String bill) throws Exception {
        for (Fragment f : ((FragmentActivity) q).getSupportFragmentManager().getFragments()) {
            if (f instanceof CaptureFragment) ((CaptureFragment) f).decode(bill);
        }
        PopupWindow[] pop = new PopupWindow[1];
        TestSupport.idleUntil(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        View v = pop[0].getContentView();
        return text(v, R.id.edt_popscann_phonestart) + "|" + text(v, R.id.edi_popscann_phone) + "|"
                + text(v, R.id.edt_popscann_phoneend) + "|" + text(v, R.id.edi_popscann_place);
    }

    @Test
    public void codeModeIsSavedShownAgainAndFollowedByTheScanScreen() throws Exception {
        Activity s = settings();
        assertEquals("true 单号 false", shown(s));
        pickMode(s, 3);
        assertEquals(3, sp.getInt("code_model", -1));
        s.finish();
        assertEquals("true 座号 false", shown(settings()));
        // seat number: "00" and the last four digits of the phone that the server knows for the bill
        assertEquals("136||5678|005678", scanned(scanIn(), "SF2000000001"));
    }

    @Test
    public void switchesAreSavedShownAgainAndFollowedByTheScanScreen() throws Exception {
        Activity s = settings();
        s.findViewById(R.id.sw_settings_phone).performClick();
        s.findViewById(R.id.sw_settings_device).performClick();
        pickMode(s, 1);
        assertTrue(!sp.getBoolean("get_phone", true) && sp.getBoolean("hand_device", false));
        assertEquals("false 自然序列号 true", shown(settings()));

        // a hand-held device that this app does not know: the scan screen warns and goes back to the settings
        Activity q = scanIn();
        assertEquals("非本应用支持手持设备，请谨慎设置！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(SettingsActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
        assertTrue(q.isFinishing());

        settings().findViewById(R.id.sw_settings_device).performClick();
        // camera, no phone query, natural serial place
        assertEquals("|||010001", scanned(scanIn(), "SF2000000001"));
    }
}
