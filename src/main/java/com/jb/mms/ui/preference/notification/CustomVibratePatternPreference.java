/*
 * Provides a list preference for vibration patterns written as comma-separated numbers in the
 * default SharedPreferences. When the dialog closes with a positive result, a chosen value equal
 * to the pattern_input string opens a text editor. Any other value is copied under the sms or mms
 * default key and confirmed with a toast. The editor is prefilled from that default key.
 * getVibratePatternPreference parses pattern text into a long array and falls back to the
 * default_pattern resource when any part fails. Only the sms and mms preference keys map to a
 * default key.
 */
package com.jb.mms.ui.preference.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jb.mms.R;

public class CustomVibratePatternPreference extends ListPreference {

	Context context = null;
	private SharedPreferences preferences = null;

	private String key = null;

	public CustomVibratePatternPreference(Context context) {
		super(context);
		initialize(context);
	}

	/**
	 * Reads this preference's own key; onDialogClosed calls it after super.onDialogClosed has
	 * stored the chosen entry.
	 */
	private String getStoredPattern() {

		return preferences.getString(key, context
				.getString(R.string.default_pattern));
	}

	public CustomVibratePatternPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// getKey is read once here, so key reflects the key set when the preference was built.
		key = this.getKey();
	}

	/**
	 * key is a string resource id that resolves to the preference key; returns whether commit
	 * wrote the value.
	 */
	final boolean savePattern(int key, String str) {
		String newKey = context.getString(key);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(newKey, str);
		return editor.commit();
	}

	/**
	 * Returns null for null or empty input; otherwise "0,200,100" gives {0, 200, 100}, and any
	 * part Long.parseLong rejects, including one with spaces, throws.
	 */
	private static long[] parsePattern(String[] strs) {
		long[] results = null;
		if (strs != null && strs.length > 0) {
			results = new long[strs.length];
			for (int i = 0; i < strs.length; ++i) {
				results[i] = Long.parseLong(strs[i]);
			}
		}
		return results;
	}

	/**
	 * Returns an empty string when key matches neither the sms nor the mms preference key.
	 */
	private String getDefaultPatternText() {
		String pattern = "";
		if (key.equals(context.getString(R.string.sms_pat_rv_pref_key))) {
			pattern = preferences.getString(context
					.getString(R.string.sms_pat_rv_pref_default_key), context
					.getString(R.string.default_pattern));
		} else if (key.equals(context.getString(R.string.mms_pat_rv_pref_key))) {

			pattern = preferences.getString(context
					.getString(R.string.mms_pat_rv_pref_default_key), context
					.getString(R.string.default_pattern));
		}
		return pattern;
	}

	/**
	 * True only when the text is non-empty and every comma-separated part parses as a long.
	 * "100,200" passes and "100, 200" fails on the space; split drops trailing empty parts, so
	 * "100,200," also passes.
	 */
	final static boolean isValidPattern(String str) {
		boolean value = false;
		if (str != null && str.length() > 0) {
			value = false;
			try {
				String[] numbers = str.split(",");
				for (int i = 0; i < numbers.length; ++i) {
					Long.parseLong(numbers[i]);
				}
				value = true;
			} catch (Exception e) {
			}
		}
		return value;
	}

	private void showPatternEditor() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = (View) inflater.inflate(R.layout.custom_pattern_input,
				null);

		EditText editor = (EditText) layout
				.findViewById(R.id.custom_ring_input_edittext);

		editor.setText(getDefaultPatternText());

		// There is no negative button; only VibratePatternSaveListener acts on the edited text.
		new AlertDialog.Builder(context).setIcon(
				android.R.drawable.ic_dialog_info).setTitle(
				R.string.custom_dialog_title).setView(layout).setPositiveButton(
				android.R.string.ok, new VibratePatternSaveListener(this, editor)).show();
	}

	/**
	 * patternKey is split as the pattern text itself. "0,500" gives {0, 500}, and "0,x" or ""
	 * gives the parsed default_pattern. A null context or null text returns null.
	 */
	public static long[] getVibratePatternPreference(Context context,
			String patternKey) {
		long[] result = null;
		if (context == null || patternKey == null) {
			return result;
		}
		String[] parts = patternKey.split(",");
		try {
			result = parsePattern(parts);
		} catch (Exception e) {
			result = parsePattern(context.getString(R.string.default_pattern)
					.split(","));
		}
		return result;

	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		
		if (positiveResult) {
			String value = getStoredPattern();
			// The value matching pattern_input opens the editor instead of being copied to a
			// default key.
			if (context.getString(R.string.pattern_input)
					.equals(value)) {
				showPatternEditor();
			} else {
				if (key.equals(context.getString(R.string.sms_pat_rv_pref_key))) {
					savePattern(R.string.sms_pat_rv_pref_default_key,	value);
				} else if (key.equals(context.getString(R.string.mms_pat_rv_pref_key))) {
					savePattern(R.string.mms_pat_rv_pref_default_key,	value);
				}
				 Toast.makeText(this.context, context.getString(R.string.vibrate_saved), Toast.LENGTH_LONG).show();
		
			}
		}
	}		
}
