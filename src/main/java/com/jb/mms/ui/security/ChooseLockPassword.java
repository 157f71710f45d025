/*
 * Lets the user set a new lock password by typing it twice: the first entry is validated and kept
 * in firstPin, and the second must match it before the password and lock type are stored through
 * LockPatternUtils. The current Stage decides the header, the button label and what handleNext
 * does, while setStage and the text watcher both lead to updateUi to redraw the screen. On a fresh
 * start it first asks ChooseLockSettingsHelper to confirm any existing lock under request code 58,
 * and it finishes cancelled if that confirmation comes back without RESULT_OK. Stage and firstPin
 * go into the saved instance state so the confirm step survives recreation.
 */
package com.jb.mms.ui.security;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.jb.mms.R;

public class ChooseLockPassword extends Activity implements TextWatcher,
        View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Static, so every instance of this activity shares one handler; showMessage posts its delayed
     * tasks here.
     */
    private static Handler handler = new Handler();

    private TextView headerText;
    private PasswordEntryKeyboardHelper keyboardHelper;
    private KeyboardView keyboardView;
    /**
     * Holds the first valid entry until the second one is compared with it.
     */
    private String firstPin;
    /**
     * Inclusive length range: with these values, 4 to 16 characters pass the length checks in
     * validatePassword.
     */
    private int minLength = 4;
    private int maxLength = 16;
    /**
     * Lock type to store, replaced by the launching intent's extra in onCreate; at 2,
     * validatePassword accepts digits only, and the confirmation helper routes type 2 to the
     * password screen.
     */
    private int passwordMode = 2;
    private TextView passwordEntry;
    private Button cancelButton;
    private Button okButton;

    /**
     * Each step of the flow carries resource ids for its header and button label; updateUi reads
     * numericHint and buttonText.
     */
    public enum Stage {
        Introduction(R.string.num_lockpassword_choose_your_password_header,
                R.string.num_lockpassword_choose_your_password_header,
                R.string.lockpassword_continue_label),

        // Re-entering
        NeedToConfirm(R.string.num_lockpassword_confirm_your_password_header,
                R.string.num_lockpassword_confirm_your_password_header,
                R.string.lockpassword_ok_label),

        /**
         * Entered after a mismatched second entry; any edit moves back to NeedToConfirm in
         * afterTextChanged, and handleNext does nothing while in this stage.
         */
        ConfirmWrong(R.string.lockpassword_confirm_passwords_dont_match,
                R.string.lockpassword_confirm_passwords_dont_match,
                R.string.lockpassword_continue_label);

        Stage(int hintInAlpha, int hintInNumeric, int nextButtonText) {
            alphaHint = hintInAlpha;
            numericHint = hintInNumeric;
            buttonText = nextButtonText;
        }

        public final int alphaHint;
        public final int buttonText;
        public final int numericHint;
    };

    private Stage stage = Stage.Introduction;

    private void initViews() {
        setContentView(R.layout.m_mms_sec_secret_password);
        // This flag keeps the window from working with the system input method, so typing goes
        // through the keyboard view in the layout.
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.next_button);
        okButton.setOnClickListener(this);
        keyboardView = (PasswordEntryKeyboardView) findViewById(R.id.keyboard);
        passwordEntry = (TextView) findViewById(R.id.password_entry);
        passwordEntry.setOnEditorActionListener(this);
        passwordEntry.addTextChangedListener(this);
        keyboardHelper = new PasswordEntryKeyboardHelper(this, keyboardView,
                passwordEntry);
        keyboardHelper.setKeyboardMode(1);
        headerText = (TextView) findViewById(R.id.headerText);

        keyboardView.requestFocus();
    }

    /**
     * The header shows msg right away, and a StageRestoreTask for the given stage is posted to run
     * 3 seconds later.
     */
    private void showMessage(String msg, final Stage stage) {
        headerText.setText(msg);
        handler.postDelayed(new StageRestoreTask(this, stage), 3000);
    }

    /**
     * Returns the text of the first rule the passcode breaks, or null when all pass; length is
     * checked before characters, so "12" reports too short even if it also holds an illegal
     * character.
     */
    private String validatePassword(String passcode) {
        if (passcode.length() < minLength) {
            return getString(R.string.lock_password_too_short, minLength);
        }
        if (passcode.length() > maxLength) {
            return getString(R.string.lock_password_too_long, maxLength);
        }

        boolean hasSymbol = false, hasLetter = false;
        for (int i = 0; i < passcode.length(); i++) {
            char c = passcode.charAt(i);
            // allow printable, non white space ASCII characters only
            if (c <= 32 || c > 127) {
                return getString(R.string.lock_password_illegal_character);
            }
            // Digits set neither flag; letters set hasLetter, and any other allowed ASCII
            // character sets hasSymbol.
            if ((c < '0' || c > '9')) {
                if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
                    hasLetter = true;
                } else {
                    hasSymbol = true;
                }
            }
        }

        // Mode 2 means digits only: "12a4" passes the length and character checks, but 'a' sets
        // hasLetter, so the PIN description is returned.
        if ((2 == passwordMode)
                && (hasLetter | hasSymbol)) {
            return getString(R.string.lock_password_pin_description);
        }

        return null;
    }

    /**
     * Empty input does nothing; validation errors come only from the first entry, and a mismatch
     * on the second entry moves to ConfirmWrong instead of showing a message.
     */
    private void handleNext() {
        final String pin = passwordEntry.getText().toString();
        if (TextUtils.isEmpty(pin)) {
            return;
        }
        String errorMsg = null;
        if (stage == Stage.Introduction) {
            errorMsg = validatePassword(pin);
            if (errorMsg == null) {
                firstPin = pin;
                setStage(Stage.NeedToConfirm);
                // Clearing the field fires afterTextChanged, which redraws the screen for the
                // confirm stage with the button disabled.
                passwordEntry.setText("");
            }
        } else if (stage == Stage.NeedToConfirm) {
            // firstPin was set when leaving Introduction, or restored from saved state, before
            // this stage can be reached.
            if (firstPin.equals(pin)) {
                // Old lock data is cleared before the new password and its type are written.
                LockPatternUtils.clearData();
                LockPatternUtils.saveLockPassword(pin);
                LockPatternUtils.setLockType(passwordMode);
                setResult(RESULT_OK);
                finish();
            } else {
                setStage(Stage.ConfirmWrong);
                CharSequence tmp = passwordEntry.getText();
                if (tmp != null) {
                    // Selecting the whole mismatched entry lets the next keystroke replace it, and
                    // that edit sends the stage back to NeedToConfirm.
                    Selection.setSelection((Spannable) tmp, 0, tmp.length());
                }
            }
        }
        if (errorMsg != null) {
            showMessage(errorMsg, stage);
        }
    }

    /**
     * During the first entry, the button is enabled only for a valid password: with "123" the
     * too-short message shows and the button stays off, and with "1234" the continue prompt shows
     * and the button turns on.
     */
    private void updateUi() {
        final String pin = passwordEntry.getText().toString();
        final int length = pin.length();
        if (stage == Stage.Introduction && length > 0) {
            if (length < minLength) {
                String msg = getString(R.string.lock_password_too_short,
                        minLength);
                headerText.setText(msg);
                okButton.setEnabled(false);
            } else {
                String error = validatePassword(pin);
                if (error != null) {
                    headerText.setText(error);
                    okButton.setEnabled(false);
                } else {
                    headerText.setText(R.string.lockpassword_press_continue);
                    okButton.setEnabled(true);
                }
            }
        } else {
            // In the other stages, or when the field is empty, the header shows the stage hint and
            // the button is enabled for any non-empty text.
            headerText.setText(stage.numericHint);
            okButton.setEnabled(length > 0);
        }
        okButton.setText(stage.buttonText);
    }

    protected void setStage(Stage stage) {
        this.stage = stage;
        updateUi();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Changing the text while error displayed resets to NeedToConfirm state
        if (stage == Stage.ConfirmWrong) {
            stage = Stage.NeedToConfirm;
        }
        updateUi();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 58 is the request code onCreate passes when it launches confirmation of the existing
            // lock.
            case 58:
                if (resultCode != Activity.RESULT_OK) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.next_button:
                handleNext();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        // The caller can set the lock type to store; without the extra, the default 2 is kept.
        passwordMode = intent.getIntExtra("lockscreen.password_type",
                passwordMode);
        initViews();
        // Only a fresh start resets to Introduction and asks for the old lock, so recreation
        // neither loses the restored stage nor asks again.
        if (savedInstanceState == null) {
            setStage(Stage.Introduction);
            ChooseLockSettingsHelper.launchConfirmationActivity(this, 58, null,
                    null);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Enter key reports IME_NULL, so pressing it acts like the next button.
        if (actionId == EditorInfo.IME_NULL) {
            handleNext();
            return true;
        }
        return false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These keys and the stage's enum name must match what onSaveInstanceState writes, or
        // valueOf throws.
        final String state = savedInstanceState.getString("ui_stage");
        firstPin = savedInstanceState.getString("first_pin");
        if (state != null) {
            stage = Stage.valueOf(state);
            setStage(stage);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the screen for the current stage, including one restored from saved state.
        setStage(stage);
        keyboardView.requestFocus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ui_stage", stage.name());
        outState.putString("first_pin", firstPin);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
