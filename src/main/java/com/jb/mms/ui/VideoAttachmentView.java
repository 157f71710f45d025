package com.jb.mms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jb.mms.R;

/**
 * The attachment bar's view of a video: a frame of it, or the missing-video sign.
 */
public class VideoAttachmentView extends AttachmentView {

    public VideoAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reset() {
        ((ImageView) findViewById(R.id.video_thumbnail)).setImageBitmap(null);
    }

    @Override
    public void setVideo(String name, Uri video) {
        ImageView thumbnail = (ImageView) findViewById(R.id.video_thumbnail);
        Bitmap bitmap = createVideoThumbnail(getContext(), video);
        if (bitmap == null) {
            thumbnail.setImageResource(R.drawable.ic_missing_thumbnail_video);
        } else {
            thumbnail.setImageBitmap(bitmap);
        }
    }

    /** A frame of the video at uri, or null when it cannot be read. */
    public static Bitmap createVideoThumbnail(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return retriever.getFrameAtTime(-1);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                // nothing was held
            }
        }
    }
}
