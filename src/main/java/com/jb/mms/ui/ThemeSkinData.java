/*
 * Holds one downloadable theme entry as ThemeSkin parses it from Theme.xml: its number, preference
 * value, package, apk name, icon, animate flag and descriptions keyed by language.
 */
package com.jb.mms.ui;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class ThemeSkinData {
	private int skinId;
	private Drawable icon;
	private boolean isAnimate;
	private String value;
	private String iconPath;
	private String packageName;
	private String apk;
	/**
	 * Keys are language names from the name attribute; adding the same language again replaces the
	 * earlier text.
	 */
	private HashMap descriptions = new HashMap();
	
	public void addDecriptions(String language,String description) {
		descriptions.put(language, description);
	}
	
	public String getApk() {
		return apk;
	}
	
	/**
	 * Falls back to the "en" text when the language has no entry, and returns null if "en" is
	 * missing too.
	 */
	public String getDecription(String language) {
		String result = (String) descriptions.get(language);
		if (result == null) {
			result = (String) descriptions.get("en");
		}
		
		return result;
	}
	
	public Drawable getIcon() {
		return icon;
	}
	
	public String getIconPath() {
		return iconPath;
	}
	
	public int getId() {
		return skinId;
	}
	
	public boolean getIsAnimate() {
		return isAnimate;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setApk(String apk) {
		this.apk = apk;
	}
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	
	public void setId(int id) {
		this.skinId = id;
	}
	
	public void setIsAnimate(boolean animate) {
		this.isAnimate = animate;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
