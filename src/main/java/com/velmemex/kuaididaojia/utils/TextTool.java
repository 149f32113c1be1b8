/*
 * Builds styled text piece by piece: getBuilder starts a pending piece, the set methods style that
 * pending piece, and append or into flushes it into one SpannableStringBuilder through apply.
 * Styles go after the text they belong to and are cleared after each flush, so
 * getBuilder("a").setBold().append("b").into(tv) shows "ab" with only "a" bold. into hands the
 * shared builder itself to the TextView.
 */
package com.velmemex.kuaididaojia.utils;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * 富文本拼接：每个 set 方法作用于最近一次 getBuilder/append 的文字
 */
public class TextTool {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private CharSequence mText;
        private boolean isBold;
        private Layout.Alignment mAlign;
        private int mForegroundColor;
        /**
         * A separate flag is needed because every int, 0 included, is a valid colour.
         */
        private boolean hasForegroundColor;

        Builder(CharSequence text) {
            mText = text;
        }

        public Builder setBold() {
            isBold = true;
            return this;
        }

        public Builder setAlign(Layout.Alignment align) {
            mAlign = align;
            return this;
        }

        public Builder setForegroundColor(int color) {
            mForegroundColor = color;
            hasForegroundColor = true;
            return this;
        }

        public Builder append(CharSequence text) {
            apply();
            mText = text;
            return this;
        }

        public void into(TextView textView) {
            apply();
            textView.setText(mBuilder);
        }

        /**
         * 把当前文字连同它的样式写入 mBuilder，并清空样式
         */
        private void apply() {
            int start = mBuilder.length();
            mBuilder.append(mText);
            int end = mBuilder.length();
            // Empty pieces get no spans, since SpannableStringBuilder rejects zero-length
            // SPAN_EXCLUSIVE_EXCLUSIVE spans.
            if (end > start) {
                int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
                if (isBold) mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
                if (mAlign != null) mBuilder.setSpan(new AlignmentSpan.Standard(mAlign), start, end, flag);
                if (hasForegroundColor) mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end, flag);
            }
            // Resetting here keeps one piece's styles off the next, and makes a second into() add
            // no new text.
            mText = "";
            isBold = false;
            mAlign = null;
            hasForegroundColor = false;
        }
    }
}
