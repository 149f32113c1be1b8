// Stand-in for the camera barcode scanner library com.uuzuche.lib_zxing (a device: a scanned code is handed in), which no registry serves; written from this app's callers.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

/** Stand-in for lib_zxing's CodeUtils: the scan result key, the fragment layout argument and the callback. */
public class CodeUtils {
    /** The extra holding the code in CaptureActivity's result. */
    public static final String RESULT_STRING = "result_string";
    static final String LAYOUT_ID = "layout_id";

    /** Makes the fragment show the given layout in place of its plain default view. */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
