package com.jb.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jb.mms.R;

/**
 * Asks the duration of one slide in whole seconds. Extras: "slide_index", "slide_total" and the
 * present "dur"; the result (RESULT_OK) carries the new "dur".
 */
public class EditSlideDurationActivity extends Activity {
    private EditText duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_slide_duration);
        Intent intent = getIntent();
        int index = intent.getIntExtra("slide_index", 0);
        int total = intent.getIntExtra("slide_total", 1);
        ((TextView) findViewById(R.id.duration_label)).setText(
                getString(R.string.duration_selector_title, index + 1, total));
        duration = (EditText) findViewById(R.id.duration_text);
        duration.setText(String.valueOf(intent.getIntExtra("dur", 5)));
        duration.setOnKeyListener(new EditSlideDurationKeyListener(this));
        ((Button) findViewById(R.id.duration_done)).setOnClickListener(
                new EditSlideDurationClickListener(this));
    }

    /** A whole number of seconds above 0 is the result; anything else is refused. */
    void applyDuration() {
        int seconds;
        try {
            seconds = Integer.parseInt(duration.getText().toString().trim());
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        if (seconds <= 0) {
            Toast.makeText(this, R.string.duration_not_a_number, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("dur", seconds);
        setResult(RESULT_OK, data);
        finish();
    }
}
