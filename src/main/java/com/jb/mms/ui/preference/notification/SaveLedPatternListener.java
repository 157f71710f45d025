/*
 * Saves the LED blink pattern from two text fields as one comma-joined string under
 * "pref_led_pattern_key", then confirms with a toast.
 */
package com.jb.mms.ui.preference.notification;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.jb.mms.R;

class SaveLedPatternListener implements DialogInterface.OnClickListener {
	
	final CustomLEDPatternPreferences preferences;
	final EditText firstText;
	final EditText secondText;

	SaveLedPatternListener(
			CustomLEDPatternPreferences preferences, EditText firstText,
			EditText secondText) {
		this.preferences = preferences;
		this.firstText = firstText;
		this.secondText = secondText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The texts are joined as typed, so "500" and "2000" give "500,2000".
		String ledPattern = firstText.getText() + "," + secondText.getText();

        // preferences.prefs is used as it is, so its owner must set it before this button can be
        // clicked.
        preferences.prefs.saveString("pref_led_pattern_key", ledPattern);
        Toast.makeText(preferences.context, preferences.context.getString(R.string.notification_pref_led_pattern_saved), Toast.LENGTH_LONG).show();

	}

	

}
