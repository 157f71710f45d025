package com.jb.mms.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.ui.BackupRecoveryPreference;
import com.jb.mms.ui.ConversationList;
import com.jb.stubs.HostStubs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupRecoveryTest {
    private Application app;
    private File dir;

    @Before
    public void setUp() {
        // install resets the app's singletons and fresh host stores, and settle lets the start-up
        // queries finish before the two messages are added.
        app = TestHost.install();
        TestHost.settle();
        // This body holds characters that are special in XML, so the xml round trips below must
        // give it back unchanged.
        HostStubs.addSms(app, "5550101", true, 1000L, "lunch & <dinner>?");
        HostStubs.addSms(app, "5550102", false, 2000L, "parcel delivered");
        dir = new File(Environment.getExternalStorageDirectory(), "GOSMS/backup/SMS");
    }

    private BackupRecoveryPreference open() {
        return Robolectric.buildActivity(BackupRecoveryPreference.class).setup().get();
    }

    /** Taps a row of the screen the way the list does. */
    private static void tap(BackupRecoveryPreference screen, String key) {
        ListView list = screen.getListView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            if (row instanceof Preference && key.equals(((Preference) row).getKey())) {
                // With a null view, position and id are both the row index; the click reaches the
                // list's item click listener as a real tap would.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void startBackup(BackupRecoveryPreference screen, String name) {
        tap(screen, "pref_key_backup_sms");
        // The last alert shown after the tap is the name dialog.
        AlertDialog nameDialog = latest();
        ((EditText) nameDialog.findViewById(R.id.backupNameText)).setText(name);
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the name opens a further alert, whose positive button is pressed as well
        // before the worker runs.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<String>();
        Cursor c = app.getContentResolver().query(Uri.parse("content://sms"),
                new String[] {"_id", "address", "date", "read", "type", "body"}, null, null, "_id");
        // Each row becomes one "_id|address|date|read|type|body" string, so assertEquals over the
        // lists compares every column at once.
        while (c.moveToNext()) {
            rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3)
                    + "|" + c.getString(4) + "|" + c.getString(5));
        }
        c.close();
        return rows;
    }

    /** Writes a backup of the store in the given format on this thread and returns its file name. */
    private String backupNow(String format) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_backup_format", format)
                .commit();
        Smsbackup.WorkerArgs args = new Smsbackup.WorkerArgs();
        args.handler = new Handler(Looper.getMainLooper());
        // The format is also used as the backup's name, so the file found below starts with
        // "binary_" or "xml_".
        args.fileName = format;
        // The flag is static and shared across runs and tests, so it is set before every direct
        // run.
        Smsbackup.mContinueBackup = true;
        // runBackup runs on the test thread, so the file is complete when it returns; its progress
        // messages wait on the main looper.
        new Smsbackup(app).runBackup(args, app);
        // dir.list() has no fixed order; the first name with the format's prefix is returned.
        for (String name : dir.list()) {
            if (name.startsWith(format + "_")) {
                return name;
            }
        }
        throw new AssertionError("no " + format + " backup");
    }

    private void restoreNow(String fileName) {
        Smsbackup.WorkerArgs args = new Smsbackup.WorkerArgs();
        args.handler = new Handler(Looper.getMainLooper());
        args.fileName = fileName;
        Smsbackup.mContinueRestore = true;
        new Smsbackup(app).runRestore(args, app);
    }

    @Test
    public void backsUpEverySmsInTheChosenFormatWithProgress() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_backup_format", "xml")
                .commit();
        BackupRecoveryPreference screen = open();
        startBackup(screen, "mine");
        TestHost.settle();

        String[] files = dir.list();
        assertEquals(1, files.length);
        // The name is the typed name, then the date as yyyy-MM-dd, then the extension of the
        // chosen format.
        assertTrue(files[0].matches("mine_\\d{4}-\\d{2}-\\d{2}\\.xml"));
        String xml = new String(Files.readAllBytes(new File(dir, files[0]).toPath()), "UTF-8");
        assertTrue(xml.contains("<SMSCount>2</SMSCount>"));
        assertTrue(xml.contains("parcel delivered"));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress maximum equals the number of messages seeded in setUp, 2, and the dialog
        // has closed once the backup ended.
        assertEquals(2, progress.getMax());
        assertFalse(progress.isShowing());
        assertEquals("Backup finished", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheProgressDialogLeavesNoFile() throws Exception {
        BackupRecoveryPreference screen = open();
        // The screen's own handler is kept so that the replacement can pass every message on to
        // it.
        final Handler screenHandler = (Handler) field(screen, "handler");
        final CountDownLatch go = new CountDownLatch(1);
        // Holds the backup thread after its first record, while the progress dialog is up.
        setField(screen, "handler", new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                boolean sent = super.sendMessageAtTime(msg, uptimeMillis);
                if (msg.arg1 == Smsbackup.BACKUPING && Looper.myLooper() != Looper.getMainLooper()) {
                    try {
                        go.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return sent;
            }

            @Override
            public void handleMessage(Message msg) {
                screenHandler.handleMessage(msg);
            }
        });
        startBackup(screen, "stop");
        TestHost.settle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The button is pressed while the worker is held after its first record; countDown then
        // lets the worker go on and see the cancel.
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        go.countDown();
        TestHost.settle();

        assertFalse(progress.isShowing());
        assertEquals(0, dir.list().length);
        // A cancelled backup leaves no file behind and shows no "finished" toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoresAChosenFileSkippingStoredMessagesAndTheListShowsThem() {
        List<String> before = rows();
        String file = backupNow("binary");
        // Removes the row with _id 1 and keeps the other, so the restore must add back one message
        // and skip the one still stored.
        app.getContentResolver().delete(Uri.parse("content://sms/1"), null, null);
        assertEquals(1, rows().size());

        BackupRecoveryPreference screen = open();
        tap(screen, "pref_key_recovery_sms");
        AlertDialog list = latest();
        ListView files = (ListView) list.findViewById(R.id.fileListView);
        // The file just written is the only one, so it sits at position 0.
        assertEquals(file, files.getAdapter().getItem(0));
        // OK stays disabled until a file is chosen.
        assertFalse(list.findViewById(R.id.okBtn).isEnabled());
        files.performItemClick(null, 0, 0);
        list.findViewById(R.id.okBtn).performClick();
        TestHost.settle();

        // The restored table must match the original in every column, ids included.
        assertEquals(before, rows());
        assertEquals("Restore finished", ShadowToast.getTextOfLatestToast());
        ConversationList threads = Robolectric.buildActivity(ConversationList.class).setup().get();
        TestHost.settle();
        // One thread per address, so the two restored messages show as two rows.
        assertEquals(2, threads.getListAdapter().getCount());
    }

    @Test
    public void deletesTheCheckedBackupFile() throws Exception {
        // Empty files are enough here; the list's order is not fixed, so the position of "a" is
        // looked up before it is clicked.
        dir.mkdirs();
        new FileOutputStream(new File(dir, "a_2020-01-01.dat")).close();
        new FileOutputStream(new File(dir, "b_2020-01-01.xml")).close();
        BackupRecoveryPreference screen = open();
        tap(screen, "pref_key_recovery_sms");
        AlertDialog list = latest();
        ListView files = (ListView) list.findViewById(R.id.fileListView);
        int a = files.getAdapter().getItem(0).equals("a_2020-01-01.dat") ? 0 : 1;
        files.performItemClick(null, a, a);
        // This button deletes the checked file and closes the dialog, so only "b" is left on disk.
        list.findViewById(R.id.cancelBtn2).performClick();

        assertFalse(list.isShowing());
        assertArrayEquals(new String[] {"b_2020-01-01.xml"}, dir.list());
    }

    @Test
    public void bothFormatsRoundTripAndSkipStoredMessages() {
        List<String> before = rows();
        for (String format : Arrays.asList("binary", "xml")) {
            String file = backupNow(format);
            // A restore into a store that still holds every message must change nothing; after
            // everything is deleted, it must bring the messages back with their old ids.
            restoreNow(file);
            assertEquals(format, before, rows());
            app.getContentResolver().delete(Uri.parse("content://sms"), null, null);
            restoreNow(file);
            assertEquals(format, before, rows());
        }
    }

    @Test
    public void aSecondBackupOfTheDayReplacesTheFileAndAMessageWhoseIdIsTakenIsRestoredAnew() {
        for (String format : Arrays.asList("binary", "xml")) {
            // Two backups on the same day share one name, so the second replaces the first and the
            // file found is the newer one.
            backupNow(format);
            String file = backupNow(format);
            List<String> saved = withoutIds(rows());
            app.getContentResolver().delete(Uri.parse("content://sms"), null, null);
            ContentValues taken = new ContentValues();
            taken.put("_id", 1);
            taken.put("address", "5550103");
            // The blocking row takes _id 1 with a date unlike any saved one; with two saved rows
            // its date is 3002.
            taken.put("date", 3000L + saved.size());
            app.getContentResolver().insert(Uri.parse("content://sms"), taken);
            restoreNow(file);
            List<String> now = withoutIds(rows());
            // The saved message whose id was taken must be inserted under a new id, so once ids
            // are dropped there is one row more and every saved row is present.
            assertEquals(format, saved.size() + 1, now.size());
            assertTrue(format, now.containsAll(saved));
        }
    }

    @Test
    public void restoringAFileRemovedMeanwhileSaysItFailed() {
        for (String format : Arrays.asList("binary", "xml")) {
            String file = backupNow(format);
            BackupRecoveryPreference screen = open();
            tap(screen, "pref_key_recovery_sms");
            AlertDialog list = latest();
            ((ListView) list.findViewById(R.id.fileListView)).performItemClick(null, 0, 0);
            // The file is deleted after it has been chosen but before OK, so the restore finds it
            // missing and must end on the corrupt-file dialog.
            new File(dir, file).delete();
            list.findViewById(R.id.okBtn).performClick();
            TestHost.settle();

            assertEquals(format, screen.getString(R.string.recovery_corrupt_file_dialog_message),
                    shadowOf(latest()).getMessage().toString());
            assertTrue(format, latest().isShowing());
        }
    }

    private static List<String> withoutIds(List<String> rows) {
        List<String> out = new ArrayList<String>();
        for (String row : rows) {
            // Drops everything up to and including the first '|', the _id: "1|5550101|…" becomes
            // "5550101|…".
            out.add(row.substring(row.indexOf('|') + 1));
        }
        return out;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the fields declared on the object's own runtime class,
        // not at inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void setField(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
