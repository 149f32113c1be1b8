package com.velmemex.kuaididaojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.main.LocationActivity;
import com.velmemex.kuaididaojia.main.LoginActivity;
import com.velmemex.kuaididaojia.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The station's position: first login without one, and setting it again from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    private static Location at(String provider, double longitude, double latitude) {
        Location l = new Location(provider);
        l.setLongitude(longitude);
        l.setLatitude(latitude);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLoginSetsDevicePositionAndGoesOnToMain() throws Exception {
        LoginActivity login = (LoginActivity) TestSupport.launch();
        ((EditText) login.findViewById(R.id.edi_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edi_login_password)).setText("123456");
        click(login.findViewById(R.id.btn_login_login));
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您尚未设置快递站点位置，请前往设置！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(login.isFinishing());
        Intent set = shadowOf(login).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), set.getComponent().getClassName());
        assertTrue(set.getBooleanExtra("isFirstSet", false));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(at(LocationManager.GPS_PROVIDER, 121.5, 31.2));
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, set).setup().get();
        assertEquals("尚未设置站点位置", ((TextView) location.findViewById(R.id.tv_location_point)).getText().toString());
        click(location.findViewById(R.id.btn_location_save));
        TestSupport.idleUntil(location::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(location).getNextStartedActivity().getComponent().getClassName());
        assertEquals(121.5, App.getInstance().getUserInfo().getPointX(), 1e-9);
        assertEquals(31.2, App.getInstance().getUserInfo().getPointY(), 1e-9);
        UserInfo onServer = TestSupport.loginAs("13800000001");
        assertEquals(121.5, onServer.getPointX(), 1e-9);
        assertEquals(31.2, onServer.getPointY(), 1e-9);
    }

    @Test
    public void fromMineTabAsksPermissionWaitsForAFixAndOnlySaves() throws Exception {
        TestSupport.loginAs("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.tab_container)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.tv_fmmine_location));
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView point = location.findViewById(R.id.tv_location_point);
        assertEquals("经度：120.155\n纬度：30.274", point.getText().toString());

        click(location.findViewById(R.id.btn_location_save));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(location).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(location).getNextStartedActivity(); // the system's permission request
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("定位中...", point.getText().toString());

        // no fix yet: the device's next GPS fix (its network provider is off) answers the request
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(at(LocationManager.GPS_PROVIDER, 120.2, 30.3));
        TestSupport.idleUntil(() -> "站点位置已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("经度：120.2\n纬度：30.3", point.getText().toString());
        assertFalse(location.isFinishing());
        assertNull(shadowOf(location).getNextStartedActivity());
        assertEquals(120.2, TestSupport.loginAs("13800000002").getPointX(), 1e-9);
    }
}
