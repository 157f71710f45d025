/*
 * Tests whether a string looks like a phone number.
 */
package com.jb.mms.util;

public class StringTool {

	/**
	 * Counts digits and allows " ()-./", with '+' only first; "+1 (55)" gives true, "--" false.
	 */
	public static boolean isPhoneNumber(String str) {
		int len = str.length();
		int nCount = 0;
		for (int i = 0; i < len; ++i) {
			char cur = str.charAt(i);
			if (Character.isDigit(cur)) {
				nCount++;
			} else if ((" ()-./".indexOf(cur) >= 0)
					|| ((cur == '+') && (i == 0))) {
				continue;
			} else {
				return false;
			}
		}
		return (nCount != 0);
	}
}
