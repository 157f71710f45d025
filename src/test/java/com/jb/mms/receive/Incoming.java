package com.jb.mms.receive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.SmsManager;

import com.jb.mms.TestHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

/** Test host for receiving: fresh stores and singletons, the radio's broadcasts, the started services run. */
final class Incoming {
    private Incoming() {
    }

    /** TestHost.install with a radio that can send. */
    static Application install() {
        Application app = TestHost.install();
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        return app;
    }

    /** The radio hands over an SMS from "from"; the app's receivers and services handle it. */
    static void sms(Application app, String from, String text) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] {deliverPdu(from, text)});
        intent.putExtra("format", "3gpp");
        broadcast(app, intent);
    }

    /**
     * The app sends a queued SMS to "to" and the radio reports each of its parts sent, as the
     * platform does through the app's sent PendingIntents. Returns the message.
     */
    static Uri send(Application app, String to, String text) throws PendingIntent.CanceledException {
        ContentValues v = new ContentValues();
        v.put("address", to);
        v.put("body", text);
        Uri uri = app.getContentResolver().insert(Uri.parse("content://sms/queued"), v);
        broadcast(app, new Intent("com.jb.mms.transaction.SEND_MESSAGE"));
        for (PendingIntent part : shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams()
                .getSentIntents()) {
            part.send(app, Activity.RESULT_OK, null);
        }
        runServices(app);
        return uri;
    }

    /** Sends a broadcast and runs every service it starts, and those they start, to the end. */
    static void broadcast(Application app, Intent intent) {
        app.sendBroadcast(intent);
        runServices(app);
    }

    /** Runs the services started so far (each on its own thread) until none is left. */
    static void runServices(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            run(next);
        }
    }

    @SuppressWarnings("unchecked")
    private static void run(Intent intent) {
        Class<? extends Service> cls;
        try {
            cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
        controller.startCommand(0, 1);
        HandlerThread thread = ReflectionHelpers.getField(controller.get(), "thread");
        shadowOf(thread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
    }

    /** A 3GPP SMS-DELIVER PDU: no service centre, international-free number, 7-bit text (ASCII letters, digits, space). */
    static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0x00);
        o.write(0x04);
        o.write(from.length());
        o.write(0x81);
        for (int i = 0; i < from.length(); i += 2) {
            int lo = from.charAt(i) - '0';
            int hi = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            o.write((hi << 4) | lo);
        }
        o.write(0x00);
        o.write(0x00);
        o.write(new byte[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        o.write(text.length());
        int acc = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            acc |= (text.charAt(i) & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                o.write(acc & 0xff);
                acc >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            o.write(acc & 0xff);
        }
        return o.toByteArray();
    }
}
