package com.jb.mms.dualSim;

import com.jb.mms.util.Loger;

import java.util.ArrayList;

public class DualSimFeatures {
    private static int featureEnabled;
    public static DualSimApi api = null;
    /**
     * Returns null when no vendor api has been set.
     */
    public static String getSimKeyStringOfIntent(){
        if (api != null) {
            return api.getSimKeyStringOfIntent();
        }
        return null;
    }
    public static boolean isFeatureEnabled() {
        return featureEnabled != 0;
    }


    /**
     * Returns whether the parts were handed to the implementation. A null api, or any failure
     * from the implementation, is logged and returns false.
     */
    public static boolean sendMultipartTextMessage(String destAddr, String scAddr, ArrayList mparts, ArrayList mSentIntents, ArrayList mDeliveryIntents, int simId){
        try {
            api.sendMultipartTextMessage(destAddr, scAddr, mparts, mSentIntents, mDeliveryIntents, simId);
            return true;
        } catch (Exception e) {
            Loger.e("DualSimFeatures", Loger.getStackTraceString(e));
            return false;
        }
    }
}
