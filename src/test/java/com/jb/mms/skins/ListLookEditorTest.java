/*
 * Exercises the conversation-list look editor: naming and saving an edited look, cropping a
 * picture background, the limit on saved looks, deleting and loading saved looks, resetting to the
 * skin, and the live preview on the sample list. Tests open the editor from the conversation list
 * through SkinsSupport. They read results from the static state in MmsConfig, namely the current
 * look name, the default-show flag and the live data model, and from the saved names in
 * ConversationPreferenceModelUtil. saveLook skips the editor entirely: it clones the live model,
 * changes only its background colour and saves the clone under a name.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.jb.mms.MmsConfig;
import com.jb.mms.R;
import com.jb.mms.ui.cropimage.CropImageActivity;
import com.jb.mms.ui.preference.ConversationListSelfSetFrame;
import com.jb.mms.ui.preference.ConversationPreferenceActivity;
import com.jb.mms.ui.preference.ConversationPreferenceModel;
import com.jb.mms.ui.preference.ConversationPreferenceModelUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListLookEditorTest {
    private Application app;
    /**
     * Set by openEditor; the tests check this list's own background to see a look applied outside
     * the editor.
     */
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
        // Taps without idling the main looper; callers that need posted work finished idle
        // afterwards, as slide does.
        SkinsSupport.tapRow((ListView) frame(editor).getChildAt(0), row);
    }

    private static void slide(ConversationPreferenceActivity editor, int bar, int progress) {
        ((SeekBar) frame(editor).findViewById(bar)).setProgress(progress);
        // Idling after setProgress lets the change reach the preview before the next bar moves or
        // an assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(ConversationPreferenceActivity editor) {
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** A new background colour, then back out of the panel and the drawer to the save prompt. */
    private static void editBackgroundAndLeave(ConversationPreferenceActivity editor) {
        // Row 1 is the background panel; red 0x20, green 0x40 and blue 0x60 combine with full
        // alpha into 0xFF204060, the colour the first test expects on the list.
        tapSetting(editor, 1);
        slide(editor, R.id.red_seekbar, 0x20);
        slide(editor, R.id.green_seekbar, 0x40);
        slide(editor, R.id.blue_seekbar, 0x60);
        // The three back presses leave the panel, then the drawer, and the last one brings up the
        // save prompt.
        back(editor);
        back(editor);
        back(editor);
    }

    private static int colour(android.view.View view) {
        // Casts to ColorDrawable, so it works only while the background is a plain colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private void saveLook(String name, int colour) {
        // The clone starts from the live model, so every other field matches the current look and
        // only the background colour differs.
        ConversationPreferenceModel model = MmsConfig.mConversationListSetDataModel.cloneDataMode();
        model.setBgColor(colour);
        ConversationPreferenceModelUtil.saveConversationSelfData(model, app, name);
    }

    @Test
    public void aLookSavedUnderANameShowsOnTheList() {
        ConversationPreferenceActivity editor = openEditor();
        editBackgroundAndLeave(editor);

        // The save prompt's positive button opens the naming dialog, and button1 there saves under
        // the typed name.
        SkinsSupport.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.conversation_nameInput)).setText("Evening");
        name.findViewById(R.id.button1).performClick();

        assertEquals("Evening", MmsConfig.mConListCurSelfSetName);
        assertEquals(0xFF204060, colour(list.getListView()));
        assertTrue(ConversationPreferenceModelUtil.getSaveConListSelfSetNames(app).contains("Evening"));
        // After saving, the new name is current, its colour is on the real list, the name is in
        // the saved list and the editor is finishing.
        assertTrue(editor.isFinishing());
    }

    /**
     * Native graphics mode makes bitmaps really compress and decode, which the size check on the
     * cropped file depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureBackgroundIsCutToSizeAndShownOnTheList() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(app.getCacheDir(), "beach.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 640 by 480 PNG in the cache directory is the file returned below as the picked
        // content.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ConversationPreferenceActivity editor = openEditor();
        tapSetting(editor, 1);
        // bg_tyep_img switches the panel to a picture background, and v_bg_img asks for the
        // portrait picture, which starts a content picker.
        frame(editor).findViewById(R.id.bg_tyep_img).performClick();
        frame(editor).findViewById(R.id.v_bg_img).performClick();      // portrait picture
        shadowOf(Looper.getMainLooper()).idle();

        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning the file URI makes the editor start the cropper next; building that activity
        // from the started intent and pressing crop_save gives RESULT_OK.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.crop_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop result is passed back with no data intent, and the checks below read the
        // cropped image from the model's portrait path.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        back(editor);
        back(editor);
        back(editor);
        SkinsSupport.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.conversation_nameInput)).setText("Beach");
        name.findViewById(R.id.button1).performClick();

        Bitmap cut = BitmapFactory.decodeFile(MmsConfig.mConversationListSetDataModel.getVBgImgPath());
        // The cut picture must match the portrait background size declared in resources, not the
        // 640 by 480 source.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.MmsPreferenceBgVerticalwidth), cut.getWidth());
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.MmsPreferenceBgVerticalHeight), cut.getHeight());
        assertTrue(list.getListView().getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void aSixthLookIsNotSaved() {
        // Five saved looks fill the store, so the save attempt that follows must be refused.
        for (int i = 1; i <= 5; i++) {
            saveLook("look" + i, 0xFF000000 + i);
        }
        ConversationPreferenceActivity editor = openEditor();
        editBackgroundAndLeave(editor);

        // Confirming the prompt shows the store-full toast instead of the naming dialog, keeps the
        // count at 5 and leaves the editor open.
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
        // Day is marked as the look in use and loaded before the list opens, so the list starts
        // with it.
        MmsConfig.setIsUseDefaultShow(false, "Day", app);
        MmsConfig.initConListSelfSetInfo(app, "Day");
        list = SkinsSupport.openList();
        UIPreference ui = SkinsSupport.openUiScreen(list);
        SkinsSupport.tap(ui, UIPreference.CONVERSATION_SELFSETMANAGER);
        CustomListViewDialog dialog = (CustomListViewDialog) ShadowDialog.getLatestDialog();
        ListView names = (ListView) dialog.getSetView();

        // Rows are in save order: Day, Night, Dusk. Deleting Dusk drops the count to 2 and leaves
        // Night at row 1.
        SkinsSupport.tapRow(names, 0);                          // Day, the look in use
        dialog.findViewById(R.id.button2).performClick();       // delete
        assertEquals(app.getString(R.string.TipDeleteNotAccess), ShadowToast.getTextOfLatestToast());
        SkinsSupport.tapRow(names, 2);                          // Dusk
        dialog.findViewById(R.id.button2).performClick();
        assertEquals(2, names.getAdapter().getCount());
        SkinsSupport.tapRow(names, 1);                          // Night
        dialog.findViewById(R.id.button1).performClick();       // load

        assertEquals(2, ConversationPreferenceModelUtil.getSaveConListSelfSetNames(app).size());
        // Loading Night makes it current and repaints the list with its 0xFF101820 background.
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

        // Row 0 is the reset entry; confirming it sets the default-show flag, and both the live
        // model and the list take the skin's background colour.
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
        // The editor's own sample list shows edits before anything is saved.
        ListView sample = (ListView) editor.findViewById(R.id.ConversationListView);

        tapSetting(editor, 7);                                  // divider colour, go's #FFB8CCE0
        // Only red changes, so the divider 0xFFB8CCE0 becomes 0xFF80CCE0 while green and blue keep
        // their values.
        slide(editor, R.id.color_red_seekbar, 0x80);
        assertEquals(0xFF80CCE0, ((ColorDrawable) sample.getDivider()).getColor());

        // One back press returns from the divider panel to the settings list so another row can be
        // tapped.
        back(editor);
        tapSetting(editor, 1);                                  // background transparency
        // An alpha progress of 0x80 gives the sample background an alpha of 0x80, which is 128 of
        // 255.
        slide(editor, R.id.alpha_seekbar, 0x80);
        assertEquals(0x80, sample.getBackground().getAlpha());
    }
}
