/*
 * Pairs two arrays of attribute ids with index constants. Each Theme_ constant is a position in
 * Theme, so Theme_quickContactBadgeStyleWindowLarge = 3 selects Theme[3], which is 2130771971.
 * QuickContactBadge_quickContactWindowSize = 0 selects the only element of QuickContactBadge.
 */
package com.jb.mms;

public final class R$styleable {
    public static final int[] QuickContactBadge = {2130771975};
    public static final int QuickContactBadge_quickContactWindowSize = 0;
    public static final int Theme_quickContactBadgeStyle = 0;
    public static final int Theme_quickContactBadgeStyleSmallWindowLarge = 6;
    public static final int Theme_quickContactBadgeStyleSmallWindowMedium = 5;
    public static final int Theme_quickContactBadgeStyleSmallWindowSmall = 4;
    public static final int Theme_quickContactBadgeStyleWindowLarge = 3;
    public static final int Theme_quickContactBadgeStyleWindowMedium = 2;
    public static final int Theme_quickContactBadgeStyleWindowSmall = 1;
    public static final int[] Theme = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
}
