/*
 * Abstract hook for sending multipart SMS on a chosen SIM, plus the intent extra key that names
 * the SIM.
 */
package com.jb.mms.dualSim;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public abstract class DualSimApi {
    public abstract String getSimKeyStringOfIntent() ;

    abstract public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList mparts, ArrayList mSentIntents, ArrayList mDeliveryIntents, int simId) throws IllegalAccessException, InvocationTargetException;
}
