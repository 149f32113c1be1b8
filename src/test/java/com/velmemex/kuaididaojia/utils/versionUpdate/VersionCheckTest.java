/*
 * Checks the update flow that starts from the Mine tab's version entry. The test clicks the entry
 * and runs the service the click started, because Robolectric only records started services. With
 * a newer version on the server, the service starts the dialog activity; confirming there
 * downloads the package and starts an install intent. When the installed versionCode equals the
 * server's, only a toast appears.
 */
package com.velmemex.kuaididaojia.utils.versionUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The version check from the Mine tab: VerionService, CustomVersionDialogActivity and the download. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.loginAs("13800000002");
    }

    /** Clicks the Mine tab's version check and runs the service it starts, as the system would. */
    private void checkVersion() throws Exception {
        // Tab 2 of the main screen is the Mine tab.
        TestSupport.click(TestSupport.mainTab(2), R.id.tv_fmmine_version);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VerionService.class.getName(), started.getComponent().getClassName());
        // The service is built from the recorded intent and started with flags 0 and start id 1.
        Robolectric.buildService(VerionService.class, started).create().startCommand(0, 1);
    }

    private static String text(Dialog dialog) {
        // All text in the dialog's view tree; it serves both for the checks and as their failure
        // message.
        return TestSupport.screenText(dialog.getWindow().getDecorView());
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        checkVersion();
        // peek leaves the intent queued, so the next line can still take it.
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomVersionDialogActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the service's intent, so it sees the same extras the service
        // put there.
        CustomVersionDialogActivity activity = Robolectric.buildActivity(CustomVersionDialogActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog), text(dialog).contains("检测到新版本(1.1)"));
        assertTrue(text(dialog), text(dialog).contains("修复已知问题，提升稳定性"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download is asynchronous; the install intent is started once it completes, by which
        // time the progress dialog shows 100%.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("正在下载 100%"));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file named in the install intent's data URI must hold exactly the bytes the test
        // server serves.
        assertEquals("stand-in update package (not an APK)\n",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sameVersionSaysItIsTheLatest() throws Exception {
        // the installed app is already at the server's version (2)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        checkVersion();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已是最新版本！", ShadowToast.getTextOfLatestToast());
        // No dialog activity may have been started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
