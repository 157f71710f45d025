// Stand-in for the MMS library's PduBody, which the app copied into its own package; holds only what the app and PduPersister use.
package com.jb.google.android.mms.pdu;

import java.util.ArrayList;

/** The ordered parts of a multimedia message. */
public class PduBody {
    private final ArrayList<PduPart> parts = new ArrayList<PduPart>();

    public boolean addPart(PduPart part) {
        return parts.add(part);
    }

    public int getPartsNum() {
        return parts.size();
    }

    public PduPart getPart(int index) {
        return parts.get(index);
    }
}
