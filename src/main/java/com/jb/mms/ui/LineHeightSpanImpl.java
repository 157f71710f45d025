package com.jb.mms.ui;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Adds 2dp under the lines it covers; MessageListItem sets it at the end of the text, so the
 * last line keeps clear of the bubble's edge.
 */
class LineHeightSpanImpl implements LineHeightSpan {
    final MessageListItem item;

    LineHeightSpanImpl(MessageListItem item) {
        this.item = item;
    }

    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v,
            Paint.FontMetricsInt fm) {
        int extra = Math.round(2 * item.getResources().getDisplayMetrics().density);
        fm.descent += extra;
        fm.bottom += extra;
    }
}
