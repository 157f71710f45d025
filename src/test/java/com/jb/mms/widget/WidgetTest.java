/*
 * Runs the icon and middle widgets on a WidgetHost. WidgetManagerShadow is installed so an update
 * sent by provider reaches every placed widget. Each test seeds SMS, places widgets, then drives
 * taps, incoming SMS, lock changes, the More popup and the configure screen, and reads back the
 * view the host holds for each widget id. host.run must follow each action that starts a service
 * or posts an update, because only then are the started services run and the widget views redrawn.
 * tearDown destroys the widget service the host kept running.
 */
package com.jb.mms.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.action.GoSmsAcitonDef;
import com.jb.mms.iconwidget.GoSmsIconWidgetProvider;
import com.jb.mms.middlewidget.GoSmsMiddleWidgetConfigureActivity;
import com.jb.mms.middlewidget.GoSmsMiddleWidgetMoreActivity;
import com.jb.mms.middlewidget.GoSmsMiddleWidgetProvider;
import com.jb.mms.middlewidget.MoreListItemData;
import com.jb.mms.ui.ComposeMessageActivity;
import com.jb.mms.ui.ConversationList;
import com.jb.mms.ui.security.ConfirmLockPassword;
import com.jb.mms.ui.security.LockPatternUtils;
import com.jb.stubs.HostStubs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetManagerShadow.class)
public class WidgetTest {
    private WidgetHost host;

    @Before
    public void setUp() {
        // A new host resets the statics and installs fresh host stores, so no widget or service is
        // carried over from another test.
        host = new WidgetHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Reads the thread_id of one message. It expects the row to exist, since the moveToFirst
     * result is not checked.
     */
    private long threadOf(Uri message) {
        Cursor c = host.app.getContentResolver().query(message, new String[] {"thread_id"}, null, null, null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    /** read of the message, or -1 once it is gone. */
    private int readOf(Uri message) {
        Cursor c = host.app.getContentResolver().query(message, new String[] {"read"}, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    private int placeMiddle() {
        return host.place(GoSmsMiddleWidgetProvider.class, R.layout.gosms_middlewidget);
    }

    /** The More popup the widget's More button opens. */
    private GoSmsMiddleWidgetMoreActivity openMore(int widget) {
        // The More button starts the popup from the application, so the intent is taken from the
        // application's shadow and the activity is built from it.
        host.tap(widget, R.id.middlewidget_more);
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        return Robolectric.buildActivity(GoSmsMiddleWidgetMoreActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search of a view tree for the first ListView. It returns null when none is
     * found.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Joins the popup's row labels with commas and adds no trailing comma. For example, two rows
     * give Call,New message.
     */
    private static String moreItems() {
        ListAdapter adapter = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getAdapter();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.append(((MoreListItemData) adapter.getItem(i)).mText).append(i + 1 < adapter.getCount() ? "," : "");
        }
        return items.toString();
    }

    /** Taps the row of the More popup with this label. */
    private void chooseMore(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = listIn(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(((MoreListItemData) list.getAdapter().getItem(i)).mText)) {
                // The row's position is passed as its id. Idling the main looper runs whatever the
                // click posted.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An unknown label fails and lists the labels that were offered.
        throw new AssertionError(label + " not in " + moreItems());
    }

    /**
     * Presses OK on the latest alert dialog. Settling lets the host stores finish the change, and
     * run then lets the widget service redraw.
     */
    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        host.run();
    }

    private static void lock() {
        // The tests treat password 1234 with lock type 2 as locked, and lock type 0 as unlocked.
        LockPatternUtils.saveLockPassword("1234");
        LockPatternUtils.setLockType(2);
    }

    @Test
    public void iconWidgetShowsUnreadCountAndOpensTheApp() {
        HostStubs.addSms(host.app, "5550101", true, 1000L, "one");
        HostStubs.addSms(host.app, "5550102", true, 2000L, "two");
        HostStubs.addSms(host.app, "5550103", false, 3000L, "sent");
        // Two unread inbox messages and one sent message must give a count of 2.
        int id = host.place(GoSmsIconWidgetProvider.class, R.layout.gosms_iconwidget);
        assertEquals("2", host.text(id, R.id.iconwidget_unread_count));
        host.tap(id, R.id.iconwidget_icon);
        Intent started = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ConversationList.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void middleWidgetShowsOneMessageAtATimeAndOpensItsThread() {
        Uri older = HostStubs.addSms(host.app, "5550101", true, 1000L, "older");
        HostStubs.addSms(host.app, "5550102", true, 2000L, "newer");
        int id = placeMiddle();
        // The newest inbox message shows first. The count text carries a space on each side, as in
        // " 1/2 ".
        assertEquals("5550102", host.text(id, R.id.middlewidget_from));
        assertEquals("newer", host.text(id, R.id.middlewidget_text));
        assertEquals(" 1/2 ", host.text(id, R.id.middlewidget_count));
        host.tap(id, R.id.middlewidget_next);
        assertEquals("5550101", host.text(id, R.id.middlewidget_from));
        assertEquals("older", host.text(id, R.id.middlewidget_text));
        assertEquals(" 2/2 ", host.text(id, R.id.middlewidget_count));
        host.tap(id, R.id.middlewidget_reply);
        Intent started = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.class.getName(), started.getComponent().getClassName());
        // Reply opens compose with the thread id of the message shown, which is the older one
        // after next.
        assertEquals(threadOf(older), started.getLongExtra("thread_id", 0));
    }

    @Test
    public void stepsWrapAtTheEndsOfTheList() {
        HostStubs.addSms(host.app, "5550101", true, 1000L, "older");
        HostStubs.addSms(host.app, "5550102", true, 2000L, "newer");
        int id = placeMiddle();
        // Previous from the first message wraps to the last (2/2), and next from the last wraps
        // back to 1/2.
        host.tap(id, R.id.middlewidget_pre);
        assertEquals(" 2/2 ", host.text(id, R.id.middlewidget_count));
        assertEquals("older", host.text(id, R.id.middlewidget_text));
        host.tap(id, R.id.middlewidget_next);
        assertEquals(" 1/2 ", host.text(id, R.id.middlewidget_count));
        assertEquals("newer", host.text(id, R.id.middlewidget_text));
    }

    @Test
    public void newSmsComesToTheFrontOfTheWidget() {
        HostStubs.addSms(host.app, "5550101", true, 1000L, "older");
        HostStubs.addSms(host.app, "5550102", true, 2000L, "newer");
        int id = placeMiddle();
        // The widget is moved to 2/2 first, so the test can show that an arriving SMS resets it to
        // the front.
        host.tap(id, R.id.middlewidget_next);
        host.receiveSms("5550103", "Just arrived");
        assertEquals("5550103", host.text(id, R.id.middlewidget_from));
        assertEquals("Just arrived", host.text(id, R.id.middlewidget_text));
        // The received message becomes 1 of 3 and is shown at once.
        assertEquals(" 1/3 ", host.text(id, R.id.middlewidget_count));
    }

    @Test
    public void lockedWidgetShowsMessagesOnlyAfterUnlock() {
        HostStubs.addSms(host.app, "5550101", true, 1000L, "secret");
        lock();
        // The lock is set before placing, so the first draw must already hide the head and body.
        int id = placeMiddle();
        assertTrue(host.shown(id, R.id.middlewidget_locked));
        assertFalse(host.shown(id, R.id.middlewidget_head));
        assertFalse(host.shown(id, R.id.middlewidget_body));
        host.tap(id, R.id.middlewidget_reply);
        // While locked, reply must start nothing.
        assertNull(shadowOf(host.app).getNextStartedActivity());

        host.tap(id, R.id.middlewidget_locked);
        Intent confirm = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ConfirmLockPassword.class.getName(), confirm.getComponent().getClassName());
        Activity unlock = Robolectric.buildActivity(ConfirmLockPassword.class, confirm).setup().get();
        ((TextView) unlock.findViewById(R.id.password_entry)).setText("1234");
        unlock.findViewById(R.id.login_button).performClick();
        // After the right password is entered and login is pressed, run lets the widget redraw
        // unlocked.
        host.run();
        assertFalse(host.shown(id, R.id.middlewidget_locked));
        assertEquals("secret", host.text(id, R.id.middlewidget_text));
    }

    @Test
    public void widgetFollowsTheLockSettingAndLocksAgainFromMore() {
        HostStubs.addSms(host.app, "5550101", true, 1000L, "secret");
        int id = placeMiddle();
        assertFalse(host.shown(id, R.id.middlewidget_locked));
        lock();
        // The widget follows the lock setting only when LOCK_TYPE_CHANGED is broadcast and the
        // host runs the result.
        host.app.sendBroadcast(new Intent(GoSmsAcitonDef.LOCK_TYPE_CHANGED));
        host.run();
        assertTrue(host.shown(id, R.id.middlewidget_locked));

        LockPatternUtils.setLockType(0);
        host.app.sendBroadcast(new Intent(GoSmsAcitonDef.LOCK_TYPE_CHANGED));
        host.run();
        assertEquals("secret", host.text(id, R.id.middlewidget_text));
        openMore(id);
        // With lock type 0, the More popup must not offer to lock the widget.
        assertFalse(moreItems().contains("Lock the widget"));

        LockPatternUtils.setLockType(2);
        // The first popup is closed before a second one is opened.
        ShadowDialog.getLatestDialog().dismiss();
        openMore(id);
        // Choosing the lock item from More must lock the widget, even though this lock type 2 was
        // never broadcast.
        chooseMore("Lock the widget");
        host.run();
        assertTrue(host.shown(id, R.id.middlewidget_locked));
    }

    @Test
    public void morePopupMarksReadDeletesAndCalls() {
        // A sent message first, so that message ids and thread ids differ.
        HostStubs.addSms(host.app, "5550101", false, 500L, "hello");
        Uri older = HostStubs.addSms(host.app, "5550101", true, 1000L, "older");
        Uri newer = HostStubs.addSms(host.app, "5550102", true, 2000L, "newer");
        int id = placeMiddle();
        openMore(id);
        assertEquals("Call,New message,Mark as read,Open inbox,Delete,Widget settings", moreItems());
        // Mark as read must affect only the message shown, which is the newer one.
        chooseMore("Mark as read");
        TestHost.settle();
        assertEquals(1, readOf(newer));
        assertEquals(0, readOf(older));

        // Run lets the widget refresh after the read change, before More is opened again.
        host.run();
        openMore(id);
        chooseMore("Delete");
        confirm();
        assertEquals(-1, readOf(newer));
        assertEquals(0, readOf(older));
        // Deleting the shown message leaves only the older inbox message. The sent hello is not
        // counted, so the widget shows 1/1.
        assertEquals(" 1/1 ", host.text(id, R.id.middlewidget_count));

        openMore(id);
        chooseMore("Call");
        confirm();
        // Call asks for confirmation, then dials the sender of the message now shown, 5550101.
        Intent call = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getDataString());
    }

    @Test
    public void settingsSwitchTheWidgetToUnreadMessages() {
        HostStubs.addSms(host.app, "5550101", true, 1000L, "unread");
        HostStubs.addSms(host.app, "5550102", false, 2000L, "sent");
        HostStubs.addSms(host.app, "5550103", true, 3000L, "seen");
        // Marks seen read, which leaves two inbox messages, one unread. The default mode counts
        // both, giving 1/2.
        host.app.getContentResolver().update(Uri.parse("content://sms/inbox"), readValues(), "body = ?",
                new String[] {"seen"});
        int id = placeMiddle();
        assertEquals(" 1/2 ", host.text(id, R.id.middlewidget_count));

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(host.app, GoSmsMiddleWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        PreferenceActivity settings =
                Robolectric.buildActivity(GoSmsMiddleWidgetConfigureActivity.class, configure).setup().get();
        // Entry 1 of the show-mode list is expected to be Unread messages.
        choose(settings, "pref_widget_showmode_key", 1);
        assertEquals("Unread messages", settings.findPreference("pref_widget_showmode_key").getSummary());
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back must return RESULT_OK together with the widget id, as a configure activity reports
        // to the host.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(id, shadowOf(settings).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // After run, only the unread message is shown, as 1/1.
        host.run();
        assertEquals(" 1/1 ", host.text(id, R.id.middlewidget_count));
        assertEquals("unread", host.text(id, R.id.middlewidget_text));
    }

    private static ContentValues readValues() {
        ContentValues v = new ContentValues();
        v.put("read", 1);
        return v;
    }

    /** Opens a list setting and picks an entry, as from its dialog. */
    private static void choose(PreferenceActivity activity, String key, int entry) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        // Finds the preference's position in the root adapter and clicks it there, which opens its
        // list dialog. The entry is then picked on the latest alert dialog's list, with its
        // position as the id.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == activity.findPreference(key)) {
                screen.onItemClick(null, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceKeepsWidgetsCurrentAndStopsWithTheLast() {
        HostStubs.addSms(host.app, "5550101", true, 1000L, "first");
        int icon = host.place(GoSmsIconWidgetProvider.class, R.layout.gosms_iconwidget);
        int middle = placeMiddle();
        HostStubs.addSms(host.app, "5550102", true, 2000L, "second");
        // The second message is added straight to the store. Run must let the service bring both
        // widgets up to date.
        host.run();
        assertEquals("2", host.text(icon, R.id.iconwidget_unread_count));
        assertEquals(" 1/2 ", host.text(middle, R.id.middlewidget_count));

        host.app.getContentResolver().update(Uri.parse("content://sms/inbox"), readValues(), null, null);
        host.run();
        // Once everything is read, the icon widget's count view must be hidden.
        assertFalse(host.shown(icon, R.id.iconwidget_unread_count));

        Intent disabled = new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        // ACTION_APPWIDGET_DISABLED is delivered straight to each provider. The service must keep
        // running while any widget is left and stop itself only after the last one goes.
        host.widgets.getAppWidgetProviderFor(icon).onReceive(host.app, disabled);
        host.run();
        assertFalse(shadowOf(host.service.get()).isStoppedBySelf());
        host.widgets.getAppWidgetProviderFor(middle).onReceive(host.app, disabled);
        host.run();
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf());
    }
}
