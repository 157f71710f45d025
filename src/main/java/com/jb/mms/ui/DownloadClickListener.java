package com.jb.mms.ui;

import android.content.Intent;
import android.view.View;

import com.jb.mms.transaction.TransactionService;
import com.jb.mms.util.DownloadManager;

/**
 * The Download button of an MMS notification row: shows "downloading" in place of the button,
 * marks the row downloading and asks TransactionService to retrieve the message (extras "uri"
 * and "type" 1, retrieve).
 */
class DownloadClickListener implements View.OnClickListener {
    final MessageListItem item;
    final MessageItem messageItem;

    DownloadClickListener(MessageListItem item, MessageItem messageItem) {
        this.item = item;
        this.messageItem = messageItem;
    }

    public void onClick(View v) {
        item.downloadingText.setVisibility(View.VISIBLE);
        item.downloadButton.setVisibility(View.GONE);
        DownloadManager.getInstance().markState(messageItem.messageUri, DownloadManager.STATE_DOWNLOADING);
        Intent intent = new Intent(item.context, TransactionService.class);
        intent.putExtra("uri", messageItem.messageUri.toString());
        intent.putExtra("type", 1);
        item.context.startService(intent);
    }
}
