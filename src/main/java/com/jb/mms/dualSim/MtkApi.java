/*
 * Implements the dual-SIM hook by reflection on GeminiSmsManager. The class and method are looked
 * up once, and construction throws if either is absent.
 */
package com.jb.mms.dualSim;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MtkApi extends DualSimApi{
    private Class geminiManagerClass;
    private Class[] parameterTypes;
    private final Method sendMethod;

    MtkApi() throws ClassNotFoundException, NoSuchMethodException {
        geminiManagerClass = Class.forName("android.telephony.gemini.GeminiSmsManager");
        // In this signature the SIM id comes fourth, before both intent lists.
        parameterTypes = new Class[] {String.class, String.class, ArrayList.class, int.class, ArrayList.class, ArrayList.class};
        sendMethod = geminiManagerClass.getMethod("sendMultipartTextMessageGemini", parameterTypes);
    }

    public String getSimKeyStringOfIntent(){
        return "simId";
    };

    public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList mparts, ArrayList mSentIntents, ArrayList mDeliveryIntents, int simId)
            throws IllegalAccessException, InvocationTargetException {
        // Reorders the arguments to fit that signature. The boxed simId unboxes to int, and the
        // null target means a static call.
        Object[] args = new Object[] {destAddr, scAddr, mparts, simId, mSentIntents, mDeliveryIntents};
        sendMethod.invoke(null, args);
    }
}
