/*
 * Content observer that, on any change, notifies Contact's change observers. When verbose logging
 * is enabled for the "Mms:app" tag, it also logs that presence changed.
 */
package com.jb.mms.data;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

final class PresenceObserver extends ContentObserver {

    PresenceObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (Log.isLoggable("Mms:app", Log.VERBOSE)) {
            Contact.log("presence changed, invalidate cache");
        }
        Contact.notifyContactChangerObserver();
    }
}
