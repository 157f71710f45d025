/*
 * Checks a drawn pattern against the saved one and finishes with RESULT_OK on a match. The
 * DENY_BACK extra makes the screen unskippable: the cancel button is hidden and the back key is
 * swallowed. In that mode a match also broadcasts an unlock event limited to this app's package,
 * carrying the MSG extra when one was given.
 */
package com.jb.mms.ui.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jb.mms.R;

/**
 * Asks for the saved lock pattern and checks it, as ConfirmLockPassword does for the password.
 */
public class ConfirmLockPattern extends Activity implements View.OnClickListener,
        LockPatternView.OnPatternListener {

    private LockPatternView lockPatternView;
    private TextView headerText;
    private boolean denyBack;
    private CharSequence message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        denyBack = intent.getBooleanExtra(ChooseLockSettingsHelper.DENY_BACK, false);
        message = intent.getCharSequenceExtra(ChooseLockSettingsHelper.MSG);
        setContentView(R.layout.confirm_lock_pattern);

        // Started without a result (denyBack), only the right pattern leaves the screen.
        if (denyBack) {
            findViewById(R.id.cancel_button).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cancel_button).setOnClickListener(this);
        }
        headerText = (TextView) findViewById(R.id.headerText);
        headerText.setText(R.string.lockpattern_need_to_unlock);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPattern);
        lockPatternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternStart() {
        // Restores the prompt when a new draw begins after a wrong one.
        headerText.setText(R.string.lockpattern_need_to_unlock);
    }

    @Override
    public void onPatternDetected(String pattern) {
        // A wrong pattern only marks the view and the header; the screen stays up for another try,
        // with no limit on tries.
        if (!LockPatternUtils.checkPattern(pattern)) {
            lockPatternView.setDisplayMode(LockPatternView.DISPLAY_WRONG);
            headerText.setText(R.string.lockpattern_need_to_unlock_wrong);
        } else {
            if (denyBack) {
                Intent intent = new Intent("com.jb.mms.unlocksuccess");
                intent.setPackage(getPackageName());
                // The extra is added only when the caller passed a message, so otherwise receivers
                // see no "msg" key.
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
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back does nothing while denyBack holds; other keys
        // take the usual path.
        if (keyCode == KeyEvent.KEYCODE_BACK && denyBack) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
