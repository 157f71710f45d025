/*
 * Updates the content rows at a Uri with fixed values when run, on whatever thread executes it.
 */
package com.jb.mms.ui;

import android.content.ContentValues;
import android.net.Uri;

class ContentUpdateRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final Uri uri;
    final ContentValues values;

    ContentUpdateRunnable(ComposeMessageActivity activity, Uri uri, ContentValues values) {
        this.activity = activity;
        this.uri = uri;
        this.values = values;
    }

    public void run() {
        // No selection is passed, so the Uri alone chooses the rows.
        activity.getContentResolver().update(uri, values, null, null);
    }
}
