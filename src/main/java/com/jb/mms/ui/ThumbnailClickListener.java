package com.jb.mms.ui;

import android.view.View;

/**
 * A tap on the thumbnail of an image or video MMS opens the attachment.
 */
class ThumbnailClickListener implements View.OnClickListener {
    final MessageListItem item;
    final MessageItem messageItem;

    ThumbnailClickListener(MessageListItem item, MessageItem messageItem) {
        this.item = item;
        this.messageItem = messageItem;
    }

    public void onClick(View v) {
        MessageUtils.viewMmsMessageAttachment(item.context, messageItem.messageUri,
                messageItem.slideshow, item.getSlideModelReadType(messageItem));
    }
}
