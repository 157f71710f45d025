package com.jb.mms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * Base of the small views of a slideshow: those of the compose screen's attachment bar (the
 * first slide, by MmsThumbnailPresenter) and the rows of the slideshow editor. Each shows what
 * it can of a slide and ignores the rest.
 */
public class AttachmentView extends LinearLayout implements SlideViewInterface {

    public AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void reset() {
    }

    public void setImage(String name, Bitmap bitmap) {
    }

    public void setImageRegionFit(String fit) {
    }

    public void setImageVisibility(boolean visible) {
    }

    public void setText(String name, String text) {
    }

    public void setTextVisibility(boolean visible) {
    }

    public void setVideo(String name, Uri video) {
    }

    public void setVideoVisibility(boolean visible) {
    }

    public void setAudio(Uri audio, String name, Map extras) {
    }

    public void startAudio() {
    }

    public void stopAudio() {
    }

    public void pauseAudio() {
    }

    public void seekAudio(int seekTo) {
    }

    public void startVideo() {
    }

    public void stopVideo() {
    }

    public void pauseVideo() {
    }

    public void seekVideo(int seekTo) {
    }
}
