// Stand-in for the phone's MMS stack on an MMS's arrival: stores the notification (m_type 130) of a message waiting at MmsCentreStub and sends the WAP push broadcast.
package com.jb.stubs;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Telephony;

/**
 * What the phone does when the MMS centre announces a message: it stores the notification in the
 * MMS inbox (sender, subject, size, expiry, content location) and tells the apps by the
 * WAP_PUSH_RECEIVED broadcast of type application/vnd.wap.mms-message.
 */
public final class MmsPushStub {
    /** The centre keeps a message a week. */
    private static final long EXPIRY_SECONDS = 7 * 24 * 3600;

    private MmsPushStub() {
    }

    /** Announces the message deposited at location of centre; the notification's Uri. */
    public static Uri announce(Context context, MmsCentreStub centre, String location) {
        MmsCentreStub.Mms mms = centre.stored(location);
        int size = 0;
        for (MmsCentreStub.Part part : mms.parts) {
            size += part.data.length;
        }
        ContentValues v = new ContentValues();
        v.put("thread_id", Telephony.Threads.getOrCreateThreadId(context, mms.address));
        v.put("m_type", 130);
        v.put("ct_l", location);
        v.put("m_size", size);
        v.put("exp", System.currentTimeMillis() / 1000 + EXPIRY_SECONDS);
        v.put("sub", mms.subject);
        Uri uri = context.getContentResolver().insert(Uri.parse("content://mms/inbox"), v);
        ContentValues from = new ContentValues();
        from.put("address", mms.address);
        from.put("type", 137);
        context.getContentResolver().insert(Uri.withAppendedPath(uri, "addr"), from);
        // As the platform does for receivers named in manifests: each one its filters match gets
        // the broadcast by name.
        Intent push = new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED")
                .setType("application/vnd.wap.mms-message");
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(push, 0)) {
            context.sendBroadcast(new Intent(push).setClassName(receiver.activityInfo.packageName,
                    receiver.activityInfo.name));
        }
        return uri;
    }
}
