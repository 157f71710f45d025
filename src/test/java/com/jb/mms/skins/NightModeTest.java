/*
 * Checks the display settings on the UI preference screen. Switching to night mode dims the window
 * brightness of the open screens, the brightness dialog saves and applies a new level, and the
 * smiley style chooses the smiley images. setUp opens the conversation list and then the UI
 * preference screen from it, so both activities are alive when the brightness checks run.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.SeekBar;

import com.jb.mms.R;
import com.jb.mms.util.SmileyParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NightModeTest {
    private Application app;
    private ConversationList list;
    private UIPreference ui;

    @Before
    public void setUp() {
        app = SkinsSupport.install();
        list = SkinsSupport.openList();
        ui = SkinsSupport.openUiScreen(list);
    }

    private static float brightness(android.app.Activity activity) {
        // Reads the window's screenBrightness override; -1 means no override, which leaves the
        // system brightness in effect.
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /**
     * Taps a list setting and picks one of its entries in the dialog it opens; the pick dismisses
     * the dialog by a post to its window, done here directly.
     */
    private void choose(String key, int entry) {
        SkinsSupport.tap(ui, key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(entry);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nightModeDimsTheOpenScreensToTheChosenBrightness() {
        choose(UIPreference.THEME, 1);                          // night mode
        assertEquals(0.2f, brightness(list), 0.001f);           // the default brightness

        SkinsSupport.tap(ui, UIPreference.NIGHT_MODE_BRIGHTNESS);
        SeekBarDialog dialog = (SeekBarDialog) ShadowAlertDialog.getLatestAlertDialog();
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener is called around setProgress the way a drag would call it, so the dialog
        // sees tracking start and stop and not only the new progress.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(40);
        drag.onStopTrackingTouch(bar);
        SkinsSupport.press(dialog, AlertDialog.BUTTON_POSITIVE);

        // A progress of 40 is saved as the string 0.4 and applied as 0.4f to both open screens.
        assertEquals("0.4", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(UIPreference.NIGHT_MODE_BRIGHTNESS, null));
        assertEquals(0.4f, brightness(list), 0.001f);
        assertEquals(0.4f, brightness(ui), 0.001f);
        choose(UIPreference.THEME, 0);                          // day mode
        // Day mode removes the override, so brightness goes back to -1.
        assertEquals(-1f, brightness(list), 0.001f);
    }

    @Test
    public void theSmileyStyleSwitchesTheSmileyPictures() {
        choose("pref_key_smile_style", 0);                      // android

        // Parsing :-) yields spans, and its first ImageSpan must come from the emo_im_happy
        // drawable of the android style.
        Spanned text = (Spanned) SmileyParser.getInstance().addSmileySpans(":-)");
        ImageSpan smiley = text.getSpans(0, text.length(), ImageSpan.class)[0];
        assertEquals(R.drawable.emo_im_happy, shadowOf(smiley.getDrawable()).getCreatedFromResId());
    }
}
