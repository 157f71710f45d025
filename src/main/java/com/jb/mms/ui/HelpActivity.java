/*
 * Shows one TextView whose text is replaced by one of three string resources. The three tab views
 * each get a focus listener built with this activity, and the public show...Page methods each
 * replace the whole text. The activity is registered with NightModeBrightness from creation until
 * destruction.
 */
package com.jb.mms.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jb.mms.R;

/**
 * Help in three pages: the conversation list, the compose screen and the settings. Focusing one
 * of the three tab buttons shows its page; the first tab has focus at start.
 */
public class HelpActivity extends Activity {
    private TextView content;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.help_view);
        // The content view is looked up before any tab can take focus, because every show...Page
        // method writes to it.
        content = (TextView) findViewById(R.id.help_content);

        View tabOne = findViewById(R.id.help_tab_one);
        tabOne.setOnFocusChangeListener(new HelpFocusOneListener(this));
        findViewById(R.id.help_tab_two).setOnFocusChangeListener(new HelpFocusTwoListener(this));
        findViewById(R.id.help_tab_three).setOnFocusChangeListener(
                new HelpFocusThreeListener(this));

        // The first page is set directly rather than left to tab one's listener, because
        // requestFocus brings no focus change when the view cannot take focus.
        showFirstPage();
        tabOne.requestFocus();

        NightModeBrightness.getInstance(getApplicationContext()).addBrightnessChangedActivity(this);
        NightModeBrightness.getInstance(getApplicationContext()).setNightModeBrightness(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the shared brightness object no longer refers to this
        // activity.
        NightModeBrightness.getInstance(getApplicationContext()).removeBrightnessChangedListner(this);
        super.onDestroy();
    }

    public void showFirstPage() {
        content.setText(R.string.help_text_list);
    }

    public void showSecondPage() {
        content.setText(R.string.help_text_compose);
    }

    public void showThirdPage() {
        content.setText(R.string.help_text_settings);
    }
}
