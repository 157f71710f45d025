/*
 * Records a new lock pattern once the old lock is confirmed. A fresh start launches the
 * confirmation screen with request code 55, and a non-OK result from it closes this screen as
 * cancelled. Each drawn pattern arrives in onPatternDetected. Short patterns are rejected, the
 * first good one is kept in firstPattern, and nothing is saved until a second draw matches it.
 * firstPattern survives recreation through the saved bundle.
 */
package com.jb.mms.ui.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jb.mms.R;

/**
 * Sets the lock pattern (type 1): the old lock is confirmed first, then the pattern, of at least 4
 * dots, is drawn twice.
 */
public class ChooseLockPattern extends Activity implements View.OnClickListener,
        LockPatternView.OnPatternListener {
    /**
     * Applies to both draws: "012" has length 3 and is rejected, while "0124" is accepted.
     */
    private static final int MIN_CELLS = 4;

    private LockPatternView lockPatternView;
    private TextView headerText;
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_lock_pattern);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        headerText = (TextView) findViewById(R.id.headerText);
        headerText.setText(R.string.lockpattern_recording_intro_header);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPattern);
        lockPatternView.setOnPatternListener(this);
        // Only a fresh start launches the confirmation; a recreated screen instead restores its
        // first draw.
        if (savedInstanceState == null) {
            ChooseLockSettingsHelper.launchConfirmationActivity(this, 55, null, null);
        } else {
            firstPattern = savedInstanceState.getString("first_pattern");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without the old lock confirmed, no new one is set.
        if (requestCode == 55 && resultCode != Activity.RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternDetected(String pattern) {
        if (pattern.length() < MIN_CELLS) {
            lockPatternView.setDisplayMode(LockPatternView.DISPLAY_WRONG);
            headerText.setText(getString(R.string.lockpattern_recording_incorrect_too_short,
                    MIN_CELLS));
        } else if (firstPattern == null) {
            firstPattern = pattern;
            headerText.setText(R.string.lockpattern_need_to_confirm);
        } else if (firstPattern.equals(pattern)) {
            // clearData also drops a saved password, and it must run before saving, or it would
            // erase the new pattern too.
            LockPatternUtils.clearData();
            LockPatternUtils.saveLockPattern(pattern);
            LockPatternUtils.setLockType(1);
            setResult(RESULT_OK);
            finish();
        } else {
            // A mismatch keeps firstPattern, so the next draw is compared with it again; the first
            // draw cannot be redone short of leaving the screen.
            lockPatternView.setDisplayMode(LockPatternView.DISPLAY_WRONG);
            headerText.setText(R.string.lockpattern_confirm_patterns_dont_match);
        }
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("first_pattern", firstPattern);
    }
}
