package com.jb.mms.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;

import com.jb.android.text.style.LeadingMarginSpan;

/**
 * Indents every line of a message's text by 2dp from the bubble's edge; nothing is drawn in
 * the margin.
 */
class LeadingMarginSpanImpl implements LeadingMarginSpan {
    final MessageListItem item;

    LeadingMarginSpanImpl(MessageListItem item) {
        this.item = item;
    }

    public int getLeadingMargin(boolean first) {
        return Math.round(2 * item.getResources().getDisplayMetrics().density);
    }

    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline,
            int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
    }
}
