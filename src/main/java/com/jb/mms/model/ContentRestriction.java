package com.jb.mms.model;

import android.content.ContentResolver;

/**
 * ContentRestriction defines the restriction of the content can be
 * supported.
 */
public interface ContentRestriction {
    /**
     * Each check returns nothing, so rejecting content can only be signalled by throwing.
     */
    public void checkResolution(int width, int height);

    public void checkImageContentType(String contentType);

    public void checkVideoContentType(String contentType);

    public void checkMessageSize(int currentSize,
            int increaseSize, ContentResolver resolver);

    public void checkAudioContentType(String contentType);
}
