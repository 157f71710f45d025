package com.jb.mms.transaction;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jb.android.database.sqlite.SqliteWrapper;
import com.jb.google.android.mms.MmsException;
import com.jb.google.android.mms.pdu.PduBody;
import com.jb.google.android.mms.pdu.PduPart;
import com.jb.google.android.mms.pdu.PduPersister;
import com.jb.mms.background.BgData;
import com.jb.mms.util.DownloadManager;
import com.jb.mms.util.Loger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Carries MMS between the phone and the carrier's MMS centre. Each start names one message:
 * extra "uri" (content://mms/<id>) and "type", TYPE_SEND for a message of the outbox or
 * TYPE_RETRIEVE for a notification whose message is fetched (EXTRA_AUTO true when no user asked
 * for it). The work runs on one thread of the service, in the order asked. The MMS centre's
 * address is the setting MMSC_URL.
 */
public class TransactionService extends Service {
    private static final String TAG = "TransactionService";

    public static final int TYPE_SEND = 0;
    public static final int TYPE_RETRIEVE = 1;
    /** Setting: the URL of the carrier's MMS centre. */
    public static final String MMSC_URL = "pref_key_mmsc_url";
    /** Extra: a retrieve started by auto download. */
    public static final String EXTRA_AUTO = "auto";

    /** TransactionServiceHandler: the message could not be downloaded. */
    static final int TOAST_DOWNLOAD_FAILED = 2;

    /** pdu.msg_box of sent MMS. */
    private static final int BOX_SENT = 2;
    /** pdu.m_type of a downloaded message (retrieve-conf). */
    private static final int MESSAGE_TYPE_RETRIEVE_CONF = 132;
    /** addr.type of the sender and of a recipient. */
    private static final int ADDR_FROM = 137;
    private static final int ADDR_TO = 151;
    /** pending_msgs.err_type from which a send has failed for good; proto_type of MMS. */
    private static final int ERROR_TYPE_PERMANENT = 10;
    public static final int PROTO_TYPE_MMS = 1;
    public static final Uri PENDING_URI = Uri.parse("content://mms-sms/pending");

    private HandlerThread thread;
    private TransactionServiceWorker worker;
    /** Main-thread handler for the toasts. */
    private Handler toastHandler;

    @Override
    public void onCreate() {
        thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        worker = new TransactionServiceWorker(this, thread.getLooper());
        toastHandler = new TransactionServiceHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = worker.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        worker.sendMessage(msg);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        thread.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Runs on the worker thread: the transaction the intent asks for, then the start id ends. */
    void process(Intent intent, int startId) {
        if (intent != null && intent.getStringExtra("uri") != null) {
            Uri uri = Uri.parse(intent.getStringExtra("uri"));
            if (intent.getIntExtra("type", TYPE_SEND) == TYPE_RETRIEVE) {
                retrieve(uri, intent.getBooleanExtra(EXTRA_AUTO, false));
            } else {
                send(uri);
            }
        }
        stopSelf(startId);
    }

    private String mmscUrl() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(MMSC_URL, null);
    }

    /**
     * Posts the message at uri to the MMS centre; the compose screen of its thread shows the
     * progress. Sent, it moves to the sent box; otherwise it is marked failed.
     */
    TransactionState send(Uri uri) {
        TransactionState state = new TransactionState();
        state.setContentUri(uri);
        long threadId = 0;
        String subject = null;
        Cursor c = SqliteWrapper.query(this, getContentResolver(), uri,
                new String[] { "thread_id", "sub" }, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    threadId = c.getLong(0);
                    subject = c.getString(1);
                }
            } finally {
                c.close();
            }
        }
        broadcastProgress(threadId, -1);
        try {
            String url = mmscUrl();
            if (TextUtils.isEmpty(url)) {
                throw new IOException("No MMS centre is set");
            }
            PduBody body = PduPersister.getPduPersister(this).loadBody(uri);
            readData(body);
            String messageId = new MmsCentreClient().send(url, addresses(uri, ADDR_TO), subject,
                    body);
            ContentValues values = new ContentValues(3);
            values.put("msg_box", BOX_SENT);
            values.put("m_id", messageId);
            values.put("date", System.currentTimeMillis() / 1000);
            SqliteWrapper.update(this, getContentResolver(), uri, values, null, null);
            state.setState(TransactionState.SUCCESS);
            BgData.AddMmsSend();
            MessagingNotification.notifySent(this);
            broadcastProgress(threadId, 100);
        } catch (IOException e) {
            Loger.e(TAG, "send failed: " + uri, e);
            markFailed(uri);
            state.setState(TransactionState.FAILED);
            broadcastProgress(threadId, -2);
            MessagingNotification.updateSendFailedNotification(this);
        } catch (MmsException e) {
            Loger.e(TAG, "send failed: " + uri, e);
            markFailed(uri);
            state.setState(TransactionState.FAILED);
            broadcastProgress(threadId, -2);
            MessagingNotification.updateSendFailedNotification(this);
        }
        return state;
    }

    /** Parts stored in files get their bytes, to go over the network. */
    private void readData(PduBody body) throws IOException {
        for (int i = 0; i < body.getPartsNum(); i++) {
            PduPart part = body.getPart(i);
            if (part.getData() != null || part.getDataUri() == null) {
                continue;
            }
            InputStream in = getContentResolver().openInputStream(part.getDataUri());
            if (in == null) {
                throw new IOException("Cannot read " + part.getDataUri());
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                part.setData(out.toByteArray());
            } finally {
                in.close();
            }
        }
    }

    /** The MMS stays in the outbox with an error no resend by itself will mend. */
    private void markFailed(Uri uri) {
        ContentValues values = new ContentValues(3);
        values.put("proto_type", PROTO_TYPE_MMS);
        values.put("msg_id", ContentUris.parseId(uri));
        values.put("err_type", ERROR_TYPE_PERMANENT);
        getContentResolver().insert(PENDING_URI, values);
    }

    /**
     * Fetches the message a notification at uri announced (its content location, ct_l) and
     * stores it in place of the notification. While it downloads, its state is 129. A failed auto
     * download names the message in its toast, as no user is at its row.
     */
    TransactionState retrieve(Uri uri, boolean auto) {
        TransactionState state = new TransactionState();
        state.setContentUri(uri);
        String location = null;
        Cursor c = SqliteWrapper.query(this, getContentResolver(), uri, new String[] { "ct_l" },
                null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    location = c.getString(0);
                }
            } finally {
                c.close();
            }
        }
        DownloadManager.getInstance().markState(uri, DownloadManager.STATE_DOWNLOADING);
        try {
            if (location == null) {
                throw new IOException("No content location in " + uri);
            }
            MmsCentreClient client = new MmsCentreClient();
            PduBody body = client.retrieve(location);
            PduPersister persister = PduPersister.getPduPersister(this);
            long msgId = ContentUris.parseId(uri);
            int size = 0;
            for (int i = 0; i < body.getPartsNum(); i++) {
                byte[] data = body.getPart(i).getData();
                size += data == null ? 0 : data.length;
                persister.persistPart(body.getPart(i), msgId);
            }
            if (client.from != null && addresses(uri, ADDR_FROM).length == 0) {
                ContentValues addr = new ContentValues(2);
                addr.put("address", client.from);
                addr.put("type", ADDR_FROM);
                getContentResolver().insert(Uri.withAppendedPath(uri, "addr"), addr);
            }
            ContentValues values = new ContentValues(5);
            values.put("m_type", MESSAGE_TYPE_RETRIEVE_CONF);
            values.put("m_size", size);
            values.put("m_id", client.messageId);
            if (!TextUtils.isEmpty(client.subject)) {
                values.put("sub", client.subject);
            }
            values.putNull("st");
            SqliteWrapper.update(this, getContentResolver(), uri, values, null, null);
            state.setState(TransactionState.SUCCESS);
        } catch (IOException e) {
            Loger.e(TAG, "retrieve failed: " + uri, e);
            DownloadManager.getInstance().markState(uri, DownloadManager.STATE_UNSTARTED);
            state.setState(TransactionState.FAILED);
            toastDownloadFailed(uri, auto);
        } catch (MmsException e) {
            Loger.e(TAG, "retrieve failed: " + uri, e);
            DownloadManager.getInstance().markState(uri, DownloadManager.STATE_UNSTARTED);
            state.setState(TransactionState.FAILED);
            toastDownloadFailed(uri, auto);
        }
        return state;
    }

    private void toastDownloadFailed(Uri uri, boolean auto) {
        if (auto) {
            DownloadManager.getInstance().showErrorToast(uri);
        } else {
            toastHandler.sendEmptyMessage(TOAST_DOWNLOAD_FAILED);
        }
    }

    /** The addresses of the message at uri of one type (ADDR_FROM, ADDR_TO). */
    private String[] addresses(Uri uri, int type) {
        ArrayList<String> list = new ArrayList<String>();
        Cursor c = SqliteWrapper.query(this, getContentResolver(), Uri.withAppendedPath(uri, "addr"),
                new String[] { "address" }, "type=?", new String[] { String.valueOf(type) }, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    list.add(c.getString(0));
                }
            } finally {
                c.close();
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Tells the compose screen of thread threadId how the send goes: -1 starts the progress bar,
     * 100 ends it and -2 ends it on failure.
     */
    private void broadcastProgress(long threadId, int progress) {
        Intent intent = new Intent("com.jb.mms.PROGRESS_STATUS");
        intent.putExtra("token", threadId);
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }
}
