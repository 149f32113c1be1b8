// Stand-in for the C40/C50 hand-held scanners' API com.android.dev (a device), which no registry serves; written from this app's callers.
package com.android.dev;

import android.os.Handler;

/**
 * Stand-in for the C40/C50 hand-held scanners' barcode API. There is no scan head here: the code
 * lying before it is {@link #label} (the hook for tests), and scan() reads it and hands it to
 * m_handler as message 10 with the code as obj, as the device does.
 */
public class BarcodeAPI {
    private static BarcodeAPI instance;
    public Handler m_handler;
    /** The code in front of the scan head, or null for none (a read then times out silently). */
    public String label;
    private boolean opened;

    public static BarcodeAPI getInstance() {
        if (instance == null) {
            instance = new BarcodeAPI();
        }
        return instance;
    }

    public void open() {
        opened = true;
    }

    public void close() {
        opened = false;
    }

    // The head's encoding, status light, scan mode and read timeout: nothing to set without the device.
    public void setEncoding(String encoding) {
    }

    public void setLights(boolean on) {
    }

    public void setScanMode(boolean continuous) {
    }

    public void setReadTime(int seconds) {
    }

    public void scan() {
        if (opened && label != null && m_handler != null) {
            m_handler.obtainMessage(10, label).sendToTarget();
        }
    }
}
