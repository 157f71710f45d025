package com.jb.mms.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Map;

/**
 * A view that shows one slide of an MMS: its image, text, video and audio. Names are the part
 * names of the slide's media.
 */
public interface SlideViewInterface extends ViewInterface {
    void reset();

    void setImage(String name, Bitmap bitmap);

    void setImageRegionFit(String fit);

    void setImageVisibility(boolean visible);

    void setText(String name, String text);

    void setTextVisibility(boolean visible);

    void setVideo(String name, Uri video);

    void setVideoVisibility(boolean visible);

    void setAudio(Uri audio, String name, Map extras);

    void startAudio();

    void stopAudio();

    void pauseAudio();

    void seekAudio(int seekTo);

    void startVideo();

    void stopVideo();

    void pauseVideo();

    void seekVideo(int seekTo);
}
