package com.jb.mms;

public final class R {
    public static final class anim {
        public static final int input_method_enter=0x7f040000;
        public static final int input_method_exit=0x7f040001;
        public static final int left_in_smspopup=0x7f040002;
        public static final int left_out_smspopup=0x7f040003;
        public static final int right_in_smspopup=0x7f040004;
        public static final int right_out_smspopup=0x7f040005;
    }
    public static final class array {
        public static final int CMP=0x7f070011;
        public static final int commonPhrase=0x7f070002;
        public static final int config_virtualKeyVibePattern=0x7f07001b;
        public static final int contactGroup=0x7f070003;
        public static final int conversation_selfsets=0x7f070010;
        public static final int conversationself_headImg_show=0x7f070005;
        public static final int default_smiley_names=0x7f070001;
        public static final int default_smiley_texts=0x7f070000;
        public static final int htc_desire_led_entries=0x7f07002a;
        public static final int htc_desire_led_entries_value=0x7f070029;
        public static final int music_select=0x7f07002e;
        public static final int pref_entries_action_key=0x7f070013;
        public static final int pref_entries_backup_format=0x7f070012;
        public static final int pref_entries_message_group_mode=0x7f07000a;
        public static final int pref_entries_mms_size=0x7f070014;
        public static final int pref_entries_security_lock_type=0x7f070015;
        public static final int pref_entries_smile_style=0x7f07000d;
        public static final int pref_entries_sort_by_order_msg=0x7f070018;
        public static final int pref_entries_theme=0x7f070008;
        public static final int pref_entries_time=0x7f07000b;
        public static final int pref_entries_time_offset=0x7f07000c;
        public static final int pref_entries_vibrate_mode=0x7f070009;
        public static final int pref_led_color_entries=0x7f07000e;
        public static final int pref_led_color_values=0x7f07002b;
        public static final int pref_led_pattern_entries=0x7f07000f;
        public static final int pref_led_pattern_values=0x7f07002c;
        public static final int pref_middle_showmaxnum_values=0x7f070027;
        public static final int pref_middle_showmode_entries=0x7f070006;
        public static final int pref_middle_showmode_values=0x7f070026;
        public static final int pref_notif_repeat_interval_entries=0x7f07001a;
        public static final int pref_notif_repeat_times_entries=0x7f070016;
        public static final int pref_notif_repeat_times_values=0x7f070019;
        public static final int pref_values_action_key=0x7f070023;
        public static final int pref_values_backup_format=0x7f070022;
        public static final int pref_values_message_group_mode=0x7f07001e;
        public static final int pref_values_mms_size=0x7f070024;
        public static final int pref_values_security_lock_type=0x7f07002d;
        public static final int pref_values_smile_style=0x7f07001f;
        public static final int pref_values_sort_by_order_msg=0x7f070028;
        public static final int pref_values_theme=0x7f07001c;
        public static final int pref_values_time=0x7f07001d;
        public static final int pref_values_time_offset=0x7f070021;
        public static final int pref_values_vibrate_mode=0x7f070020;
        public static final int pref_vibrate_pattern_entries=0x7f070017;
        public static final int pref_vibrate_pattern_values=0x7f070025;
        public static final int select_dialog_items=0x7f070007;
        public static final int slide_audiosel_strs=0x7f070004;
    }
    public static final class attr {
        public static final int quickContactBadgeStyle=0x7f010000;
        public static final int quickContactBadgeStyleSmallWindowLarge=0x7f010006;
        public static final int quickContactBadgeStyleSmallWindowMedium=0x7f010005;
        public static final int quickContactBadgeStyleSmallWindowSmall=0x7f010004;
        public static final int quickContactBadgeStyleWindowLarge=0x7f010003;
        public static final int quickContactBadgeStyleWindowMedium=0x7f010002;
        public static final int quickContactBadgeStyleWindowSmall=0x7f010001;
        public static final int quickContactWindowSize=0x7f010007;
    }
    public static final class color {
        public static final int MediumWidgt_more_dividerColor=0x7f090023;
        public static final int alertdialog_black=0x7f090015;
        public static final int alertdialog_white=0x7f090014;
        public static final int black=0x7f090020;
        public static final int button_text_selector=0x7f090024;
        public static final int compose_message_preference_bg=0x7f09001a;
        public static final int conversation_selfset_itemtextcolor=0x7f090016;
        public static final int conversation_selfset_listbgcolor=0x7f090017;
        public static final int conversation_selfset_listdividercolor=0x7f090018;
        public static final int conversation_selfset_listselcolor=0x7f090019;
        public static final int custom_notify_list_item_bg_select=0x7f09001f;
        public static final int dark_theme_text_color=0x7f090001;
        public static final int darktheme_content_color=0x7f09001e;
        public static final int darktheme_date_color=0x7f09001d;
        public static final int darktheme_other_text_color=0x7f09001b;
        public static final int darktheme_self_text_color=0x7f09001c;
        public static final int gray_selected_color=0x7f090022;
        public static final int list_divider_gray=0x7f090013;
        public static final int mms_bgcolor=0x7f09000d;
        public static final int mms_textcolor=0x7f09000c;
        public static final int mmslist_linetextcolor=0x7f09000e;
        public static final int normal_smspopup=0x7f090011;
        public static final int numtip_smspopup=0x7f09000f;
        public static final int phone_time_smspopup=0x7f090010;
        public static final int preference_list_divider_color=0x7f090012;
        public static final int read_bgcolor=0x7f090003;
        public static final int red=0x7f090021;
        public static final int textcolor_insmsbgcolor=0x7f090006;
        public static final int textcolor_insmsdatecolor=0x7f090008;
        public static final int textcolor_insmsdividercolor=0x7f090009;
        public static final int textcolor_insmsnamecolor=0x7f090007;
        public static final int textcolor_insmsselcolor=0x7f09000b;
        public static final int textcolor_insmstipcolor=0x7f09000a;
        public static final int textcolor_insmstitlecolor=0x7f090005;
        public static final int textcolor_smspopup=0x7f090004;
        public static final int timestamp_color=0x7f090000;
        public static final int unread_bgcolor=0x7f090002;
    }
    public static final class dimen {
        public static final int chrismas_phone_margin=0x7f0b0002;
        public static final int chrismas_titleText_margin=0x7f0b0004;
        public static final int chrismas_title_margin=0x7f0b0001;
        public static final int compose_message_bg_height_landscape=0x7f0b0011;
        public static final int compose_message_bg_height_landscape_thumbnail=0x7f0b0015;
        public static final int compose_message_bg_height_portrait=0x7f0b000f;
        public static final int compose_message_bg_height_portrait_thumbnail=0x7f0b0013;
        public static final int compose_message_bg_width_landscape=0x7f0b0012;
        public static final int compose_message_bg_width_landscape_thumbnail=0x7f0b0016;
        public static final int compose_message_bg_width_portrait=0x7f0b0010;
        public static final int compose_message_bg_width_portrait_thumbnail=0x7f0b0014;
        public static final int conversationlist_bg_height_landscape=0x7f0b0009;
        public static final int conversationlist_bg_height_landscape_thumbnail=0x7f0b000d;
        public static final int conversationlist_bg_height_portrait=0x7f0b0007;
        public static final int conversationlist_bg_height_portrait_thumbnail=0x7f0b000b;
        public static final int conversationlist_bg_width_landscape=0x7f0b000a;
        public static final int conversationlist_bg_width_landscape_thumbnail=0x7f0b000e;
        public static final int conversationlist_bg_width_portrait=0x7f0b0008;
        public static final int conversationlist_bg_width_portrait_thumbnail=0x7f0b000c;
        public static final int dark_mms_imageview_maxwidth=0x7f0b0006;
        public static final int go_titleText_margin=0x7f0b0003;
        public static final int go_title_margin=0x7f0b0000;
        public static final int iphone_title_margin=0x7f0b0005;
        public static final int password_keyboard_key_height=0x7f0b0018;
        public static final int password_keyboard_spacebar_vertical_correction=0x7f0b0017;
    }
}
