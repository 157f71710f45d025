/*
 * Preference screen for message notifications, either global or for the recipients passed in the
 * starting intent. onCreate reads the contact names and numbers into the shared NotifyModel, then
 * loads the preference XML. It next adjusts the screen for that mode and installs a custom title,
 * the night-mode brightness listener and the icon-picker hook. The status-bar icon is stored in
 * default SharedPreferences as one of the lowercase constants below. onDestroy saves the
 * NotifyModel and unregisters the brightness listener.
 */
package com.jb.mms.ui.preference.notification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.ui.CustomListViewDialog;
import com.jb.mms.ui.NightModeBrightness;
import com.jb.mms.ui.StatusIconListAdapter;
import com.jb.mms.ui.StatusIconListAdapter.IconListItem;

import java.util.ArrayList;

public class ActionNotificationPreference extends PreferenceActivity {

	/**
	 * These are the stored values under "pref_key_state_bar_icon_v2". saveIconChoice and
	 * showIconDialog map between them and the localized labels.
	 */
	public final static String DEFAULT_ICON = "default";
	public final static String ORANGE_ICON = "orange";
	public final static String PINK_ICON = "pink";
	public final static String BLANK_ICON = "blank";
	public final static String RED_ICON = "red";
	public final static String BLUE_ICON = "blue";
	public final static String PURPLE_ICON = "purple";
	/**
	 * Filled from the intent extra "contact_name". A null or empty list takes the global-settings
	 * branches in removeRecipientCategory, setTitleWithContacts and setupRingtonePrefs.
	 */
	ArrayList contactNames = null;

	/**
	 * Rebuilt on each showIconDialog call.
	 */
	ArrayList iconItems = null;

	/**
	 * Removes the recipients category only when contact names were passed in. Both preferences
	 * must be found before removal is tried.
	 */
	private void removeRecipientCategory() {
		if ((contactNames == null) || contactNames.size() <= 0)
			return;

		PreferenceScreen prefScreen = (PreferenceScreen) findPreference(getString(R.string.action_settings));
		PreferenceCategory prefCat = (PreferenceCategory) findPreference(getString(R.string.pref_header_recipients));

		if (prefScreen != null && prefCat != null) {
			prefScreen.removePreference(prefCat);
		}

	}

	/**
	 * The title view is the one from the custom title layout, so this must run after
	 * setFeatureInt. With contacts the text becomes "Title(names)". If arrayToString returns null,
	 * only the title is shown.
	 */
	private void setTitleWithContacts(final CharSequence title) {
		TextView titleTv = (TextView) findViewById(android.R.id.title);

		if ((contactNames == null) || (contactNames.size() <= 0)) {
			titleTv.setText(title);
			return;
		}

		// Generate sub-title with contact (recipient)
		final StringBuilder sb = new StringBuilder();
		sb.append(title);
		final String names = NotifyModelDBUtil.arrayToString(contactNames);
		if (names != null) {
			sb.append("(").append(names).append(")");
		}
		titleTv.setText(sb.toString());

	}

	/**
	 * Compares the label with each localized icon name and stores the matching constant. A null
	 * label or one that matches no name stores DEFAULT_ICON. commit() writes synchronously.
	 */
	void saveIconChoice(final String iconName) {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sp.edit();
		final Resources resources = getResources();
		String iconValue = DEFAULT_ICON;
		if (iconName != null) {
			if (iconName.equals(resources
					.getString(R.string.pref_default_icon_in_statebar))) {
				iconValue = DEFAULT_ICON;
			} else if (iconName.equals(resources
					.getString(R.string.pref_orange_icon_in_statebar))) {
				iconValue = ORANGE_ICON;
			} else if (iconName.equals(resources
					.getString(R.string.pref_pink_icon_in_statebar))) {
				iconValue = PINK_ICON;
			} else if (iconName.equals(resources
					.getString(R.string.pref_blank_icon_in_statebar))) {
				iconValue = BLANK_ICON;
			} else if (iconName.equals(resources
					.getString(R.string.pref_red_icon_in_statebar))) {
				iconValue = RED_ICON;
			} else if (iconName.equals(resources
					.getString(R.string.pref_blue_icon_in_statebar))) {
				iconValue = BLUE_ICON;
			} else if (iconName.equals(resources
					.getString(R.string.pref_purple_icon_in_statebar))) {
				iconValue = PURPLE_ICON;
			}

		}
		editor.putString(
				"pref_key_state_bar_icon_v2",
				iconValue);
		editor.commit();
	}

	/**
	 * Each ringtone preference gets an intent to MusicPickerActivity that carries its preference
	 * key as "key_name". The resource-keyed ringtone preference is wired only in global mode, when
	 * no contact names were passed in. The test button always gets NotificationTestClickListener.
	 */
	private void setupRingtonePrefs() {
		// Set up the ringtone prefs
		final Intent nIntent = new Intent(ActionNotificationPreference.this,
				MusicPickerActivity.class);
		nIntent.putExtra("key_name",
				"pref_key_receive_msg_ringtone");
		findPreference("pref_key_receive_msg_ringtone")
				.setIntent(nIntent);

		if ((contactNames == null) || (contactNames.size() <= 0)) {
			final Intent rcIntent = new Intent(
					ActionNotificationPreference.this, MusicPickerActivity.class);
			final String key = getString(R.string.pref_key_receive_msg_ringtone);
			rcIntent.putExtra("key_name", key);
			findPreference(key).setIntent(rcIntent);
		}

		findPreference(getString(R.string.button_preference_key))
				.setOnPreferenceClickListener(
						new NotificationTestClickListener(this));

	}

	private void readContactsFromIntent() {
		final Intent startIntent = getIntent();
		ArrayList<String> numbers = null;
		// Without a starting intent both lists stay null and are passed to readContact as null.
		if (startIntent != null) {
			contactNames = startIntent.getStringArrayListExtra("contact_name");
			numbers = startIntent.getStringArrayListExtra("contact_phone");
		}

		// 初始化
		NotifyModel model = NotifyModel.getInstance();
		model.readContact(contactNames, numbers);
	}

	private void registerBrightnessListener() {
		NightModeBrightness.getInstance(getApplicationContext())
				.addBrightnessChangedActivity(this);
		NightModeBrightness.getInstance(getApplicationContext())
				.setNightModeBrightness(this);
	}

	private void setupListView() {
		getListView().setCacheColorHint(Color.WHITE);
		// 將原本的選單設置成一般的divider
		getListView().setDivider(new ColorDrawable(0xffb8b8b8));
		getListView().setDividerHeight(1);
	}

	private void setupIconPref() {

		// The null check covers a preference XML without the icon entry.
		Preference pref = findPreference("pref_key_state_bar_icon_v2");
		if (pref != null) {
			pref.setOnPreferenceClickListener(new ActionPreferenceClickListener(
					this));
		}
	}

	/**
	 * One row is built for each of the seven icons. A row is checked when its constant equals the
	 * stored value. loadIconChoice falls back to DEFAULT_ICON, so iconName is non-null when the
	 * key is missing. A stored value that matches no constant leaves every row unchecked.
	 */
	final void showIconDialog() {
		iconItems = new ArrayList();
		String iconName = loadIconChoice();
		iconItems.add(new IconListItem(getResources().getString(
				R.string.pref_default_icon_in_statebar),
				R.drawable.stat_notify_sms, iconName.equals(DEFAULT_ICON),
				false));
		iconItems.add(new IconListItem(getResources().getString(
				R.string.pref_orange_icon_in_statebar),
				R.drawable.stat_notify_sms_orange,
				iconName.equals(ORANGE_ICON), false));
		iconItems.add(new IconListItem(getResources().getString(
				R.string.pref_pink_icon_in_statebar),
				R.drawable.stat_notify_sms_pink, iconName.equals(PINK_ICON),
				false));
		iconItems.add(new IconListItem(getResources().getString(
				R.string.pref_blank_icon_in_statebar),
				R.drawable.stat_notify_sms_blank, iconName.equals(BLANK_ICON),
				false));
		iconItems.add(new IconListItem(getResources().getString(
				R.string.pref_red_icon_in_statebar),
				R.drawable.stat_notify_sms_red, iconName.equals(RED_ICON),
				false));
		iconItems.add(new IconListItem(getResources().getString(
				R.string.pref_blue_icon_in_statebar),
				R.drawable.stat_notify_sms_blue, iconName.equals(BLUE_ICON),
				false));
		iconItems.add(new IconListItem(getResources().getString(
				R.string.pref_purple_icon_in_statebar),
				R.drawable.stat_notify_sms_purple, iconName
						.equals(PURPLE_ICON), false));

		StatusIconListAdapter adapter = new StatusIconListAdapter(this,
				iconItems);

		CustomListViewDialog dialog = new CustomListViewDialog(this,
				R.layout.list_layout, adapter);

		dialog.setOnItemClickListener(new IconItemClickListener(this, dialog));
		dialog.setTitle(R.string.select_icon_in_statebar);
		dialog.show();

	}

	private String loadIconChoice() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		String iconName = sp.getString(
				"pref_key_state_bar_icon_v2",
				DEFAULT_ICON);
		return iconName;
	}
	
	private void saveNotifyModel(){
		NotifyModel model = NotifyModel.getInstance();
		model.save();
	}

	/**
	 * requestWindowFeature must come before super.onCreate and any content, or Android rejects the
	 * custom title. Contacts are read before removeRecipientCategory and setupRingtonePrefs, which
	 * test contactNames. The preference XML is loaded before any findPreference call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		readContactsFromIntent();
		addPreferencesFromResource(R.xml.notification_preferences);
		removeRecipientCategory();
		setupRingtonePrefs();
		setupListView();

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.notify_title_layout);
		setTitleWithContacts(getTitle());
		registerBrightnessListener();
		setupIconPref();
	}

	@Override
	protected void onDestroy() {
		// The NotifyModel is saved on every destroy, so changes to it made on this screen are
		// written out when it closes.
		super.onDestroy();
		saveNotifyModel();
		NightModeBrightness.getInstance(getApplicationContext())
				.removeBrightnessChangedListner(this);
	}

}
