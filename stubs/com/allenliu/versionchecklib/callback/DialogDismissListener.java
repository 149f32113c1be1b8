// Stand-in for the version check library com.allenliu.versionchecklib, which no registry serves; written from this app's callers.
package com.allenliu.versionchecklib.callback;

import android.content.DialogInterface;

/** Stand-in for versionchecklib's callback fired when the version dialog is dismissed. */
public interface DialogDismissListener {
    void dialogDismiss(DialogInterface dialog);
}
