/*
 * A final ContentRestrictionException subtype whose message constructor passes its text to the
 * parent.
 */
package com.jb.mms;

public final class ResolutionException extends ContentRestrictionException {
    public ResolutionException() {
    }

    public ResolutionException(String message) {
        super(message);
    }
}
