/*
 * Disables the view on each tick, so it becomes disabled from the first tick onward, and
 * re-enables it in onFinish.
 */
package com.velmemex.kuaididaojia.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时按钮：计时中不可点击并显示剩余秒数，结束后恢复原文字。
 * onFinish 也可提前调用，此时计时停止。
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;
    private final CharSequence mText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        // Captured once here, so any text set on the view later is lost when onFinish restores
        // this value.
        mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division floors, e.g. 59999 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        // Stops further ticks when onFinish is called early.
        cancel();
        mTextView.setText(mText);
        mTextView.setEnabled(true);
    }
}
