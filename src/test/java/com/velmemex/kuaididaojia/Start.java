package com.velmemex.kuaididaojia;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: opens the launcher activity through the MAIN/LAUNCHER intent
 * of the manifest and prints what the screen shows. Run: mvn -q test -Dtest=Start (README). It talks to the
 * server given by -Dserver.url, or to a server stand-in it starts itself.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = TestSupport.launch();
        TestSupport.idleUntil(() -> true);
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println(TestSupport.screenText(activity.getWindow().getDecorView()));
    }
}
