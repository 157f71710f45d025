/*
 * Plain holder for one more-menu row: the code that picks the click action, an icon resource and a
 * label.
 */
package com.jb.mms.middlewidget;

public class MoreListItemData {
    /**
     * Codes 0 to 6 are distinct. The field default of -1 matches none of them.
     */
    public static final int MORELISTITEM_CODEID_CALL = 0;
    public static final int MORELISTITEM_CODEID_NEWMESSAGE = 1;
    public static final int MORELISTITEM_CODEID_MARKREAD = 2;
    public static final int MORELISTITEM_CODEID_OPENINBOX = 3;
    public static final int MORELISTITEM_CODEID_DELETE = 4;
    public static final int MORELISTITEM_CODEID_LOCK = 5;
    public static final int MORELISTITEM_CODEID_WIDGETSETTINGS = 6;
    /** 点击菜单事件的标志id，见更上面的 */
    public int mCodeId = -1;
    /** 左侧图片资源id */
    public int mLeftImgId = 0;
    /** 菜单选项文字 */
    public String mText = null;
}
