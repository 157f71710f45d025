/*
 * Bridges the keypad to a text view. The constructor registers this object as the keyboard
 * listener, setKeyboardMode loads the keys, and each key press edits the target's text in place.
 * onPress only gives haptic feedback, while onKey does the editing.
 */
package com.jb.mms.ui.security;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jb.mms.R;

/**
 * Puts the keypad on a KeyboardView and types its keys into the target: a character replaces the
 * selection, delete removes the selection or the character before the cursor, and OK acts as the
 * target's editor action. A key press vibrates when tactile feedback is on.
 */
public class PasswordEntryKeyboardHelper implements KeyboardView.OnKeyboardActionListener {
    private final Activity activity;
    private final KeyboardView keyboardView;
    private final TextView target;

    public PasswordEntryKeyboardHelper(Activity activity, KeyboardView keyboardView,
            TextView target) {
        this.activity = activity;
        this.keyboardView = keyboardView;
        this.target = target;
        keyboardView.setOnKeyboardActionListener(this);
    }

    /** Mode 1 is the numeric keypad, the one the lock screens use. */
    public void setKeyboardMode(int mode) {
        // Any other mode leaves the current keyboard as it is.
        if (mode == 1) {
            keyboardView.setKeyboard(new PasswordEntryKeyboard(activity, R.xml.password_kbd_numeric));
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // The cast requires the target to hold editable text, as an EditText does.
        Editable text = (Editable) target.getText();
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        // With no selection the cursor is taken to be at the end, so keys append.
        if (start < 0) {
            start = end = text.length();
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (start != end) {
                // min and max cover a selection dragged backwards, where start lies after end.
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                // Example: "1234" with the cursor at 4 becomes "123"; with the cursor at 0 nothing
                // is deleted.
                text.delete(start - 1, start);
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            // Hands the press to the target's editor action listener, with IME_NULL as the action.
            target.onEditorAction(EditorInfo.IME_NULL);
        } else {
            // Example: "1234" with 1..3 selected and the key '9' gives "194", with the cursor left
            // at 2.
            text.replace(Math.min(start, end), Math.max(start, end),
                    String.valueOf((char) primaryCode));
            Selection.setSelection(text, Math.min(start, end) + 1);
        }
    }

    @Override
    public void onPress(int primaryCode) {
        if (LockPatternUtils.isTactileFeedbackEnabled()) {
            // The vibration pattern is an int array resource, copied into longs for Vibrator; -1
            // plays it once without repeating.
            int[] pattern = activity.getResources().getIntArray(R.array.config_virtualKeyVibePattern);
            long[] timings = new long[pattern.length];
            for (int i = 0; i < pattern.length; i++) {
                timings[i] = pattern[i];
            }
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(timings, -1);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
