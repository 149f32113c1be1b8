/*
 * Static helpers that show a short or long toast from a message string or string resource, using
 * the application instance as context so callers need no Context of their own.
 */
package com.velmemex.kuaididaojia.utils;

import android.widget.Toast;

import com.velmemex.kuaididaojia.App;

public class ToastUtil {
    public static void showToast(String pMessage) {
        Toast.makeText(App.getInstance(), pMessage, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String pMessage) {
        Toast.makeText(App.getInstance(), pMessage, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(int resId) {
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_LONG).show();
    }

}
