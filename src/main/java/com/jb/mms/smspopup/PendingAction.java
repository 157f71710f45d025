package com.jb.mms.smspopup;

/**
 * Used to remember what the next action will be after the user confirms that they
 * want to call the contact or delete the current message
 * 
 */
enum PendingAction {UNDEFINE, CALL, DELET_MESSAGE};
