package com.allenliu.versionchecklib.callback;

/** Stand-in for versionchecklib's callback fired when the update is confirmed (dealAPK starts). */
public interface CommitClickListener {
    void onCommitClick();
}
