/*
 * Shows the UI settings screen loaded from the ui_preferences XML and routes its clicks to
 * dialogs, other activities or preference listeners. onCreate looks up the preferences and
 * attaches listeners, and it registers this activity with the ThemeSkin and NightModeBrightness
 * singletons; onDestroy removes those registrations. onStart enables, shows or hides items by the
 * current skin number. onResume resets a background choice of "image" to "default" when no image
 * path is stored, and onActivityResult stores a picked image path. Two list dialogs of saved
 * setting sets are built once and reused, and they reload their adapters each time they are shown.
 */
package com.jb.mms.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore.Images;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jb.android.database.sqlite.SqliteWrapper;
import com.jb.mms.MmsConfig;
import com.jb.mms.R;
import com.jb.mms.ui.preference.ComposeMessagePreferenceModel;
import com.jb.mms.ui.preference.ConversationPreferenceModelUtil;
import com.jb.mms.util.Loger;

import java.util.ArrayList;

/**
 * UI preference screen.
 */
public class UIPreference extends PreferenceActivity implements Skin.SkinChangedListener {
	
	/**
	 * Callback run after a new message-list background image path has been committed (request code
	 * 1 in onActivityResult). At most one listener is held at a time, in the static
	 * msgBoxBgListener field.
	 */
	public interface OnMsgBoxBgChangedListener {

		public void OnMsgBoxBgChanged();
	}
	
	/**
	 * Resolves a picked image Uri to a file path, or returns null on failure. If the content
	 * resolver query gives no cursor, only a Uri whose string starts with "file" yields a path,
	 * via uri.getPath(). Otherwise the path is read from the MediaStore DATA column of the single
	 * row.
	 */
	private String getPathFromUri(Uri uri) {
		Cursor cursor = SqliteWrapper.query(this, getContentResolver(), uri,
				null, null, null, null);
		String retval = null;
		if (cursor == null) {
			String uriString = uri.toString();
			String temp = uriString.substring(0,4);
			if(temp.equals("file")){
				retval = uri.getPath();
				return retval;
			}
		} else {
			try {
				// Exactly one row is required; zero or several rows leave retval null, and the
				// caller then shows the failure toast.
				if (cursor.getCount() == 1) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndexOrThrow(Images.Media.DATA);
						retval = cursor.getString(columnIndex);
					}
				}
			} finally {
				// Closing in finally releases the cursor even when getColumnIndexOrThrow throws
				// because the DATA column is missing.
				cursor.close();
			}
		}
		return retval;
	}
	
	public static final String COMPOSE_MESSAGE_PREFERENCE = "pref_key_compose_message_preference";
	public static final String CONVERSATION_PREFERENCE = "pref_key_conversation_preference";
	public static final String THEME = "pref_key_theme";
	/**
	 * The value "image" for this key and for TALK_BG means a picture background; onResume checks
	 * it against the matching path key below.
	 */
	public static final String MSG_BOX_BG = "pref_key_msgboxbg";
	public static final String MSG_BOX_BG_ALPHA="pref_key_msgboxbg_alpha";
	/**
	 * Path keys written by onActivityResult: request code 0 writes CHATROOM_BG_PATH and request
	 * code 1 writes MSGBOX_BG_PATH. onResume reads them to decide whether the "image" choice can
	 * stay.
	 */
	public static final String CHATROOM_BG_PATH="pref_chatroom_bg_path";
	public static final String MSGBOX_BG_PATH="pref_msgbox_bg_path";
	public static final String TALK_BG = "pref_key_talkbg";
	public static final String TALK_BG_ALPHA="pref_key_talkbg_alpha";
	public static final String NIGHT_MODE_BRIGHTNESS = "pref_key_night_mode_brightness";
	public static final String SKIN_SETTING = "pref_key_skin";
	public static final String CMP_SELFSETMANAGER = "pref_key_cmp_selfsetManager";// 写短信
	public static final String CONVERSATION_SELFSETMANAGER = "pref_key_conversatino_selfsetManager";// 信息列表
	
	private Preference nightModeBrightnessPreference;
	private Preference firstPlaceholderPreference;
	private Preference secondPlaceholderPreference;
	private ListPreference smileStylePreference;
	ListPreference themePreference;
	private ListPreference talkBgPreference;
	private ListPreference msgBoxBgPreference;
	private Preference skinPreference;
	private Preference conversationSelfSetPreference;
	private Preference composeSelfSetPreference;
	
	private Preference messageGroupModePreference;
	private ThemeSkin themeSkin;
	/**
	 * Skin number last seen from ThemeSkin. It is set in initSkinAndBrightness and refreshed in
	 * changeSkin.
	 */
	private int currentSkin;
	
	private void setTitleText(CharSequence title) {
		((TextView) findViewById(android.R.id.title)).setText(title);
	}
	
	Preference chatroomBgPreference;
	
	private void  bindBgPathPreference(){
		// The key comes from a string resource, not from the CHATROOM_BG_PATH constant. The
		// listener is attached only when the XML declares a preference with that key.
		chatroomBgPreference = findPreference(getResources().getString(R.string.pref_chatroom_bg_path));
		if (chatroomBgPreference != null) {
			chatroomBgPreference.setOnPreferenceChangeListener(new UIPreferenceSummaryListener(this));
		}
	}
	
	private void bindConversationPreference() {
		Preference conversationPreference = findPreference(
				CONVERSATION_PREFERENCE);
		if (conversationPreference != null) {
			// Clicking the conversation entry is handled by OpenConversationPreferenceListener,
			// which receives this activity; when the key is absent, nothing is bound.
			conversationPreference.setOnPreferenceClickListener(
					new OpenConversationPreferenceListener(this));
		}
	}

	private void bindComposeMessagePreference() {
		Preference conversationPreference = findPreference(
				COMPOSE_MESSAGE_PREFERENCE);
		if (conversationPreference != null) {
			conversationPreference.setOnPreferenceClickListener(
					new OpenComposeMessagePreferenceListener(this));
		}
	}

	/**
	 * 记录当前皮肤并注册皮肤与夜间亮度的变化监听
	 */
	private void initSkinAndBrightness() {
		// The compare-and-assign below always ends with currentSkin equal to what ThemeSkin
		// reports.
		this.currentSkin = 0;
		themeSkin = ThemeSkin.getInstance(this.getApplicationContext());
		if( this.currentSkin != themeSkin.getCurrentSkin()) {
			this.currentSkin =themeSkin.getCurrentSkin();
		}
		// This registration makes ThemeSkin call changeSkin; onDestroy removes it, so the
		// singleton does not keep calling a destroyed activity.
		themeSkin.addSkinChangedListner(this);
		
		NightModeBrightness.getInstance(this.getApplicationContext()).addBrightnessChangedActivity(this);
		
		// Applies the stored night-mode brightness to this activity at once, while the line above
		// keeps it updated on later changes.
		NightModeBrightness.getInstance(this.getApplicationContext()).setNightModeBrightness(this);
	}
	
	
	/**
	 * when the skin is changed, call this function
	 */
	@Override
	public void changeSkin(int skinNum) {
		if( this.currentSkin != skinNum) {
			// Reads the skin back from themeSkin rather than using skinNum, so currentSkin always
			// mirrors the singleton.
			this.currentSkin =themeSkin.getCurrentSkin();
		}
	}
	
	private void setListStyle() {
		// 将listview的缓存背景提示色设置为白色
		this.getListView().setCacheColorHint(0xffffffff);
		// 将分割线设置为创建的drawable中的色值
		this.getListView().setDivider(new ColorDrawable(0xffb8b8b8));
		// 将listview的分割线设置为1个像素
		this.getListView().setDividerHeight(1);
	}
	/**
	 * The ui_preferences XML must declare a ListPreference under THEME, because the lookup result
	 * is cast and used without a null check.
	 */
	private void bindThemePreference(){
		themePreference = (ListPreference)findPreference(THEME);
		themePreference.setOnPreferenceChangeListener(new NightModePreferenceListener(this));
	}
	
	private void bindSmileStylePreference() {
		// The same rule applies here: "pref_key_smile_style" must exist as a ListPreference.
		this.smileStylePreference = (ListPreference)findPreference("pref_key_smile_style");
		smileStylePreference.setOnPreferenceChangeListener(new SmileyStyleChangeListener(this));
	}
		
	private void findSkinPreference() {
		this.skinPreference = (Preference)findPreference(SKIN_SETTING);
	}
	
	private void findConversationSelfSetPreference() {
		this.conversationSelfSetPreference = (Preference)findPreference(CONVERSATION_SELFSETMANAGER);
	}
	
	private void findComposeSelfSetPreference() {
		this.composeSelfSetPreference = (Preference)findPreference(CMP_SELFSETMANAGER);
	}
	
	private void findNightModeBrightnessPreference() {
		this.nightModeBrightnessPreference = (Preference)findPreference(NIGHT_MODE_BRIGHTNESS);
	}
	
	int brightnessProgress;
	SeekBarDialog brightnessDialog;
	WindowManager.LayoutParams dialogAttributes;
	
	/**
	 * A new SeekBarDialog is built on every click. The dialog, its window attributes and the
	 * progress value are kept in package-visible fields, next to listeners that are constructed
	 * with this activity.
	 */
	private void showBrightnessDialog() {
		brightnessDialog = new SeekBarDialog(this
				, this.getResources().getString(R.string.Brightness));
		BrightnessConfirmListener brightnessConfirmListener = 
				new BrightnessConfirmListener(this);
		
		brightnessDialog.setPositiveButton(this.getResources().getString(R.string.ok)
				, brightnessConfirmListener);
		brightnessDialog.setNegativeButton(this.getResources().getString(R.string.cancel)
				, new NoOpDialogClickListener (this));
		
		dialogAttributes = brightnessDialog.getWindow().getAttributes();
		brightnessDialog.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
		
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The brightness is stored as a float string, with "0.2" used when it is unset. It becomes
		// a 0–100 progress value below.
		String brightnessStr = prefs.getString("pref_key_night_mode_brightness", "0.2");
		
		// The int cast truncates: "0.2" gives 20, and "0.255" gives 25.5, which becomes 25. A
		// stored value that is not numeric makes parseFloat throw.
		this.brightnessProgress = 
				(int)(Float.parseFloat(brightnessStr) * 100);
		
		brightnessDialog.setProgress(this.brightnessProgress);
		brightnessDialog.show();
		
	}
	
	
	private void onFirstPlaceholderClick() {
	}
	
	private void onSecondPlaceholderClick() {
	}
	
	private void openSkinSettings() {
		Intent intent = new Intent(this, SkinSettingActivity.class);
		this.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title must be requested before the content view exists.
		// addPreferencesFromResource creates the content view, so setFeatureInt can only fill in
		// the title layout after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.ui_preferences);
		
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		
		messageGroupModePreference = this.findPreference("pref_key_message_group_mode");
		
		setListStyle();
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_custom_title);
		setTitleText(getTitle());
		bindThemePreference();
		findNightModeBrightnessPreference();
		findSkinPreference();
		bindConversationPreference();
		bindComposeMessagePreference();
		bindSmileStylePreference();
		// Sets themeSkin, which onStart and onDestroy dereference, so this call must stay in
		// onCreate.
		initSkinAndBrightness();
		findConversationSelfSetPreference();
		findComposeSelfSetPreference();
		bindBgPathPreference();
		talkBgPreference = (ListPreference) findPreference(TALK_BG);
		msgBoxBgPreference = (ListPreference) findPreference(MSG_BOX_BG);
		
		// The snow items are kept in fields because onStart may remove them from their category
		// and needs the objects to add them back.
		snowTitlePreference = this.findPreference("pref_key_snow_title");
		snowListPreference = this.findPreference("pref_key_snow_list");
	}
	private Preference snowTitlePreference;
	private Preference snowListPreference;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the two registrations made in initSkinAndBrightness.
		themeSkin.removeSkinChangedListner(this);
		
		NightModeBrightness.getInstance(this.getApplicationContext())
			.removeBrightnessChangedListner(this);
	}

	/**
	 * Brightness and the two placeholder items return true, which reports the click as handled.
	 * The skin, conversation set and compose set items start their screen or dialog but still
	 * return false.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		if( preference == this.nightModeBrightnessPreference) {
			this.showBrightnessDialog();
			return true;
		}
		else if( preference == this.firstPlaceholderPreference) {
			this.onFirstPlaceholderClick();
			return true;
		}
		else if( preference == this.secondPlaceholderPreference) {
			this.onSecondPlaceholderClick();
			return true;
		}
		
		if(preference == this.skinPreference) {
			this.openSkinSettings();
		} else if(preference == conversationSelfSetPreference) {
			this.showSelfSetDialog();
		} else if (preference == composeSelfSetPreference) {
			this.showSaveFileDialog();
		}
		
		return false;
	}
	/**
	 * 背景设为图片但图片路径不存在时恢复为默认背景
	 */
	@Override
	protected void onResume() {
		// Runs before super.onResume. Example: when TALK_BG is "image" and CHATROOM_BG_PATH is
		// absent, setValue stores "default" back into TALK_BG.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		
		//聊天界面背景
		String chatroomBg=prefs.getString(TALK_BG, "default");
		if (chatroomBg.equals("image")) {
			String  chatroomBgPath = prefs.getString(CHATROOM_BG_PATH, null);
			if (chatroomBgPath ==null) {
				if (talkBgPreference != null) {
					talkBgPreference.setValue("default");
				}
			}
		}
		//信息列表背景
		String msgboxBg=prefs.getString(MSG_BOX_BG, "default");
		// The same reset for the message-list background, using MSGBOX_BG_PATH.
		if (msgboxBg.equals("image")) {
			String msgboxBgPath = prefs.getString(MSGBOX_BG_PATH, null);
			if (msgboxBgPath == null) {
				if (msgBoxBgPreference != null) {
					msgBoxBgPreference.setValue("default");
				}
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		// Skin number 2 disables the message group mode item; every other skin enables it.
		if ( this.themeSkin.getCurrentSkin() == 2) {
			this.messageGroupModePreference.setEnabled(false);
		}
		else {
			this.messageGroupModePreference.setEnabled(true);
		}
		
		
		// Below API level 7 (ECLAIR_MR1), the snow items are left as the XML declares them.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
			super.onStart();
			return;
		}
		
		// Skins 3 to 6 always show the snow items. Skins 7 and above look up getThemeSkinDatas()
		// at index skin − 7, so skin 8 reads entry 1, and show the items only when that entry is
		// animated. Skins 0 to 2 hide them.
		if( this.themeSkin.getCurrentSkin() >= 3 &&
				(this.themeSkin.getCurrentSkin() < 7 || 
						((ThemeSkinData) themeSkin.getThemeSkinDatas().get(this.themeSkin.getCurrentSkin() - 7)).getIsAnimate()   ) ) {
			
			PreferenceCategory p = (PreferenceCategory)this.findPreference("pref_key_msg_box_settings");
			// Removing before adding keeps each item in the category once, at its end, with the
			// title before the list, even when onStart runs again.
			p.removePreference(snowListPreference);
			p.removePreference(snowTitlePreference);
			p.addPreference(snowTitlePreference);
			p.addPreference(snowListPreference);
		} else {
			PreferenceCategory p = (PreferenceCategory)this.findPreference("pref_key_msg_box_settings");
			p.removePreference(snowListPreference);
			p.removePreference(snowTitlePreference);
		}
		super.onStart();
	}
	
	/**
	 * State for the saved conversation-list dialog; the dialog and listeners are created lazily
	 * and kept for reuse.
	 */
	private AdapterView.OnItemClickListener selfSetItemClickListener = null;
	CustomListViewDialog selfSetDialog = null;
	private DialogInterface.OnClickListener selfSetPositiveListener = null;
	private DialogInterface.OnClickListener selfSetNegativeListener = null;
	ArrayList selfSetNames = null;
	ArrayAdapter selfSetAdapter = null;
	int selfSetSelection = -1;
	private void initSelfSetListeners() {
		// Each listener is created once and receives this activity, so repeated dialog opens share
		// the same instances.
		if (selfSetItemClickListener == null) {
			selfSetItemClickListener = new UIPreferenceItemClickListener(this);
		}

		if (selfSetPositiveListener == null) {
			selfSetPositiveListener = new ConversationSetSelectListener(this);
		}

		if (selfSetNegativeListener == null) {
			selfSetNegativeListener = new ConversationSetDeleteListener(this);
		}
	}

	/**
	 * Rebuilds the adapter from the stored set names and finds the index of
	 * MmsConfig.mConListCurSelfSetName. Example: names [A, B, C] with current name B give index 1.
	 * A null or unmatched name leaves -1, and with duplicate names the first match wins.
	 */
	final void loadSelfSetNames() {
		selfSetAdapter = null;
		selfSetNames = null;
		selfSetNames = ConversationPreferenceModelUtil.getSaveConListSelfSetNames(this.getApplicationContext());
		selfSetAdapter = new ArrayAdapter(this.getApplicationContext(),
				R.layout.onetextlistitem, R.id.listitem_tv, selfSetNames);
		//default selected
		selfSetSelection = -1;
		int size = selfSetNames.size();
		for (int i = 0; i < size; i++) {
			String name = MmsConfig.mConListCurSelfSetName;
			if (name != null && name.equals(selfSetNames.get(i))) {
				selfSetSelection = i;
				break;
			}
		}
	}
	
	private void showSelfSetDialog() {
		initSelfSetListeners();
		loadSelfSetNames();
		if (selfSetDialog == null) {
			// The first call builds the dialog; later calls only swap in the freshly loaded
			// adapter.
			selfSetDialog = new CustomListViewDialog(this, R.layout.listviewitem, selfSetAdapter);
			selfSetDialog.setTitle(R.string.load_icon_style_name);

			selfSetDialog.setPositiveButton(
					getResources().getString(R.string.selfset_load),
					selfSetPositiveListener);

			selfSetDialog.setNegativeButton(
					getResources().getString(R.string.selfset_cancel),
					selfSetNegativeListener);

			// The negative button runs ConversationSetDeleteListener, and the dialog stays open
			// after that click.
			selfSetDialog.setIsClickNegativeButtonDismiss(false);
			selfSetDialog.setListViewCheckMode(ListView.CHOICE_MODE_SINGLE);
		} else {
			selfSetDialog.setListAdapter(selfSetAdapter);
		}
		// Preselects the current set only when loadSelfSetNames found it.
		if (selfSetSelection != -1) {
			selfSetDialog.setListSelection(selfSetSelection);
		}
		selfSetDialog.show();
		
	}
	
	/**
	 * Single static slot: a later set replaces the earlier listener, and remove clears the slot
	 * whatever argument it is given.
	 */
	private static OnMsgBoxBgChangedListener msgBoxBgListener;
	public static void setOnMsgBoxBgChangedListenner(OnMsgBoxBgChangedListener l) {
		msgBoxBgListener = l;
	}
	public static void removeOnMsgBoxBgChangedListenner(OnMsgBoxBgChangedListener l) {
		msgBoxBgListener = null;
	}
	
	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than RESULT_OK, such as a cancelled picker, is only logged and passed on
		// to the superclass.
		if (resultCode != Activity.RESULT_OK) {
			Loger.w("Mms/preference","Add image fault, result code is " + resultCode);
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Request code 0 stores the chat-room background path and request code 1 stores the
		// message-list path; other codes go straight to the superclass.
		if (requestCode == 0) {
			Uri uri = data.getData();
			String path = getPathFromUri(uri);
			if(path == null){
				Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show();
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(CHATROOM_BG_PATH, path);
			// commit writes synchronously and returns false when the write fails, in which case
			// the new path is not kept.
			if (!editor.commit()) {
				Loger.e("Mms/preference","write prefrence fault");
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		} else if (requestCode == 1) {
			Uri uri = data.getData();
			String path = getPathFromUri(uri);
			if(path == null){
				Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show();
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(MSGBOX_BG_PATH, path);
			if (!editor.commit()) {
				Loger.e("Mms/preference","write prefrence fault");
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			// Only the message-list path notifies the static listener, and only after a successful
			// commit.
			if (msgBoxBgListener != null) {
				msgBoxBgListener.OnMsgBoxBgChanged();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Same lazy setup as initSelfSetListeners, but for the compose setting files, with load and
	 * delete handlers.
	 */
	private void initSaveFileListeners() {
		if (saveFileItemClickListener == null) {
			saveFileItemClickListener = new ComposeSetItemClickListener(this);
		}
		
		if (this.saveFilePositiveListener == null) {
			saveFilePositiveListener = new ComposeSetLoadListener(this);
		}
		
		if (saveFileNegativeListener == null) {
			saveFileNegativeListener = new ComposeSetDeleteListener(this);
		}
	}
	
	private AdapterView.OnItemClickListener saveFileItemClickListener = null;
	CustomListViewDialog saveFileDialog = null;
	private DialogInterface.OnClickListener saveFilePositiveListener = null;
	private DialogInterface.OnClickListener saveFileNegativeListener = null;
	ArrayList saveFileNames = null;
	ArrayAdapter saveFileAdapter = null;
	int saveFileSelection = -1;
	
	/**
	 * Fills saveFileNames from ComposeMessagePreferenceModel and looks for the name currently in
	 * use. A null current name returns at once with -1; null entries are skipped, and the first
	 * equal name sets the index.
	 */
	final void loadSaveFileNames() {
		saveFileAdapter = null;
		saveFileNames = null;
		ComposeMessagePreferenceModel model = ComposeMessagePreferenceModel.getInstance();
		saveFileNames = model.getActivitySaveFile(this.getApplicationContext());
		saveFileAdapter = new ArrayAdapter(this.getApplicationContext(),
							R.layout.onetextlistitem, R.id.listitem_tv, saveFileNames);
		String currentUseName = model.getUseSaveName(this.getApplicationContext());
		this.saveFileSelection = -1;
		if (currentUseName == null) {
			return;
		}
		int size = saveFileNames.size();
		for (int i = 0; i < size; ++ i) {
			String name = (String)this.saveFileNames.get(i);
			if (name != null) {
				if (name.equals(currentUseName)) {
					this.saveFileSelection = i;
					return;
				}
			}
		}
	}
	
	private void showSaveFileDialog() {
		this.initSaveFileListeners();
		this.loadSaveFileNames();
		if (this.saveFileDialog == null) {
			this.saveFileDialog = new CustomListViewDialog(this,
										R.layout.listviewitem, this.saveFileAdapter);
			saveFileDialog.setTitle(R.string.load_compose_setting_name);
			saveFileDialog.setPositiveButton(
					this.getResources().getString(R.string.selfset_load), this.saveFilePositiveListener);
			saveFileDialog.setNegativeButton(
					this.getResources().getString(R.string.selfset_cancel), this.saveFileNegativeListener);
			// As with the conversation dialog, the negative button runs the delete listener and
			// leaves the dialog open.
			this.saveFileDialog.setIsClickNegativeButtonDismiss(false);
			this.saveFileDialog.setListViewCheckMode(ListView.CHOICE_MODE_SINGLE);
			
		} else {
			this.saveFileDialog.setListAdapter(this.saveFileAdapter);
		}
		boolean isUseSaveFile = ComposeMessagePreferenceModel.getInstance()
				.getIsUseSettingFile(this.getApplicationContext());
		// Preselects only when a matching name was found and the model reports that a setting file
		// is in use.
		if (this.saveFileSelection != -1 && isUseSaveFile) {
			this.saveFileDialog.setListSelection(this.saveFileSelection);
		}
		
		this.saveFileDialog.show();
	}
}
