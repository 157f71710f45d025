/*
 * Keeps one PduBody in static fields, keyed by its Uri, so repeated requests for the same message
 * skip reloading through SlideshowModel.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.net.Uri;

import com.jb.google.android.mms.MmsException;
import com.jb.google.android.mms.pdu.PduBody;
import com.jb.mms.model.SlideshowModel;
import com.jb.mms.util.Loger;

class PduBodyCache {
    private static PduBody cachedPduBody;
    private static Uri cachedUri;

    private PduBodyCache() {
    }

    /**
     * A matching Uri returns the stored body; a failed load is logged and returns null, keeping
     * the old entry because both fields are set only after success.
     */
    public static PduBody getPduBody(Context context, Uri contentUri) {
        // Not thread-safe: the cache is shared static state.
        if (contentUri.equals(cachedUri)) {
            return cachedPduBody;
        }

        try {
            cachedPduBody = SlideshowModel.getPduBody(context, contentUri);
            cachedUri = contentUri;
        } catch (MmsException e) {
            Loger.e("Mms/compose", e.getMessage(), e);
            return null;
        }

        return cachedPduBody;
    }
}
