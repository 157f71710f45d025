package com.jb.mms.model;

import android.content.ContentResolver;

import com.jb.mms.ContentRestrictionException;
import com.jb.mms.ResolutionException;
import com.jb.mms.UnsupportContentTypeException;

import java.util.Arrays;
import java.util.List;

/**
 * What the carrier takes in an MMS: messages up to MAX_MESSAGE_SIZE bytes, pictures up to
 * 640 x 480 (either way round), and the listed content types.
 */
public class CarrierContentRestriction implements ContentRestriction {
    public static final int MAX_MESSAGE_SIZE = 300 * 1024;
    static final int MAX_IMAGE_LONG_SIDE = 640;
    static final int MAX_IMAGE_SHORT_SIDE = 480;

    private static final List<String> IMAGE_TYPES = Arrays.asList("image/jpeg", "image/jpg",
            "image/gif", "image/png", "image/vnd.wap.wbmp", "image/bmp");
    private static final List<String> AUDIO_TYPES = Arrays.asList("audio/amr", "audio/mpeg",
            "audio/mp3", "audio/mp4", "audio/aac", "audio/3gpp", "audio/x-wav", "audio/ogg",
            "audio/midi", "audio/mid", "audio/imelody");
    private static final List<String> VIDEO_TYPES = Arrays.asList("video/3gpp", "video/3gpp2",
            "video/mp4", "video/h263");

    public CarrierContentRestriction() {
    }

    public void checkMessageSize(int currentSize, int increaseSize, ContentResolver resolver) {
        if (currentSize + increaseSize > MAX_MESSAGE_SIZE) {
            throw new ContentRestrictionException("Exceed message size limitation");
        }
    }

    public void checkResolution(int width, int height) {
        if (Math.max(width, height) > MAX_IMAGE_LONG_SIDE
                || Math.min(width, height) > MAX_IMAGE_SHORT_SIDE) {
            throw new ResolutionException("content resolution exceeds restriction.");
        }
    }

    public void checkImageContentType(String contentType) {
        check(IMAGE_TYPES, contentType);
    }

    public void checkAudioContentType(String contentType) {
        check(AUDIO_TYPES, contentType);
    }

    public void checkVideoContentType(String contentType) {
        check(VIDEO_TYPES, contentType);
    }

    private static void check(List<String> types, String contentType) {
        if (contentType == null || !types.contains(contentType.toLowerCase())) {
            throw new UnsupportContentTypeException("Unsupported content type: " + contentType);
        }
    }
}
