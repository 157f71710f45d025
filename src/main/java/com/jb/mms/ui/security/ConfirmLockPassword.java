/*
 * Asks for the saved lock password and checks it with LockPatternUtils.checkPassword: a match
 * finishes with RESULT_OK, and a miss shows an error and clears the field. The deny_back and msg
 * extras read in onCreate change how it behaves: with deny_back set, the cancel button is hidden,
 * the header asks to verify, the back key is consumed, and a match also sends an unlock broadcast
 * carrying msg. The keyboard view in the layout gets focus on create, pause and resume.
 */
package com.jb.mms.ui.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jb.mms.R;

/**
 * Asks for the saved lock password and checks it.
 */
public class ConfirmLockPassword extends Activity implements View.OnClickListener,
        TextView.OnEditorActionListener {

    private PasswordEntryKeyboardHelper keyboardHelper;
    private TextView passwordEntry;
    private PasswordEntryKeyboardView keyboardView;
    private Handler handler = new Handler();
    TextView headerText;
    /**
     * ChooseLockSettingsHelper sets deny_back when it starts this screen from a plain Context
     * rather than for a result.
     */
    private boolean denyBack;
    /**
     * Optional msg extra, added to the success broadcast only when non-null.
     */
    private CharSequence message;

    private void initViews() {
        setContentView(R.layout.m_mms_sec_confirm_password);

        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        if (denyBack) {
            findViewById(R.id.cancel_button).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cancel_button).setOnClickListener(this);
        }
        findViewById(R.id.login_button).setOnClickListener(this);

        passwordEntry = (TextView) findViewById(R.id.password_entry);
        passwordEntry.setOnEditorActionListener(this);
        keyboardView = (PasswordEntryKeyboardView) findViewById(R.id.keyboard);
        headerText = (TextView) findViewById(R.id.headerText);

        if (denyBack) {
            headerText
                    .setText(R.string.lockpassword_verify_your_password_header);
        } else {
            headerText.setText(R.string.lockpassword_confirm_your_password_header);
        }
        keyboardHelper = new PasswordEntryKeyboardHelper(this, keyboardView,
                passwordEntry);
        keyboardHelper
                .setKeyboardMode(1);
        keyboardView.requestFocus();
    }

    /**
     * The wrong entry is cleared at once so the next try starts empty; an ErrorResetTask is posted
     * to run 3 seconds later.
     */
    private void showError(int msg) {
        headerText.setText(msg);
        passwordEntry.setText(null);
        handler.postDelayed(new ErrorResetTask(this), 3000);
    }

    private void verifyPassword() {
        // A miss keeps the screen open for another try; a match always finishes with RESULT_OK,
        // broadcasting first when deny_back is set.
        if (!LockPatternUtils.checkPassword(passwordEntry.getText().toString())) {
            showError(R.string.lockpassword_invalid_password);
        } else {
            if (denyBack) {
                Intent intent = new Intent("com.jb.mms.unlocksuccess");
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(getPackageName());
                if (message != null) {
                    intent.putExtra("msg", message);
                }
                sendBroadcast(intent);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.login_button:
                verifyPassword();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        denyBack = intent.getBooleanExtra(ChooseLockSettingsHelper.DENY_BACK, false);
        message = intent.getCharSequenceExtra(ChooseLockSettingsHelper.MSG);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        keyboardView.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        keyboardView.requestFocus();
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Enter key reports IME_NULL, so pressing it submits like the login button.
        if (actionId == EditorInfo.IME_NULL) {
            verifyPassword();
            return true;

        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This reads the extra again rather than the field; both hold the same value. With
        // deny_back set, the back key is consumed, so it does not close the screen.
        final boolean denyBack = getIntent().getBooleanExtra(ChooseLockSettingsHelper.DENY_BACK,
                false);
        if (keyCode == KeyEvent.KEYCODE_BACK && denyBack) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
