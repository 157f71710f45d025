package com.jb.mms.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.jb.google.android.mms.MmsException;

import java.io.IOException;
import java.io.InputStream;

/**
 * One medium of a slide, as a part of the message: its SMIL element (tag), its name in the
 * message (src, the part's content location), its content type, and its content, held as data
 * (text) or found at uri (a stored part or a picked file).
 */
public class MediaModel extends Model {
    public static final String TAG_TEXT = "text";
    public static final String TAG_IMAGE = "img";
    public static final String TAG_VIDEO = "video";
    public static final String TAG_AUDIO = "audio";

    private final String tag;
    private String src;
    private final String contentType;
    private Uri uri;
    private byte[] data;
    private int size;
    /** The slide holding this medium, once added to one. */
    SlideModel slide;

    MediaModel(String tag, String contentType, String src, Uri uri, byte[] data) {
        this.tag = tag;
        this.contentType = contentType;
        this.src = src;
        this.uri = uri;
        this.data = data;
        size = data != null ? data.length : 0;
    }

    /** The medium at uri; its type, name and size are read from the content. */
    MediaModel(Context context, String tag, Uri uri) throws MmsException {
        this.tag = tag;
        this.uri = uri;
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor c = resolver.query(uri, null, null, null, null);
            if (c != null) {
                try {
                    int index = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0 && c.moveToFirst()) {
                        name = c.getString(index);
                    }
                } finally {
                    c.close();
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        String type = resolver.getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(name == null ? "" : name.toLowerCase()));
        }
        if (type == null && TAG_IMAGE.equals(tag)) {
            type = readBounds(resolver, uri).outMimeType;
        }
        if (type == null) {
            throw new MmsException("Unknown content type of " + uri);
        }
        contentType = type;
        src = name;
        size = readSize(resolver, uri);
    }

    /** What a picture's header tells: its size and type (outMimeType, null when it is none). */
    public static BitmapFactory.Options readBounds(ContentResolver resolver, Uri uri) throws MmsException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream in = resolver.openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new MmsException(e);
        }
        return options;
    }

    private static int readSize(ContentResolver resolver, Uri uri) throws MmsException {
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                throw new MmsException("Cannot open " + uri);
            }
            try {
                int total = 0;
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    total += n;
                }
                return total;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new MmsException(e);
        } catch (SecurityException e) {
            throw new MmsException(e);
        }
    }

    /** Takes the size of content found at uri (a part read from the store). */
    void measure(Context context) {
        if (data == null && uri != null) {
            try {
                size = readSize(context.getContentResolver(), uri);
            } catch (MmsException e) {
                size = 0;
            }
        }
    }

    public String getTag() {
        return tag;
    }

    public String getSrc() {
        return src;
    }

    void setSrc(String src) {
        this.src = src;
    }

    public String getContentType() {
        return contentType;
    }

    public Uri getUri() {
        return uri;
    }

    /** The stored part that now holds the content (SlideshowModel.sync). */
    void setUri(Uri uri) {
        this.uri = uri;
    }

    public byte[] getData() {
        return data;
    }

    void setData(byte[] data) {
        this.data = data;
        size = data.length;
    }

    /** Size of the content in bytes. */
    public int getMediaSize() {
        return size;
    }

    public boolean isText() {
        return TAG_TEXT.equals(tag);
    }

    public boolean isImage() {
        return TAG_IMAGE.equals(tag);
    }

    public boolean isVideo() {
        return TAG_VIDEO.equals(tag);
    }

    public boolean isAudio() {
        return TAG_AUDIO.equals(tag);
    }
}
