package com.jb.mms.versionUpdate;

public class VersionControl {
	/**
	 * The address of the app's servers (update check, themes, vote, statistics, message library),
	 * from the setting com.jb.mms.server (a system property, e.g. http://127.0.0.1:8080); the
	 * addresses below are paths on it.
	 */
	public static String getServer() {
		return System.getProperty("com.jb.mms.server", "http://127.0.0.1");
	}
	public static String ServiceUrl = "/versions/check?" ;
	public static String ThemeUpdateUrl = "/CountryInterface/Interface3.aspx?version=";
	public static String MessageLibUrl = "/CountryInterface/Interface4.aspx?";
	
	public static String BkID_EN = "186"; // English
	public static String BkID_ZH = "185"; // Chinese
	public static String BkID_Korean = "187"; // Korean
	public static int DataBaseVerion = 261;
	public static String DataBaseVerionStr = "0x0105";
	
	public static int SyncDataBaseVersion = 3; 
	public static int UID = 101;
	
}
