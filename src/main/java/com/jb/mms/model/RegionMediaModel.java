package com.jb.mms.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jb.google.android.mms.MmsException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A medium shown in a region of the layout: text, a picture or a video. Text is kept as UTF-8
 * data.
 */
public class RegionMediaModel extends MediaModel {
    private final String regionId;

    RegionMediaModel(String tag, String contentType, String src, Uri uri, byte[] data,
            String regionId) {
        super(tag, contentType, src, uri, data);
        this.regionId = regionId;
    }

    /** A picture or video at uri. */
    public RegionMediaModel(Context context, String tag, Uri uri, String regionId) throws MmsException {
        super(context, tag, uri);
        this.regionId = regionId;
    }

    /** A text named src. */
    public RegionMediaModel(String src, String text) {
        super(TAG_TEXT, "text/plain", src, null, text.getBytes(StandardCharsets.UTF_8));
        regionId = LayoutModel.TEXT_REGION_ID;
    }

    public String getRegionId() {
        return regionId;
    }

    /** The text of a text medium. */
    public String getText() {
        byte[] data = getData();
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    public void setText(String text) {
        setData(text.getBytes(StandardCharsets.UTF_8));
        notifyModelChanged(true);
        if (slide != null) {
            slide.contentChanged();
        }
    }

    /**
     * The picture scaled down (by powers of two) until its longer side is at most maxSide; null
     * when it can't be read.
     */
    public Bitmap getBitmap(Context context, int maxSide) {
        try {
            BitmapFactory.Options bounds = readBounds(context.getContentResolver(), getUri());
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSide) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            InputStream in = context.getContentResolver().openInputStream(getUri());
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } catch (MmsException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
