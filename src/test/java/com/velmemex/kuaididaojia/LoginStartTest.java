/*
 * Checks that launching the app through TestSupport.launch opens the login screen inside App, with
 * the remembered account and password from the UserInfo_KuaiDian preferences filled in.
 */
package com.velmemex.kuaididaojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.velmemex.kuaididaojia.main.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // The camera is granted up front, so the login screen needs no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void launcherOpensLoginWithRememberedAccount() throws Exception {
        // Written before launch so the login screen finds them when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo_KuaiDian", 0).edit()
                .putString("Account", "13800000001").putString("Password", "123456")
                .putBoolean("RememberPassword", true).commit();
        Activity activity = TestSupport.launch();
        assertTrue(activity instanceof LoginActivity);
        // The application object Robolectric created is the app's own App class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals("13800000001", ((EditText) activity.findViewById(R.id.edi_login_phone)).getText().toString());
        assertEquals("123456", ((EditText) activity.findViewById(R.id.edi_login_password)).getText().toString());
    }
}
