/*
 * Deletes a single SMS or MMS message by Uri when its dialog button is pressed, sparing locked
 * messages unless told otherwise.
 */
package com.jb.mms.ui;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;

import com.jb.android.provider.Telephony.Mms;
import com.jb.android.provider.Telephony.Sms;

class DeleteUriClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    private final Uri uri;
    private final boolean locked;

    public DeleteUriClickListener(ComposeMessageActivity activity, long msgId, String type, boolean locked) {
        this.activity = activity;
        // Only the exact string "mms" selects the MMS Uri; any other type, null included, builds
        // an SMS Uri.
        if ("mms".equals(type)) {
            uri = ContentUris.withAppendedId(Mms.CONTENT_URI, msgId);
        } else {
            uri = ContentUris.withAppendedId(Sms.CONTENT_URI, msgId);
        }

        this.locked = locked;
    }

    public DeleteUriClickListener(ComposeMessageActivity activity, Uri uri, boolean locked) {
        this.activity = activity;
        this.uri = uri;
        this.locked = locked;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // A locked message is deleted with no selection, while an unlocked one adds locked=0 so a
        // locked row is left alone.
        if (Build.VERSION.SDK_INT >= 5) {   //Build.VERSION_CODES.ECLAIR
            // Token 9700 routes completion to ComposeQueryHandler.onDeleteComplete.
            activity.queryHandler.startDelete(9700,
                    null, uri, locked ? null : "locked=0", null);
        } else {
            activity.queryHandler.startDelete(9700, null, uri,
                    null, null);
        }
    }
}
