/*
 * Holds one log threshold that isLoggable compares against; it starts at 100 and is replaced only
 * when the system property read by loadLevelFromProperty exactly matches one of six
 * android.util.Log level names, any other value leaving it untouched.
 */
package com.jb.mms.util;

import android.os.SystemProperties;
import android.util.Log;

class LogLevelConfig {
	private final boolean fileFlag;
	private final boolean consoleFlag;
	private final boolean remoteFlag;
	private final int maxLevel;				// Max level
	private int level;					// Current log level
	
	LogLevelConfig() {
		maxLevel = 100;
		level = maxLevel;			// Set to max initially.
		fileFlag = false;
		consoleFlag = false;
		remoteFlag = false;
		loadLevelFromProperty();
	}
	
	/**
	 * Load log level from property.
	 */
	private synchronized void loadLevelFromProperty() {
		String logLevelStr = SystemProperties.get("GOSmsLogLevel");
		if (logLevelStr == null) return;
		if (logLevelStr.equals("ASSERT")) level = Log.ASSERT;
		else if (logLevelStr.equals("ERROR")) level = Log.ERROR;
		else if (logLevelStr.equals("WARN")) level = Log.WARN;
		else if (logLevelStr.equals("INFO")) level = Log.INFO;
		else if (logLevelStr.equals("DEBUG")) level = Log.DEBUG;
		else if (logLevelStr.equals("VERBOSE")) level = Log.VERBOSE;
	}
	
	final boolean isFileLoggingEnabled() {
		return false;
	}
	
	/**
	 * Loggable means at or above the threshold: at the initial 100, VERBOSE (2) through ASSERT (7)
	 * all return false.
	 */
	final boolean isLoggable(int level_ref) {
		return level_ref >= level;
	}
	
	final boolean isConsoleLoggingEnabled() {
		return false;
	}
	
	final boolean isRemoteLoggingEnabled() {
		return false;
	}
	
}
