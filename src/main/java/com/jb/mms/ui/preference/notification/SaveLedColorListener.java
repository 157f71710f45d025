/*
 * Saves the LED colour built from the three seek bars under "pref_led_color_key", then confirms
 * with a toast.
 */
package com.jb.mms.ui.preference.notification;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Toast;

import com.jb.mms.R;
import com.jb.mms.ui.preference.ManagePreferences;

class SaveLedColorListener implements DialogInterface.OnClickListener {
	
	final CustomLEDColorPreferences preferences;

	SaveLedColorListener(CustomLEDColorPreferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int red = preferences.redBar.getProgress();
	    int green = preferences.greenBar.getProgress();
	    int blue = preferences.blueBar.getProgress();

        // Color.rgb packs the values with full alpha, so red 255, green 128 and blue 0 give
        // 0xFFFF8000.
        int color = Color.rgb(red, green, blue);

        // The preferences helper is created on the first save if its owner has none yet.
        if(preferences.prefs == null)
        	preferences.prefs = new ManagePreferences(preferences.context);

        preferences.prefs.saveInt("pref_led_color_key", color);
        Toast.makeText(preferences.context, R.string.dialog_led_color_saved, Toast.LENGTH_LONG).show();
	}

	
}
