// Stand-in for the version check library com.allenliu.versionchecklib, which no registry serves; written from this app's callers.
package com.allenliu.versionchecklib.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for versionchecklib's version-check service. Started (startService) with an intent that
 * carries the URL to ask under VERSION_URL and the dialog activity class (a VersionDialogActivity)
 * under DIALOG_ACTIVITY. It fetches the URL on a background thread, hands the body to onResponses on
 * the main thread and stops; a failed fetch just stops it.
 */
public abstract class AVersionService extends Service {
    public static final String VERSION_URL = "url";
    public static final String DIALOG_ACTIVITY = "dialog_activity";
    private Class<?> dialogActivity;

    public abstract void onResponses(AVersionService service, String response);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        dialogActivity = (Class<?>) intent.getSerializableExtra(DIALOG_ACTIVITY);
        final String url = intent.getStringExtra(VERSION_URL);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final String body = get(url).body().string();
                main.post(() -> {
                    onResponses(this, body);
                    stopSelf();
                });
            } catch (IOException e) {
                main.post(this::stopSelf);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /** GET on the calling thread; an answer other than 2xx is an IOException. */
    static Response get(String url) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + url);
        }
        return response;
    }

    /** Opens the dialog activity that offers the download of downloadUrl. */
    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
        startActivity(new Intent(this, dialogActivity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(VersionDialogActivity.DOWNLOAD_URL, downloadUrl)
                .putExtra(VersionDialogActivity.TITLE, title)
                .putExtra(VersionDialogActivity.UPDATE_MSG, updateMsg));
    }
}
