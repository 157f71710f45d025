/*
 * Lets the user change the middle widget's two list preferences (a mode and a contact setting),
 * then asks the widget service to refresh if either value changed. onCreate sets up the preference
 * screen and must call initChangeListeners before init, because init attaches whatever listener
 * objects exist at that moment. init records each preference's value when the screen opens. On the
 * first Back press, finishWithResult compares those saved values with the current ones, sends the
 * service intent only when they differ, and closes the activity.
 */
package com.jb.mms.middlewidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import com.jb.mms.gosmswidgetbase.GoSmsWidgetUtil;

public class GoSmsMiddleWidgetConfigureActivity extends PreferenceActivity {
	ListPreference modePref = null;
	private Preference.OnPreferenceChangeListener modeChangeListener = null;
	ListPreference contactPref = null;
	private Preference.OnPreferenceChangeListener contactChangeListener = null;
	private String savedModeValue = null;
	private String savedContactValue = null;
	private String mLaunchAction = null;

	/**
	 * Looks up both preferences by their key strings and shows each one's current entry as its
	 * summary. It also saves each starting value so isValueChanged can detect edits later. A
	 * preference missing from the loaded XML is skipped, and its saved value stays null.
	 */
	private void init() {
		modePref = (ListPreference) findPreference(getResources().getString(
				2131361821));
		if (null != modePref) {
			modePref.setOnPreferenceChangeListener(modeChangeListener);
			modePref.setSummary(modePref.getEntry());
			savedModeValue = modePref.getValue();
		}
		contactPref = (ListPreference) findPreference(getResources().getString(
				2131361822));
		if (null != contactPref) {
			contactPref.setOnPreferenceChangeListener(contactChangeListener);
			contactPref.setSummary(contactPref.getEntry());
			savedContactValue = contactPref.getValue();
		}
	}

	/**
	 * The widget id is returned only when the activity was started with an action and has extras.
	 * If the id extra is missing, INVALID_APPWIDGET_ID is sent back. Back always passes ok as
	 * true, so this path reports RESULT_OK.
	 */
	private void finishWithResult(boolean ok) {
		if (null != mLaunchAction) {
			final Intent intent = getIntent();
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				Intent result = new Intent();
				result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, extras
						.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
								AppWidgetManager.INVALID_APPWIDGET_ID));
				if (ok) {
					setResult(RESULT_OK, result);
				} else {
					setResult(RESULT_CANCELED, result);
				}
			}
		}

		// 设置发生改变时通知服务刷新
		if (isValueChanged()) {
			GoSmsWidgetUtil.sentServiceIntent(getApplicationContext(), 7, 2);
		}

		finish();
	}

	private void initChangeListeners() {
		if (null == modeChangeListener) {
			modeChangeListener = new PrimaryPrefSummaryUpdater(this);
		}
		if (null == contactChangeListener) {
			contactChangeListener = new SecondaryPrefSummaryUpdater(this);
		}
	}

	/**
	 * Mode is checked first, and the contact value is consulted only when mode is unchanged. A
	 * null saved value counts as unchanged for that preference, so a preference with no value when
	 * the screen opened never triggers the refresh.
	 */
	private boolean isValueChanged() {
		boolean changed = false;
		if (null != savedModeValue && null != modePref
				&& !savedModeValue.equals(modePref.getValue())) {
			changed = true;
		} else if (null != savedContactValue && null != contactPref
				&& !savedContactValue.equals(contactPref.getValue())) {
			changed = true;
		}
		return changed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setting the cancelled result first means that leaving by any path other than
		// finishWithResult reports cancellation to the widget host.
		setResult(RESULT_CANCELED);
		addPreferencesFromResource(2131034117);
		initChangeListeners();
		init();
		// mLaunchAction stays null for an intent without an action, so finishWithResult then keeps
		// the cancelled result set above.
		if (getIntent() != null) {
			mLaunchAction = getIntent().getAction();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		// Only the first Back event is handled here. Auto-repeated Back events have a repeat count
		// above zero and fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finishWithResult(true);
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
}
