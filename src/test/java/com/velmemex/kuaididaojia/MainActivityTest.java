package com.velmemex.kuaididaojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;

import com.velmemex.kuaididaojia.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its tabs, the SMS button for unsent notices, back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private static void tapSms(MainActivity main) throws Exception {
        ShadowToast.reset();
        main.findViewById(R.id.fbtn_main_sms).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void tabsAndSmsButtonSendsUnsentNotices() throws Exception {
        TestSupport.loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_title);
        assertEquals(3, tabs.getTabCount());
        String[] names = {"首页", "快件", "我的"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        View sms = main.findViewById(R.id.fbtn_main_sms);
        TestSupport.idleUntil(() -> sms.getVisibility() == View.VISIBLE);

        tapSms(main);
        assertEquals("已发送3条短信", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, sms.getVisibility());
        assertEquals(297, TestSupport.loginAs("13800000002").getSMS_Balance());
    }

    @Test
    public void smsButtonStaysWhileBalanceLeavesNoticesUnsent() throws Exception {
        TestSupport.loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View sms = main.findViewById(R.id.fbtn_main_sms);
        TestSupport.idleUntil(() -> sms.getVisibility() == View.VISIBLE);
        tapSms(main);
        assertEquals("已发送1条，短信余额不足，2条未发送", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, sms.getVisibility());
    }

    @Test
    public void backOnceAsksForASecondBackWithinTwoSeconds() throws Exception {
        TestSupport.loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowToast.reset();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // a second back within 2 s would finish and end the process (System.exit), which no test may do;
        // after 2 s the first one is forgotten and a back only asks again
        Thread.sleep(2300);
        ShadowToast.reset();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(2300);
    }
}
