/*
 * A list preference for the notification LED flash pattern, with a dialog for custom on and off
 * times. After the list closes with OK, the selected value is read back from preferences. A preset
 * is copied directly into "pref_led_pattern_key". The "Custom" entry opens a dialog prefilled from
 * the stored pattern, whose OK button goes to SaveLedPatternListener with the two text fields.
 */
package com.jb.mms.ui.preference.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jb.mms.R;
import com.jb.mms.ui.preference.ManagePreferences;

public class CustomLEDPatternPreferences extends ListPreference {
	// Preferences
	ManagePreferences prefs = null;
	/**
	 * The list entry value that opens the custom pattern dialog instead of being stored as a
	 * pattern.
	 */
	public final static String CUSTOM_VALUE = "Custom";
	/**
	 * Key of the list selection. The resolved pattern is kept separately under
	 * "pref_led_pattern_key".
	 */
	public final static String PREF_KEY = "pref_flashled_pattern_key";

	// Local variables
	private String patternValue;
	Context context;
	private String contactId = null;

	public CustomLEDPatternPreferences(Context context) {
		super(context);
		this.context = context;
		// Instance ManagePreferences
		prefs = new ManagePreferences(this.context);
	}

	public CustomLEDPatternPreferences(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Instance ManagePreferences
		prefs = new ManagePreferences(this.context);
	}

	private void showPatternDialog() {

		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View textEntryView = factory.inflate(
				R.layout.led_pattern_picker_dialog, null);

		final EditText etOnPattern = (EditText) textEntryView
				.findViewById(R.id.etOnPattern);
		final EditText etOffPattern = (EditText) textEntryView
				.findViewById(R.id.etOffPattern);
		// Stored as "on,off". For example, "500,1000" fills the on field with 500 and the off
		// field with 1000. Any other number of comma-separated parts leaves both fields as
		// inflated.
		String pattern = prefs.getString("pref_led_pattern_key",
				context.getString(R.string.flashed_pattern_default));
		try {
			String[] patterns = pattern.split(",");
			if (patterns.length == 2) {
				etOnPattern.setText(patterns[0]);
				etOffPattern.setText(patterns[1]);

			}
		} catch (Exception e) {
			// Error generate patterns
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(
				android.R.drawable.ic_dialog_info).setTitle(R.string.custom_flash_pattern)
				.setView(textEntryView);

		builder.setPositiveButton(android.R.string.ok,
				new SaveLedPatternListener(this, etOnPattern, etOffPattern))
				.show();

	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// When the user selects "OK", apply the chosen pattern
		if (positiveResult) {
			patternValue = prefs.getString(
					PREF_KEY,
					context.getString(R.string.flashed_pattern_default));
			// CUSTOM_VALUE is the receiver of equals, so a null patternValue takes the else branch
			// instead of throwing.
			if (CUSTOM_VALUE.equals(patternValue)) {
				showPatternDialog();
			} else {
				prefs.saveString("pref_led_pattern_key",
						patternValue);

			}

		}

	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

}
