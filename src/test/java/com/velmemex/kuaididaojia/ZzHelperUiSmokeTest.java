package com.velmemex.kuaididaojia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.velmemex.kuaididaojia.data.entity.ExpressInfo;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.main.*;
import com.velmemex.kuaididaojia.main.Adapter.ScannAdapter;
import com.velmemex.kuaididaojia.utils.view.ECProgressDialog;
import com.velmemex.kuaididaojia.utils.versionUpdate.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ZzHelperUiSmokeTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        UserInfo u = new UserInfo("13800000001", "");
        u.setName("东门驿站");
        App.getInstance().setUserInfo(u);
    }

    @Test
    public void mainAndMine() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.tab_container);
        assertEquals(3, vp.getAdapter().getCount());
        vp.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView name = a.findViewById(R.id.tv_fmmine_name);
        System.out.println(TestSupport.screenText(a.getWindow().getDecorView()));
        assertEquals("东门驿站（13800000001）", name.getText().toString());
        for (int id : new int[]{R.id.tv_fmmine_courier, R.id.tv_fmmine_statistics, R.id.tv_fmmine_message, R.id.tv_fmmine_location, R.id.tv_fmmine_settings}) {
            a.findViewById(id).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("started " + shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
        }
        a.findViewById(R.id.tv_fmmine_version).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent svc = shadowOf(a).getNextStartedService();
        System.out.println("service " + svc.getComponent().getShortClassName() + " " + svc.getExtras());
        a.findViewById(R.id.tv_fmmine_change).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getExtras().getBoolean("change"));
        assertTrue(a.isFinishing());
        // the FAB binding
        TestSupport.idleUntil(() -> true);
    }

    @Test
    public void settingsBinds() throws Exception {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        s.findViewById(R.id.img_toolbar_back).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void locationFirstSet() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(120.1); l.setLatitude(30.2); l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        LocationActivity a = Robolectric.buildActivity(LocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtra("isFirstSet", true)).setup().get();
        System.out.println(TestSupport.screenText(a.getWindow().getDecorView()));
        a.findViewById(R.id.btn_location_save).performClick();
        TestSupport.idleUntil(() -> a.isFinishing());
        assertEquals(120.1, App.getInstance().getUserInfo().getPointX(), 1e-9);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationLaterNoLastKnown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        LocationActivity a = Robolectric.buildActivity(LocationActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("gps " + lm.isProviderEnabled("gps") + " net " + lm.isProviderEnabled("network"));
        a.findViewById(R.id.btn_location_save).performClick();
        System.out.println(TestSupport.screenText(a.getWindow().getDecorView()));
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLongitude(121.5); l.setLatitude(31.2); l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(TestSupport.screenText(a.getWindow().getDecorView()) + ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(() -> "站点位置已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        System.out.println(TestSupport.screenText(a.getWindow().getDecorView()));
    }

    @Test
    public void locationNoPermission() throws Exception {
        LocationActivity a = Robolectric.buildActivity(LocationActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_location_save).performClick();
        System.out.println("requested " + java.util.Arrays.toString(shadowOf(a).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void scannAdapterAndDialogs() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<ExpressInfo> list = new ArrayList<>();
        ScannAdapter ad = new ScannAdapter(a, list);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(a));
        rv.setAdapter(ad);
        ((FrameLayout) a.findViewById(android.R.id.content)).addView(rv);
        ExpressInfo e = new ExpressInfo("SF1"); e.setGoodDesc("010001"); e.setOperatResult("1");
        ad.addData(e);
        ExpressInfo f = new ExpressInfo("SF2"); f.setGoodDesc("SF2已在库"); f.setOperatResult("快件已在库");
        ad.addData(f);
        rv.measure(1000, 1000); rv.layout(0, 0, 1000, 1000);
        assertEquals(2, ad.getItemCount());
        System.out.println(TestSupport.screenText(rv));
        ECProgressDialog d = new ECProgressDialog(a, "统计中"); d.show(); assertTrue(d.isShowing()); d.dismiss();
        BaseDialog b = new BaseDialog(a, R.style.BaseDialog, R.layout.activity_custom_dialog);
        assertNotNull(b.findViewById(R.id.btn_update));
    }
}
