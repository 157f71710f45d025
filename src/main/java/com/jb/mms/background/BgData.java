/*
 * Holds process-wide usage counters in static fields, along with the ids that tag each counter in
 * the statistics file. init must run before AddThemeDownLoad, because ThemeIdList starts as null.
 */
package com.jb.mms.background;

import java.util.ArrayList;

public class BgData {
    /**
     * Ids written before each value in the statistics file; the file reader switches on them to
     * route each value.
     */
    public static final int SmsSend = 61441;
    public static final int SmsRecv = 61442;
    public static final int MmsSend = 61443;
    public static final int MmsRecv = 61444;
    public static final int UserShare = 61445;
    public static final int ThemeDown = 61446;

    public static int SmsSend_Value;
    public static int SmsRecv_Value;
    public static int MmsSend_Value;
    public static int MmsRecv_Value;
    public static int UserShare_Value;

    public static String STATISTICS_FILENAME = "test.txt";
    public static boolean mmsRecvRecord = false;

    public static ArrayList ThemeIdList = null;

    public static void init() {
        SmsSend_Value = 0;
        SmsRecv_Value = 0;
        MmsSend_Value = 0;
        MmsRecv_Value = 0;
        UserShare_Value = 0;
        ThemeIdList = new ArrayList();
    }

    public static void AddSmsSend() {
        SmsSend_Value = SmsSend_Value + 1;
    }

    public static void AddMmsSend() {
        MmsSend_Value = MmsSend_Value + 1;
    }

    public static void AddUserShareCount() {
        UserShare_Value = UserShare_Value + 1;
    }

    /**
     * The receive counters are flags set to 1, not running totals, while the send and share
     * counters count up.
     */
    public static void SetUsedSmsRecv() {
        mmsRecvRecord = true;
        SmsRecv_Value = 1;
    }

    public static void SetUsedMmsRecv() {
        MmsRecv_Value = 1;
    }

    /**
     * Keeps each theme id only once: the linear scan returns early on a duplicate. Ids are boxed
     * as Integer, so the cast back needs every element to be an Integer.
     */
    public static void AddThemeDownLoad(int id) {
        final int size = ThemeIdList.size();
        for (int i = 0; i < size; i++) {
            final int idInList = (Integer) ThemeIdList.get(i);
            if (idInList == id) {
                return;
            }
        }
        ThemeIdList.add(id);
    }


}
