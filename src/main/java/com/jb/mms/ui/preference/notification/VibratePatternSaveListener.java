/*
 * Validates a vibration pattern typed into the dialog and saves it under the call or text pattern
 * key, chosen by which custom preference opened the dialog, with a toast for either outcome.
 */
package com.jb.mms.ui.preference.notification;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.jb.mms.R;

class VibratePatternSaveListener implements
		DialogInterface.OnClickListener {
	
	final CustomVibratePatternPreference preference;
	final EditText text;

	VibratePatternSaveListener(
			CustomVibratePatternPreference preference, EditText text) {
		this.preference = preference;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String key = preference.getKey();
        String value = text.getText().toString();

        // Empty or invalid input shows an error and returns without saving, so the stored pattern
        // stays unchanged.
        if(value == null || value.length() == 0 || !CustomVibratePatternPreference.isValidPattern(value)) {
	    	Toast.makeText(preference.context, preference.context.getString(R.string.error_invalid_vibrate_pattern), Toast.LENGTH_LONG).show();
	    	return;
        }
        
        // The custom preference's key picks the target: the call custom key saves to the call
        // pattern key, and the text custom key saves to the text pattern key.
        if(key.equals(preference.context.getString(R.string.pref_call_vibrate_pattern_custom_key))){
        	preference.savePattern(R.string.pref_call_vibrate_pattern_key, value);
        } else if(key.equals(preference.context.getString(R.string.pref_text_vibrate_pattern_custom_key))){
        	preference.savePattern(R.string.pref_text_vibrate_pattern_key, value);
        }
        
    	Toast.makeText(preference.context, preference.context.getString(R.string.dialog_vibrate_pattern_saved), Toast.LENGTH_LONG).show();
		
	}

}
