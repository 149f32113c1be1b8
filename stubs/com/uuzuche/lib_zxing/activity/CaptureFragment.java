// Stand-in for the camera barcode scanner library com.uuzuche.lib_zxing (a device: a scanned code is handed in), which no registry serves; written from this app's callers.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for lib_zxing's camera scan fragment. There is no camera here: a decoded code arrives
 * through decode(String), which is the hook for tests. As with the camera, once a code is handed to
 * the AnalyzeCallback no further code is taken until restartCamera().
 */
public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private boolean decoding = true;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            return new FrameLayout(getContext());
        }
        return inflater.inflate(args.getInt(CodeUtils.LAYOUT_ID), container, false);
    }

    /** The camera read this code (no image comes with it). */
    public void decode(String code) {
        if (decoding && analyzeCallback != null) {
            decoding = false;
            analyzeCallback.onAnalyzeSuccess(null, code);
        }
    }

    public void restartCamera() {
        decoding = true;
    }
}
