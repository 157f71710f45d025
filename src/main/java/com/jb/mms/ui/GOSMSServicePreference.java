/*
 * Builds a settings screen from go_sms_service_preferences, with a custom title bar and gray row
 * dividers. It joins ThemeSkin and NightModeBrightness while alive, and onDestroy leaves both. In
 * onCreate, the title feature is requested before super.onCreate, and the title text is set after
 * setFeatureInt puts titlebar in place.
 */
package com.jb.mms.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.jb.mms.R;

/**
 * The service settings: the online message library, SMS backup and restore, and the font
 * scan (FontScanPreference), as go_sms_service_preferences lists them.
 */
public class GOSMSServicePreference extends PreferenceActivity implements Skin.SkinChangedListener {
	private int currentSkin;
	private Skin skin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede super.onCreate, since a window feature requested after content is added
		// throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.go_sms_service_preferences);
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

	private void initSkinAndBrightness() {
		currentSkin = 0;
		skin = ThemeSkin.getInstance(getApplicationContext());
		// The net effect is that currentSkin ends up equal to the skin now in use, whatever it
		// held before.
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
		// 0xFFB8B8B8 is an opaque light gray; with the height of 1 below, it draws a one-pixel
		// line between rows.
		getListView().setDivider(new ColorDrawable(0xFFB8B8B8));
		getListView().setDividerHeight(1);
	}

	@Override
	public void changeSkin(int skinId) {
		// Only the skin number is recorded, taken from skin rather than skinId; nothing on this
		// screen is restyled.
		if (skinId != currentSkin) {
			currentSkin = skin.getCurrentSkin();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ThemeSkin and NightModeBrightness are shared instances, so without these removals they
		// would keep holding and calling this destroyed activity.
		skin.removeSkinChangedListner(this);
		NightModeBrightness.getInstance(getApplicationContext())
				.removeBrightnessChangedListner(this);
	}
}
