/*
 * Update screen built on the version-check library's dialog activity. It registers itself for
 * download, confirm and dismiss callbacks, and for the version and download dialogs it either
 * defers to the library or builds its own, chosen by static flags. The flags are static so callers
 * set them before the activity starts and every instance reads the same values. The custom update
 * dialog starts the download through the base class, and dismissing it, by its button or
 * otherwise, finishes MainActivity when isForceUpdate is set.
 */
package com.velmemex.kuaididaojia.utils.versionUpdate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.callback.CommitClickListener;
import com.allenliu.versionchecklib.callback.DialogDismissListener;
import com.allenliu.versionchecklib.core.VersionDialogActivity;
import com.orhanobut.logger.Logger;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.main.MainActivity;

import java.io.File;

public class CustomVersionDialogActivity extends VersionDialogActivity implements CommitClickListener, DialogDismissListener, APKDownloadListener {
    /**
     * While these stay false, showVersionDialog and showLoadingDialog use the library's own
     * dialogs.
     */
    public static boolean isUseCustomVersionDialog = false;
    public static boolean isUseCustomDownloadDialog = false;
    public static boolean isUseCustomFailDialog = false;
    public static boolean isForceUpdate = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after super so the library reports download progress, the confirm tap
        // and dialog dismissal back to this activity.
        setApkDownloadListener(this);
        setCommitClickListener(this);
        setDialogDimissListener(this);
    }

    @Override
    public void onDownloadSuccess(File file) {
        Logger.e("文件下载成功回调");
    }

    @Override
    public void onDownloadFail() {

    }

    @Override
    public void onDownloading(int progress) {
        Logger.e("正在下载中回调...");
    }

    @Override
    public void onCommitClick() {
        Logger.e("确认按钮点击回调");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.e("我已经被kill了(┬＿┬)");
    }

    @Override
    public void showVersionDialog() {
        if (!isUseCustomVersionDialog) {
            super.showVersionDialog();
        } else {
            customVersionDialog();
        }

    }

    /**
     * 自定义版本对话框
     */
    private void customVersionDialog() {
        // versionDialog is the base class field, so the library treats this custom dialog as its
        // version dialog.
        versionDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.activity_custom_dialog);
        TextView tvTitle = versionDialog.findViewById(R.id.tv_title);
        TextView tvMsg = versionDialog.findViewById(R.id.tv_msg);
        Button btnUpdate = versionDialog.findViewById(R.id.btn_update);
        // With this activity as dismiss listener, dialogDismiss runs after every dismissal,
        // including the one the update button makes.
        versionDialog.setOnDismissListener(this);
        tvTitle.setText(getVersionTitle());
        tvMsg.setText(getVersionUpdateMsg());
        getVersionParamBundle();
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified super call runs the base class download handling from inside the
                // anonymous listener; the following dismiss then also finishes MainActivity when
                // isForceUpdate is set.
                CustomVersionDialogActivity.super.dealAPK();
                versionDialog.dismiss();
            }
        });
        versionDialog.show();


    }

    @Override
    public void showFailDialog() {
        if (!isUseCustomFailDialog) {
            super.showFailDialog();
        } else {
            super.showFailDialog();
        }
    }

    View loadingView;

    @Override
    public void showLoadingDialog(int currentProgress) {
        if (!isUseCustomDownloadDialog) {
            super.showLoadingDialog(currentProgress);
        } else {
            // Dialog and view are created on the first progress call and reused, so later calls
            // only refresh the bar and text.
            if (loadingDialog == null) {
                loadingView = LayoutInflater.from(this).inflate(R.layout.custom_download_layout, null);
                loadingDialog = new AlertDialog.Builder(this).
                        setTitle("").
                        setView(loadingView).
                        create();
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
            }
            ProgressBar pb = loadingView.findViewById(R.id.pb);
            TextView tvProgress = loadingView.findViewById(R.id.tv_progress);
            // Fills the library's progress format string with currentProgress; for example 42 is
            // formatted into that text and also sets the bar to 42.
            tvProgress.setText(String.format(getString(R.string.versionchecklib_progress), currentProgress));
            pb.setProgress(currentProgress);
            loadingDialog.show();

        }

    }

    @Override
    public void dialogDismiss(DialogInterface dialog) {
    // MainActivity.mainActivity is a static reference, so with a forced update any closing of the
    // dialog ends that activity.
    if(isForceUpdate){
        MainActivity.mainActivity.finish();
    }

    }
}
