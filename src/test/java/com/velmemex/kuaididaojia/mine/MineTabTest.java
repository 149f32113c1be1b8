/*
 * Logs in as station 13800000002, opens the main screen on its Mine tab and checks the account
 * name shown there. It then clicks each entry in turn and reads the intent that entry started from
 * Robolectric's queue of started activities. The version entry starts a service, which the test
 * runs itself so that the update dialog activity follows. The change-account entry goes last,
 * because it finishes the main screen.
 */
package com.velmemex.kuaididaojia.mine;

import static com.velmemex.kuaididaojia.TestSupport.click;
import static com.velmemex.kuaididaojia.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.TestSupport;
import com.velmemex.kuaididaojia.main.*;
import com.velmemex.kuaididaojia.utils.versionUpdate.CustomVersionDialogActivity;
import com.velmemex.kuaididaojia.utils.versionUpdate.VerionService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The Mine tab of the main screen: who is logged in, and the screen each entry opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Before
    public void setUp() throws Exception {
        // Each test starts with the server running and the station logged in; the name on the tab
        // must include that station's number.
        TestSupport.startServer();
        TestSupport.loginAs("13800000002");
    }

    @Test
    public void mineTabShowsAccountAndOpensEachEntry() throws Exception {
        Activity main = TestSupport.mainTab(2);
        assertEquals("西湖驿站（13800000002）", text(main, R.id.tv_fmmine_name));

        ShadowApplication app = shadowOf(main.getApplication());
        // Each row pairs a view id with the activity class it must start; entry[0] is cast back to
        // Integer and entry[1] to Class, so every row must keep that order.
        Object[][] entries = {{R.id.tv_fmmine_courier, MyCourierActivity.class},
                {R.id.tv_fmmine_message, MessageActivity.class}, {R.id.tv_fmmine_statistics, StatisticsActivity.class},
                {R.id.tv_fmmine_settings, SettingsActivity.class}, {R.id.tv_fmmine_location, LocationActivity.class}};
        for (Object[] entry : entries) {
            click(main, (Integer) entry[0]);
            // getNextStartedActivity removes the intent from the queue, so each click is checked
            // only against the activity it started; a click that started nothing gives null, and
            // the next line fails.
            Intent next = app.getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            assertFalse(next.hasExtra("isFirstSet"));
        }

        // the version check: the service asks the server and offers version 1.1 (above versionCode 1)
        click(main, R.id.tv_fmmine_version);
        Intent service = app.getNextStartedService();
        assertEquals(VerionService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built from
        // the captured intent and onStartCommand is called by hand; the dialog activity follows
        // only after the server answers, hence the wait.
        Robolectric.buildService(VerionService.class, service).create().startCommand(0, 1);
        Intent[] dialog = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        TestSupport.idleUntil(() -> (dialog[0] = app.getNextStartedActivity()) != null);
        assertEquals(CustomVersionDialogActivity.class.getName(), dialog[0].getComponent().getClassName());
        assertEquals("检测到新版本(1.1)", dialog[0].getStringExtra("title"));

        click(main, R.id.tv_fmmine_change);
        Intent login = app.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("change", false));
        // Switching account opens the login screen with change=true and finishes the main screen.
        assertTrue(main.isFinishing());
    }
}
