/*
 * Holds the default grid limits, the extra height added by the grid view, menu item ids, the
 * values used for the "more", "previous" and filler cells, and per-screen menu definitions. Each
 * definition is three arrays of the same length, one entry per cell: text values, image values and
 * item ids. GGMenu compares a definition's length with 4 columns and 8 cells per page to choose
 * one row, one page or two pages.
 */
package com.jb.mms.ui.menu;

public class GGMenuData {
    /**
     * GGMenu copies these at construction. 4 × 2 = 8 cells per page, so a list longer than 8 is
     * split: 7 items plus "more" on page 1, the rest plus "previous" on page 2.
     */
    public static final int GGMENU_MAX_COLOUMNS = 4;
    public static final int GGMENU_MAX_ROWS = 2;
    /**
     * GGMenuGridView adds this to the popup height on top of the item rows and padding.
     */
    public static final int GGMENU_DISABLE_GRIDVIEW_SCROLL_PARAM = 12;

    // menu final value
    // required by the developer
    public static final int DELETE_ALL = 200;
    /**
     * Item ids are distinct, running 200–230 and then 240–258. None equals 0, the id the page
     * builders give to navigation and filler cells.
     */
    public static final int DELETE_BATCH = 201;
    public static final int PREFERENCE = 202;
    public static final int SEARCH = 203;
    public static final int SEARCH_CONTENT = 204;
    public static final int ALL_READ_MARKED = 205;
    public static final int ABOUT = 206;
    public static final int DELECT_SELECT = 207;
    public static final int MARK_ALL = 208;
    public static final int CANCLE_MARKALL = 209;
    public static final int CANCLE_DELETEPATCH = 210;
    public static final int MARK = 211;
    public static final int ALL_SMS = 212;
    public static final int NEW_SMS = 213;
    public static final int INSERT_FACE = 214;
    public static final int INSERT_CARD = 215;
    public static final int INSERT_PHRASE = 216;
    public static final int ADD_ATTACH = 217;
    public static final int GIVE_UP = 218;
    public static final int DELETE_SMS = 219;
    public static final int BATCH_MODE = 220;
    public static final int SAVE_MMS = 221;
    public static final int REFRESH_FRIENDS_LIST = 222;
    public static final int ADD_FRIENDS = 223;
    public static final int ADD_SUBJECT = 224;
    public static final int THEME_MODE = 225;
    public static final int EDIT_GROUP = 226;
    public static final int CHECK_UPDATE = 227;
    public static final int ADD_SLIDE = 228;
    public static final int DISCARD_SLIDE = 229;
    public static final int PREVIEW = 230;

    public static final int ADD_IMAGE = 240;
    public static final int TAKE_PICTURES = 241;
    public static final int ADD_MUSIC = 242;
    public static final int ADD_VIDEO = 243;
    public static final int DURATION = 244;
    public static final int LAYOUT_BOTTOM = 245;
    public static final int MOVE_UP = 246;
    public static final int MOVE_DOWN = 247;
    public static final int DELETE_SLIDE = 248;
    public static final int DELETE_TEXT = 249;
    public static final int DELETE_IMAGE = 250;
    public static final int DELETE_MUSIC = 251;
    public static final int DELETE_VIDEO = 252;
    public static final int LAYOUT_TOP = 253;
    public static final int FEEDBACK = 254;
    public static final int SHARE = 255;
    public static final int MORE_APPS = 256;
    public static final int CUSTOM_NOTIFY = 257;
    public static final int VOTE = 258;

    // required by system
    public static final int GGMENU_PRE_ITEM_STRING = 2131362528;
    /**
     * Image for the blank fillers on a partly filled page 2, which also get empty text and id 0.
     */
    public static final int GGMENU_NULL_IMAGE = 2130837891;
    /**
     * Image of the "previous" cell, always placed in the last slot of page 2.
     */
    public static final int GGMENU_PRE_ITEM_IMAGE = 2130837784;
    /**
     * Passed to Context.getString for the label of the "more" cell on page 1.
     */
    public static final int GGMENU_MORE_ITEM_STRING = 2131362527;
    /**
     * Image of the "more" cell, always placed in the last slot of page 1.
     */
    public static final int GGMENU_MORE_ITEM_IMAGE = 2130837812;

    /**
     * receivebox menu
     */
    public static final int[] RECEIVEBOX_MENU_TEXTS = { 2131362362, 2131362364,
            2131362365, 2131362363, 2131362367, 2131362664, 2131362370,
            2131362368, 2131362361, 2131362366, 2131362371,
            2131362369 };

    /**
     * 12 entries, more than 8. GGMenu shows items 0–6 plus "more", then items 7–11, two fillers
     * and "previous".
     */
    public static final int[] RECEIVEBOX_MENU_IMAGES = { 2130837786, 2130837823,
            2130837824, 2130837818, 2130837775,
            2130837829, 2130837826, 2130837820,
            2130837793, 2130837811, 2130837813,
            2130837803, };

    /**
     * 12 ids. Entry i is the id the listener receives for cell i of this menu.
     */
    public static final int[] RECEIVEBOX_MENU_IDS = { DELETE_BATCH, SEARCH, SEARCH_CONTENT, PREFERENCE, ABOUT, VOTE,
            SHARE, CHECK_UPDATE, DELETE_ALL, ALL_READ_MARKED, MORE_APPS, FEEDBACK };

    /**
     * deletebatch menu
     */
    public static final int[] RECEIVEBOX_DELETE_BATCH_MENU_TEXTS = { 2131362372,
            2131362373, 2131362374, 2131362375, };

    /**
     * 4 entries fit one row, so the grid uses 4 columns.
     */
    public static final int[] RECEIVEBOX_DELETE_BATCH_MENU_IMAMGES = { 2130837798,
            2130837781, 2130837789, 2130837788, };

    /**
     * Same ids in the same order as CONVERSATION_BATCH_MENU_IDS.
     */
    public static final int[] RECEIVEBOX_DELETEBATCH_MENU_CODEID = { DELECT_SELECT, MARK_ALL, CANCLE_MARKALL,
            CANCLE_DELETEPATCH };

    /**
     * search menu for receive box
     */
    public static final int[] RECEIVEBOX_SEARCH_MENU_TEXTS = { 2131362377, 2131362378, 2131362379, };
    /**
     * 3 entries give a single row of 3 columns.
     */
    public static final int[] RECEIVEBOX_SEARCH_MENU_IMAGES = { 2130837781,
            2130837782, 2130837816, };
    public static final int[] RECEIVEBOX_SEARCH_MENU_IDS = { MARK, ALL_SMS, NEW_SMS, };

    /**
     * new sms menu
     */
    public static final int[] NEW_SMS_MENU_TEXTS = { 2131362417, 2131362418,
            2131362419, 2131362420, 2131362421, 2131362422,
            2131362423, };
    /**
     * 7 entries fit one page: two rows of 4 columns, with 3 cells in the second row.
     */
    public static final int[] NEW_SMS_MENU_IMAGES = { 2130837806,
            2130837805, 2130837807, 2130837783,
            2130837827, 2130837804, 2130837782, };
    public static final int[] NEW_SMS_MENU_IDS = { INSERT_FACE, INSERT_CARD, INSERT_PHRASE, ADD_ATTACH, ADD_SUBJECT,
            GIVE_UP, ALL_SMS, };

    /**
     * conversation menu texts
     */
    public static final int[] CONVERSATION_MENU_TEXTS = { 2131362424,
            2131362425, 2131362426, 2131362427,
            2131362428, 2131362429, 2131362718, 2131362430, 2131362431, 2131362432,
            2131362433, 2131362434, };
    /**
     * 12 entries, so this menu pages the same way as the receive-box menu: 7 items plus "more",
     * then 5 items, two fillers and "previous".
     */
    public static final int[] CONVERSATION_MENU_IMAGES = { 2130837806,
            2130837805, 2130837807, 2130837783,
            2130837793, 2130837787, 2130837791, 2130837804,
            2130837822, 2130837827, 2130837782,
            2130837816, };
    /**
     * Shares INSERT_FACE, INSERT_CARD, INSERT_PHRASE, ADD_ATTACH, GIVE_UP, ADD_SUBJECT and ALL_SMS
     * with the new SMS menu.
     */
    public static final int[] CONVERSATION_MENU_IDS = { INSERT_FACE, INSERT_CARD, INSERT_PHRASE, ADD_ATTACH,
            DELETE_SMS, BATCH_MODE, CUSTOM_NOTIFY, GIVE_UP, SAVE_MMS, ADD_SUBJECT, ALL_SMS, NEW_SMS, };

    /**
     * conversation_batch menu texts
     */
    public static final int[] CONVERSATION_BATCH_MENU_TEXTS = { 2131362439,
            2131362440, 2131362441, 2131362442, };
    /**
     * Same image values as the delete-batch menu.
     */
    public static final int[] CONVERSATION_BATCH_MENU_IMAGES = { 2130837798,
            2130837781, 2130837789, 2130837788, };
    public static final int[] CONVERSATION_BATCH_MENU_IDS = { DELECT_SELECT, MARK_ALL, CANCLE_MARKALL,
            CANCLE_DELETEPATCH, };

    /**
     * contacts menu
     */
    public static final int[] CONTACTS_MENU_TEXTS = { 2131362456,
            2131362457, };
    /**
     * 2 entries, so one row of 2 columns. The contacts and recent menus hold identical values.
     */
    public static final int[] CONTACTS_MENU_IMAGES = { 2130837781, 2130837789, };
    public static final int[] CONTACTS_MENU_IDS = { MARK_ALL, CANCLE_MARKALL, };

    /**
     * recent menu
     */
    public static final int[] RECENT_MENU_TEXTS = { 2131362456,
            2131362457, };
    /**
     * Matches CONTACTS_MENU_IMAGES entry for entry.
     */
    public static final int[] RECENT_MENU_IMAGES = { 2130837781, 2130837789, };
    public static final int[] RECENT_MENU_IDS = { MARK_ALL, CANCLE_MARKALL, };

    /**
     * group menu
     */
    public static final int[] GROUP_MENU_TEXTS = { 2131362456,
            2131362457, 2131362458, };
    /**
     * 3 entries give one row of 3 columns.
     */
    public static final int[] GROUP_MENU_IMAGES = { 2130837781, 2130837789,
            2130837802, };
    public static final int[] GROUP_MENU_IDS = { MARK_ALL, CANCLE_MARKALL, EDIT_GROUP, };

    /**
     * addgroup menu
     */
    public static final int[] ADD_GROUP_MENU_TEXTS = { 2131362362, 2131362361, };
    /**
     * The add-group and add-contact menus are identical. Both repeat entries 0 and 8 of the
     * receive-box menu (DELETE_BATCH and DELETE_ALL).
     */
    public static final int[] ADD_GROUP_MENU_IMAGES = { 2130837786, 2130837793, };
    public static final int[] ADD_GROUP_MENU_IDS = { DELETE_BATCH, DELETE_ALL, };

    /**
     * add contact menu
     */
    public static final int[] ADD_CONTACT_MENU_TEXTS = { 2131362362, 2131362361, };
    /**
     * Same values as ADD_GROUP_MENU_IMAGES.
     */
    public static final int[] ADD_CONTACT_MENU_IMAGES = { 2130837786, 2130837793, };
    public static final int[] ADD_CONTACT_MENU_IDS = { DELETE_BATCH, DELETE_ALL, };

    /**
     * manage slide menu
     */
    public static final int[] SLIDE_SHOW_MENU_TEXTS = { 2131362383, 2131362384, 2131362385,
            2131362386, 2131362387, };
    /**
     * 5 entries: one page of 4 columns with a second row holding one cell.
     */
    public static final int[] SLIDE_SHOW_MENU_IMAGES = { 2130837815, 2130837814,
            2130837779, 2130837797, 2130837800, };
    public static final int[] SLIDE_SHOW_MENU_IDS = { MOVE_UP, MOVE_DOWN, ADD_SLIDE, DELETE_SLIDE, DISCARD_SLIDE, };

    /**
     * edit slide menu
     */
    public static final int[] SLIDE_EDIT_MENU_TEXTS = { 2131362388, 2131362389, 2131362390,
            2131362391, 2131362392, 2131362393, 2131362394, 2131362395,
            2131362396, 2131362397, 2131362398, 2131362399,
            2131362400, };
    /**
     * 13 entries. Page 2 holds min(13 - 7, 7) = 6 items, one filler and "previous".
     */
    public static final int[] SLIDE_EDIT_MENU_IMAGES = { 2130837819, 2130837778,
            2130837828, 2130837777, 2130837780,
            2130837779, 2130837801, 2130837809,
            2130837821, 2130837795, 2130837794,
            2130837799, 2130837810, };
    /**
     * ADD_SLIDE also appears in SLIDE_SHOW_MENU_IDS.
     */
    public static final int[] SLIDE_EDIT_MENU_IDS = { PREVIEW, ADD_IMAGE, TAKE_PICTURES, ADD_MUSIC, ADD_VIDEO,
            ADD_SLIDE, DURATION, LAYOUT_BOTTOM, DELETE_TEXT, DELETE_IMAGE, DELETE_MUSIC, DELETE_VIDEO, LAYOUT_TOP, };
}
