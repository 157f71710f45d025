/*
 * Shared string constants: intent action names for widget, lock, unlock, contact-list and
 * blacklist events, plus one fixed URI string, all under the com.jb.mms prefix. The class holds no
 * state and no methods.
 */
package com.jb.mms.action;

public class GoSmsAcitonDef {

    public final static String GOSMS_DEFACTION_MIDDLEWIDGET_MOREACTIVITY = "com.jb.mms.middlewidgetmoreactivity";
    public final static String GOSMS_DEFACTION_WIDGET_RELOCK = "com.jb.mms.relockwidget";
    public final static String GOSMS_DEFACTION_STARTWIDGETSERVICE = "com.jb.mms.widgetstartservice";
    public final static String GOSMS_DEFACTION_STARTCONLIST = "com.jb.mms.startconlistaction";
    public final static String DEF_NOUSE_URI = "gosmsdef://com.jb.mms:80/widgeteventid/";
    public final static String UNLOCK_SUCCESS = "com.jb.mms.unlocksuccess";
    public final static String LOCK_TYPE_CHANGED = "com.jb.mms.locktypechanged";
    public final static String BLACKLIST_CHANGED_ACTION = "com.jb.mms.BLACKLIST_CHANGED_ACTION";

}
