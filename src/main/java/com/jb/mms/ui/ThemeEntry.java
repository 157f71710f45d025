/*
 * Holds a theme name and two flags, each true only when its constructor argument equals 128; only
 * the name and the second flag have getters.
 */
package com.jb.mms.ui;

final class ThemeEntry {
	private final String name;
	private final boolean firstFlag;
	private final boolean secondFlag;

	public ThemeEntry(String name, int firstFlagSource, int secondFlagSource) {
		this.name = name;
		this.firstFlag = firstFlagSource == 128;
		this.secondFlag = secondFlagSource == 128;
	}

	public String getName() {
		return this.name;
	}

	public boolean isSecondFlag() {
		return secondFlag;
	}
}
