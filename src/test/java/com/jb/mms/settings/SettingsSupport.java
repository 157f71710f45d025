package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.view.View;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.data.UserFonts;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings tests' way in (the main menu's settings item of the conversation list) and their
 * taps on preference rows.
 */
final class SettingsSupport {
    private SettingsSupport() {
    }

    /** Fresh host stores, and the settings singletons made again for this test's application. */
    static void install() {
        TestHost.install();
        ReflectionHelpers.setStaticField(CommonPhraseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UserFonts.class, "sInstance", null);
    }

    /** The conversation list's menu item 202, then the settings root it opens. */
    static MainPreference openSettings() {
        ConversationList list = Robolectric.buildActivity(ConversationList.class).setup().get();
        TestHost.settle();
        new ConversationMenuListener(list).onMenuItemSelected(null, 0, 202);
        return start(MainPreference.class, shadowOf(list).getNextStartedActivity());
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
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        fail("no row " + key);
    }

    /** The row view of the first preference of this type. */
    static View row(PreferenceActivity activity, Class<? extends Preference> type) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                return adapter.getView(i, null, list);
            }
        }
        fail("no row " + type);
        return null;
    }

    /**
     * The import button of the contact settings opens the contact picker for a result. What the
     * picker answers is resolved through the contacts area's cache; the settings code then hands
     * the names and numbers to NotifyModelDBUtil.doSelect or SignModelUtil.doSelect, which the
     * tests call.
     */
    static void startsThePicker(Activity customNotify) {
        customNotify.findViewById(R.id.custom_import).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(customNotify).getNextStartedActivityForResult();
        assertEquals(Contacts.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(20, picker.requestCode);
    }

    /** Taps a row and starts the screen it opens. */
    static <T extends Activity> T open(PreferenceActivity from, String key, Class<T> type) {
        tap(from, key);
        return start(type, shadowOf(from).getNextStartedActivity());
    }
}
