/*
 * Preference activity loaded from a resource, with a custom title bar and a styled list. It
 * registers itself with the ThemeSkin and NightModeBrightness singletons during onCreate and
 * unregisters in onDestroy. The custom title must be requested before super.onCreate.
 */
package com.jb.mms.ui.preference.notification;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.jb.mms.ui.NightModeBrightness;
import com.jb.mms.ui.Skin;
import com.jb.mms.ui.ThemeSkin;

public class SendNotifySettingPreference extends PreferenceActivity implements
    Skin.SkinChangedListener {

  private int currentSkin;
  private Skin skin;

  /**
   * Routes the ringtone preference to MusicPickerActivity, passing the preference key as key_name.
   */
  private void initRingtonePreference() {
    Intent intent = new Intent(this, MusicPickerActivity.class);
    intent.putExtra("key_name", "pref_key_send_msg_ringtone");
    findPreference("pref_key_send_msg_ringtone").setIntent(intent);
  }

  private void setTitleText(CharSequence title) {
    TextView tv;
    tv = ((TextView) findViewById(android.R.id.title));
    tv.setText(title);
  }

  private void initBrightness() {
    NightModeBrightness.getInstance(getApplicationContext()).addBrightnessChangedActivity(this);
    NightModeBrightness.getInstance(getApplicationContext()).setNightModeBrightness(this);
  }

  private void initListView() {
    getListView().setCacheColorHint(0xFFFFFFFF);
    getListView().setDivider(new ColorDrawable(0xFFB8B8B8));
    getListView().setDividerHeight(1);
  }

  /**
   * Caches the current skin id and subscribes this activity to skin changes.
   */
  private void initSkin() {
    currentSkin = 0;
    skin = ThemeSkin.getInstance(getApplicationContext());
    if (currentSkin != skin.getCurrentSkin()) {
      currentSkin = skin.getCurrentSkin();
    }
    skin.addSkinChangedListner(this);

    NightModeBrightness.getInstance(getApplicationContext()).addBrightnessChangedActivity(this);
    NightModeBrightness.getInstance(getApplicationContext()).setNightModeBrightness(this);
  }

  @Override
  public void changeSkin(int skinId) {
    // Refreshes the cached id from ThemeSkin rather than from skinId, and only when the notified
    // id differs.
    if (skinId != currentSkin) {
      currentSkin = skin.getCurrentSkin();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // A window feature can only be requested before content exists, so this comes ahead of
    // super.onCreate and addPreferencesFromResource.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(2131034130);
    initRingtonePreference();
    initListView();
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 2130903085);
    // Runs after the custom title layout is set, so findViewById can reach the title view inside
    // it.
    setTitleText(this.getTitle());
    initBrightness();
    initSkin();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters from both singletons so they stop holding this destroyed activity.
    skin.removeSkinChangedListner(this);
    NightModeBrightness.getInstance(getApplicationContext()).removeBrightnessChangedListner(this);
  }

}
