/*
 * Maps 21 xml names to int constants that run upward from 2131034112 in steps of one in name
 * order, so each value is that base plus the entry's position; searchable, at position 16, holds
 * 2131034128.
 */
package com.jb.mms;

public final class R$xml {
    public static final int action_notification_preference = 2131034112;
    public static final int backup_and_recovery_preferences = 2131034113;
    public static final int go_sms_service_preferences = 2131034114;
    public static final int gosms_iconwidget_info = 2131034115;
    public static final int gosms_middlewidget_info = 2131034116;
    public static final int gosms_middlewidget_preferences = 2131034117;
    public static final int important_tip_preferences = 2131034118;
    public static final int main_preferences = 2131034119;
    public static final int mms_config = 2131034120;
    public static final int mms_related_preferences = 2131034121;
    public static final int notify_preferences = 2131034122;
    public static final int online_sms_searchable = 2131034123;
    /**
     * Within the shared prefix password_kbd_, n sorts before p, so the numeric entry gets
     * 2131034124 and the popup template gets 2131034125.
     */
    public static final int password_kbd_numeric = 2131034124;
    public static final int password_kbd_popup_template = 2131034125;
    public static final int popup_msg_preferences = 2131034126;
    public static final int receiving_msg_preferences = 2131034127;
    public static final int searchable = 2131034128;
    public static final int security_preferences = 2131034129;
    public static final int send_notify_preference = 2131034130;
    public static final int sending_msg_preferences = 2131034131;
    public static final int ui_preferences = 2131034132;
}
