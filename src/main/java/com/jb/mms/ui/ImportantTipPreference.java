/*
 * Settings screen built from the global_settings3 preference XML, with the custom title bar and
 * grey list dividers that the other settings screens also use. onCreate requests the custom title,
 * loads the preferences, hands the stay-silently entry to this activity as its change listener,
 * styles the list, installs the title layout and finally registers with the skin and night-mode
 * brightness singletons, which onDestroy unregisters. When stay-silently changes,
 * onPreferenceChange writes the opposite value into four other shared-preference keys.
 */
package com.jb.mms.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import com.jb.mms.R;

public class ImportantTipPreference extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Skin.SkinChangedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title has to be requested before super.onCreate and before any content is
		// added, otherwise the window throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.global_settings3);
		bindStaySilently();
		styleListView();
		// Set only after the preference content exists; setTitleText then looks up
		// android.R.id.title and fills it with the activity label.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		setTitleText(getTitle());
		initSkinAndBrightness();
	}

	private void bindStaySilently() {
		// If the loaded XML has no entry under this key, no listener is bound and the four linked
		// switches are never rewritten.
		Preference preference = findPreference(MainPreference.STAY_SILENTLY);
		if (preference != null) {
			preference.setOnPreferenceChangeListener(this);
		}
	}

	private void setTitleText(CharSequence text) {
		TextView titleView = ((TextView) findViewById(android.R.id.title));
		titleView.setText(text);
	}

	private int currentSkin;
	private Skin skin;
	
	private void initSkinAndBrightness() {
		currentSkin = 0;
		skin = ThemeSkin.getInstance(getApplicationContext());
		if (currentSkin != skin.getCurrentSkin()) {
			currentSkin = skin.getCurrentSkin();
		}
		skin.addSkinChangedListner(this);
		NightModeBrightness.getInstance(getApplicationContext())
				.addBrightnessChangedActivity(this);
		NightModeBrightness.getInstance(getApplicationContext())
				.setNightModeBrightness(this);
	}
	
	private void styleListView() {
		getListView().setCacheColorHint(Color.WHITE);
		getListView().setDivider(new ColorDrawable(0xFFB8B8B8));
		getListView().setDividerHeight(1);
	}

	@Override
	public void changeSkin(int skinId) {
		if (skinId != currentSkin) {
			currentSkin = skin.getCurrentSkin();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		skin.removeSkinChangedListner(this);
		NightModeBrightness.getInstance(getApplicationContext())
				.removeBrightnessChangedListner(this);
	}

	/**
	 * handle preference change: staying silent turns popups, state bar
	 * notifications and send vibration off, and leaving it turns them on.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Example: checking stay-silently gives true, so popup, both status-bar notifications and
		// send vibration are all stored as false; unchecking stores true in all four.
		Boolean value = (Boolean) newValue;
		SharedPreferences pref = PreferenceManager	.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putBoolean(MainPreference.POPUP_MSG, !value);// 弹出信息
		editor.putBoolean(MainPreference.STATE_BAR_NOTIFY, !value);// state bar notify
		editor.putBoolean(MainPreference.SEND_STATE_BAR_NOTIFY, !value);
		editor.putBoolean(MainPreference.SENDING_MSG_VIBRATE, !value);
		
		editor.commit();
		// Returning true lets the stay-silently preference persist its own new value as well.
		return true;
	}
}
