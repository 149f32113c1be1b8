// Stand-in for the camera barcode scanner library com.uuzuche.lib_zxing (a device: a scanned code is handed in), which no registry serves; written from this app's callers.
package com.uuzuche.lib_zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for lib_zxing's scan activity: it shows a CaptureFragment (in android.R.id.content) and
 * finishes with RESULT_OK and the code under CodeUtils.RESULT_STRING once the fragment decodes one.
 */
public class CaptureActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                setResult(RESULT_OK, new Intent().putExtra(CodeUtils.RESULT_STRING, result));
                finish();
            }

            @Override
            public void onAnalyzeFailed() {
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, captureFragment).commit();
    }
}
