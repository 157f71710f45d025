/*
 * Tracks one transaction's outcome and its content Uri, which start as INITIALIZED and null. Every
 * accessor is synchronized on the instance, so one thread can set values while another reads them.
 * Setters are package-private, getters public.
 */
package com.jb.mms.transaction;

import android.net.Uri;

public class TransactionState {

    public static final int INITIALIZED = 0;
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;

    private int state = INITIALIZED;
    private Uri contentUri = null;

    synchronized void setState(int state) {
        if(state < INITIALIZED && state > FAILED) {
            throw new IllegalArgumentException("Bad state: " + state);
        }
        this.state = state;
    }

    synchronized void setContentUri(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public synchronized Uri getContentUri() {
        return contentUri;
    }

    public synchronized int getState() {
        return state;
    }
}
