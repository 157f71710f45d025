/*
 * Keeps per-contact notification settings by temporarily swapping them into the app's default
 * SharedPreferences, so the regular settings screen can edit them. readContact snapshots the
 * current global values, then copies the first selected contact's stored values from
 * NotifyModelSeriesDB into SharedPreferences. save writes what SharedPreferences then holds to the
 * database for every selected contact and restores the snapshot. The find methods answer from a
 * contact loaded by beginFind, else from the snapshot while an edit is open, else from
 * SharedPreferences. One lazily created instance is shared, and most public methods synchronize on
 * it.
 */
package com.jb.mms.ui.preference.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jb.mms.MmsApp;
import com.jb.mms.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

public class NotifyModel {
	
	public interface OnNotifyModelChangeListener {
		
		public void change();
	}
	
	private static NotifyModel instance;
	/**
	 * Snapshot of the global preference values taken by readContact and written back by save, so
	 * editing a contact does not permanently change the global settings.
	 */
	Properties contactProperties = null;
	ArrayList contactNames = null;
	/**
	 * A non-null contactIds marks an edit in progress and makes the find methods read
	 * contactProperties instead of SharedPreferences.
	 */
	ArrayList contactIds = null;
	/**
	 * Cache for beginFind: the properties are reread from the database only when a different id is
	 * requested.
	 */
	String findKey = null;
	Properties findProperties = null;
	Context context = null;
	OnNotifyModelChangeListener listener = null;//对联系人设置的修改
	
	static {
		instance = null;
	}
	
	/**
	 * Text that does not parse falls back, e.g. "abc" with default 0 gives 0, while "16776960"
	 * gives 16776960.
	 */
	private int parseIntOrDefault(String s, int defvalue) {
		int ret = defvalue;
		try {
			ret = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return ret;
	}
	
	private synchronized void refreshContactProperties() {
		loadPreferences(contactProperties);
	}
	
	/**
	 * Each known key is written with the type loadPreferences reads it as; unknown keys and null
	 * names or values are skipped.
	 */
	private void savePreference(SharedPreferences sp, String name, String value) {
		if (name == null || value == null) {
			return;
		}
		if ( name.equals("pref_key_msg_keyguardoff") 
				|| name.equals("pref_key_msg_light_screen") 
				|| name.equals("pref_key_state_bar_unread_count") 
				|| name.equals("pref_key_state_bar_hide_content") 
				|| name.equals("pref_key_receive_msg_vibrate") 
				|| name.equals("pref_flashled_key")) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(name, parseBooleanOrDefault(value, true));
			editor.commit();
		} else if ( name.equals("pref_key_state_bar_icon_v2") 
				|| name.equals("pref_key_receive_msg_ringtone") 
				|| name.equals("pref_key_receive_msg_vibrate_mode") 
				|| name.equals("pref_flashled_color_key") 
				|| name.equals("pref_led_pattern_key") 
				|| name.equals("pref_flashled_pattern_key")
				|| name.equals(context.getString(R.string.pref_key_skip_intent_load_url))
				|| name.equals(context.getString(R.string.pref_key_show_snippet_and_open_url))) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(name, value);
			editor.commit();
		} else if (name.equals("pref_led_color_key")) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(name, parseIntOrDefault(value, 0));
			editor.commit();
		}
	}
	
	/**
	 * Pushes every entry of p into SharedPreferences, committing once per key.
	 */
	private void applyPreferences(Properties p) {
		if (p == null) {
			return;
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		
		Enumeration<?> enumeration = p.propertyNames();
		while(enumeration.hasMoreElements()) {
			String name = (String)enumeration.nextElement();
			savePreference(sp, name, p.getProperty(name));
		}
	}
	
	/**
	 * Boolean.parseBoolean does not throw; any text other than "true" (any case), including null,
	 * yields false.
	 */
	private boolean parseBooleanOrDefault(String s, boolean defvalue) {
		boolean ret = defvalue;
		try {
			ret = Boolean.parseBoolean(s);
		} catch (Exception e) {
		}
		return ret;
	}
	
	private void clearFindState() {
		findKey = null;
		if (findProperties != null) {
			findProperties.clear();
			findProperties = null;
		}
	}
	
	/**
	 * Every key is read with a default, so p always receives the full set that savePreference
	 * knows how to write back.
	 */
	private void loadPreferences(Properties p) {
		if (p == null) {
			return;
		}
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String def = null;
		
		// 取键盘解锁设置值
		p.put("pref_key_msg_keyguardoff", ""	+ sp.getBoolean("pref_key_msg_keyguardoff", false));
		// 取亮屏设置值
		p.put("pref_key_msg_light_screen", "" + sp.getBoolean("pref_key_msg_light_screen", true));
		
		// 取状态栏图标主题设置值
		def = "default";
		p.put("pref_key_state_bar_icon_v2",	sp.getString("pref_key_state_bar_icon_v2", def));
		
		// 取是否在状态栏显示未读信息条数设置值
		p.put("pref_key_state_bar_unread_count", "" + sp.getBoolean("pref_key_state_bar_unread_count", true));
		
		// 取是否在状态栏隐藏信息内容设置值
		p.put("pref_key_state_bar_hide_content", "" + sp.getBoolean("pref_key_state_bar_hide_content", false));
		
		// 取铃声设置值
		def = "content://settings/system/notification_sound";
		p.put("pref_key_receive_msg_ringtone", sp.getString("pref_key_receive_msg_ringtone", def));
		
		// 取是否振动设置值
		p.put("pref_key_receive_msg_vibrate", "" + sp.getBoolean("pref_key_receive_msg_vibrate", true));
		
		// 取振动模式设置值
		def = "always";
		p.put("pref_key_receive_msg_vibrate_mode", sp.getString("pref_key_receive_msg_vibrate_mode", def));
		
		//不处理URL Link的键值
		String keyValue = context.getString(R.string.pref_key_skip_intent_load_url);
		def = context.getString(R.string.pref_on);
		p.put(keyValue, sp.getString(keyValue, def));
		
		//显示短信摘要的键值
		String keyValue1 = context.getString(R.string.pref_key_show_snippet_and_open_url);
		def = context.getString(R.string.pref_on);
		p.put(keyValue1, sp.getString(keyValue1, def));
		
		// 取指示灯设置值
		p.put("pref_flashled_key", "" + sp.getBoolean("pref_flashled_key", false));
		
		// 取指示灯颜色设置值
		int defint = 0xFFFF00;
		// Stored as decimal text, e.g. 0xFFFF00 becomes "16776960", which savePreference parses
		// back with parseIntOrDefault.
		p.put("pref_led_color_key", "" + sp.getInt("pref_led_color_key", defint));
		
		// 取指示灯颜色ID设置值
		def = "Yellow";
		p.put("pref_flashled_color_key", sp.getString("pref_flashled_color_key", def));
		
		// 取指示灯闪烁定制
		def = "1000,1000";
		p.put("pref_led_pattern_key", sp.getString("pref_led_pattern_key", def));
		
		// 取指示灯闪烁普通
		def = context.getString(R.string.flashled_pattern_2);
		p.put("pref_flashled_pattern_key", sp.getString("pref_flashled_pattern_key", def));
	}
	
	/**
	 * Lazily created on first call; the lock on the class prevents two instances from being built.
	 */
	public static synchronized NotifyModel getInstance() {
		if (instance == null) {
			instance = new NotifyModel();
		}
		return instance;
	}
	
    private NotifyModel() {
    	context = MmsApp.getApplication().getApplicationContext();
	}
    
	/**
	 * Passing null drops the cache; passing the same id again keeps the cached values without
	 * rereading the database.
	 */
	public synchronized void beginFind(String findContactId) {
		if (findContactId == null) {
			clearFindState();
		} else if (findKey == null || !findKey.equals(findContactId)) {
			findProperties = new Properties();
			NotifyModelSeriesDB helper = new NotifyModelSeriesDB();
			helper.read(findProperties, findContactId);
		}
		findKey = findContactId;
	}
	
	
	public synchronized void createPhoneByContactID(String phone, ArrayList contactsId, ArrayList contactsIdPhones){
		if (phone !=null && contactsId != null && contactsIdPhones != null)
		{
			NotifyModelSeriesDB db = new NotifyModelSeriesDB();
			db.createPhoneByContactID(phone, contactsId, contactsIdPhones);
		}
 
	}
	
	public synchronized void endFind() {
		clearFindState();
	}
	
	/**
	 * A non-empty findProperties takes priority; if it lacks the key, the default is returned
	 * rather than falling back to the other sources.
	 */
	public synchronized boolean findContactBoolean(String name, boolean defvalue) {
		boolean ret = defvalue;
		if (name == null) {
			return ret;
		}
		if (findProperties != null && findProperties.size() > 0) {
			if (findProperties.containsKey(name)) {
				ret = parseBooleanOrDefault(findProperties.getProperty(name), ret);
			}
		} else {
			if (contactIds == null || contactProperties == null) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
				ret = sp.getBoolean(name, ret);
			} else {
				ret = parseBooleanOrDefault(contactProperties.getProperty(name), ret);
			}
		}
		
		return ret;
	}
	
	/**
	 * Same lookup order as findContactBoolean, with values parsed as int.
	 */
	public synchronized int findContactInt(String name, int defvalue) {
		int ret = defvalue;
		if (name == null) {
			return ret;
		}
		if (findProperties != null && findProperties.size() > 0) {
			if (findProperties.containsKey(name)) {
				ret = parseIntOrDefault(findProperties.getProperty(name), ret);
			}
		} else {
			if (contactIds == null || contactProperties == null) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
				ret = sp.getInt(name, ret);
			} else {
				ret = parseIntOrDefault(contactProperties.getProperty(name), ret);
			}
		}
		
		return ret;
	}

	/**
	 * Same lookup order as findContactBoolean, with values returned as text.
	 */
	public synchronized String findContactString(String name, String defvalue) {
		String ret = defvalue;
		if (name == null) {
			return ret;
		}
		if (findProperties != null && findProperties.size() > 0) {
			if (findProperties.containsKey(name)) {
				ret = findProperties.getProperty(name);
			}
		} else {
			if (contactIds == null || contactProperties == null) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
				ret = sp.getString(name, ret);
			} else {
				ret = contactProperties.getProperty(name);
			}
		}
		
		return ret;
	}
	
	public synchronized ArrayList getContacts(){
		NotifyModelSeriesDB helper = new NotifyModelSeriesDB();
		ArrayList list = helper.getContacts();
		return list;
	}
	
	/**
	 * Returns null, not an empty list, when none of the phones has stored settings.
	 */
	public synchronized ArrayList getHasSetPhones(ArrayList list){
		if (list == null) {
			return null;
		}
		ArrayList phones = null;
		NotifyModelSeriesDB helper = new NotifyModelSeriesDB();
		for(int i=0;i<list.size();i++){
			String phone = (String)list.get(i);
			if(helper.isPhoneInDb(phone)){
				if (phones == null) {
					phones = new ArrayList();
				}
				phones.add(phone);
			}
		}
		
		return phones;
	}
	
	public boolean isSameContactSet(ArrayList list) {
		NotifyModelSeriesDB helper = new NotifyModelSeriesDB();
		return helper.isSameContactSet(list);
	}
	
	/**
	 * Starts an edit session for the given contacts; with a null or empty id list nothing is
	 * loaded.
	 */
	public synchronized void readContact(ArrayList contacts, ArrayList ids) {
		contactNames = contacts;
		contactIds = ids;
		if (contactIds != null && contactIds.size() > 0) {
			if (contactProperties == null) {
				contactProperties = new Properties();
			}
			contactProperties.clear();
			// The global values must be snapshotted before applyPreferences overwrites them, or
			// save could not restore them.
			refreshContactProperties();
			Properties p = new Properties();
			NotifyModelSeriesDB helper = new NotifyModelSeriesDB();
			// Only the first contact's stored settings are shown for editing, though save writes
			// to all of them.
			helper.read(p, (String)contactIds.get(0));
			applyPreferences(p);
		}
	}
	
	/**
	 * After deleting, the listener is told and the find cache dropped, so a later beginFind
	 * rereads the database.
	 */
	public synchronized void removeConactsByPhones(ArrayList phones) {
		if(phones == null){
			clearFindState();
			return;
		}
		NotifyModelSeriesDB helper = new NotifyModelSeriesDB();
		for(int i=0;i<phones.size();i++){
			String phone = (String)phones.get(i);
			helper.removeByPhone(phone);
		}
		if (listener!=null) {
			listener.change();
		}
		clearFindState();
	}
	public void removeListener() {
		this.listener=null;
	}
	
	/**
	 * Mirrors removeConactsByPhones, but removes by contact id.
	 */
	public synchronized void rmoveContactsById(ArrayList ids){
		if (ids == null) {
			return;
		}
		NotifyModelSeriesDB helper = new NotifyModelSeriesDB();
		for(int i=0;i<ids.size();i++){
			String phone = (String)ids.get(i);
			helper.removeById(phone);
		}
		if (listener!=null) {
			listener.change();
		}
		clearFindState();
	}
	
	/**
	 * Ends the edit session: with no contacts it only resets state.
	 */
	public synchronized void save() {
		if (contactIds == null || contactIds.size() <= 0) {
			
		} else {
			Properties p = new Properties();
			// Captures the values the user edited before the snapshot is restored over them.
			loadPreferences(p);
			NotifyModelSeriesDB helper = new NotifyModelSeriesDB();
			helper.write(p, contactNames, contactIds);
			if (listener!=null) {
				listener.change();
			}
			applyPreferences(contactProperties);
		}
		
		// Clearing these makes the find methods read SharedPreferences again.
		contactIds = null;
		contactNames = null;
		if (contactProperties != null) {
			contactProperties.clear();
			contactProperties = null;
		}
		clearFindState();
	}
	
	public void setListener(OnNotifyModelChangeListener listener) {
		this.listener = listener;
	}

}
