// Stand-in for the version check library com.allenliu.versionchecklib, which no registry serves; written from this app's callers.
package com.allenliu.versionchecklib.callback;

/** Stand-in for versionchecklib's callback fired when the update is confirmed (dealAPK starts). */
public interface CommitClickListener {
    void onCommitClick();
}
