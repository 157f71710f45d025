package com.jb.mms.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jb.mms.MmsConfig;
import com.jb.mms.TestHost;

import org.robolectric.Robolectric;

/**
 * The skin tests' way in: the conversation list's settings item, the settings root, then the UI
 * screen; and taps on list rows.
 */
final class SkinsSupport {
    private SkinsSupport() {
    }

    /** Fresh host stores, and the skin and look singletons made again for this application. */
    static Application install() {
        Application app = TestHost.install();
        MmsConfig.mConversationListSetDataModel = null;
        MmsConfig.init(app);
        return app;
    }

    static ConversationList openList() {
        ConversationList list = Robolectric.buildActivity(ConversationList.class).setup().get();
        TestHost.settle();
        return list;
    }

    /** The list's menu item 202 (settings), then the UI screen of the settings root. */
    static UIPreference openUiScreen(ConversationList list) {
        new ConversationMenuListener(list).onMenuItemSelected(null, 0, 202);
        MainPreference main = start(MainPreference.class, shadowOf(list).getNextStartedActivity());
        return open(main, "pref_key_ui_entry", UIPreference.class);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getName() + ", started " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestHost.settle();
        return activity;
    }

    /** Taps the row of the preference with this key, as the list does. */
    static void tap(PreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                tapRow(list, i);
                return;
            }
        }
        fail("no row " + key);
    }

    static <T extends Activity> T open(PreferenceActivity from, String key, Class<T> type) {
        tap(from, key);
        return start(type, shadowOf(from).getNextStartedActivity());
    }

    /** Presses a button of an alert dialog and runs what the press posts to the main thread. */
    static void press(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps row i of a list with the row's own view, as the list does, and runs what it posts. */
    static void tapRow(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(i, null, list);
        list.performItemClick(row, i, adapter.getItemId(i));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
