/*
 * Declares the app's drawable resource IDs as int constants in the layout Android uses for
 * resource IDs, and framework lookups take these IDs as arguments. The class holds no state and no
 * behavior, only 550 fixed values. Every value shares the high half 0x7F02, and its low 16 bits
 * form an entry index from 0 to 549. For example, 2130837504 is 0x7F020000, which is index 0, and
 * 2130838053 is 0x7F020225, which is index 549. A value only means something when matched against
 * the compiled resource table it was generated with, so the two must change together.
 */
package com.jb.mms;

/**
 * Every field is a static final int with a literal initializer, so javac copies each value into
 * every class that reads it. Changing a number here therefore reaches callers only when they are
 * recompiled as well. Most of the file is one run sorted by full name, with values counting up
 * from 2130837504. A few names sit outside that run and take the highest indexes instead, so
 * neither listing order nor name order reliably predicts a value.
 */
public final class R$drawable {
    /**
     * This is the base of the sorted run, index 0. Any later entry in the run equals this value
     * plus its position among the sorted names. For example, add_icon is sixth after it, giving
     * 2130837504 + 6 = 2130837510.
     */
    public static final int add_button_bg = 2130837504;
    /**
     * Sorting by full name places each _go name right next to the names it shares a prefix with.
     * Here add_button_bg_go takes index 1, directly after add_button_bg at index 0.
     */
    public static final int add_button_bg_go = 2130837505;
    public static final int add_button_bg_select_go = 2130837506;
    public static final int add_button_bg_selector = 2130837507;
    public static final int add_button_bg_selector_go = 2130837508;
    public static final int add_button_selected_bg = 2130837509;
    public static final int add_icon = 2130837510;
    public static final int alertbuttonstyle = 2130837511;
    public static final int alertdialog_bg = 2130837512;
    public static final int alertdialog_select_button = 2130837513;
    public static final int alertdialog_unselect_button = 2130837514;
    public static final int alpha1 = 2130837515;
    public static final int alpha2 = 2130837516;
    public static final int alpha_bar = 2130837517;
    public static final int alpha_bg = 2130837518;
    public static final int attachment_editor_bg = 2130837519;
    public static final int bg_box = 2130837520;
    public static final int bg_smspopup = 2130837521;
    public static final int big_search_tip = 2130837522;
    public static final int black_white_selector = 2130837523;
    public static final int blue_bar = 2130837524;
    /**
     * Names are compared character by character, and "_select" sorts before "_smspopup" because
     * 'e' comes before 'm'. So the selected form takes 2130837525, one below bodyleftnext_smspopup
     * at 2130837526. The same holds for the rightnext pairs further down.
     */
    public static final int bodyleftnext_select_smspopup = 2130837525;
    public static final int bodyleftnext_smspopup = 2130837526;
    public static final int bodyrightnext_select_smspopup = 2130837527;
    public static final int bodyrightnext_smspopup = 2130837528;
    public static final int bottom_panel = 2130837529;
    public static final int bottombar_landscape_565 = 2130837530;
    /**
     * btn_circle takes index 27 (2130837531), and its five state-suffixed siblings follow at 28
     * through 32. Adding 1 to 5 to this ID lands on disable, disable_focused, normal, pressed and
     * selected, in that order.
     */
    public static final int btn_circle = 2130837531;
    public static final int btn_circle_disable = 2130837532;
    public static final int btn_circle_disable_focused = 2130837533;
    public static final int btn_circle_normal = 2130837534;
    public static final int btn_circle_pressed = 2130837535;
    public static final int btn_circle_selected = 2130837536;
    public static final int btn_code_lock_default = 2130837537;
    public static final int btn_code_lock_touched = 2130837538;
    public static final int btn_keyboard_key_fulltrans = 2130837539;
    public static final int btn_keyboard_key_fulltrans_normal = 2130837540;
    public static final int btn_keyboard_key_fulltrans_normal_off = 2130837541;
    public static final int btn_keyboard_key_fulltrans_normal_on = 2130837542;
    public static final int btn_keyboard_key_fulltrans_pressed = 2130837543;
    public static final int btn_keyboard_key_fulltrans_pressed_off = 2130837544;
    public static final int btn_keyboard_key_fulltrans_pressed_on = 2130837545;
    public static final int button_bg_selected = 2130837546;
    public static final int button_bg_selected_go = 2130837547;
    public static final int button_bg_unselected = 2130837548;
    public static final int button_bg_unselected_go = 2130837549;
    public static final int button_normal = 2130837550;
    public static final int button_normal_go = 2130837551;
    public static final int button_select = 2130837552;
    public static final int button_select_go = 2130837553;
    public static final int button_text_selector_go = 2130837554;
    public static final int buttonstyle_smspopup = 2130837555;
    public static final int call_smspopup = 2130837556;
    /**
     * Despite the names, camera_crop_height and camera_crop_width are drawable IDs, not sizes. The
     * 2130837557 here is the entry at index 53, not a pixel count.
     */
    public static final int camera_crop_height = 2130837557;
    public static final int camera_crop_width = 2130837558;
    public static final int category_preference_bg = 2130837559;
    public static final int chat_history_selector = 2130837560;
    public static final int chatroom_bg_default_go = 2130837561;
    public static final int chatroom_button_selector = 2130837562;
    public static final int chatroom_button_selector_go = 2130837563;
    /**
     * The "other" bubble selectors take indexes 60 to 64, and the "self" ones take 66 to 72.
     * Exactly one name, chatroom_listitem_bg_selector_dark at 65, falls between the two sets. So
     * each self selector equals its other counterpart plus 6. For example, 2130837564 + 6 =
     * 2130837570 for the dark_style_bubble pair, and 2130837568 + 6 = 2130837574 for the iphone
     * pair.
     */
    public static final int chatroom_listitem_bg_other_selector_dark_style_bubble = 2130837564;
    public static final int chatroom_listitem_bg_other_selector_go_bottom = 2130837565;
    public static final int chatroom_listitem_bg_other_selector_go_mid = 2130837566;
    public static final int chatroom_listitem_bg_other_selector_go_up = 2130837567;
    public static final int chatroom_listitem_bg_other_selector_iphone = 2130837568;
    public static final int chatroom_listitem_bg_selector_dark = 2130837569;
    public static final int chatroom_listitem_bg_self_selector_dark_style_bubble = 2130837570;
    public static final int chatroom_listitem_bg_self_selector_go_bottom = 2130837571;
    public static final int chatroom_listitem_bg_self_selector_go_mid = 2130837572;
    public static final int chatroom_listitem_bg_self_selector_go_up = 2130837573;
    public static final int chatroom_listitem_bg_self_selector_iphone = 2130837574;
    public static final int chatroom_more_msg_button_selector = 2130837575;
    public static final int chatroom_more_msg_text_selector = 2130837576;
    public static final int chatroom_phone = 2130837577;
    public static final int chatroom_title_gradient_bg = 2130837578;
    public static final int child_divider = 2130837579;
    public static final int chris_icon = 2130837580;
    public static final int clear = 2130837581;
    public static final int clear_button_selector = 2130837582;
    public static final int clear_pressed = 2130837583;
    public static final int close_select_smspopup = 2130837584;
    public static final int close_smspopup = 2130837585;
    public static final int close_smspopup_new = 2130837586;
    public static final int close_smspopup_pressed_new = 2130837587;
    public static final int closestyle_smspopup = 2130837588;
    public static final int closestyle_smspopup_new = 2130837589;
    public static final int composemessage_head_bg = 2130837590;
    public static final int contacts_list_item_bg_selector = 2130837591;
    public static final int contacts_tab = 2130837592;
    public static final int contacts_tab_selected = 2130837593;
    public static final int contacts_tab_selector = 2130837594;
    public static final int conversation_affix_selector = 2130837595;
    public static final int conversation_contentcolor_selector = 2130837596;
    public static final int conversation_datecolor_selector = 2130837597;
    public static final int conversation_draftcolor_selector = 2130837598;
    public static final int conversation_error_selector = 2130837599;
    public static final int conversation_fromcolor_selector = 2130837600;
    public static final int conversation_insmsarrow = 2130837601;
    public static final int conversation_item_background_read = 2130837602;
    public static final int conversation_item_background_unread = 2130837603;
    public static final int conversation_itembg_selector = 2130837604;
    public static final int conversation_itembg_selector_dark = 2130837605;
    public static final int conversation_itembg_selector_go = 2130837606;
    public static final int conversation_listitemselbg = 2130837607;
    public static final int conversation_nosel_affix = 2130837608;
    public static final int conversation_nosel_affix_dark = 2130837609;
    public static final int conversation_nosel_error = 2130837610;
    public static final int conversation_nosel_error_dark = 2130837611;
    public static final int conversation_sel_affix = 2130837612;
    public static final int conversation_sel_error = 2130837613;
    public static final int conversation_smserror = 2130837614;
    public static final int conversation_writesms = 2130837615;
    public static final int conversationlistitem_head_bg = 2130837616;
    /**
     * custom_notify takes index 113. bottom_press and bottom_unpress are not adjacent, because
     * bottom_selector sorts between them. That puts them at 114, 115 for the selector, and 116.
     */
    public static final int custom_notify = 2130837617;
    public static final int custom_notify_bottom_press = 2130837618;
    public static final int custom_notify_bottom_selector = 2130837619;
    public static final int custom_notify_bottom_unpress = 2130837620;
    public static final int custom_notify_head_bg = 2130837621;
    public static final int custom_notify_list_item_bg_selector = 2130837622;
    public static final int custom_signature = 2130837623;
    public static final int custom_title_bg = 2130837624;
    public static final int dark_icon = 2130837625;
    public static final int dark_list_divider = 2130837626;
    public static final int darktheme_bubble_icon = 2130837627;
    public static final int darktheme_list_icon = 2130837628;
    /**
     * Each default head name has a _chri twin one above it. default_group_head is 2130837629 and
     * its _chri twin is 2130837630. default_head is 2130837631 and its twin is 2130837632.
     */
    public static final int default_group_head = 2130837629;
    public static final int default_group_head_chri = 2130837630;
    public static final int default_head = 2130837631;
    public static final int default_head_chri = 2130837632;
    public static final int delete_smspopup = 2130837633;
    public static final int delete_smspopup_go = 2130837634;
    public static final int divider_horizontal = 2130837635;
    /**
     * The edit_text family occupies three consecutive IDs: plain at 2130837636, _go at 2130837637
     * and _small at 2130837638.
     */
    public static final int edit_text = 2130837636;
    public static final int edit_text_go = 2130837637;
    public static final int edit_text_small = 2130837638;
    /**
     * The 17 emoticon names each come as a plain and _go pair. Together they fill the 34
     * consecutive indexes from 135 to 168. The plain form sits at an even offset from this angel
     * entry, and its _go twin is one above. For example, emo_im_happy is 2130837639 + 10 =
     * 2130837649, and emo_im_happy_go is 2130837650.
     */
    public static final int emo_im_angel = 2130837639;
    public static final int emo_im_angel_go = 2130837640;
    public static final int emo_im_cool = 2130837641;
    public static final int emo_im_cool_go = 2130837642;
    public static final int emo_im_crying = 2130837643;
    public static final int emo_im_crying_go = 2130837644;
    public static final int emo_im_embarrassed = 2130837645;
    public static final int emo_im_embarrassed_go = 2130837646;
    public static final int emo_im_foot_in_mouth = 2130837647;
    public static final int emo_im_foot_in_mouth_go = 2130837648;
    public static final int emo_im_happy = 2130837649;
    public static final int emo_im_happy_go = 2130837650;
    public static final int emo_im_kissing = 2130837651;
    public static final int emo_im_kissing_go = 2130837652;
    public static final int emo_im_laughing = 2130837653;
    public static final int emo_im_laughing_go = 2130837654;
    public static final int emo_im_lips_are_sealed = 2130837655;
    public static final int emo_im_lips_are_sealed_go = 2130837656;
    public static final int emo_im_money_mouth = 2130837657;
    public static final int emo_im_money_mouth_go = 2130837658;
    public static final int emo_im_sad = 2130837659;
    public static final int emo_im_sad_go = 2130837660;
    public static final int emo_im_surprised = 2130837661;
    public static final int emo_im_surprised_go = 2130837662;
    public static final int emo_im_tongue_sticking_out = 2130837663;
    public static final int emo_im_tongue_sticking_out_go = 2130837664;
    public static final int emo_im_undecided = 2130837665;
    public static final int emo_im_undecided_go = 2130837666;
    public static final int emo_im_winking = 2130837667;
    public static final int emo_im_winking_go = 2130837668;
    public static final int emo_im_wtf = 2130837669;
    public static final int emo_im_wtf_go = 2130837670;
    public static final int emo_im_yelling = 2130837671;
    public static final int emo_im_yelling_go = 2130837672;
    public static final int error_report = 2130837673;
    public static final int focused_application_background = 2130837674;
    public static final int fontadd_normal = 2130837675;
    public static final int fontadd_sel = 2130837676;
    public static final int fontdecrease_normal = 2130837677;
    public static final int fontdecrease_sel = 2130837678;
    /**
     * go_down_icon, go_mid_icon and go_up_icon are not consecutive. Their indexes are 175, 179 and
     * 181, because go_groups_tab_selected, go_groups_tab_selector, go_icon and go_sms_service_icon
     * sort in between.
     */
    public static final int go_down_icon = 2130837679;
    public static final int go_groups_tab_selected = 2130837680;
    public static final int go_groups_tab_selector = 2130837681;
    public static final int go_icon = 2130837682;
    public static final int go_mid_icon = 2130837683;
    public static final int go_sms_service_icon = 2130837684;
    public static final int go_up_icon = 2130837685;
    /**
     * This name sits outside the sorted run. Its value 2130838053 is 0x7F020225, index 549, the
     * highest value in the class. Its neighbours by name, go_up_icon and gray_white_selector, hold
     * 181 and 182, so an ID cannot be inferred from where a name falls alphabetically.
     */
    public static final int gray_bg_color = 2130838053;
    /**
     * The sorted run resumes here at index 182, directly after go_up_icon's 181. gray_bg_color
     * uses no slot inside the run, so every position after this one is shifted by nothing.
     */
    public static final int gray_white_selector = 2130837686;
    public static final int green_bar = 2130837687;
    public static final int groups_list_item_bg = 2130837688;
    public static final int groups_list_item_bg_selected = 2130837689;
    public static final int groups_list_item_bg_selector = 2130837690;
    public static final int groups_tab = 2130837691;
    public static final int groups_tab_selected = 2130837692;
    public static final int groups_tab_selector = 2130837693;
    public static final int head_rect = 2130837694;
    public static final int head_rect_selected = 2130837695;
    public static final int help_tab_button = 2130837696;
    public static final int help_tab_selector = 2130837697;
    public static final int ic_attachment_universal_small = 2130837698;
    public static final int ic_btn_next = 2130837699;
    public static final int ic_btn_round_more = 2130837700;
    public static final int ic_btn_round_more_disabled = 2130837701;
    public static final int ic_btn_round_more_normal = 2130837702;
    public static final int ic_dialog_attach = 2130837703;
    public static final int ic_dialog_email_pending = 2130837704;
    public static final int ic_email_pending = 2130837705;
    public static final int ic_gallery_video_overlay = 2130837706;
    public static final int ic_launcher_camera = 2130837707;
    public static final int ic_launcher_camera_record = 2130837708;
    public static final int ic_launcher_gallery = 2130837709;
    public static final int ic_launcher_musicplayer_2 = 2130837710;
    public static final int ic_launcher_record_audio = 2130837711;
    public static final int ic_launcher_slideshow_add_sms = 2130837712;
    public static final int ic_launcher_slideshow_default_sms = 2130837713;
    public static final int ic_launcher_video_player = 2130837714;
    public static final int ic_list_alert_sms_failed = 2130837715;
    public static final int ic_lock_message_sms = 2130837716;
    public static final int ic_maps_back = 2130837717;
    public static final int ic_maps_next = 2130837718;
    public static final int ic_missing_thumbnail_picture = 2130837719;
    public static final int ic_missing_thumbnail_video = 2130837720;
    public static final int ic_mms_drm_protected = 2130837721;
    public static final int ic_mms_duration = 2130837722;
    public static final int ic_mms_layout = 2130837723;
    public static final int ic_mms_music = 2130837724;
    public static final int ic_mms_text_bottom = 2130837725;
    public static final int ic_mms_text_top = 2130837726;
    public static final int ic_sms_mms_delivered = 2130837727;
    public static final int ic_sms_mms_details = 2130837728;
    public static final int ic_sms_mms_not_delivered = 2130837729;
    public static final int ic_sms_mms_pending = 2130837730;
    public static final int ic_sms_unread_msg_indicator = 2130837731;
    public static final int icon_add = 2130837732;
    public static final int icon_add_go = 2130837733;
    public static final int icon_add_selected = 2130837734;
    public static final int icon_add_selected_go = 2130837735;
    public static final int icon_add_unselected = 2130837736;
    public static final int icon_add_unselected_go = 2130837737;
    public static final int icon_night = 2130837738;
    public static final int icon_orange = 2130837739;
    public static final int iconwidgetlabelbg = 2130837740;
    public static final int iconwidgettipbg = 2130837741;
    /**
     * This is the first of several name triples laid out as X, X_selector and X_white on three
     * consecutive IDs: 2130837742, 2130837743 and 2130837744. The same layout holds for
     * mms_related_icon, notify_icon, receiving_msg_icon, security_icon, sending_msg_icon and
     * ui_icon. In each case the _selector is the base plus 1 and the _white is the base plus 2.
     */
    public static final int important_tip_icon = 2130837742;
    public static final int important_tip_icon_selector = 2130837743;
    public static final int important_tip_icon_white = 2130837744;
    public static final int indicator_code_lock_drag_direction_green_up = 2130837745;
    public static final int indicator_code_lock_drag_direction_red_up = 2130837746;
    public static final int indicator_code_lock_point_area_default = 2130837747;
    public static final int indicator_code_lock_point_area_green = 2130837748;
    public static final int indicator_code_lock_point_area_red = 2130837749;
    public static final int individual_icon = 2130837750;
    public static final int iphone_icon = 2130837751;
    public static final int isolation_line = 2130837752;
    public static final int jb_smsmms = 2130837753;
    public static final int jb_smsmms_theme = 2130837754;
    public static final int landscape_bg_box = 2130837755;
    public static final int leftnext_select_smspopup = 2130837756;
    public static final int leftnext_smspopup = 2130837757;
    public static final int letter_toast_bg = 2130837758;
    public static final int list_item_bg = 2130837759;
    public static final int little_search_tip = 2130837760;
    /**
     * The frame names sort as strings, not by their numeric suffix. So loading (257) is followed
     * by loading0 at 258, loading10 at 259, loading12 at 260, and only then loading2 at 261.
     * Adding 1 to loading0's 2130837762 yields loading10, not loading2.
     */
    public static final int loading = 2130837761;
    public static final int loading0 = 2130837762;
    public static final int loading10 = 2130837763;
    public static final int loading12 = 2130837764;
    public static final int loading2 = 2130837765;
    public static final int loading4 = 2130837766;
    public static final int loading6 = 2130837767;
    public static final int loading8 = 2130837768;
    public static final int lookmms_smspopup = 2130837769;
    public static final int magnifyglass = 2130837770;
    public static final int mediumwidget_more = 2130837771;
    public static final int mediumwidget_next = 2130837772;
    public static final int mediumwidget_pre = 2130837773;
    public static final int mediumwidget_reply = 2130837774;
    /**
     * The menu_ names fill one unbroken stretch from index 271 (2130837775) to index 325
     * (menu_vote, 2130837829). That is 55 entries in sorted name order.
     */
    public static final int menu_about = 2130837775;
    public static final int menu_add_friends = 2130837776;
    public static final int menu_add_music = 2130837777;
    public static final int menu_add_pic = 2130837778;
    public static final int menu_add_slide = 2130837779;
    public static final int menu_add_video = 2130837780;
    public static final int menu_all_marked = 2130837781;
    public static final int menu_all_sms = 2130837782;
    public static final int menu_attachment = 2130837783;
    public static final int menu_back = 2130837784;
    public static final int menu_background = 2130837785;
    public static final int menu_batch_delete = 2130837786;
    public static final int menu_batch_mode = 2130837787;
    public static final int menu_cancel_batch = 2130837788;
    public static final int menu_cancel_marked = 2130837789;
    public static final int menu_contact = 2130837790;
    public static final int menu_custom_notify = 2130837791;
    public static final int menu_day_mode = 2130837792;
    public static final int menu_delete = 2130837793;
    public static final int menu_delete_music = 2130837794;
    public static final int menu_delete_pic = 2130837795;
    public static final int menu_delete_result = 2130837796;
    public static final int menu_delete_slide = 2130837797;
    public static final int menu_delete_sms = 2130837798;
    public static final int menu_delete_video = 2130837799;
    public static final int menu_discard_slide = 2130837800;
    public static final int menu_duration = 2130837801;
    public static final int menu_edit_group = 2130837802;
    public static final int menu_feedback = 2130837803;
    public static final int menu_giveup = 2130837804;
    public static final int menu_insert_card = 2130837805;
    public static final int menu_insert_face = 2130837806;
    public static final int menu_insert_phrase = 2130837807;
    public static final int menu_item_background = 2130837808;
    public static final int menu_layout_bottom = 2130837809;
    public static final int menu_layout_top = 2130837810;
    public static final int menu_mark_read = 2130837811;
    public static final int menu_more = 2130837812;
    public static final int menu_more_apps = 2130837813;
    public static final int menu_move_down = 2130837814;
    public static final int menu_move_up = 2130837815;
    public static final int menu_new_message = 2130837816;
    public static final int menu_night_mode = 2130837817;
    public static final int menu_prefrence = 2130837818;
    public static final int menu_preview = 2130837819;
    public static final int menu_refresh = 2130837820;
    public static final int menu_remove_text = 2130837821;
    public static final int menu_save_mms = 2130837822;
    public static final int menu_search_contact = 2130837823;
    public static final int menu_search_content = 2130837824;
    public static final int menu_selected = 2130837825;
    public static final int menu_share = 2130837826;
    public static final int menu_subject = 2130837827;
    public static final int menu_take_pic = 2130837828;
    public static final int menu_vote = 2130837829;
    /**
     * Within the middle widget buttons, each sel variant is its normal counterpart plus 3. The
     * normal ones take center 326, left 327 and right 328, and the sel ones take 329, 330 and 331.
     * For example, normalleft 2130837831 + 3 = 2130837834 gives selleft.
     */
    public static final int middlewidget_button_normalcenter = 2130837830;
    public static final int middlewidget_button_normalleft = 2130837831;
    public static final int middlewidget_button_normalright = 2130837832;
    public static final int middlewidget_button_selcenter = 2130837833;
    public static final int middlewidget_button_selleft = 2130837834;
    public static final int middlewidget_button_selright = 2130837835;
    public static final int middlewidget_centerbuttonbg_selector = 2130837836;
    public static final int middlewidget_content_bg = 2130837837;
    public static final int middlewidget_dividerline = 2130837838;
    public static final int middlewidget_leftbuttonbg_selector = 2130837839;
    public static final int middlewidget_rightbuttonbg_selector = 2130837840;
    public static final int middlewidget_smsnum_lefttrangle = 2130837841;
    public static final int middlewidget_smsnum_righttrangle = 2130837842;
    public static final int middlewidget_unread_tip = 2130837843;
    public static final int mms_image_bg = 2130837844;
    public static final int mms_play_btn = 2130837845;
    public static final int mms_related_icon = 2130837846;
    public static final int mms_related_icon_selector = 2130837847;
    public static final int mms_related_icon_white = 2130837848;
    public static final int morelist_call = 2130837849;
    public static final int morelist_delete = 2130837850;
    public static final int morelist_markread = 2130837851;
    public static final int morelist_newmessage = 2130837852;
    public static final int morelist_openinbox = 2130837853;
    public static final int morelist_widgetsetting = 2130837854;
    public static final int moremsg_button_normal = 2130837855;
    public static final int moremsg_button_selected = 2130837856;
    public static final int movie = 2130837857;
    /**
     * The ten msgbox_other names take indexes 354 to 363, and the ten msgbox_self names take 364
     * to 373. They share the same suffixes in the same order, so each self ID is its other
     * counterpart plus 10. For example, msgbox_other_selected_iphone 2130837867 + 10 = 2130837877
     * gives msgbox_self_selected_iphone.
     */
    public static final int msgbox_other_dark_style_bubble = 2130837858;
    public static final int msgbox_other_go_bottom = 2130837859;
    public static final int msgbox_other_go_mid = 2130837860;
    public static final int msgbox_other_go_up = 2130837861;
    public static final int msgbox_other_iphone = 2130837862;
    public static final int msgbox_other_selected_dark_style_bubble = 2130837863;
    public static final int msgbox_other_selected_go_bottom = 2130837864;
    public static final int msgbox_other_selected_go_mid = 2130837865;
    public static final int msgbox_other_selected_go_up = 2130837866;
    public static final int msgbox_other_selected_iphone = 2130837867;
    public static final int msgbox_self_dark_style_bubble = 2130837868;
    public static final int msgbox_self_go_bottom = 2130837869;
    public static final int msgbox_self_go_mid = 2130837870;
    public static final int msgbox_self_go_up = 2130837871;
    public static final int msgbox_self_iphone = 2130837872;
    public static final int msgbox_self_selected_dark_style_bubble = 2130837873;
    public static final int msgbox_self_selected_go_bottom = 2130837874;
    public static final int msgbox_self_selected_go_mid = 2130837875;
    public static final int msgbox_self_selected_go_up = 2130837876;
    public static final int msgbox_self_selected_iphone = 2130837877;
    public static final int multibodybg_smspopup_dark = 2130837878;
    public static final int mutilbodybg_smspopup = 2130837879;
    public static final int mutilbodybg_smspopup_go = 2130837880;
    public static final int native_groups_tab_selected = 2130837881;
    public static final int native_groups_tab_selector = 2130837882;
    public static final int next_level_tip = 2130837883;
    public static final int next_view_tip = 2130837884;
    public static final int next_view_tip_selector = 2130837885;
    public static final int noreadmark = 2130837886;
    public static final int noreadmark_dark = 2130837887;
    public static final int notify_icon = 2130837888;
    public static final int notify_icon_selector = 2130837889;
    public static final int notify_icon_white = 2130837890;
    public static final int null_image = 2130837891;
    public static final int numtip_smspopup = 2130837892;
    public static final int open_smspopup = 2130837893;
    public static final int open_smspopup_go = 2130837894;
    public static final int password_field_default = 2130837895;
    public static final int play_btn = 2130837896;
    public static final int play_btn_selected = 2130837897;
    public static final int popup_full_bright = 2130837898;
    public static final int portrait_bg_box = 2130837899;
    public static final int preference_bg = 2130837900;
    public static final int preference_list_item_bg_selector = 2130837901;
    /**
     * The six preference theme names are consecutive from 2130837902 to 2130837907, grouped first
     * by the word after preference_theme_ and then by suffix.
     */
    public static final int preference_theme_black_default = 2130837902;
    public static final int preference_theme_black_style1 = 2130837903;
    public static final int preference_theme_go_default = 2130837904;
    public static final int preference_theme_go_style1 = 2130837905;
    public static final int preference_theme_go_style2 = 2130837906;
    public static final int preference_theme_iphone_default = 2130837907;
    public static final int pressed_application_background = 2130837908;
    public static final int processbg_smspopup = 2130837909;
    public static final int radiobuttonnosel = 2130837910;
    public static final int radiobuttonpressed = 2130837911;
    public static final int radiobuttonsel = 2130837912;
    public static final int radiobuttonselector = 2130837913;
    public static final int receiving_msg_icon = 2130837914;
    public static final int receiving_msg_icon_selector = 2130837915;
    public static final int receiving_msg_icon_white = 2130837916;
    public static final int recents_tab = 2130837917;
    public static final int recents_tab_selected = 2130837918;
    public static final int recents_tab_selector = 2130837919;
    public static final int red_bar = 2130837920;
    public static final int rightnext_select_smspopup = 2130837921;
    public static final int rightnext_smspopup = 2130837922;
    public static final int ruler_bg = 2130837923;
    public static final int search_tip = 2130837924;
    public static final int security_icon = 2130837925;
    public static final int security_icon_selector = 2130837926;
    public static final int security_icon_white = 2130837927;
    public static final int selfset_fontadd_selector = 2130837928;
    public static final int selfset_fontsizebg = 2130837929;
    public static final int selfset_fontsizedecrease_selector = 2130837930;
    public static final int selfset_hand = 2130837931;
    public static final int selfset_hans_downtrangle = 2130837932;
    public static final int selfsetlistitembg_selector = 2130837933;
    public static final int send_button = 2130837934;
    public static final int send_button_selected = 2130837935;
    public static final int send_button_selector_go = 2130837936;
    public static final int send_button_unselected = 2130837937;
    /**
     * The five send_msg frames are consecutive from index 434. Adding n - 1 to send_msg_1 gives
     * send_msg_n for n from 1 to 5. For example, 2130837938 + 3 = 2130837941 is send_msg_4. Unlike
     * the loading frames, the single-digit suffixes sort in numeric order here.
     */
    public static final int send_msg_1 = 2130837938;
    public static final int send_msg_2 = 2130837939;
    public static final int send_msg_3 = 2130837940;
    public static final int send_msg_4 = 2130837941;
    public static final int send_msg_5 = 2130837942;
    public static final int sendbuttonstyle_smspopup = 2130837943;
    public static final int sending_msg_icon = 2130837944;
    public static final int sending_msg_icon_selector = 2130837945;
    public static final int sending_msg_icon_white = 2130837946;
    public static final int sending_msg_motion = 2130837947;
    public static final int setfontsize_bg = 2130837948;
    public static final int shortcut_selector = 2130837949;
    public static final int singlebodybg_smspopup = 2130837950;
    public static final int singlebodybg_smspopup_dark = 2130837951;
    public static final int singlebodybg_smspopup_go = 2130837952;
    public static final int slefset_list_divider = 2130837953;
    public static final int slide_add_sel = 2130837954;
    public static final int slide_edit_preimg_bg = 2130837955;
    public static final int slideedit_add = 2130837956;
    public static final int slideedit_buttonbg_selector = 2130837957;
    public static final int slideedit_buttonbgsel = 2130837958;
    public static final int slideedit_buttoncansel = 2130837959;
    public static final int slideedit_movie = 2130837960;
    public static final int slideedit_music = 2130837961;
    public static final int slideedit_music_sel = 2130837962;
    public static final int slideedit_newxslide = 2130837963;
    public static final int slideedit_noselbuttonbg = 2130837964;
    public static final int slidelist_musictip_selector = 2130837965;
    public static final int slideshowedititem_defimg_selector = 2130837966;
    public static final int snow = 2130837967;
    public static final int stat_sys_no_sim = 2130837968;
    /**
     * The plain state_notify_msg names cover blank, blue, orange, pink, purple and red, with no
     * black. The failed and success sets instead each start with an unsuffixed name followed by
     * black, blue, orange, pink, purple and red. Those two sets line up, so success_X equals
     * failed_X + 11; for example, failed_red 2130837978 + 11 = 2130837989 gives success_red. That
     * offset does not carry over to the plain color names.
     */
    public static final int state_notify_msg = 2130837969;
    public static final int state_notify_msg_blank = 2130837970;
    public static final int state_notify_msg_blue = 2130837971;
    public static final int state_notify_msg_failed = 2130837972;
    public static final int state_notify_msg_failed_black = 2130837973;
    public static final int state_notify_msg_failed_blue = 2130837974;
    public static final int state_notify_msg_failed_orange = 2130837975;
    public static final int state_notify_msg_failed_pink = 2130837976;
    public static final int state_notify_msg_failed_purple = 2130837977;
    public static final int state_notify_msg_failed_red = 2130837978;
    public static final int state_notify_msg_orange = 2130837979;
    public static final int state_notify_msg_pink = 2130837980;
    public static final int state_notify_msg_purple = 2130837981;
    public static final int state_notify_msg_red = 2130837982;
    public static final int state_notify_msg_success = 2130837983;
    public static final int state_notify_msg_success_black = 2130837984;
    public static final int state_notify_msg_success_blue = 2130837985;
    public static final int state_notify_msg_success_orange = 2130837986;
    public static final int state_notify_msg_success_pink = 2130837987;
    public static final int state_notify_msg_success_purple = 2130837988;
    public static final int state_notify_msg_success_red = 2130837989;
    /**
     * The keypad symbols run from delete at 486 to ok at 498. The digit keys are contiguous:
     * sym_keyboard_num0_no_plus is 2130837992, and num1 through num9 follow one by one. So adding
     * a digit d from 0 to 9 to num0_no_plus gives that key. For example, 2130837992 + 7 =
     * 2130837999 is sym_keyboard_num7.
     */
    public static final int sym_keyboard_delete = 2130837990;
    public static final int sym_keyboard_feedback_delete = 2130837991;
    public static final int sym_keyboard_num0_no_plus = 2130837992;
    public static final int sym_keyboard_num1 = 2130837993;
    public static final int sym_keyboard_num2 = 2130837994;
    public static final int sym_keyboard_num3 = 2130837995;
    public static final int sym_keyboard_num4 = 2130837996;
    public static final int sym_keyboard_num5 = 2130837997;
    public static final int sym_keyboard_num6 = 2130837998;
    public static final int sym_keyboard_num7 = 2130837999;
    public static final int sym_keyboard_num8 = 2130838000;
    public static final int sym_keyboard_num9 = 2130838001;
    public static final int sym_keyboard_ok = 2130838002;
    /**
     * This is the last index, 499, before a break in the run. The four text_color names that sort
     * next hold values far above it. The run therefore picks up at textfield_default with index
     * 500, right after this one.
     */
    public static final int tab_bar_bg = 2130838003;
    /**
     * These four names sit outside the sorted run and are not ordered among themselves either.
     * text_color is 536, text_color_red is 537, text_color_black is 538 and text_color_offwhite is
     * 539. So black's ID is red's plus one, even though black is listed first.
     */
    public static final int text_color = 2130838040;
    public static final int text_color_black = 2130838042;
    public static final int text_color_offwhite = 2130838043;
    public static final int text_color_red = 2130838041;
    /**
     * The textfield names fill the 15 indexes from 500 to 514. Plain, _go and _small variants
     * appear in sorted name order, so a variant's offset from its base name differs from state to
     * state. For example, default_go is default + 1, while disabled_go is disabled + 1 but
     * disabled_small is disabled + 5.
     */
    public static final int textfield_default = 2130838004;
    public static final int textfield_default_go = 2130838005;
    public static final int textfield_default_small = 2130838006;
    public static final int textfield_disabled = 2130838007;
    public static final int textfield_disabled_go = 2130838008;
    public static final int textfield_disabled_selected = 2130838009;
    public static final int textfield_disabled_selected_go = 2130838010;
    public static final int textfield_disabled_selected_small = 2130838011;
    public static final int textfield_disabled_small = 2130838012;
    public static final int textfield_pressed = 2130838013;
    public static final int textfield_pressed_go = 2130838014;
    public static final int textfield_pressed_small = 2130838015;
    public static final int textfield_selected = 2130838016;
    public static final int textfield_selected_go = 2130838017;
    public static final int textfield_selected_small = 2130838018;
    /**
     * theme_icon_spring at 515 and theme_icon_val at 516 sit between textfield_selected_small
     * (514) and thumb (517) in the sorted run.
     */
    public static final int theme_icon_spring = 2130838019;
    public static final int theme_icon_val = 2130838020;
    public static final int thumb = 2130838021;
    public static final int title_bar_shadow = 2130838022;
    public static final int top_panel = 2130838023;
    public static final int top_panel_dark = 2130838024;
    public static final int top_panel_go = 2130838025;
    public static final int two_icon = 2130838026;
    public static final int ui_icon = 2130838027;
    public static final int ui_icon_selector = 2130838028;
    public static final int ui_icon_white = 2130838029;
    /**
     * This name is used as spelled and sorts under its own letters, so it takes 526, just before
     * writesms_add_face at 527. It does not fall among the other writesms names by meaning. The
     * writesms names then run consecutively to 530.
     */
    public static final int wirtesms_add_card = 2130838030;
    public static final int writesms_add_face = 2130838031;
    public static final int writesms_add_phrase = 2130838032;
    public static final int writesms_add_position = 2130838033;
    public static final int writesms_add_subject = 2130838034;
    /**
     * The three yesno names take 531, 532 and 533, and 533 ends the sorted run. Every index above
     * it belongs to a name outside alphabetical order.
     */
    public static final int yesno_button = 2130838035;
    public static final int yesno_button_bg = 2130838036;
    public static final int yesno_button_selected_bg = 2130838037;
    /**
     * From here on, values follow listing order rather than name order. class_zero_background
     * takes 534 (0x7F020216) and white_background takes 535. The four text_color IDs, 536 to 539,
     * fall between white_background and chatroom_bgcolor.
     */
    public static final int class_zero_background = 2130838038;
    public static final int white_background = 2130838039;
    /**
     * chatroom_bgcolor resumes the count at 540, just after text_color_offwhite's 539. From here
     * the values climb by one per line to the end of the file.
     */
    public static final int chatroom_bgcolor = 2130838044;
    /**
     * The drawable_insms names hold 541 to 546 in listing order, including the three item_selected
     * variants at 544, 545 and 546. In contrast, the sorted run puts the _go twin next to the
     * plain name.
     */
    public static final int drawable_insmsbgcolor = 2130838045;
    public static final int drawable_insmstipcolor = 2130838046;
    public static final int drawable_insmsbgcolor_night = 2130838047;
    public static final int drawable_insms_item_selected_go = 2130838048;
    public static final int drawable_insms_item_selected_chri = 2130838049;
    public static final int drawable_insms_item_selected_dark = 2130838050;
    /**
     * The unselected color takes 547 and the selected color takes 548, so the selected ID is the
     * unselected one plus 1.
     */
    public static final int dark_listitem_bg_unselected_color = 2130838051;
    /**
     * This is the last line, but not the highest value. 2130838052 is index 548, while
     * gray_bg_color near the top holds 549. Code that needs the largest drawable ID cannot simply
     * take the final field.
     */
    public static final int dark_listitem_bg_selected_color = 2130838052;
}
