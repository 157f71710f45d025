/*
 * Holds twelve int style identifiers covering 2131558400 through 2131558411, with no gap and no
 * repeat. Unlike the layout and xml tables, the listing order does not follow the values:
 * TextAppearance holds the base value yet sits mid-list, and OnlineSMSTheme holds the highest
 * value.
 */
package com.jb.mms;

public final class R$style {
    public static final int AnimationInputMethod = 2131558405;
    public static final int CustomDialog = 2131558408;
    public static final int CustomTitleBackground = 2131558406;
    public static final int CustomTitleBackgroundLarge = 2131558407;
    public static final int OnlineSMSTheme = 2131558411;
    public static final int PreferenceTheme = 2131558410;
    public static final int TextAppearance = 2131558400;
    public static final int TextAppearance_SearchResult = 2131558401;
    public static final int TextAppearance_SearchResult_Subtitle = 2131558403;
    public static final int TextAppearance_SearchResult_Title = 2131558402;
    public static final int Theme_SmsPopupDialog = 2131558404;
    public static final int WorkspaceIcon = 2131558409;
}
