/*
 * Maps each of 151 layout names to a distinct int constant. The values form one unbroken run from
 * 2130903040 upward in steps of one, assigned in name order with underscore sorting before
 * letters, so a constant's value equals 2130903040 plus its position in the list. Because every
 * field is a static final int set from a literal, Java inlines the number into any class that
 * reads it, so a changed value only reaches callers after they are recompiled too.
 */
package com.jb.mms;

/**
 * The class is final and every member is static, so callers read the fields through the class name
 * and no instance is needed.
 */
public final class R$layout {
    /**
     * First entry, at position 0, so it holds the base value itself; later values can be checked
     * against it, for example position 10 should read 2130903050.
     */
    public static final int about_view = 2130903040;
    public static final int add_attach_item = 2130903041;
    public static final int add_contact_list_item = 2130903042;
    public static final int add_contact_view = 2130903043;
    public static final int add_group_list_item = 2130903044;
    public static final int add_group_list_item_in_delete_batch_mode = 2130903045;
    public static final int add_group_view = 2130903046;
    /**
     * Landscape and portrait variants sort next to each other, so each pair differs by exactly
     * one, here 2130903047 and 2130903048; the image, slideshow and video pairs further down
     * follow the same pattern.
     */
    public static final int audio_attachment_view_landscape = 2130903047;
    public static final int audio_attachment_view_portrait = 2130903048;
    public static final int backup_list_dlg_view = 2130903049;
    public static final int big_custom_title = 2130903050;
    public static final int blacklist_view = 2130903051;
    public static final int blacklist_view_item = 2130903052;
    public static final int category_preference = 2130903053;
    public static final int chatroom_more_msg_header_view = 2130903054;
    public static final int checkbox_view = 2130903055;
    public static final int choose_lock_password = 2130903056;
    public static final int choose_lock_pattern = 2130903057;
    public static final int color_set_panel = 2130903058;
    public static final int common_phrases_dlg = 2130903059;
    public static final int commonphraseitem = 2130903060;
    /**
     * Worked check of the numbering rule: this is position 21, and 2130903040 + 21 gives
     * 2130903061, which matches the literal.
     */
    public static final int compose_message_activity = 2130903061;
    public static final int compose_message_preference = 2130903062;
    public static final int confirm_lock_password = 2130903063;
    public static final int confirm_lock_pattern = 2130903064;
    public static final int confirm_rate_limit_activity = 2130903065;
    /**
     * contact_list_item sorts before contacts because underscore sorts before the letter s, which
     * gives it the lower value 2130903066.
     */
    public static final int contact_list_item = 2130903066;
    public static final int contacts = 2130903067;
    public static final int contacts_list = 2130903068;
    public static final int contacts_search_header = 2130903069;
    public static final int contacts_tab = 2130903070;
    public static final int conversation_bg_set_panel = 2130903071;
    public static final int conversation_content_searchresult = 2130903072;
    public static final int conversation_list_item = 2130903073;
    public static final int conversation_list_screen = 2130903074;
    public static final int conversation_preference = 2130903075;
    public static final int conversation_selfset_list = 2130903076;
    public static final int conversation_selfset_listitem = 2130903077;
    public static final int cropimage = 2130903078;
    public static final int custom_dialog = 2130903079;
    public static final int custom_dialog_progress = 2130903080;
    public static final int custom_dialog_title = 2130903081;
    public static final int custom_music_picker_activity_list_item = 2130903082;
    public static final int custom_notify_activity = 2130903083;
    public static final int custom_notify_list_item = 2130903084;
    public static final int custom_title = 2130903085;
    public static final int custom_title_with_search = 2130903086;
    public static final int delete_common_phrases = 2130903087;
    /**
     * Inserting a new name here in name order would push every following constant up by one.
     * Adding an entry anywhere but the end therefore means renumbering all later literals to keep
     * the value-equals-base-plus-position rule.
     */
    public static final int delete_thread_dialog_view = 2130903088;
    public static final int delivery_report_activity = 2130903089;
    public static final int delivery_report_header = 2130903090;
    public static final int delivery_report_list_item = 2130903091;
    public static final int dialog_list_view = 2130903092;
    public static final int dialog_preference = 2130903093;
    public static final int edit_slide_activity = 2130903094;
    public static final int edit_slide_duration = 2130903095;
    public static final int fontset_container = 2130903096;
    /**
     * ggmenu_default and ggmenu_item_default sort before go_groups_tab because g precedes o at the
     * second letter, so they take 2130903097 and 2130903098.
     */
    public static final int ggmenu_default = 2130903097;
    public static final int ggmenu_item_default = 2130903098;
    public static final int go_groups_tab = 2130903099;
    public static final int go_sms_service_preference = 2130903100;
    public static final int gosms_iconwidget = 2130903101;
    public static final int gosms_middlewidget = 2130903102;
    public static final int gray_one_mid_editbox = 2130903103;
    public static final int group_list_item = 2130903104;
    public static final int groups = 2130903105;
    public static final int groups_list = 2130903106;
    public static final int groups_tab = 2130903107;
    public static final int help_view = 2130903108;
    public static final int icon_list_item = 2130903109;
    public static final int image_attachment_view_landscape = 2130903110;
    public static final int image_attachment_view_portrait = 2130903111;
    public static final int important_tip_preference = 2130903112;
    public static final int individual_preference = 2130903113;
    public static final int inew_readmms_screen = 2130903114;
    /**
     * item sorts after inew_readmms_screen because t follows n at the second letter, so it gets
     * 2130903115, one above its neighbour.
     */
    public static final int item = 2130903115;
    public static final int ledcolordialog = 2130903116;
    public static final int ledpatterndialog = 2130903117;
    public static final int letter_toast = 2130903118;
    public static final int message_list_item = 2130903119;
    public static final int message_list_item_dark = 2130903120;
    public static final int message_list_item_group = 2130903121;
    public static final int mms_downloading_view = 2130903122;
    public static final int mms_info_preference = 2130903123;
    public static final int mms_layout_view = 2130903124;
    public static final int mms_related_preference = 2130903125;
    public static final int mmspopupitem = 2130903126;
    public static final int msg_count_preference = 2130903127;
    public static final int music_picker_activity_list_item = 2130903128;
    public static final int native_groups_tab = 2130903129;
    public static final int normal_one_mid_editbox = 2130903130;
    /**
     * A digit suffix sorts after the shorter name it extends, so normal_one_mid_editbox_32
     * directly follows normal_one_mid_editbox at 2130903131.
     */
    public static final int normal_one_mid_editbox_32 = 2130903131;
    public static final int notify_preference = 2130903132;
    public static final int number_picker_dialog = 2130903133;
    public static final int one_mid_editbox = 2130903134;
    public static final int online_sms_detail = 2130903135;
    public static final int online_sms_library = 2130903136;
    public static final int playing_audio_info = 2130903137;
    public static final int preference = 2130903138;
    public static final int preference_theme = 2130903139;
    public static final int preference_theme_item = 2130903140;
    public static final int receiving_msg_preference = 2130903141;
    public static final int recent_list_item = 2130903142;
    public static final int recents_list = 2130903143;
    public static final int recents_tab = 2130903144;
    public static final int recipient_filter_item = 2130903145;
    public static final int report = 2130903146;
    public static final int retry_sending_dialog = 2130903147;
    public static final int scan_font_dlg_view = 2130903148;
    public static final int search_activity = 2130903149;
    public static final int search_item = 2130903150;
    public static final int search_line = 2130903151;
    public static final int security_preference = 2130903152;
    public static final int seek_bar_dialog = 2130903153;
    public static final int sending_msg_preference = 2130903154;
    public static final int signature_preference_view = 2130903155;
    public static final int sim_list = 2130903156;
    public static final int single_choice_line = 2130903157;
    public static final int skin_list_item = 2130903158;
    public static final int skin_setting_view = 2130903159;
    public static final int slide_audiosel_listview = 2130903160;
    /**
     * After the shared prefix slide_audiosel, underscore sorts before l, so
     * slide_audiosel_listview comes first. slideedit_title follows both because underscore also
     * sorts before e.
     */
    public static final int slide_audiosellist_textitem = 2130903161;
    public static final int slideedit_title = 2130903162;
    public static final int slideshow = 2130903163;
    public static final int slideshow_attachment_view_landscape = 2130903164;
    public static final int slideshow_attachment_view_portrait = 2130903165;
    public static final int slideshow_edit_item = 2130903166;
    public static final int slideshowedit_screen = 2130903167;
    public static final int smiley_menu_item = 2130903168;
    public static final int sms_category = 2130903169;
    public static final int sms_category_item = 2130903170;
    public static final int sms_category_tab = 2130903171;
    public static final int sms_list = 2130903172;
    public static final int sms_list_item = 2130903173;
    public static final int sms_ranking = 2130903174;
    public static final int sms_ranking_tab = 2130903175;
    public static final int sms_send_count_preference = 2130903176;
    public static final int smspopup = 2130903177;
    public static final int smspopupitem = 2130903178;
    public static final int status_icon_list_item = 2130903179;
    public static final int tab_view = 2130903180;
    public static final int theme_update = 2130903181;
    /**
     * No two constants share a value, since each is one more than the one before it, so a value
     * found in this class matches at most one name.
     */
    public static final int title_list_button = 2130903182;
    public static final int titlebar = 2130903183;
    public static final int ui_preference = 2130903184;
    public static final int update_report = 2130903185;
    public static final int vibrate_pattern_dialog = 2130903186;
    public static final int video_attachment_view_landscape = 2130903187;
    public static final int video_attachment_view_portrait = 2130903188;
    public static final int vote_view = 2130903189;
    /**
     * Last entry, at position 150: 2130903040 + 150 gives 2130903190, which confirms the run holds
     * 151 values with no gaps.
     */
    public static final int vote_view_item = 2130903190;
}
