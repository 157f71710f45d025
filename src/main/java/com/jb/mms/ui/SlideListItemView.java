/*
 * Fills a slideshow-list row from the AttachmentView callbacks. Text goes to text_preview, the
 * sound and video names to attachment_name, and a picture or video frame to image_preview. A text
 * field stays hidden while its text is empty, and reset clears and hides everything, so a reused
 * row shows only what its own slide has.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jb.mms.R;

import java.util.Map;

/**
 * A row of the slideshow editor (slideshow_edit_item): the slide's number and duration, a small
 * picture of it, its text and the name of its sound. The footer row that adds a slide uses the
 * same layout.
 */
public class SlideListItemView extends AttachmentView {
    /**
     * Only stored and returned here; the view itself never reads it.
     */
    private int position;

    public SlideListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The slide's index in the slideshow. */
    public void setSelfPosition(int position) {
        this.position = position;
    }

    public int getSelfPosition() {
        return position;
    }

    @Override
    public void reset() {
        ImageView image = (ImageView) findViewById(R.id.image_preview);
        image.setImageBitmap(null);
        image.setVisibility(View.GONE);
        text(R.id.text_preview, null);
        text(R.id.attachment_name, null);
    }

    @Override
    public void setImage(String name, Bitmap bitmap) {
        ImageView image = (ImageView) findViewById(R.id.image_preview);
        // A missing bitmap shows the missing-picture icon instead of hiding the image.
        if (bitmap == null) {
            image.setImageResource(R.drawable.ic_missing_thumbnail_picture);
        } else {
            image.setImageBitmap(bitmap);
        }
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVideo(String name, Uri video) {
        ImageView image = (ImageView) findViewById(R.id.image_preview);
        // A frame of the video stands in for it, or the missing-video icon when none can be made.
        // Its name shares attachment_name with the sound, so the later of setVideo and setAudio is
        // shown.
        Bitmap bitmap = VideoAttachmentView.createVideoThumbnail(getContext(), video);
        if (bitmap == null) {
            image.setImageResource(R.drawable.ic_missing_thumbnail_video);
        } else {
            image.setImageBitmap(bitmap);
        }
        image.setVisibility(View.VISIBLE);
        text(R.id.attachment_name, name);
    }

    @Override
    public void setText(String name, String text) {
        text(R.id.text_preview, text);
    }

    @Override
    public void setAudio(Uri audio, String name, Map extras) {
        text(R.id.attachment_name, name);
    }

    /**
     * Ids the inflated layout lacks are skipped. Null or empty text hides the view, so a slide
     * without sound leaves attachment_name gone.
     */
    private void text(int id, String text) {
        TextView view = (TextView) findViewById(id);
        if (view != null) {
            view.setText(text);
            view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
