// Stand-in for the MMS library's MmsException, which the app copied into its own package; holds only what the app calls.
package com.jb.google.android.mms;

public class MmsException extends Exception {

    public MmsException(String message) {
        super(message);
    }

    public MmsException(Throwable cause) {
        super(cause);
    }
}
