package com.jb.mms.mms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jb.google.android.mms.pdu.PduPart;
import com.jb.google.android.mms.pdu.PduPersister;
import com.jb.mms.TestHost;
import com.jb.mms.transaction.TransactionService;
import com.jb.mms.ui.ComposeMessageActivity;
import com.jb.stubs.HostStubs;
import com.jb.stubs.MmsCentreStub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Test host for MMS: stores, a thread to write in, pictures, the MMS centre, started services run. */
final class Mms {
    static final String NUMBER = "5550101";

    private Mms() {
    }

    /** Fresh stores; the MMS centre set to centre. */
    static Application install(MmsCentreStub centre) {
        Application app = TestHost.install();
        if (centre != null) {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(TransactionService.MMSC_URL, centre.url()).commit();
        }
        return app;
    }

    /** A thread with Alice, who wrote once; its id. */
    static long thread(Application app) {
        HostStubs.addContact(app, "Alice Wang", NUMBER);
        Uri sms = HostStubs.addSms(app, NUMBER, true, 1000L, "Hi");
        Cursor c = app.getContentResolver().query(sms, new String[] {"thread_id"}, null, null, null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    static ComposeMessageActivity compose(Application app, long threadId) {
        ComposeMessageActivity compose = Robolectric.buildActivity(ComposeMessageActivity.class,
                ComposeMessageActivity.createIntent(app, threadId)).setup().get();
        TestHost.settle();
        return compose;
    }

    /** A JPEG of w x h; noisy pictures compress badly, so they are large. */
    static Uri picture(Application app, String name, int w, int h, boolean noisy) throws IOException {
        int[] pixels = new int[w * h];
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = noisy ? random.nextInt() | 0xff000000 : Color.rgb(i % w % 256, 90, i / w % 256);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** A file of the given bytes. */
    static Uri file(Application app, String name, int size) throws IOException {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return Uri.fromFile(file);
    }

    /** The user picks "which" (0 picture, 1 video, 2 sound) in the add-attachment dialog and then uri. */
    static void attach(ComposeMessageActivity compose, int which, Uri uri) {
        ReflectionHelpers.callInstanceMethod(compose, "showAddAttachmentDialog");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        TestHost.settle();
    }

    /** Stores a received MMS in the thread: a SMIL part and the parts given; its Uri. */
    static Uri storeMms(Application app, long threadId, String smil, PduPart... parts) throws Exception {
        ContentValues v = new ContentValues();
        v.put("thread_id", threadId);
        v.put("m_type", 132);
        v.put("date", 2000L);
        v.put("m_size", 2048);
        Uri uri = app.getContentResolver().insert(Uri.parse("content://mms/inbox"), v);
        ContentValues addr = new ContentValues();
        addr.put("address", NUMBER);
        addr.put("type", 137);
        app.getContentResolver().insert(Uri.withAppendedPath(uri, "addr"), addr);
        PduPersister persister = PduPersister.getPduPersister(app);
        persister.persistPart(part("application/smil", "smil.xml", smil.getBytes(StandardCharsets.UTF_8)),
                ContentUris.parseId(uri));
        for (PduPart p : parts) {
            persister.persistPart(p, ContentUris.parseId(uri));
        }
        return uri;
    }

    static PduPart part(String type, String location, byte[] data) {
        PduPart p = new PduPart();
        p.setContentType(type.getBytes(StandardCharsets.UTF_8));
        p.setContentLocation(location.getBytes(StandardCharsets.UTF_8));
        p.setData(data);
        return p;
    }

    /**
     * Waits (the send runs on the app's worker) until TransactionService is asked to send, and
     * returns the message it is to send; the start stays to be run.
     */
    static Uri awaitSend(Application app) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).peekNextStartedService();
            if (next != null && TransactionService.class.getName().equals(next.getComponent().getClassName())) {
                return Uri.parse(next.getStringExtra("uri"));
            }
            Thread.sleep(25);
        }
        throw new AssertionError("TransactionService was not started");
    }

    /** Runs the TransactionService starts so far to their end (its worker thread, then the main thread). */
    static void runTransactions(Application app) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (!TransactionService.class.getName().equals(next.getComponent().getClassName())) {
                continue;
            }
            ServiceController<? extends Service> controller = Robolectric.buildService(TransactionService.class, next).create();
            controller.startCommand(0, 1);
            HandlerThread thread = ReflectionHelpers.getField(controller.get(), "thread");
            shadowOf(thread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            controller.destroy();
        }
    }

    /** The MMS draft of the thread, or null. */
    static Uri draft(Application app, long threadId) {
        Cursor c = app.getContentResolver().query(Uri.parse("content://mms/drafts"), new String[] {"_id"},
                "thread_id = ?", new String[] {String.valueOf(threadId)}, null);
        try {
            return c.moveToFirst() ? ContentUris.withAppendedId(Uri.parse("content://mms"), c.getLong(0)) : null;
        } finally {
            c.close();
        }
    }

    /** The stored parts of the MMS at uri: "type|location" each. */
    static java.util.List<String> parts(Application app, Uri uri) {
        java.util.List<String> list = new java.util.ArrayList<String>();
        Cursor c = app.getContentResolver().query(Uri.withAppendedPath(uri, "part"), new String[] {"ct", "cl"},
                null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0) + "|" + c.getString(1));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The text of the first part of the MMS at uri of that content type, or null. */
    static String partText(Application app, Uri uri, String type) {
        Cursor c = app.getContentResolver().query(Uri.withAppendedPath(uri, "part"), new String[] {"text"},
                "ct = ?", new String[] {type}, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** One column of the MMS at uri. */
    static String column(Application app, Uri uri, String column) {
        Cursor c = app.getContentResolver().query(uri, new String[] {column}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
