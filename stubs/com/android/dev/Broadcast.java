// Stand-in for the C40/C50 hand-held scanners' API com.android.dev (a device), which no registry serves; written from this app's callers.
package com.android.dev;

import android.content.Context;

/**
 * Stand-in for the K7 scanner's settings API. Its tone, vibration and continuous-scan settings have
 * nothing to set without the device. The device sends scanned codes itself, as the
 * "com.android.receive_scan_action" broadcast with the code under "data".
 */
public class Broadcast {
    /** Nothing is kept, so each call may hand out a new one. */
    public static Broadcast getInstance(Context context) {
        return new Broadcast();
    }

    public void TurnOnOffScanMessageTone(boolean on) {
    }

    public void TurnOnOffScanMessageVibrator(boolean on) {
    }

    public void sendContinueConfig(boolean on) {
    }
}
