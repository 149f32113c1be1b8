/*
 * A ProgressDialog showing the given message that a touch outside the dialog does not dismiss.
 */
package com.velmemex.kuaididaojia.utils.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带提示文字的等待对话框
 */
public class ECProgressDialog extends ProgressDialog {

    public ECProgressDialog(Context context, String msg) {
        super(context);
        setMessage(msg);
        setCanceledOnTouchOutside(false);
    }
}
