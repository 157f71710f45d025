package com.jb.mms;

/**
 * Thrown when a message's content breaks a content restriction. Unchecked, because
 * ContentRestriction declares no throws.
 */
public class ContentRestrictionException extends RuntimeException {

    public ContentRestrictionException() {
        super();
    }

    public ContentRestrictionException(String msg) {
        super(msg);
    }
}
