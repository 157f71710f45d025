/*
 * Takes the part produced by an image resize and attaches it to the working message: the message
 * is saved as an MMS, the part is persisted under that message's id, and the attachment result is
 * passed to showErrorDialog.
 */
package com.jb.mms.ui;

import android.content.ContentUris;
import android.net.Uri;

import com.jb.google.android.mms.MmsException;
import com.jb.google.android.mms.pdu.PduPart;
import com.jb.google.android.mms.pdu.PduPersister;
import com.jb.mms.util.Loger;

class ResizeImageCallback implements ResizeCallback {
    final ComposeMessageActivity activity;

    ResizeImageCallback(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResized(PduPart part, boolean append) {
        // A null part reports code -1 and nothing is saved.
        if (part == null) {
            /* create PduPart fail */
            activity.showErrorDialog(-1, 2131362046);
        } else {
            PduPersister persister = PduPersister.getPduPersister(activity);
            int result;
            Uri messageUri = activity.mWorkingMessage.saveAsMms(true);

            try {
                // parseId reads the id from the last segment of the saved message's URI, so the
                // part can only be persisted after saveAsMms has returned it.
                Uri dataUri = persister.persistPart(part,
                        ContentUris.parseId(messageUri));
                result = activity.mWorkingMessage.setAttachment(1,
                        dataUri, append);
                if (Loger.isLoggable("Mms:app", 2)) {
                    ComposeMessageActivity.logV("ResizeImageResultCallback: dataUri="
                            + dataUri);
                }
            } catch (MmsException e) {
                // A failure to persist also maps to -1, the same code as a null part.
                result = -1;
            }
            activity.showErrorDialog(result, 2131362046);
        }
    }

}
