// Stand-in for the C40/C50 hand-held scanners' API com.android.dev (a device), which no registry serves; written from this app's callers.
package com.android.dev;

import android.content.Context;

/**
 * Stand-in for the PDT-90F scanner's settings API. Its sound, vibration and continuous-scan settings
 * have nothing to set without the device. The device sends scanned codes itself, as the broadcast
 * the app configures (QrscannActivity: "com.velmemex.kuaidian", the code under "scannerdata").
 */
public class ListnerBiz {
    public static void setSound(Context context, boolean on) {
    }

    public static void setVibrate(Context context, boolean on) {
    }

    public static void setContinue(Context context, boolean on) {
    }
}
