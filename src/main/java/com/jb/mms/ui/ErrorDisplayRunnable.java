/*
 * Shows the error for a failed media add: the string named by resId is read as a type label and
 * formatted into the chosen messages, which appear as a toast or as an error dialog depending on
 * errorType.
 */
package com.jb.mms.ui;

import android.content.res.Resources;
import android.widget.Toast;

import com.jb.mms.R;

class ErrorDisplayRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final int resId;
    final int errorType;

    ErrorDisplayRunnable(ComposeMessageActivity activity, int resId,
            int errorType) {
        super();
        this.activity = activity;
        this.resId = resId;
        this.errorType = errorType;
    }

    @Override
    public void run() {
        String title, message;
        Resources r = activity.getResources();
        String type = r.getString(resId);
        // Codes -2 to -4 each pick a title and message and fall through to one error dialog; -1
        // only shows a short toast and returns early; any other code throws
        // IllegalArgumentException.
        switch (errorType) {
            case -1:
                message = r.getString(R.string.failed_to_add_media, type);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;

            case -2:
                title = r.getString(R.string.failed_to_resize_image, type);
                message = r.getString(R.string.failed_to_add_media,
                        type);
                break;

            case -3:
                title = r.getString(R.string.type_picture_not_supported, type);
                message = r.getString(R.string.can_not_add_more_type_pictures,
                        type);
                break;

            case -4:
                // The size-limit strings take no argument, so for -4 the type label read above
                // goes unused.
                title = r.getString(R.string.exceed_message_size_limitation);
                message = r.getString(R.string.failed_to_add_media_sub_title);
                break;

            default:
                throw new IllegalArgumentException("unknown error " + errorType);
        }

        MessageUtils.showErrorDialog(activity, title, message);
    }

}
