/*
 * Lets the user record the site's coordinates from the device location. onCreate shows the stored
 * point, or a not-set message when both coordinates are 0. Tapping save runs locate, which asks
 * for fine-location permission if needed, then uses the last known GPS or network fix or requests
 * a single update. Each fix goes through onLocationChanged to setSiteLocation, which shows it and
 * uploads it. Only on a reply of "1" does it write the point into the shared UserInfo from App.
 */
package com.velmemex.kuaididaojia.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.utils.ToastUtil;

import rx.Subscriber;

/**
 * 站点位置：取本机当前位置并保存为站点位置
 */
public class LocationActivity extends AppCompatActivity implements View.OnClickListener, LocationListener {
    private TextView tv_point;
    /**
     * Read from the Intent extra of the same name and false when the extra is absent, so ordinary
     * opens just show a toast after saving.
     */
    private boolean isFirstSet;//登录时首次设置
    /**
     * The same object App holds, so setting the point here updates every screen that reads App's
     * user. It must be non-null when this activity starts, because onCreate reads its coordinates.
     */
    private UserInfo userInfo;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        isFirstSet = getIntent().getBooleanExtra("isFirstSet", false);
        userInfo = App.getInstance().getUserInfo();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("站点位置");
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        findViewById(R.id.btn_location_save).setOnClickListener(this);
        tv_point = findViewById(R.id.tv_location_point);
        // The point (0, 0) counts as unset, so a site at exactly longitude 0 and latitude 0 shows
        // the not-set message.
        if (userInfo.getPointX() == 0 && userInfo.getPointY() == 0) {
            tv_point.setText("尚未设置站点位置");
        } else {
            showPoint(userInfo.getPointX(), userInfo.getPointY());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.btn_location_save:
                locate();
                break;
        }
    }

    /**
     * 取当前位置：先用最近一次定位，没有则请求一次定位
     */
    private void locate() {
        // Without permission, locate asks for it with request code 1 and returns.
        // onRequestPermissionsResult calls locate again once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        // The cached GPS fix is preferred and the cached network fix is the fallback; a fix found
        // here is used immediately, without waiting.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            onLocationChanged(location);
        } else {
            tv_point.setText("定位中...");
            // Uses the network provider for the one-off request when it is enabled, otherwise GPS.
            // A null Looper makes the callback arrive on the calling thread.
            String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?
                    LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            locationManager.requestSingleUpdate(provider, this, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission that locate requests.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            ToastUtil.showToast("未获得定位权限！");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Longitude becomes x and latitude y, matching PointX and PointY in setSiteLocation.
        setSiteLocation(location.getLongitude(), location.getLatitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void showPoint(double x, double y) {
        tv_point.setText("经度：" + x + "\n纬度：" + y);
    }

    /**
     * 上传站点位置（PointX经度，PointY纬度），成功后存入 App 的用户信息
     */
    private void setSiteLocation(final double x, final double y) {
        // The point is shown before the upload, so the screen displays it even if saving then
        // fails.
        showPoint(x, y);
        Subscriber<String> subscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("设置站点位置失败：" + e.getMessage());
                ToastUtil.showToast("保存失败");
            }

            @Override
            public void onNext(String response) {
                // Any reply other than "1" is shown to the user as the error text, and the stored
                // point keeps its old value.
                if ("1".equals(response)) {
                    userInfo.setPointX(x);
                    userInfo.setPointY(y);
                    // On first setup, a successful save opens MainActivity and finishes this
                    // screen, so pressing back does not return here.
                    if (isFirstSet) {
                        startActivity(new Intent(LocationActivity.this, MainActivity.class));
                        finish();
                    } else {
                        ToastUtil.showToast("站点位置已保存");
                    }
                } else {
                    ToastUtil.showToast(response);
                }
            }
        };
        HttpMethods.getInstance().setSiteLocation(subscriber, userInfo.getPhone(), x, y);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this listener so that a pending single update is not delivered after the
        // activity is destroyed.
        locationManager.removeUpdates(this);
    }
}
