/*
 * Builds the sending-message settings screen with a custom title bar and a styled list. It binds
 * the common-phrases preference to this activity as its phrase source. getCommonPhrases copies the
 * phrases from CommonPhraseManager and keeps that list, and commitCommonPhrases writes the same
 * list back, so a get must come before a commit. Skin and night-mode listeners are registered in
 * onCreate and removed in onDestroy, where the CommonPhraseManager instance is also destroyed.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SendingMsgPreference extends PreferenceActivity implements
		CommonPhrasesPreference.CommonPhrasesSource, Skin.SkinChangedListener {

	public static final String COMMOM_PHRASES = "pref_key_common_phrases_setting";

	private ArrayList commonPhrases;

	private Skin skin;
	private int currentSkinId;

	private void initSkin() {
		// The id is reset and then taken from the skin instance, so it always ends equal to
		// skin.getCurrentSkin().
		currentSkinId = 0;
		skin = ThemeSkin.getInstance(getApplicationContext());
		if (currentSkinId != skin.getCurrentSkin())
			currentSkinId = skin.getCurrentSkin();
		skin.addSkinChangedListner(this);
		NightModeBrightness.getInstance(getApplicationContext())
				.addBrightnessChangedActivity(this);
		NightModeBrightness.getInstance(getApplicationContext())
				.setNightModeBrightness(this);
	}

	private void setTitleText(CharSequence title) {
		TextView textView = (TextView) findViewById(android.R.id.title);
		textView.setText(title);
	}

	private void bindCommonPhrasesPreference() {
		CommonPhrasesPreference preference = (CommonPhrasesPreference) findPreference(COMMOM_PHRASES);
		preference.setCommonPhrasesSource(this);
	}

	private void styleListView() {
		getListView().setCacheColorHint(Color.WHITE);
		// Opaque light gray in ARGB for the one-pixel dividers.
		final int divider = 0xffb8b8b8;
		getListView().setDivider(new ColorDrawable(divider));
		getListView().setDividerHeight(1);
	}

	// [Skin.SkinChangedListener]Start
	@Override
	public void changeSkin(int skinId) {
		// The stored id is read back from the skin object rather than taken from skinId.
		if (skinId != currentSkinId)
			currentSkinId = skin.getCurrentSkin();
	}

	// [Skin.SkinChangedListener]End

	// [CommonPhrasesSource]Start
	@Override
	public void commitCommonPhrases() {
		CommonPhraseManager.getInstance().writeCommonPhrases(commonPhrases);
	}

	@Override
	public List getCommonPhrases() {
		// Edits made through the preference act on this copy and reach the manager only when
		// commitCommonPhrases writes it.
		commonPhrases = new ArrayList(CommonPhraseManager.getInstance()
				.getCommonPhrases());
		return commonPhrases;
	}

	// [CommonPhrasesSource]End

	// [Override]Start
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A custom title must be requested before any content is added, so this comes ahead of
		// super.onCreate and the preference inflation.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.perference_sending_msg);
		bindCommonPhrasesPreference();
		styleListView();

		// The title layout can only be applied after the content exists; the title text is then
		// copied into its android.R.id.title view.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.framework_title);
		setTitleText(getTitle());
		initSkin();
		CommonPhraseManager.getInstance();
	}

	@Override
  protected void onDestroy() {
    super.onDestroy();
    
    skin.removeSkinChangedListner(this);
    NightModeBrightness.getInstance(this.getApplicationContext())
      .removeBrightnessChangedListner(this);
    // Listeners are detached before the phrase manager is destroyed, so no callback reaches this
    // finished activity.
    CommonPhraseManager.destroy();
  }

		

	// [Override]End
}
