package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.jb.mms.MmsConfig;
import com.jb.mms.R;
import com.jb.mms.ui.preference.ConversationListSelfSetFrame;
import com.jb.mms.ui.preference.ConversationPreferenceActivity;
import com.jb.mms.ui.preference.ConversationPreferenceModel;
import com.jb.mms.ui.preference.ConversationPreferenceModelUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListLookEditorTest {
    private Application app;
    private ConversationList list;

    @Before
    public void setUp() {
        app = SkinsSupport.install();
    }

    private ConversationPreferenceActivity openEditor() {
        list = SkinsSupport.openList();
        return SkinsSupport.open(SkinsSupport.openUiScreen(list), "pref_key_conversation_preference",
                ConversationPreferenceActivity.class);
    }

    private static ConversationListSelfSetFrame frame(ConversationPreferenceActivity editor) {
        return (ConversationListSelfSetFrame) editor.findViewById(R.id.selfframe);
    }

    /** Taps a row of the editor's settings list (the first child of its frame). */
    private static void tapSetting(ConversationPreferenceActivity editor, int row) {
        SkinsSupport.tapRow((ListView) frame(editor).getChildAt(0), row);
    }

    private static void slide(ConversationPreferenceActivity editor, int bar, int progress) {
        ((SeekBar) frame(editor).findViewById(bar)).setProgress(progress);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(ConversationPreferenceActivity editor) {
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** A new background colour, then back out of the panel and the drawer to the save prompt. */
    private static void editBackgroundAndLeave(ConversationPreferenceActivity editor) {
        tapSetting(editor, 1);
        slide(editor, R.id.red_seekbar, 0x20);
        slide(editor, R.id.green_seekbar, 0x40);
        slide(editor, R.id.blue_seekbar, 0x60);
        back(editor);
        back(editor);
        back(editor);
    }

    private static int colour(android.view.View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private void saveLook(String name, int colour) {
        ConversationPreferenceModel model = MmsConfig.mConversationListSetDataModel.cloneDataMode();
        model.setBgColor(colour);
        ConversationPreferenceModelUtil.saveConversationSelfData(model, app, name);
    }

    @Test
    public void aLookSavedUnderANameShowsOnTheList() {
        ConversationPreferenceActivity editor = openEditor();
        editBackgroundAndLeave(editor);

        SkinsSupport.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.conversation_nameInput)).setText("Evening");
        name.findViewById(R.id.button1).performClick();

        assertEquals("Evening", MmsConfig.mConListCurSelfSetName);
        assertEquals(0xFF204060, colour(list.getListView()));
        assertTrue(ConversationPreferenceModelUtil.getSaveConListSelfSetNames(app).contains("Evening"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aSixthLookIsNotSaved() {
        for (int i = 1; i <= 5; i++) {
            saveLook("look" + i, 0xFF000000 + i);
        }
        ConversationPreferenceActivity editor = openEditor();
        editBackgroundAndLeave(editor);

        SkinsSupport.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);

        assertEquals(app.getString(R.string.selfset_save_full), ShadowToast.getTextOfLatestToast());
        assertEquals(5, ConversationPreferenceModelUtil.getSaveConListSelfSetNames(app).size());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void theLookInUseIsNotDeletedAndAnotherLoads() {
        saveLook("Day", 0xFFEEEEEE);
        saveLook("Night", 0xFF101820);
        saveLook("Dusk", 0xFF604020);
        MmsConfig.setIsUseDefaultShow(false, "Day", app);
        MmsConfig.initConListSelfSetInfo(app, "Day");
        list = SkinsSupport.openList();
        UIPreference ui = SkinsSupport.openUiScreen(list);
        SkinsSupport.tap(ui, UIPreference.CONVERSATION_SELFSETMANAGER);
        CustomListViewDialog dialog = (CustomListViewDialog) ShadowDialog.getLatestDialog();
        ListView names = (ListView) dialog.getSetView();

        SkinsSupport.tapRow(names, 0);                          // Day, the look in use
        dialog.findViewById(R.id.button2).performClick();       // delete
        assertEquals(app.getString(R.string.TipDeleteNotAccess), ShadowToast.getTextOfLatestToast());
        SkinsSupport.tapRow(names, 2);                          // Dusk
        dialog.findViewById(R.id.button2).performClick();
        assertEquals(2, names.getAdapter().getCount());
        SkinsSupport.tapRow(names, 1);                          // Night
        dialog.findViewById(R.id.button1).performClick();       // load

        assertEquals(2, ConversationPreferenceModelUtil.getSaveConListSelfSetNames(app).size());
        assertEquals("Night", MmsConfig.mConListCurSelfSetName);
        assertEquals(0xFF101820, colour(list.getListView()));
    }

    @Test
    public void resetGoesBackToTheSkinsLook() {
        saveLook("Night", 0xFF101820);
        MmsConfig.setIsUseDefaultShow(false, "Night", app);
        MmsConfig.initConListSelfSetInfo(app, "Night");
        ConversationPreferenceActivity editor = openEditor();
        assertEquals(0xFF101820, colour(list.getListView()));

        tapSetting(editor, 0);
        SkinsSupport.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);

        assertTrue(MmsConfig.mIsConListUseDefaultShow);
        // default_value/go_conversation_list.xml
        assertEquals(0xFFF4F8FC, MmsConfig.mConversationListSetDataModel.getBgColor());
        assertEquals(0xFFF4F8FC, colour(list.getListView()));
    }

    @Test
    public void dividerAndTransparencyEditsReachTheSampleList() {
        ConversationPreferenceActivity editor = openEditor();
        ListView sample = (ListView) editor.findViewById(R.id.ConversationListView);

        tapSetting(editor, 7);                                  // divider colour, go's #FFB8CCE0
        slide(editor, R.id.color_red_seekbar, 0x80);
        assertEquals(0xFF80CCE0, ((ColorDrawable) sample.getDivider()).getColor());

        back(editor);
        tapSetting(editor, 1);                                  // background transparency
        slide(editor, R.id.alpha_seekbar, 0x80);
        assertEquals(0x80, sample.getBackground().getAlpha());
    }
}
