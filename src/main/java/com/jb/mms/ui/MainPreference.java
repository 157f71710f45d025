/*
 * Top-level settings screen and the shared table of shared-preference keys and defaults used
 * across the settings screens. onCreate requests the custom title, loads global_settings, attaches
 * an Intent to each entry so tapping it opens the matching sub-screen, styles the list, sets the
 * title and registers with the skin and night-mode brightness singletons, which onDestroy undoes.
 * Keys and their _DEFAULT partners form pairs: the default is meant for reading the key when
 * nothing has been stored yet.
 */
package com.jb.mms.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.ui.preference.notification.CustomNotifyActivity;
import com.jb.mms.ui.security.SecurityPreference;
import com.jb.mms.util.Loger;

public class MainPreference extends PreferenceActivity implements Skin.SkinChangedListener {
	// Activity Actions
	public static final String ACTION_NOTIFICATION_SETTING = "pref_key_action_notification";

	// Category key
	public static final String ACTION_KEY = "pref_key_action_key";

	public static final String NOTIFY_SELECT_CONTACT = "pref_key_notify_select_contact";

	/**
	 * Written by ImportantTipPreference as the opposite of the stay-silently value, together with
	 * POPUP_MSG, STATE_BAR_NOTIFY and SENDING_MSG_VIBRATE.
	 */
	public static final String SEND_STATE_BAR_NOTIFY = "pref_key_send_state_bar";
	public static final boolean SEND_STATE_BAR_NOTIFY_DEFAULT = false;

	public static final String NOTIFY_SELECT_DEFAULT = "pref_key_notify_select_default";

	public static final String POPUP_MSG = "pref_key_popup_msg";
	public static final boolean POPUP_MSG_DEFAULT = true; // 默认是弹出样式

	public static final String POPUP_MSG_SHOW_CONTENT = "pref_key_popup_msg_showcontent";
	public static final boolean POPUP_MSG_SHOW_CONTENT_DEFAULT = true; // 弹出信息显示内容调节,默认显示

	public static final String POPUP_MSG_TWOLINEEDIT = "pref_key_popup_msg_twolineeedit";
	public static final boolean POPUP_MSG_TWOLINEEDIT_DEFAULT = false; // 弹出信息内容字数是否更改

	public static final String POPUP_MSG_KEYGUAED_OFF = "pref_key_msg_keyguardoff";
	public static final boolean POPUP_MSG_KEYGUAED_OFF_DEFAULT = false; // 弹出信息锁屏弹出开关，默认是锁屏关闭弹出

	public static final String POPUP_MSG_CONTEXTFONTSIZE = "pref_key_popup_msg_contextfontsize";
	/**
	 * Kept as a String, unlike the boolean defaults, so it matches a value stored as text.
	 */
	public static final String POPUP_MSG_CONTEXTFONTSIZE_DEFAULT = "16"; // 默认设置弹出信息内容字体为16Sp.

	public static final String STATE_BAR_NOTIFY = "pref_key_state_bar";
	public static final boolean STATE_BAR_NOTIFY_DEFAULT = true;

	public static final String STATE_BAR_NOTIFY_UNREAD_COUNT = "pref_key_state_bar_unread_count";
	public static final boolean STATE_BAR_NOTIFY_UNREAD_COUNT_DEFAULT = true;

	/**
	 * The stored key name is pref_key_state_bar_icon_v2, so values saved under any other key name
	 * are not read through this constant.
	 */
	public static final String STATE_BAR_NOTIFY_ICON = "pref_key_state_bar_icon_v2";
	public static final String STATE_BAR_NOTIFY_ICON_DEFAULT = "default";

	public static final String STATE_BAR_NOTIFY_HIDE_CONTENT = "pref_key_state_bar_hide_content";
	public static final boolean STATE_BAR_NOTIFY_HIDE_CONTENT_DEFAULT = false;

	public static final String RECEIVING_MSG_RINGSTONE = "pref_key_receive_msg_ringtone";
	/**
	 * Points at the system default notification sound in Android settings; the sending and failure
	 * ringtones use the same default.
	 */
	public static final String RECEIVING_MSG_RINGSTONE_DEFAULT = "content://settings/system/notification_sound";

	public static final String RECEIVING_MSG_VIBRATE = "pref_key_receive_msg_vibrate";
	public static final boolean RECEIVING_MSG_VIBRATE_DEFAULT = true;
	public static final String MMS_REPORTS = "pref_key_mms_receiving_reports";

	public static final String SENDING_MSG_RINGSTONE = "pref_key_send_msg_ringtone";
	public static final String SENDING_MSG_RINGSTONE_DEFAULT = "content://settings/system/notification_sound";

	public static final String SENDING_MSG_VIBRATE = "pref_key_send_msg_vibrate";
	public static final boolean SENDING_MSG_VIBRATE_DEFAULT = true;
	
	public static final String RECEIVING_MSG_VIBRATE_MODE = "pref_key_receive_msg_vibrate_mode";
	/**
	 * Receiving and sending vibration modes are stored as strings with different defaults: always
	 * for receiving, silent for sending.
	 */
	public static final String RECEIVING_MSG_VIBRATE_MODE_DEFAULT = "always";
	
	public static final String SENDING_MSG_VIBRATE_MODE = "pref_key_send_msg_vibrate_mode";
	public static final String SENDING_MSG_VIBRATE_MODE_DEFAULT = "silent";

	public static final String MAXIMUMN_MMS_SIZE = "pref_key_mms_size";

	public static final String FAILED_RINGTONE = "pref_key_msg_fail_ringtone";
	public static final String FAILED_RINGTONE_DEFAULT = "content://settings/system/notification_sound";

	/**
	 * ImportantTipPreference listens on this key and rewrites four notification and vibration keys
	 * whenever it changes.
	 */
	public static final String STAY_SILENTLY = "pref_key_stay_silently";

	public static final String CONVERSATION_MESSAGE_DISPLAY_MODE = "pref_key_message_group_mode";

	public static final String THEME = "pref_key_theme";

	public static final String SKIN = "pref_key_skin";

	public static final String BACKUP_RECOVERY = "pref_key_backup_recovery";
	public static final String BACKUP_SMS = "pref_key_backup_sms";
	public static final String BACKUP_FMT = "pref_key_backup_format";
	public static final String RECOVERY_SMS = "pref_key_recovery_sms";

	public static final String CHANGE_SECURITY_LOCK = "pref_key_change_security_lock";
	public static final String SECURITY_LOCK_TYPE = "pref_key_security_lock_type";
	public static final String ENTER_SEND = "pref_key_enter_send";
	public static final String TIME_FORMAT = "pref_key_time";
	public static final String TACTILE_FEEDBACK = "pref_key_tactile_feedback";

	public static final String DARK_THEME_STYLE = "pref_key_dark_theme_style";
	public static final String CONTACT_PHOTO = "pref_key_inbox_photo";
	public static final String BUBBLE_STYLE = "pref_key_bubble";
	public static final String BUBBLE_STYLE_CHRI = "pref_key_bubble_chri";
	public static final String SMILE_STYLE = "pref_key_smile_style";

	public static final String LED_PATTERN = "pref_led_pattern_key";
	public static final String LED_PATTERN_DEFAULT = "1000,1000";

	public static final String LED_ON = "pref_flashled_key";
	public static final boolean LED_ON_DEFAULT = false;

	public static final String LED_COLOR = "pref_led_color_key";
	public static final int LED_COLOR_DEFAULT = 0xFFFF00;

	public static final String TALK_BG = "pref_key_talkbg";
	public static final String MSG_BOX_SETTINGS = "pref_key_msg_box_settings";
	public static final String MSG_BOX_BG = "pref_key_msgboxbg";
	public static final String MSG_COUNTER = "pref_key_msg_counter";
	public static final String SPLIT_MESSAGE = "pref_key_split_message";
	public static final String APPEND_GO_SIGNATURE = "pref_key_append_go_signature";
	public static final String SMS_SIGNATURE_CONTENT = "pref_key_setting_sms_signature";
	public static final String CHATROOM_BG_PATH = "pref_chatroom_bg_path";
	public static final String MSGBOX_BG_PATH = "pref_msgbox_bg_path";
	public static final String SNOW_IN_LIST = "pref_key_snow_list";
	public static final String SNOW_IN_TITLEBAR = "pref_key_snow_title";

	public static final String MSG_LIGHT_SCREEN = "pref_key_msg_light_screen";
	public static final boolean MSG_LIGHT_SCREEN_DEFAULT = true; // 有新信息时是否亮屏

	// 在线短信
	public static final String ONLINE_SMS_LIBRARY = "pref_key_sms_online_library";

	public static final String SHOW_BLACKLIST = "pref_key_show_blacklist"; // 骚扰拦截窗口
	public static final String MANAGE_BLACKLIST = "pref_key_manage_blacklist"; // 黑名单管理

	public static final String ERROR_REPORT = "pref_key_report";
	public static final boolean ERROR_REPORT_DEFAULT = true;

	public static final String FONT_SCAN = "pref_key_font_scan";

	public static final String NIGHT_MODE_BRIGHTNESS = "pref_key_night_mode_brightness";

	/**
	 * Skin id recorded at creation and refreshed in changeSkin; skin is the shared instance that
	 * onDestroy unregisters from.
	 */
	private int currentSkin;
	private Skin skin;
	
	/**
	 * After this call currentSkin equals the skin's current id, whatever it was before; this
	 * activity is then registered for skin changes and brightness changes, and the night-mode
	 * brightness is applied to it right away.
	 */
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

	/**
	 * Relies on setFeatureInt having already installed the titlebar layout, so the title view can
	 * be found.
	 */
	private void setTitleText(CharSequence text) {
		TextView titleView = ((TextView) findViewById(android.R.id.title));
		titleView.setText(text);
	}

	/**
	 * Each Intent is stored on the preference, so tapping the entry starts that screen. The
	 * literal keys here must match the keys in global_settings; only NOTIFY_SELECT_CONTACT goes
	 * through a constant.
	 */
	private void bindPreferenceIntents() {
		Preference preference = findPreference("pref_key_receiving_msg_entry");
		preference.setIntent(new Intent(this, ReceivingMsgPreference.class));
		preference = findPreference(NOTIFY_SELECT_CONTACT);
		preference.setIntent(new Intent(this, CustomNotifyActivity.class));
		preference = findPreference("pref_key_sending_msg_entry");
		preference.setIntent(new Intent(this, SendingMsgPreference.class));
		preference = findPreference("pref_key_notify_entry");
		preference.setIntent(new Intent(this, NotifyPreference.class));
		preference = findPreference("pref_key_ui_entry");
		preference.setIntent(new Intent(this, UIPreference.class));
		preference = findPreference("pref_key_mms_related_entry");
		preference.setIntent(new Intent(this, MMSPreference.class));
		preference = findPreference("pref_key_go_sms_service_entry");
		preference.setIntent(new Intent(this, GOSMSServicePreference.class));
		preference = findPreference("pref_key_important_tip_entry");
		preference.setIntent(new Intent(this, ImportantTipPreference.class));
		preference = findPreference("pref_key_security_entry");
		preference.setIntent(new Intent(this, SecurityPreference.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Start and end markers are logged only when Loger.isM() reports that this logging is
		// enabled.
		if (Loger.isM()) {
			Loger.m("MainPreference onCreate");
		}
		// The custom title has to be requested before super.onCreate and before any content is
		// set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.global_settings);
		// Runs after addPreferencesFromResource, because findPreference can only see entries that
		// have already been loaded.
		bindPreferenceIntents();
		styleListView();
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		setTitleText(getTitle());
		initSkinAndBrightness();
		if (Loger.isM()) {
			Loger.m("MainPreference onCreate end");
		}
	}

	private void styleListView() {
		getListView().setCacheColorHint(Color.WHITE);
		getListView().setDivider(new ColorDrawable(0xFFB8B8B8));   //线条颜色
		getListView().setDividerHeight(1);   //线条厚度 
	}

	/**
	 * currentSkin is refreshed from the skin singleton, not taken from skinId, and only when the
	 * notified id differs from the recorded one.
	 */
	@Override
	public void changeSkin(int skinId) {
		if (skinId != currentSkin) {
			currentSkin = skin.getCurrentSkin();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the two registrations made in initSkinAndBrightness, so neither singleton keeps a
		// reference to this destroyed activity.
		super.onDestroy();
		skin.removeSkinChangedListner(this);
		NightModeBrightness.getInstance(getApplicationContext())
				.removeBrightnessChangedListner(this);
	}
}
