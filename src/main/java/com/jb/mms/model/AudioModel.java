package com.jb.mms.model;

import android.content.Context;
import android.net.Uri;

import com.jb.google.android.mms.MmsException;

import java.util.HashMap;
import java.util.Map;

/**
 * The sound of a slide, played while the slide is shown. extras holds what the view shows about
 * it besides its name (none is read yet).
 */
public class AudioModel extends MediaModel {
    private final Map<String, String> extras = new HashMap<String, String>();

    AudioModel(String contentType, String src, Uri uri) {
        super(TAG_AUDIO, contentType, src, uri, null);
    }

    /** The sound at uri. */
    public AudioModel(Context context, Uri uri) throws MmsException {
        super(context, TAG_AUDIO, uri);
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
