/*
 * Exercises the compose-screen look editor in three ways: saving a bubble style under a name and
 * seeing it on a real conversation, resetting to the skin's defaults, and managing saved settings.
 * Tests reach the editor from the conversation list through SkinsSupport, drive its settings list
 * and dialogs, and check the results through the ComposeMessagePreferenceModel singleton. That
 * singleton holds the current values and the saved setting names. Because it is shared,
 * saveSetting clears it before setting a value, so each saved setting carries only the theme it is
 * given.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.ui.preference.ComposeMessagePreferenceActivity;
import com.jb.mms.ui.preference.ComposeMessagePreferenceModel;
import com.jb.stubs.HostStubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComposeLookEditorTest {
    private Application app;
    /**
     * Kept so a test can refresh conversations and build the compose screen from the same list the
     * editor was opened from.
     */
    private ConversationList list;
    private ComposeMessagePreferenceModel model;

    @Before
    public void setUp() {
        app = SkinsSupport.install();
        model = ComposeMessagePreferenceModel.getInstance();
    }

    /**
     * Stores the list it opens in the field, so a test must call openEditor before it uses list.
     */
    private ComposeMessagePreferenceActivity openEditor() {
        list = SkinsSupport.openList();
        return SkinsSupport.open(SkinsSupport.openUiScreen(list),
                UIPreference.COMPOSE_MESSAGE_PREFERENCE, ComposeMessagePreferenceActivity.class);
    }

    private static View frame(ComposeMessagePreferenceActivity editor) {
        return editor.findViewById(R.id.cmp_pref_selfset_frame);
    }

    /** Taps a row of the editor's settings list (the first child of its frame). */
    private static void tapSetting(ComposeMessagePreferenceActivity editor, int row) {
        // The frame's first child is the settings list; idling afterwards lets the panel that the
        // row opens be set up before the test looks inside the frame.
        SkinsSupport.tapRow((ListView) ((android.view.ViewGroup) frame(editor)).getChildAt(0), row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(ComposeMessagePreferenceActivity editor) {
        // Sends only a key-down back event, straight to the activity; each call steps back one
        // level, so three calls lead from a panel out to the save prompt in these tests.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void saveSetting(String name, int theme) {
        // Clears every value first so the saved setting holds just the given theme; without this
        // the singleton would carry values over from an earlier save.
        model.cleanAllData();
        model.setValue(ComposeMessagePreferenceModel.mTheme, theme);
        model.saveUserSelectSetting(name, app);
    }

    @Test
    public void aSavedBubbleStyleShowsOnTheComposeScreen() {
        // One received message gives the list a first row and gives the compose history a bubble
        // to inspect.
        HostStubs.addSms(app, "5550101", true, 1000L, "are you coming?");
        ComposeMessagePreferenceActivity editor = openEditor();
        tapSetting(editor, 1);                                  // bubble style
        // Row 1 of the theme list is the chosen style; the final assertion expects it to draw the
        // incoming bubble with chatfrom_bg_normal_holo_light.
        SkinsSupport.tapRow((ListView) frame(editor).findViewById(R.id.theme_list), 1);
        back(editor);
        back(editor);
        back(editor);
        // The prompt's positive button leads to the naming dialog, where button1 saves under the
        // typed name.
        SkinsSupport.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editbox_text)).setText("Bubbles");
        name.findViewById(R.id.button1).performClick();

        assertTrue(model.getActivitySaveFile(app).contains("Bubbles"));
        assertEquals("Bubbles", model.getUseSaveName(app));
        // The list is refreshed and settled so that its first item id points at the seeded
        // conversation before the compose screen is built from it.
        list.refreshConversations();
        TestHost.settle();
        ComposeMessageActivity compose = Robolectric.buildActivity(ComposeMessageActivity.class,
                ComposeMessageActivity.createIntent(list, list.getListAdapter().getItemId(0)))
                .setup().get();
        TestHost.settle();
        ListView history = (ListView) compose.findViewById(R.id.compose_history);
        // Position getHeaderViewsCount() is the first message after any header views.
        View item = history.getAdapter().getView(history.getHeaderViewsCount(), null, history);
        assertEquals(R.drawable.chatfrom_bg_normal_holo_light, shadowOf(
                item.findViewById(R.id.text_bubble_layout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void resetGoesBackToTheSkinsLook() {
        ComposeMessagePreferenceActivity editor = openEditor();
        // A non-default theme and background are set directly on the model so the reset has
        // something to undo.
        model.setValue(ComposeMessagePreferenceModel.mTheme, 2);
        model.setValue(ComposeMessagePreferenceModel.mBgColor, 0xFF000000);

        // Row 0 is the reset entry; confirming its prompt restores theme 0 and the skin's default
        // background, and turns off the use of a saved setting file.
        tapSetting(editor, 0);
        SkinsSupport.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);

        // default_value/go_compose_message.xml
        assertEquals(0xFFEEF3F8, model.getValue(ComposeMessagePreferenceModel.mBgColor, 0));
        assertEquals(0, model.getValue(ComposeMessagePreferenceModel.mTheme, -1));
        assertFalse(model.getIsUseSettingFile(app));
    }

    @Test
    public void theSettingInUseIsNotDeletedAndAnotherLoads() {
        // Three settings are saved in order and the last one saved is the one in use; the manager
        // list shows them in save order: Plain, Round, Square.
        saveSetting("Plain", 0);
        saveSetting("Round", 2);
        saveSetting("Square", 1);                               // in use: saved last
        UIPreference ui = SkinsSupport.openUiScreen(SkinsSupport.openList());
        SkinsSupport.tap(ui, UIPreference.CMP_SELFSETMANAGER);
        CustomListViewDialog dialog = (CustomListViewDialog) ShadowDialog.getLatestDialog();
        ListView names = (ListView) dialog.getSetView();

        SkinsSupport.tapRow(names, 2);                          // Square, in use
        dialog.findViewById(R.id.button2).performClick();       // delete
        // Deleting the setting in use is refused with a toast and the list is left unchanged, so
        // deleting Plain afterwards drops the count from 3 to 2 and moves Round to row 0.
        assertEquals(app.getString(R.string.TipDeleteNotAccess), ShadowToast.getTextOfLatestToast());
        SkinsSupport.tapRow(names, 0);                          // Plain
        dialog.findViewById(R.id.button2).performClick();
        assertEquals(2, names.getAdapter().getCount());
        SkinsSupport.tapRow(names, 0);                          // Round
        dialog.findViewById(R.id.button1).performClick();       // load

        // Loading Round makes it the name in use and copies its theme 2 into the model, while both
        // remaining saves stay listed.
        assertEquals(2, model.getActivitySaveFile(app).size());
        assertEquals("Round", model.getUseSaveName(app));
        assertEquals(2, model.getValue(ComposeMessagePreferenceModel.mTheme, -1));
    }
}
