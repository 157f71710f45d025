/*
 * Turns a pick in the link chooser into a VIEW intent for that link, started from the message
 * item's context.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Opens the link picked in the chooser, the way a message with one link opens it.
 */
class UrlDialogClickListener implements DialogInterface.OnClickListener {
    final MessageListItem item;
    final ArrayList<String> urls;

    UrlDialogClickListener(MessageListItem item, ArrayList<String> urls) {
        this.item = item;
        this.urls = urls;
    }

    public void onClick(DialogInterface dialog, int which) {
        // which is the chosen row's index and indexes urls directly, so the list must match the
        // chooser's rows in order.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(which)));
        // Tags the intent with this app's package name, which the Browser uses to reuse one window
        // per application.
        intent.putExtra(android.provider.Browser.EXTRA_APPLICATION_ID,
                item.context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        item.context.startActivity(intent);
    }
}
