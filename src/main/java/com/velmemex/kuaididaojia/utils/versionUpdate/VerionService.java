/*
 * Receives the version-check response, parses it with Gson into VersionInfo and compares its
 * server version with the installed version code. A higher server version shows the library's
 * update dialog with download address, title and update text; otherwise a toast says the app is
 * current.
 */
package com.velmemex.kuaididaojia.utils.versionUpdate;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.allenliu.versionchecklib.core.AVersionService;
import com.google.gson.Gson;
import com.velmemex.kuaididaojia.data.entity.VersionInfo;
import com.velmemex.kuaididaojia.utils.ToastUtil;

public class VerionService extends AVersionService {
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onResponses(AVersionService service, String response) {
        int clientVersion = getClientVersion();
        Gson gson = new Gson();
        VersionInfo versionInfo = gson.fromJson(response, VersionInfo.class);
        int serverVersion = versionInfo.getServerVersion();
        String apkPath = versionInfo.getApkPath();
        // For example server 5 against client 4 shows the dialog, while 4 against 4 shows the
        // toast.
        if (serverVersion > clientVersion) {
            // The download address is the server.url system property, or the built-in default when
            // it is unset, followed by apkPath from the response.
            showVersionDialog(System.getProperty("server.url", "http://updates.example:83") + apkPath, "检测到新版本("+versionInfo.getVersionName()+")", versionInfo.getUpdContent());
        } else {
            ToastUtil.showToast("当前已是最新版本！");
        }
    }

    /**
     * 获取当前应用的版本号
     */
    public int getClientVersion() {
        // Stays 0 if the package lookup fails, so any positive server version then counts as
        // newer.
        int versionCode = 0;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;// 获取版本号(内部识别号)
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
