/*
 * Fills the attachment bar's slideshow preview from the AttachmentView callbacks: a picture or
 * video frame goes into slideshow_image and the text into slideshow_text. Both image calls write
 * the same view, so the later one wins, and reset empties both before new content.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.jb.mms.R;

/**
 * The attachment bar's view of a slideshow: the picture or video frame and the text of its
 * first slide.
 */
public class SlideshowAttachmentView extends AttachmentView {

    public SlideshowAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reset() {
        ((ImageView) findViewById(R.id.slideshow_image)).setImageBitmap(null);
        ((TextView) findViewById(R.id.slideshow_text)).setText("");
    }

    @Override
    public void setImage(String name, Bitmap bitmap) {
        ImageView image = (ImageView) findViewById(R.id.slideshow_image);
        // A missing bitmap shows the missing-picture icon, so the preview never goes blank.
        if (bitmap == null) {
            image.setImageResource(R.drawable.ic_missing_thumbnail_picture);
        } else {
            image.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setVideo(String name, Uri video) {
        ImageView image = (ImageView) findViewById(R.id.slideshow_image);
        // The frame comes from VideoAttachmentView.createVideoThumbnail; when no frame can be
        // made, the missing-video icon takes its place.
        Bitmap bitmap = VideoAttachmentView.createVideoThumbnail(getContext(), video);
        if (bitmap == null) {
            image.setImageResource(R.drawable.ic_missing_thumbnail_video);
        } else {
            image.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setText(String name, String text) {
        ((TextView) findViewById(R.id.slideshow_text)).setText(text);
    }
}
