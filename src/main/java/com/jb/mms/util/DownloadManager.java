package com.jb.mms.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jb.google.android.mms.MmsException;
import com.jb.mms.R;

/**
 * Download state of MMS messages and whether new ones are fetched at once (auto download).
 * init(Context) makes the one instance; it follows the roaming state (ServiceStateReceiver) and
 * the settings (DownloadPreferenceListener).
 */
public class DownloadManager {
    /** Settings: fetch new MMS at once, and do so while roaming too. */
    static final String AUTO_DOWNLOAD = "pref_key_mms_auto_download";
    static final String AUTO_DOWNLOAD_ROAMING = "pref_key_mms_auto_download_roaming";

    /** Download states of a notification (st column): not started, downloading. */
    public static final int STATE_UNSTARTED = 128;
    public static final int STATE_DOWNLOADING = 129;

    /** Guards autoDownload. */
    static final Object lock = new Object();

    private static DownloadManager instance;

    final Context context;
    final SharedPreferences settings;
    boolean autoDownload;
    /** Main-thread handler for the download toasts. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Kept here because the preferences hold their listeners weakly. */
    private final DownloadPreferenceListener preferenceListener;

    private DownloadManager(Context context) {
        this.context = context;
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        preferenceListener = new DownloadPreferenceListener(this);
        settings.registerOnSharedPreferenceChangeListener(preferenceListener);
        context.registerReceiver(new ServiceStateReceiver(this),
                new IntentFilter("android.intent.action.SERVICE_STATE"));
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        autoDownload = shouldAutoDownload(settings, telephony.isNetworkRoaming());
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
    }

    /** The instance made by init, or null before it. */
    public static DownloadManager getInstance() {
        return instance;
    }

    /** Whether new MMS are fetched at once. */
    public boolean isAuto() {
        synchronized (lock) {
            return autoDownload;
        }
    }

    /** Tells on the main thread that the MMS at uri could not be downloaded. */
    public void showErrorToast(Uri uri) {
        handler.post(new ShowUriErrorToastTask(this, uri));
    }

    static boolean shouldAutoDownload(SharedPreferences settings, boolean roaming) {
        return settings.getBoolean(AUTO_DOWNLOAD, true)
                && (!roaming || settings.getBoolean(AUTO_DOWNLOAD_ROAMING, false));
    }

    /** The retrieve status (st column) of the MMS at uri, 129 while it downloads; 0 when unset. */
    public int getState(Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[] {"st"}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Records the download state of the MMS at uri. */
    public void markState(Uri uri, int state) {
        ContentValues values = new ContentValues(1);
        values.put("st", state);
        context.getContentResolver().update(uri, values, null, null);
    }

    /** The text telling that the MMS at uri could not be downloaded, naming its subject. */
    static String getErrorMessage(DownloadManager manager, Uri uri) throws MmsException {
        Cursor cursor = manager.context.getContentResolver().query(uri, new String[] {"sub"}, null, null, null);
        if (cursor == null) {
            throw new MmsException("Cannot read " + uri);
        }
        try {
            if (!cursor.moveToFirst()) {
                throw new MmsException("No message at " + uri);
            }
            String subject = cursor.getString(0);
            String failed = manager.context.getString(R.string.failed);
            return TextUtils.isEmpty(subject) ? failed : failed + ": " + subject;
        } finally {
            cursor.close();
        }
    }
}
