/*
 * Another final ContentRestrictionException subtype; its message constructor forwards the text to
 * the parent.
 */
package com.jb.mms;

public final class UnsupportContentTypeException extends ContentRestrictionException {
    public UnsupportContentTypeException() {
    }

    public UnsupportContentTypeException(String message) {
        super(message);
    }
}
