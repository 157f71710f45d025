package com.jb.mms.ui;

import com.jb.google.android.mms.pdu.PduPart;

/**
 * Told when a picture was made small enough for a message: part holds the new picture, or is
 * null when resizing failed. append says whether it adds to the message.
 */
interface ResizeCallback {
    void onResized(PduPart part, boolean append);
}
