/*
 * Settings screen for the MMS-related options, loaded from the global_settings5 preference XML.
 * onCreate requests the custom title before super.onCreate, adds the preferences, styles the list,
 * installs the title layout and registers with the skin and night-mode brightness singletons;
 * onDestroy removes both registrations.
 */
package com.jb.mms.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.jb.mms.R;

public class MMSPreference extends PreferenceActivity implements Skin.SkinChangedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and before content is added, or requesting the feature
		// throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.global_settings5);
		styleListView();
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		setTitleText(getTitle());
		initSkinAndBrightness();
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
		// currentSkin starts at 0 and ends equal to the skin's current id; the comparison only
		// skips an assignment that would change nothing.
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
		getListView().setDivider(new ColorDrawable(0xFFB8B8B8));   //线条颜色
		getListView().setDividerHeight(1);   //线条厚度 
	}

	@Override
	public void changeSkin(int skinId) {
		// The stored id is read back from the skin singleton rather than taken from skinId.
		if (skinId != currentSkin) {
			currentSkin = skin.getCurrentSkin();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registrations in initSkinAndBrightness so the singletons stop holding
		// this finished activity.
		skin.removeSkinChangedListner(this);
		NightModeBrightness.getInstance(getApplicationContext())
				.removeBrightnessChangedListner(this);
	}
}
