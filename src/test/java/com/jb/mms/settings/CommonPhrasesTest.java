/*
 * Drives the common-phrase editor, which is opened from the sending-message settings screen, and
 * checks the list it keeps against the phrase string array. Each step is a button press or a row
 * click on the newest alert dialog, followed by idling the main looper so posted work has run
 * before the next assertion. The first test edits, deletes and adds phrases and saves them. It
 * then replaces the phrase manager and checks that its picker offers the same rows and reports the
 * chosen one. The second test checks that empty text is refused.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.TestHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CommonPhrasesTest {
    /**
     * The phrases of R.array.commonPhrase in array order, which the editor is expected to list on
     * first open.
     */
    private List<String> seeded;
    /**
     * Set by openPhrases and later passed to showListDialog, so openPhrases must run before the
     * picker is shown.
     */
    private SendingMsgPreference sending;

    @Before
    public void setUp() {
        // Clears the CommonPhraseManager and UserFonts singletons, so no phrase list left by an
        // earlier test is reused.
        SettingsSupport.install();
        seeded = new ArrayList<String>();
        // Copied as Strings because list equality compares elements with equals, and a
        // CharSequence from resources need not equal a String.
        for (CharSequence text : RuntimeEnvironment.getApplication().getResources()
                .getTextArray(R.array.commonPhrase)) {
            seeded.add(text.toString());
        }
    }

    private AlertDialog openPhrases() {
        sending = SettingsSupport.open(SettingsSupport.openSettings(),
                "pref_key_sending_msg_entry", SendingMsgPreference.class);
        SettingsSupport.tap(sending, SendingMsgPreference.COMMOM_PHRASES);
        // The phrase dialog is taken as the latest alert dialog only because the tap has just
        // shown it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Row texts in adapter order, through toString, so they can be compared with a List of
     * Strings.
     */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(list.getAdapter().getItem(i).toString());
        }
        return texts;
    }

    /** Opens the add or edit box with a button of the phrase dialog, types and confirms. */
    private static void type(AlertDialog phrases, int button, String text) {
        // The button opens a text box, and the latest alert dialog is taken to be that box. After
        // an empty text is refused, the warning becomes the latest dialog instead.
        phrases.findViewById(button).performClick();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) box.findViewById(R.id.editbox_text)).setText(text);
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void check(ListView list, int position) {
        // Clicks the row with its own view, using the position as the id. This selects the phrase
        // that the edit and delete buttons then act on.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phrasesSeededFromTheArrayAreAddedEditedDeletedAndKeptForThePicker() {
        AlertDialog phrases = openPhrases();
        ListView list = (ListView) phrases.findViewById(R.id.common_phrases_list);
        assertEquals(seeded, rows(list));

        // Traced with seeded [a, b, c, d, e, f]: the add appends, editing row 0 gives [Driving…,
        // b, c, …], and deleting row 1 drops b. The result is [Driving…, c, d, e, f, See you at
        // eight], which is what the expected list builds.
        type(phrases, R.id.add_common_phrase, "See you at eight");
        check(list, 0);
        type(phrases, R.id.edit_common_phrase, "Driving, call later");
        check(list, 1);
        phrases.findViewById(R.id.delete_common_phrase).performClick();
        // Confirms the delete question with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> expected = new ArrayList<String>(seeded);
        expected.set(0, "Driving, call later");
        expected.remove(1);
        expected.add("See you at eight");
        assertEquals(expected, rows(list));
        // The phrase dialog's positive button saves, and settle runs before the manager is
        // replaced.
        phrases.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.settle();

        // A new manager reads the table again; the compose screen's picker lists what it holds.
        ReflectionHelpers.setStaticField(CommonPhraseManager.class, "instance", null);
        CommonPhraseManager manager = CommonPhraseManager.getInstance();
        TestHost.settle();
        // A one-element array, because the anonymous listener can only write to a final local.
        final CommonPhraseManager.CommonPhrase[] picked = new CommonPhraseManager.CommonPhrase[1];
        manager.showListDialog("Phrases", sending,
                new CommonPhraseManager.OnReturnListener() {
                    public void OnReturn(CommonPhraseManager.CommonPhrase phrase) {
                        picked[0] = phrase;
                    }
                });
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView pickerList = (ListView) ((CustomListViewDialog) picker).getSetView();
        assertEquals(expected, rows(pickerList));
        // Position 5 is the last of the six expected rows, where the added phrase sits.
        check(pickerList, 5);
        assertEquals("See you at eight", picked[0].toString());
    }

    @Test
    public void anEmptyPhraseIsRefusedWhenAddedOrEdited() {
        AlertDialog phrases = openPhrases();
        ListView list = (ListView) phrases.findViewById(R.id.common_phrases_list);
        // An empty addition must bring up the warning with the empty-phrase message.
        type(phrases, R.id.add_common_phrase, "");
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_common_phrase_message),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        check(list, 2);
        type(phrases, R.id.edit_common_phrase, "");
        // Neither the refused add nor the refused edit of row 2 changed the list.
        assertEquals(seeded, rows(list));
    }
}
