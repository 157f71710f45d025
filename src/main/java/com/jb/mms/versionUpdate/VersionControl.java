package com.jb.mms.versionUpdate;

public class VersionControl {
	public static String ServiceUrl = "http://imupdate.example:8888/versions/check?" ;
	public static String ThemeUpdateUrl = "http://203.0.113.10:8080/CountryInterface/Interface3.aspx?version=";
	public static String MessageLibUrl = "http://203.0.113.10:8080/CountryInterface/Interface4.aspx?";
	
	public static String BkID_EN = "186"; // English
	public static String BkID_ZH = "185"; // Chinese
	public static String BkID_Korean = "187"; // Korean
	public static int DataBaseVerion = 261;
	public static String DataBaseVerionStr = "0x0105";
	
	public static int SyncDataBaseVersion = 3; 
	public static int UID = 101;
	
}
