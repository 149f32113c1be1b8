// Stand-in for the version check library com.allenliu.versionchecklib, which no registry serves; written from this app's callers.
package com.allenliu.versionchecklib.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.callback.CommitClickListener;
import com.allenliu.versionchecklib.callback.DialogDismissListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Stand-in for versionchecklib's update dialog activity, opened by AVersionService.showVersionDialog
 * with the extras below. It shows the version dialog; dealAPK downloads the file into the external
 * cache with a progress dialog, then asks to install it (ACTION_VIEW) and finishes. Dismissing the
 * version dialog without a download running finishes it too.
 */
public class VersionDialogActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {
    public static final String DOWNLOAD_URL = "download_url";
    public static final String TITLE = "title";
    public static final String UPDATE_MSG = "update_msg";
    protected Dialog versionDialog;
    protected Dialog loadingDialog;
    private ProgressBar progressBar;
    private boolean downloading;
    private APKDownloadListener apkDownloadListener;
    private CommitClickListener commitClickListener;
    private DialogDismissListener dialogDismissListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showVersionDialog();
    }

    public String getVersionTitle() {
        return getIntent().getStringExtra(TITLE);
    }

    public String getVersionUpdateMsg() {
        return getIntent().getStringExtra(UPDATE_MSG);
    }

    /** The extras this activity was opened with. */
    public Bundle getVersionParamBundle() {
        return getIntent().getExtras();
    }

    public void setApkDownloadListener(APKDownloadListener listener) {
        apkDownloadListener = listener;
    }

    public void setCommitClickListener(CommitClickListener listener) {
        commitClickListener = listener;
    }

    public void setDialogDimissListener(DialogDismissListener listener) {
        dialogDismissListener = listener;
    }

    public void showVersionDialog() {
        versionDialog = new AlertDialog.Builder(this)
                .setTitle(getVersionTitle())
                .setMessage(getVersionUpdateMsg())
                .setPositiveButton("立即更新", (d, which) -> dealAPK())
                .setNegativeButton("以后再说", null)
                .create();
        versionDialog.setOnDismissListener(this);
        versionDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialogDismissListener != null) {
            dialogDismissListener.dialogDismiss(dialog);
        }
        if (!downloading) {
            finish();
        }
    }

    public void showLoadingDialog(int currentProgress) {
        if (loadingDialog == null) {
            progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            loadingDialog = new AlertDialog.Builder(this).setView(progressBar).setCancelable(false).create();
        }
        loadingDialog.setTitle("正在下载 " + currentProgress + "%");
        progressBar.setProgress(currentProgress);
        loadingDialog.show();
    }

    public void showFailDialog() {
        new AlertDialog.Builder(this)
                .setTitle("下载失败")
                .setCancelable(false)
                .setPositiveButton("重试", (d, which) -> dealAPK())
                .setNegativeButton("取消", (d, which) -> finish())
                .show();
    }

    /** Downloads the file of the download URL, showing and reporting its progress. */
    public void dealAPK() {
        if (commitClickListener != null) {
            commitClickListener.onCommitClick();
        }
        downloading = true;
        showLoadingDialog(0);
        final String url = getIntent().getStringExtra(DOWNLOAD_URL);
        final File file = new File(getExternalCacheDir(), "update.apk");
        new Thread(() -> {
            try (ResponseBody body = AVersionService.get(url).body();
                 InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(file)) {
                long total = body.contentLength();
                long done = 0;
                int shown = 0;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != shown) {
                        shown = progress;
                        runOnUiThread(() -> onProgress(progress));
                    }
                }
            } catch (IOException e) {
                runOnUiThread(this::onFail);
                return;
            }
            runOnUiThread(() -> onDownloaded(file));
        }).start();
    }

    private void onProgress(int progress) {
        showLoadingDialog(progress);
        if (apkDownloadListener != null) {
            apkDownloadListener.onDownloading(progress);
        }
    }

    private void onFail() {
        downloading = false;
        loadingDialog.dismiss();
        if (apkDownloadListener != null) {
            apkDownloadListener.onDownloadFail();
        }
        showFailDialog();
    }

    private void onDownloaded(File file) {
        downloading = false;
        loadingDialog.dismiss();
        if (apkDownloadListener != null) {
            apkDownloadListener.onDownloadSuccess(file);
        }
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
