/*
 * A Dialog built with a given theme whose content view is set from a layout resource at
 * construction.
 */
package com.velmemex.kuaididaojia.utils.versionUpdate;

import android.app.Dialog;
import android.content.Context;

/**
 * 以给定主题和布局显示的对话框
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
    }
}
