/*
 * Declares two callbacks for its implementers: one for a finished contact read and one for
 * updating group data.
 */
package com.jb.mms.data;

public interface ContactReadListener {
    void contactReadFinsh();

    void updateGroupData();
}
