/*
 * Maps a slot index from 0 to 16 to two parallel tables of 17 icon ids, giving a primary and a
 * secondary id per slot; the iconSlot fields name those indices, and the two getters read the
 * tables directly.
 */
package com.jb.mms.util;

class NotificationIcons {
	private static final int[] primaryIconIds = new int[]{
		2130837649, 2130837659, 2130837667, 2130837663, 2130837661, 2130837651, 2130837671,
		2130837641, 2130837657, 2130837647, 2130837645, 2130837639, 2130837665, 2130837643,
		2130837655, 2130837653, 2130837669
	};
	private static final int[] secondaryIconIds = new int[]{
		2130837650, 2130837660, 2130837668, 2130837664, 2130837662, 2130837652, 2130837672,
		2130837642, 2130837658, 2130837648, 2130837646, 2130837640, 2130837666, 2130837644,
		2130837656, 2130837654, 2130837670
	};
	
	
	public static int iconSlot0 = 0; //icon1
	public static int iconSlot1 = 1;//icon2
	public static int iconSlot2 = 2;//icon3
	public static int iconSlot3 = 3;//icon4
	public static int iconSlot4 = 4;//icon5
	public static int iconSlot5 = 5;//icon6
	public static int iconSlot6 = 6;//icon7
	public static int iconSlot7 = 7;//icon8
	public static int iconSlot8 = 8;//icon9
	public static int iconSlot9 = 9;//icon10
	public static int iconSlot10 = 10;//icon11
	public static int iconSlot11 = 11;//icon12
	public static int iconSlot12 = 12;//icon13
	public static int iconSlot13 = 13;//icon14
	public static int iconSlot14 = 14;//icon15
	public static int iconSlot15 = 15;//icon16
	public static int iconSlot16 = 16;//icon17
	
	/**
	 * There is no bounds check, so an index outside 0 to 16 throws ArrayIndexOutOfBoundsException;
	 * the same index in getSecondaryIconId gives the paired secondary id.
	 */
	public static int getPrimaryIconId(int index) {
		return primaryIconIds[index];
	}
	
	public static int getSecondaryIconId(int index) {
		return secondaryIconIds[index];
	}
	
}
