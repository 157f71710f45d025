/*
 * Shows a toast with the given text when run, so callers can post it to a thread that is able to
 * show toasts.
 */
package com.jb.mms.transaction;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    ToastRunnable(Context context, CharSequence text, long duration) {
        super();
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        // The long duration is narrowed to int because Toast.makeText takes an int, such as
        // Toast.LENGTH_SHORT or LENGTH_LONG.
        Toast.makeText(context, text, (int) duration).show();
    }

    final long duration;
    final CharSequence text;
    final Context context;
}
