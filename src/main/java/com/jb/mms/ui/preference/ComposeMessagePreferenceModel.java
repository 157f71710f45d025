/*
 * Holds the compose-screen appearance settings as key/value tags in one shared PreferenceSeriesDB
 * and lets observers follow changes. Each setValue or removeValue writes through the db, marks the
 * model dirty and passes the key to every registered listener. Named series are written and read
 * under "ComposeMessageActivity". After a successful save or load, the series name and an
 * is-using-file flag go into the default SharedPreferences, where loadUserSelectSetting later
 * reads the name back. The constants are the tag keys, each paired with its fallback value.
 */
package com.jb.mms.ui.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

public class ComposeMessagePreferenceModel {	
	/**
	 * Created on the first getInstance call and shared after that, so every caller sees the same
	 * tags, dirty flag and listener list.
	 */
	private static ComposeMessagePreferenceModel instance = null;
	PreferenceSeriesDB seriesDb = null;

	//保存是否被修改
	private boolean dirty = false;
	
	public static final String mExportName = "default";
	public static final String mExportNameDefault = "default";
	public static final String mImportName = "default";
	public static final String mImportNameDefault = "default";
	
	public static final String mTheme = "mTheme";
	public static final int mThemeDefault = 0;
	/**
	 * Theme values 0, 1 and 2; mThemeDefault 0 is the same as THEME_UP.
	 */
	public static final int THEME_UP = 0;
	public static final int THEME_MID = THEME_UP + 1;
	public static final int THEME_DOWN = THEME_UP + 2;
	
	public static final String mBgColor = "mBgColor";
	public static final int mBgColorDefault = Color.WHITE;
	public static final String mVBgImg = "mVBgImg";
	public static final String mVBgImgDefault = "mVBgImgDefault";
	public static final String mHBgImg = "mHBgImg";
	public static final String mHBgImgDefault = "mHBgImgDefault";
	/**
	 * The portrait and landscape transparency keys hold the same string, so both read and write
	 * one stored tag.
	 */
	public static final String mVBgImgTran = "mBgImgTran";
	public static final int mVBgImgTranDefault = 255;
	public static final String mHBgImgTran = "mBgImgTran";
	public static final int mHBgImgTranDefault = 255;
	
	public static final String mReceiveFontName = "mReceiveFontName";
	public static final String mReceiveFontNameDefault = "system";
	public static final String mReceiveFontPackgeName = "mReceiveFontPackgeName";
	public static final String mReceiveFontPackageNameDefault = "system";
	public static final String mReceiveFontPackgePath = "mReceiveFontPackgePath";
	public static final String mReceiveFontPackagePathDefault = "system";
	public static final String mReceiveFontPath = "mReceiveFontPath";
	public static final String mReceiveFontPathDefault = "system";
	public static final String mReceiveFontSize = "mReceiveFontSize";
	public static final int mReceiveFontSizeDefault = 20;
	public static final String mReceiveFontStyle = "mReceiveFontStyle";
	public static final int mReceiveFontStyleDefault = Typeface.NORMAL;
	public static final String mReceiveFontColor = "mReceiveFontColor";
	public static final int mReceiveFontColorDefault = Color.BLACK;
	public final static String mReceiveMsgHyperlinkColor = "mReceiveMsgHyperlinkColor";
	public final static int mReceiveMsgHyperlinkColorDefault = Color.BLUE;
	
	public final static String mSendFontName = "mSendFontName";
	public final static String mSendFontNameDefault = "system";
	public final static String mSendFontPackgeName = "mSendFontPackgeName";
	public final static String mSendFontPackageNameDefault = "system";
	public final static String mSendFontPackgePath = "mSendFontPackgePath";
	public final static String mSendFontPackagePathDefault = "system";
	public final static String mSendFontPath = "mSendFontPath";
	public final static String mSendFontPathDefault = "system";
	public final static String mSendFontSize = "mSendFontSize";
	public final static int mSendFontSizeDefault = 20;
	public final static String mSendFontStyle = "mSendFontStyle";
	public final static int mSendFontStyleDefault = 0;
	public final static String mSendFontColor = "mSendFontColor";
	public final static int mSendFontColorDefault = Color.BLACK;
	public final static String mSendMsgHyperlinkColor = "mSendMsgHyperlinkColor";
	public final static int mSendMsgHyperlinkColorDefault = Color.BLUE;

	public final static String mDateFontName = "mDateFontName";
	public final static String mDateFontNameDefault = "system";
	public final static String mDateFontPackgeName = "mDateFontPackgeName";
	public final static String mDateFontPackageNameDefault = "system";
	public final static String mDateFontPackgePath = "mDateFontPackgePath";
	public final static String mDateFontPackagePathDefault = "system";
	public final static String mDateFontPath = "mDateFontPath";
	public final static String mDateFontPathDefault = "system";
	public final static String mDateFontSize = "mDateFontSize";
	public final static int mDateFontSizeDefault = 20;
	public final static String mDateFontStyle = "mDateFontStyle";
	public final static int mDateFontStyleDefault = 0;
	public final static String mDateFontColor = "mDateFontColor";
	public final static int mDateFontColorDefault = Color.BLACK;
	
	public final static String mReceiveMsgBgColr = "mReceiveMsgBgColr";
	public final static int mReceiveMsgBgColrDefault = Color.WHITE;
	public final static String mSendMsgBgColor = "mSendMsgBgColor";
	public final static int mSendMsgBgColorDefault = Color.WHITE;
	
	public static final String mIsReset = "mIsReset";
	public static final boolean mIsResetDefault = false;
	
	public static final int mMaxFontSize = 50;
	
	/**
	 * An untyped list of OnDataModelChangeListerner objects, which the add method keeps free of
	 * null and duplicate entries.
	 */
	private ArrayList listeners;
	
	private ComposeMessagePreferenceModel(){
		listeners = new ArrayList();
		seriesDb = new PreferenceSeriesDB();
	}
	
	/**
	 * Calls back in registration order. A listener must not add or remove listeners during its
	 * callback: changing the ArrayList while its iterator is open makes the next step throw
	 * ConcurrentModificationException.
	 */
	private void notifyListeners(String key){
		Iterator iter = listeners.iterator();
		while(iter.hasNext()){
			OnDataModelChangeListerner l = (OnDataModelChangeListerner)iter.next();
			l.onDataModelChange(key, this);
		}
	}
	
	/**
	 * 写文件
	 * @param seriesName
	 * @param context
	 */
	private boolean writeSeries(String seriesName, Context context) {
		return seriesDb.write(seriesName, "ComposeMessageActivity", context);
	}
	
	/**
	 * 读取文件
	 * @param seriesName
	 * @param context
	 */
	private boolean readSeries(String seriesName, boolean addToExist, Context context) {
		return seriesDb.read(seriesName, "ComposeMessageActivity", context, addToExist);
	}
	
	/**
	 * Stores the name under the key that getUseSaveName and loadUserSelectSetting read back.
	 * commit writes synchronously.
	 */
	private void saveUseSelect(String seriesName, Context context){
		SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = defaultPreferences.edit();
		e.putString("PREF_KEY_COMPOSE_MESSAGE_USE_SELECT", seriesName);
		e.commit();
	}

	public static ComposeMessagePreferenceModel getInstance(){
		if(instance == null)
			instance = new ComposeMessagePreferenceModel();
		return instance;
	}
	
	void setDirty(boolean isDirty){
		this.dirty = isDirty;
	}
	
	boolean isDirty(){
		return dirty;
	}
	
	/**
	 * True exactly when the db lists no saved series for this activity.
	 */
	boolean isSaveFileEmpty(Context context){
		return getActivitySaveFile(context).size() > 0? false : true;
	}
	
	/**
	 * Duplicates are found with indexOf, so a listener equal to one already registered is skipped.
	 */
	public void addOnDataModelChangeListenr(OnDataModelChangeListerner l){
		if(l != null && listeners.indexOf(l) == -1)
			listeners.add(l);
	}
	
	/**
	 * Clears every tag without setting the dirty flag or notifying anyone.
	 */
	public void cleanAllData(){
		seriesDb.properties.clear();
	}
	
	public ArrayList getActivitySaveFile(Context context){
		return seriesDb.getActivitySaveFile("ComposeMessageActivity", context);
	}
	
	/**
	 * 设置信息页面的数据是否来自于设置文件内容，还是来自于之前别的页面，视底层数据而定
	 * @param context
	 * @return true 来自设置文件
	 */
	public boolean getIsUseSettingFile(Context context){
		SharedPreferences  defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return defaultPreferences.getBoolean("PREF_KEY_COMPOSE_MESSAGE_IS_SETTTING", false);
	}
	
	public String getUseSaveName(Context context){
		SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return defaultPreferences.getString("PREF_KEY_COMPOSE_MESSAGE_USE_SELECT", "default");
	}

	public int getValue(String key, int def){
		return seriesDb.readTag(key, def);
	}
	
	public String getValue(String key, String def){
		return seriesDb.readTag(key, def);
	}
	
	public boolean getValue(String key, boolean def){
		return seriesDb.readTag(key, def);
	}
	
	public boolean hasData(){
		return seriesDb.properties.size() > 0 ? true : false;
	}
 	
	/**
	 * A null key returns false without touching the table.
	 */
	public boolean isSet(String key){
		return key != null ? seriesDb.properties.containsKey(key) : false;
	}
	
	/**
	 * Reads the named series with addToExist true. Only a successful read updates the remembered
	 * name and sets the is-using-file flag.
	 */
	public void loadSetting(String fullPath, Context context){
		boolean ret = readSeries(fullPath, true, context);
		if(ret){
			saveUseSelect(fullPath, context);
			setIsUseSettingFile(true, context);
		}
	}
	
	/**
	 * Reloads the last remembered series, or "default" if none was stored. It changes neither the
	 * name nor the flag, and it notifies no listener.
	 */
	public void loadUserSelectSetting(Context context){
		SharedPreferences  defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String name = defaultPreferences.getString("PREF_KEY_COMPOSE_MESSAGE_USE_SELECT", 
				"default");
		if(name != null)
			readSeries(name, true, context);
	}
	
	/**
	 * Sends one callback per stored key to each listener, since reads and loads do not notify on
	 * their own.
	 */
	public void notifyAllListener(){
		for(Enumeration e = seriesDb.properties.propertyNames(); e.hasMoreElements();){
			String key = (String)e.nextElement();
			notifyListeners(key);
		}
	}
	
	public void removeOnDataModelChangeListener(OnDataModelChangeListerner l){
		if(l != null){
			int index = listeners.indexOf(l);
			if(index != -1)
				listeners.remove(index);
		}
	}
	
	public boolean removeSaveFile(String fullPath, Context context){
		return seriesDb.removeSaveFile("ComposeMessageActivity", fullPath, context);
	}
	
	/**
	 * A null key is ignored. Otherwise the model is marked dirty and listeners hear the key, even
	 * if it was never set.
	 */
	public void removeValue(String key){
		if(key != null){
			seriesDb.properties.remove(key);
			setDirty(true);
			notifyListeners(key);
		}
	}
	
	public void revmoveAllOnDataModelChangeListener(){
		listeners.clear();
	}
	
	/**
	 * Writes the current tags to the named series. As in loadSetting, only success updates the
	 * remembered name and the flag.
	 */
	public void saveUserSelectSetting(String fullPath, Context context){
		boolean ret = writeSeries(fullPath, context);
		if(ret){
			saveUseSelect(fullPath, context);
			setIsUseSettingFile(true, context);
		}
	}
	
	public void setIsUseSettingFile(boolean isUse, Context context){
		SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = defaultPreferences.edit();
		e.putBoolean("PREF_KEY_COMPOSE_MESSAGE_IS_SETTTING", isUse);
		e.commit();
	}
	
	/**
	 * Marks dirty and notifies even when addTag returns false; the return value only reports the
	 * db result.
	 */
	public boolean setValue(String key, int value){
		boolean ret = seriesDb.addTag(key, value);
		setDirty(true);
		notifyListeners(key);
		return ret;
	}
	
	public boolean setValue(String key, String value){
		boolean ret = 	seriesDb.addTag(key, value);
		setDirty(true);
		notifyListeners(key);
		return ret;
	}
	
	public boolean setValue(String key, boolean value){
		boolean ret = seriesDb.addTag(key, value);
		setDirty(true);
		notifyListeners(key);
		return ret;
	}

	public interface OnDataModelChangeListerner {
		public void onDataModelChange(String changeTag, ComposeMessagePreferenceModel model);
	}
}
