/*
 * Thin wrapper over the app's default SharedPreferences. Getters return the given default when a
 * key is missing, and each save method writes one key through its own editor and commits it
 * synchronously, returning whether the commit reached storage.
 */
package com.jb.mms.ui.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ManagePreferences {
	
	private SharedPreferences preferences = null;
	
	/**
	 * The preferences instance is fetched once and reused by every later call.
	 */
	public ManagePreferences(Context context){
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public boolean getBoolean(String key, boolean defaultv){
		return preferences.getBoolean(key, defaultv);
	}
	
	public int getInt(String key, int defaultv){
		return preferences.getInt(key, defaultv);
	}
	
	public String getString(String key, String defaultv){
		return preferences.getString(key, defaultv);
	}
		
	public boolean saveBoolean(String key, boolean value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	public boolean saveInt(String key, int value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		return editor.commit();
	}
	
	public boolean saveString(String key, String value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		return editor.commit();
	}
}
