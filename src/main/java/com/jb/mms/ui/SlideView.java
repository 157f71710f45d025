/*
 * Draws a slide from presenter callbacks into four child views found in onFinishInflate, and runs
 * playback of its media. Sound plays through a MediaPlayer that startAudio creates from the URI
 * kept by setAudio and that stopAudio releases; video plays in the VideoView. setImage, setText
 * and setVideo only load content, and the separate visibility calls decide what shows; setAudio
 * alone shows its name at once. reset stops playback and clears everything before the next slide.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.jb.mms.R;
import com.jb.mms.util.Loger;

import java.io.IOException;
import java.util.Map;

/**
 * Shows one slide at full size: picture or video, text, and the name of the sound, which it
 * plays on startAudio. Used by the MMS reader and the slide editor's preview.
 */
public class SlideView extends LinearLayout implements AdaptableSlideViewInterface {
    private static final String TAG = "SlideView";

    private ImageView imageView;
    private VideoView videoView;
    private TextView textView;
    private TextView audioName;
    private Uri audioUri;
    private MediaPlayer player;
    /**
     * Told of each new size of this view; null means nobody listens.
     */
    private OnSizeChangedListener sizeListener;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.slide_image);
        videoView = (VideoView) findViewById(R.id.slide_video);
        textView = (TextView) findViewById(R.id.slide_text);
        audioName = (TextView) findViewById(R.id.slide_audio_name);
    }

    /**
     * Only the new width and height are passed on to the listener.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onSizeChanged(w, h);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeListener = listener;
    }

    /**
     * A boolean form that maps true and false to the View constants VISIBLE and GONE.
     */
    public void setVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void reset() {
        // Playback stops before audioUri is cleared, so no player keeps playing the previous
        // slide's sound.
        stopAudio();
        stopVideo();
        imageView.setImageBitmap(null);
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        textView.setText("");
        textView.setVisibility(View.GONE);
        audioName.setText("");
        audioName.setVisibility(View.GONE);
        audioUri = null;
    }

    public void setImage(String name, Bitmap bitmap) {
        // A missing bitmap shows the missing-picture icon.
        if (bitmap == null) {
            imageView.setImageResource(R.drawable.ic_missing_thumbnail_picture);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /** "fill" stretches the picture over its place; anything else keeps its shape. */
    public void setImageRegionFit(String fit) {
        imageView.setScaleType("fill".equals(fit) ? ImageView.ScaleType.FIT_XY
                : ImageView.ScaleType.FIT_CENTER);
    }

    public void setImageVisibility(boolean visible) {
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setText(String name, String text) {
        textView.setText(text);
    }

    public void setTextVisibility(boolean visible) {
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVideo(String name, Uri video) {
        // Only sets the source; playback waits for startVideo.
        videoView.setVideoURI(video);
    }

    public void setVideoVisibility(boolean visible) {
        videoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAudio(Uri audio, String name, Map extras) {
        // Stored, not played; startAudio plays it.
        audioUri = audio;
        audioName.setText(name);
        audioName.setVisibility(View.VISIBLE);
    }

    public synchronized void startAudio() {
        // Without a sound, or with a player already made, nothing starts, so repeated calls never
        // play two sounds at once.
        if (audioUri == null || player != null) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(getContext(), audioUri);
            // prepare() is synchronous and blocks the calling thread until the sound is ready.
            player.prepare();
            player.start();
        } catch (IOException e) {
            Loger.e(TAG, "Cannot play " + audioUri, e);
            // On failure the player is released and cleared, so a later startAudio can try again.
            stopAudio();
        } catch (RuntimeException e) {
            Loger.e(TAG, "Cannot play " + audioUri, e);
            stopAudio();
        }
    }

    public synchronized void stopAudio() {
        if (player != null) {
            try {
                // stop() throws IllegalStateException in states such as not yet started; it is
                // caught so that release still runs.
                player.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            player.release();
            player = null;
        }
    }

    public synchronized void pauseAudio() {
        // Pauses only while playing; a player that is stopped or not started is left as it is.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void seekAudio(int seekTo) {
        if (player != null) {
            player.seekTo(seekTo);
        }
    }

    public void startVideo() {
        // Starts only when the presenter made the video visible, so a hidden video stays still.
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.start();
        }
    }

    public void stopVideo() {
        videoView.stopPlayback();
    }

    public void pauseVideo() {
        videoView.pause();
    }

    public void seekVideo(int seekTo) {
        videoView.seekTo(seekTo);
    }
}
