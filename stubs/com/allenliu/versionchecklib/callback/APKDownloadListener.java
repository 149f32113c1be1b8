// Stand-in for the version check library com.allenliu.versionchecklib, which no registry serves; written from this app's callers.
package com.allenliu.versionchecklib.callback;

import java.io.File;

/** Stand-in for versionchecklib's download callback; VersionDialogActivity calls it on the main thread. */
public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
