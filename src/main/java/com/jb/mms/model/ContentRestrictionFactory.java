/*
 * Hands out one shared ContentRestriction. It is created as a CarrierContentRestriction on the
 * first call and returned unchanged afterwards.
 */
package com.jb.mms.model;

/**
 * Factory class to provide ContentRestriction instance.
 */
public class ContentRestrictionFactory {
    private static ContentRestriction restriction;

    /**
     * The constructor is private, so the class is used only through its static method.
     */
    private ContentRestrictionFactory() {
    }

    public static ContentRestriction getContentRestriction() {
        if (restriction == null) {
            restriction = new CarrierContentRestriction();

        }

        return restriction;
    }
}
