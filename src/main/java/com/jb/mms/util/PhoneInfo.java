/*
 * Flags whether the device model needs the timestamp fix and reports whether seen state is
 * supported. Both values are fixed when the class loads.
 */
package com.jb.mms.util;

import android.os.Build;

public class PhoneInfo {
    /**
     * Computed once at class load. The model strings it compares against are compile-time
     * constants, so they can be used even though they are declared below.
     */
    public static final boolean isTimeStampFixRequired = detectTimeStampFixRequired();

    public static final String MODEL_DROID = "Droid";
    public static final String MODEL_DROID2 = "DROID2";
    public static final String MODEL_DROIDX = "DROIDX";
    public static final String MODEL_DROIDPRO = "DROID PRO";
    public static final String MODEL_DEVOUR = "Devour";

    public static final String MODEL_LEPHONE = "qsd8250_surf";


    private static boolean detectTimeStampFixRequired(){
        // The match against Build.MODEL is exact and case-sensitive across four models. For
        // example, "droid" does not match "Droid".
        if( Build.MODEL.contentEquals(MODEL_DROID) || // Droid
            Build.MODEL.contentEquals(MODEL_DROID2) || // Droid 2
            Build.MODEL.contentEquals(MODEL_DROIDX) || // Droid X
            Build.MODEL.contentEquals(MODEL_DROIDPRO) // Droid Pro
            )
            return true;
        else
            return false;
    }

    /**
     * Returns false on every device, whatever the model.
     */
    public static boolean isSeenSupported() {
        return false;
    }
}
