/*
 * Holds two immutable int values, first and second.
 */
package com.jb.mms.ui;

final class IntPair {
	final int first;
	final int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

}
