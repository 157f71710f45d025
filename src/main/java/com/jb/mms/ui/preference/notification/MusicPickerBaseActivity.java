/*
 * Serves as the shared base for ringtone pickers. onCreate inflates music_ring_picker, takes the
 * preference key from the key_name extra, and reads currentValue from the default
 * SharedPreferences, falling back to the default_ring string. Subclasses set selectedValue and
 * call saveSelectedValue to write it under that key. Each play path calls stopPlayback first, so
 * at most one MediaPlayer or Ringtone is held, and onDestroy stops it. Skin and night-mode
 * registrations made in onCreate are removed in onDestroy.
 */
package com.jb.mms.ui.preference.notification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.ui.NightModeBrightness;
import com.jb.mms.ui.Skin;
import com.jb.mms.ui.Skin.SkinChangedListener;
import com.jb.mms.ui.ThemeSkin;
import com.jb.mms.util.Loger;

public class MusicPickerBaseActivity extends Activity implements
		SkinChangedListener {

	/**
	 * Intent extra carrying the preference key that prefKey reads and saveSelectedValue writes.
	 */
	public static final String KEY_INTENT_NAME = "key_name";
	private TextView titleView = null;
	TextView pickButton = null;
	TextView resetButton = null;
	String prefKey = null;

	String selectedValue = null;

	Context context = null;

	private MediaPlayer mediaPlayer = null;
	private Ringtone ringtone = null;

	String defaultValue = null;

	String currentValue = null;

	private void initSkin() {
		skinIndex = 0;
		skin = ThemeSkin.getInstance(this.getApplicationContext());
		if (skinIndex != skin.getCurrentSkin()) {
			skinIndex = skin.getCurrentSkin();
		}
		skin.addSkinChangedListner(this);

		NightModeBrightness.getInstance(this.getApplicationContext())
				.addBrightnessChangedActivity(this);
		NightModeBrightness.getInstance(this.getApplicationContext())
				.setNightModeBrightness(this);
	}

	private void findViews() {
		titleView = (TextView) findViewById(R.id.custom_picker_title);

		titleView.setText(R.string.message_ringtone_menu_name);

		this.bindOptionClicks();
	}

	/**
	 * Used when MediaPlayer fails; if the Ringtone also fails, the error is logged and nothing
	 * plays.
	 */
	private void playFallbackRingtone(Uri uri) {
		if (uri != null) {

			try {
				stopPlayback();

				ringtone = RingtoneManager.getRingtone(this, uri);
				ringtone.play();
			} catch (Exception e) {
				Loger.i("MusicPicker", "", e);
			}
		}
	}

	private void bindOptionClicks() {
		pickButton = (TextView) findViewById(R.id.pick);
		resetButton = (TextView) findViewById(R.id.reset);
		MusicPickerClickListener listener = new MusicPickerClickListener(this);
		pickButton.setOnClickListener(listener);
		resetButton.setOnClickListener(listener);
	}

	/**
	 * Writes selectedValue under prefKey in the default preferences; returns whether commit
	 * succeeded.
	 */
	boolean saveSelectedValue() {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putString(prefKey, selectedValue);
		return editor.commit();
	}

	/**
	 * Releases the MediaPlayer and nulls both fields, so repeated calls do nothing.
	 */
	void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (ringtone != null) {
			ringtone.stop();
			ringtone = null;
		}
	}

	/**
	 * Stops any current sound first; an empty URI string then plays nothing. When
	 * MediaPlayer.create cannot prepare the URI it returns null, start throws, and
	 * playFallbackRingtone retries through RingtoneManager.
	 */
	void playUri(Uri uri) {
		if (uri != null) {
			try {
				stopPlayback();

				if (uri.toString().length() > 0) {

					mediaPlayer = MediaPlayer.create(this, uri);
					mediaPlayer.start();
				}
			} catch (Exception e) {
				Loger.i("MusicPicker", "", e);
				playFallbackRingtone(uri);
			}
		}
	}

	private Skin skin;
	private int skinIndex;

	void setSelectedValue(String value) {
		this.selectedValue = value;
	}

	/**
	 * A null string is ignored; otherwise the parsed Uri goes through playUri.
	 */
	void playFromUriString(String uriString) {
		if (uriString != null) {
			playUri(Uri.parse(uriString));
		}
	}

	/**
	 * Only records the new skin index; no views are restyled here.
	 */
	@Override
	public void changeSkin(int index) {
		if (index != skinIndex) {
			skinIndex = skin.getCurrentSkin();
		}
	}



	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// requestWindowFeature must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.music_ring_picker);
		prefKey = this.getIntent().getStringExtra(KEY_INTENT_NAME);
		// context is the application context; subclasses use it after this onCreate returns.
		context = this.getApplicationContext();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		defaultValue = context.getString(R.string.default_ring);
		currentValue = preferences.getString(prefKey, defaultValue);

		// findViews needs the content view set above; initSkin then registers for skin and
		// brightness changes.
		findViews();
		initSkin();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player so playback ends with the activity.
		stopPlayback();
		skin.removeSkinChangedListner(this);
		NightModeBrightness.getInstance(this.getApplicationContext())
				.removeBrightnessChangedListner(this);
	}
}
