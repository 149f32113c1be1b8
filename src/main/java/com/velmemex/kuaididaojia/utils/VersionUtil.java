/*
 * Tells whether a package is installed by asking the PackageManager for its info and treating
 * NameNotFoundException as not installed.
 */
package com.velmemex.kuaididaojia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /**
     * 手机上是否安装了该包名的应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
