/*
 * Walks the security settings the way a user would. It covers choosing a PIN or pattern lock from
 * the lock-type list, the PIN length and match rules, changing or clearing a lock only after the
 * old one is confirmed, and unlocking for a widget request. It also covers turning keypad
 * vibration off and on and removing a number from the blacklist. Activities started for a result
 * are caught with nextForResult, built from those intents, and driven by simulated key taps or
 * pattern strokes. Their result is then passed back to the opener with receiveResult, so each
 * screen gets the intents and codes it would on a device. Outcomes are checked through
 * LockPatternUtils, the preference screen and the broadcasts the application sent.
 */
package com.jb.mms.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.privacy.ISecurityAndPrivacy;
import com.jb.mms.ui.ConversationList;
import com.jb.mms.ui.MainPreference;
import com.jb.mms.ui.security.ChooseLockPassword;
import com.jb.mms.ui.security.ChooseLockPattern;
import com.jb.mms.ui.security.ChooseLockSettingsHelper;
import com.jb.mms.ui.security.ConfirmLockPassword;
import com.jb.mms.ui.security.ConfirmLockPattern;
import com.jb.mms.ui.security.LockPatternUtils;
import com.jb.mms.ui.security.SecurityPreference;
import com.jb.stubs.HostStubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private Application app;

    @Before
    public void setUp() {
        // Uses TestHost.install rather than the incoming-message setup, and adds no contact.
        app = TestHost.install();
    }

    /** Settings root, then its security entry, as the user goes. */
    private SecurityPreference openSecurity() {
        // Starts at MainPreference and follows the intent its security entry fires, so
        // SecurityPreference gets the same extras the main screen supplies.
        MainPreference main = Robolectric.buildActivity(MainPreference.class).setup().get();
        click(main, "pref_key_security_entry");
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SecurityPreference.class, intent).setup().get();
    }

    /**
     * Finds the preference's position in the root adapter by identity, clicks that position, then
     * idles the main looper so any dialog or activity start it posts has happened; fails with the
     * key as message if the preference is not on the screen.
     */
    private static void click(PreferenceActivity activity, String key) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        ListAdapter adapter = screen.getRootAdapter();
        Preference preference = activity.findPreference(key);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                screen.onItemClick(null, null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail(key);
    }

    /** Picks an entry of the lock type list, as from its dialog. */
    private static void chooseLockType(SecurityPreference security, int type) {
        // Opens the lock-type list and clicks position type with id type, so the list order must
        // match the numbers the tests use: 0 clears the lock, 1 is a pattern, 2 a PIN.
        click(security, MainPreference.SECURITY_LOCK_TYPE);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        list.performItemClick(null, type, type);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextForResult(Activity activity, Class<?> expected) {
        // Takes the next activity started for a result and fails unless it is the expected class;
        // the intent is returned so the test can build that activity and later pass its result
        // back with it.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps keys of the lock keypad. */
    private static void press(Activity activity, int... codes) {
        // For each code, every key whose first code matches gets a down and an up at its centre,
        // offset by the view's padding; a code with no key is skipped without failing.
        KeyboardView view = (KeyboardView) activity.findViewById(R.id.keyboard);
        for (int code : codes) {
            for (Keyboard.Key key : view.getKeyboard().getKeys()) {
                if (key.codes[0] == code) {
                    int x = view.getPaddingLeft() + key.x + key.width / 2;
                    int y = view.getPaddingTop() + key.y + key.height / 2;
                    long t = SystemClock.uptimeMillis();
                    view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
    }

    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Each character is passed as its code point, so '1' presses the key whose code is 49.
            press(activity, c);
        }
    }

    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.headerText)).getText().toString();
    }

    /** Draws a pattern through the given cells (row * 3 + column) on the lock pattern view. */
    private static void draw(Activity activity, int... cells) {
        View view = activity.findViewById(R.id.lockPattern);
        // Lays the view out at 300x300, making each grid cell 100 pixels; cell 5, row 1 column 2,
        // is touched at x 250, y 150.
        view.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cells[i] % 3 * 100 + 50,
                    cells[i] / 3 * 100 + 50, 0));
        }
        // The up event ends the stroke after all cells have been visited.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * True if any broadcast sent so far in the test had this action.
     */
    private boolean broadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the PIN and sets lock type 2 directly, skipping the screens, as the starting state
     * for tests that need an existing PIN.
     */
    private static void setPin(String pin) {
        LockPatternUtils.saveLockPassword(pin);
        LockPatternUtils.setLockType(2);
    }

    @Test
    public void pinIsSetFromTheSecurityScreenAndTheChangeBroadcast() {
        SecurityPreference security = openSecurity();
        chooseLockType(security, 2);
        Intent chooser = nextForResult(security, ChooseLockPassword.class);
        ChooseLockPassword choose = Robolectric.buildActivity(ChooseLockPassword.class, chooser)
                .setup().get();
        type(choose, "1234");
        press(choose, Keyboard.KEYCODE_DONE);
        // After the first entry and DONE the screen asks for the PIN again; the second entry is
        // submitted with the next button instead of DONE.
        assertEquals("Enter the PIN again", header(choose));
        type(choose, "1234");
        choose.findViewById(R.id.next_button).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());

        // The chooser's OK is passed back to the security screen, which then records type 2, shows
        // it in the list and broadcasts locktypechanged.
        shadowOf(security).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(2, LockPatternUtils.getLockType());
        assertTrue(LockPatternUtils.checkPassword("1234"));
        // The PIN must not appear as a plain value among the stored preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getAll().containsValue("1234"));
        assertEquals("2", ((ListPreference) security.findPreference(
                MainPreference.SECURITY_LOCK_TYPE)).getValue());
        assertTrue(broadcast("com.jb.mms.locktypechanged"));
    }

    @Test
    public void pinMustBeFourToSixteenDigitsEnteredTwiceAlike() {
        // Opened directly with password_type 2, without going through the security screen.
        Intent intent = new Intent(app, ChooseLockPassword.class)
                .putExtra("lockscreen.password_type", 2);
        ChooseLockPassword choose = Robolectric.buildActivity(ChooseLockPassword.class, intent)
                .setup().get();
        View next = choose.findViewById(R.id.next_button);
        TextView entry = (TextView) choose.findViewById(R.id.password_entry);
        // Each bad entry must show its own header and keep next disabled: 3 digits is too short, a
        // letter is refused, and 17 digits is over the 16 limit.
        type(choose, "123");
        assertEquals("The PIN must have at least 4 digits", header(choose));
        assertFalse(next.isEnabled());
        entry.setText("12a4");
        assertEquals("The PIN may hold digits only", header(choose));
        assertFalse(next.isEnabled());
        entry.setText("12345678901234567");
        assertEquals("The PIN must have at most 16 digits", header(choose));
        entry.setText("");
        type(choose, "1234");
        press(choose, Keyboard.KEYCODE_DONE);
        // A second entry that differs is refused; nothing is saved and the screen stays open.
        type(choose, "1235");
        press(choose, Keyboard.KEYCODE_DONE);
        assertEquals("The PINs don't match", header(choose));
        assertFalse(choose.isFinishing());
        assertFalse(LockPatternUtils.savedPasswordExists());
    }

    @Test
    public void lockIsChangedOrClearedOnlyWithTheOldPin() {
        setPin("1234");
        SecurityPreference security = openSecurity();
        // clearing asks for the PIN; refused, the lock stays
        chooseLockType(security, 0);
        Intent confirm = nextForResult(security, ConfirmLockPassword.class);
        // Cancelling the confirmation leaves type 2 in place and sends no change broadcast.
        shadowOf(security).receiveResult(confirm, Activity.RESULT_CANCELED, null);
        assertEquals(2, LockPatternUtils.getLockType());
        assertFalse(broadcast("com.jb.mms.locktypechanged"));

        // a new lock asks for the old one first; refused, the chooser gives up
        chooseLockType(security, 1);
        Intent chooser = nextForResult(security, ChooseLockPattern.class);
        ChooseLockPattern choose = Robolectric.buildActivity(ChooseLockPattern.class, chooser)
                .setup().get();
        // The pattern chooser first asks for the current PIN; when that check is cancelled it
        // finishes with RESULT_CANCELED.
        Intent old = nextForResult(choose, ConfirmLockPassword.class);
        shadowOf(choose).receiveResult(old, Activity.RESULT_CANCELED, null);
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(choose).getResultCode());

        // given, the lock is cleared
        chooseLockType(security, 0);
        confirm = nextForResult(security, ConfirmLockPassword.class);
        ConfirmLockPassword ask = Robolectric.buildActivity(ConfirmLockPassword.class, confirm)
                .setup().get();
        type(ask, "1234");
        press(ask, Keyboard.KEYCODE_DONE);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        // The confirmation's OK, passed back, sets the type to 0, removes the saved PIN and
        // broadcasts the change.
        shadowOf(security).receiveResult(confirm, Activity.RESULT_OK, null);
        assertEquals(0, LockPatternUtils.getLockType());
        assertFalse(LockPatternUtils.savedPasswordExists());
        assertTrue(broadcast("com.jb.mms.locktypechanged"));
    }

    @Test
    public void changeLockRowSetsANewPinAfterTheOldOne() {
        setPin("1234");
        SecurityPreference security = openSecurity();
        click(security, MainPreference.CHANGE_SECURITY_LOCK);
        Intent chooser = nextForResult(security, ChooseLockPassword.class);
        ChooseLockPassword choose = Robolectric.buildActivity(ChooseLockPassword.class, chooser)
                .setup().get();
        // The change row opens the chooser for the current type, which first asks for the old PIN;
        // the confirm screen's result code is relayed as it set it.
        Intent old = nextForResult(choose, ConfirmLockPassword.class);
        ConfirmLockPassword ask = Robolectric.buildActivity(ConfirmLockPassword.class, old).setup().get();
        type(ask, "1234");
        press(ask, Keyboard.KEYCODE_DONE);
        shadowOf(choose).receiveResult(old, shadowOf(ask).getResultCode(), null);
        type(choose, "5678");
        press(choose, Keyboard.KEYCODE_DONE);
        type(choose, "5678");
        press(choose, Keyboard.KEYCODE_DONE);
        shadowOf(security).receiveResult(chooser, shadowOf(choose).getResultCode(), null);
        assertTrue(LockPatternUtils.checkPassword("5678"));
        assertEquals(2, LockPatternUtils.getLockType());
    }

    @Test
    public void widgetUnlockWantsTheRightPinAndBroadcastsSuccess() {
        setPin("1234");
        // Requests confirmation with the widgetRequestUnlock message; true means a confirmation
        // screen was started.
        assertTrue(ChooseLockSettingsHelper.launchConfirmationActivity((Context) app,
                "widgetRequestUnlock", null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ConfirmLockPassword ask = Robolectric.buildActivity(ConfirmLockPassword.class, intent)
                .setup().get();
        // This path offers no cancel button.
        assertEquals(View.GONE, ask.findViewById(R.id.cancel_button).getVisibility());
        type(ask, "4321");
        ask.findViewById(R.id.login_button).performClick();
        assertEquals("Wrong PIN", header(ask));
        assertFalse(ask.isFinishing());
        // The wrong-PIN header shows for a while and then reverts; three seconds of main-looper
        // time let that reset run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Enter your PIN", header(ask));
        assertFalse(broadcast("com.jb.mms.unlocksuccess"));

        type(ask, "1234");
        ask.findViewById(R.id.login_button).performClick();
        assertTrue(ask.isFinishing());
        // get(0) expects the success broadcast to be the first sent; it carries the request text
        // back in its msg extra.
        Intent unlocked = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.jb.mms.unlocksuccess", unlocked.getAction());
        assertEquals("widgetRequestUnlock", unlocked.getStringExtra("msg"));
    }

    @Test
    public void patternLockIsSetAndThenAskedFor() {
        SecurityPreference security = openSecurity();
        chooseLockType(security, 1);
        Intent chooser = nextForResult(security, ChooseLockPattern.class);
        ChooseLockPattern choose = Robolectric.buildActivity(ChooseLockPattern.class, chooser)
                .setup().get();
        // Cells 0, 1, 2 make only three dots, under the minimum of four; 0, 1, 2, 5 is then drawn
        // twice to set and confirm the pattern.
        draw(choose, 0, 1, 2);
        assertEquals("Connect at least 4 dots", header(choose));
        draw(choose, 0, 1, 2, 5);
        draw(choose, 0, 1, 2, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        shadowOf(security).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(1, LockPatternUtils.getLockType());
        assertTrue(broadcast("com.jb.mms.locktypechanged"));
        // The pattern must not be stored as the plain string of its cells.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getAll().containsValue("0125"));
        LockPatternUtils.init();

        chooseLockType(security, 0);
        Intent confirm = nextForResult(security, ConfirmLockPattern.class);
        ConfirmLockPattern ask = Robolectric.buildActivity(ConfirmLockPattern.class, confirm)
                .setup().get();
        // The stroke down the left column and along the bottom, 0, 3, 6, 7, is refused and the
        // screen stays open; the pattern that was set returns OK.
        draw(ask, 0, 3, 6, 7);
        assertEquals("Wrong pattern", header(ask));
        assertFalse(ask.isFinishing());
        draw(ask, 0, 1, 2, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
    }

    @Test
    public void tactileSwitchTurnsKeypadVibrationOffAndOn() {
        SecurityPreference security = openSecurity();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The first click turns vibration off, so typing 1 must not vibrate; the second click
        // turns it back on.
        click(security, MainPreference.TACTILE_FEEDBACK);
        // The chooser is built after the first click and stays open across the second, so the
        // keypad must pick up the setting at each key press.
        ChooseLockPassword choose = Robolectric.buildActivity(ChooseLockPassword.class,
                new Intent(app, ChooseLockPassword.class)).setup().get();
        type(choose, "1");
        assertFalse(shadowOf(vibrator).isVibrating());
        click(security, MainPreference.TACTILE_FEEDBACK);
        type(choose, "2");
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void blacklistedNumberIsListedAndCheckedOnesAreRemoved() {
        // An SMS from 5550177 gives the conversation list a row to act on.
        HostStubs.addSms(app, "5550177", true, 1000L, "cheap loans");
        ConversationList list = Robolectric.buildActivity(ConversationList.class).setup().get();
        TestHost.settle();
        // Menu info for position 0 carrying that row's id; context item 4, confirmed with the
        // positive button, puts the sender on the blacklist that the security screen then lists.
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 0,
                list.getListAdapter().getItemId(0));
        MenuItem item = new RoboMenuItem(4) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
        list.onContextItemSelected(item);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        SecurityPreference security = openSecurity();
        click(security, MainPreference.MANAGE_BLACKLIST);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView numbers = (ListView) dialog.findViewById(R.id.blacklist_list);
        int row = -1;
        // Finds the row for 5550177; the OK button starts disabled and is enabled only once a row
        // is checked.
        for (int i = 0; i < numbers.getCount(); i++) {
            View view = numbers.getAdapter().getView(i, null, numbers);
            if ("5550177".equals(((TextView) view.findViewById(R.id.blacklist_number)).getText()
                    .toString())) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        View ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        numbers.performItemClick(null, row, row);
        assertTrue(ok.isEnabled());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ISecurityAndPrivacy.getInstance().isBlacklisted("5550177"));
        Intent changed = null;
        // Keeps the last BLACKLIST_CHANGED_ACTION broadcast; its type extra must say remove.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.jb.mms.BLACKLIST_CHANGED_ACTION".equals(intent.getAction())) {
                changed = intent;
            }
        }
        assertEquals("remove", changed.getStringExtra("type"));
    }
}
