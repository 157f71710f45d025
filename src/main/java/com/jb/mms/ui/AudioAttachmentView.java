/*
 * Keeps one sound's URI and plays it with a MediaPlayer that is made on start and released on
 * stop. A non-null player means playback was set up. startAudio and stopAudio lock on the view, so
 * they never work on the player field at the same time. The completion and error listeners are
 * given this view.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

import com.jb.mms.R;
import com.jb.mms.util.Loger;

import java.io.IOException;
import java.util.Map;

/**
 * The attachment bar's view of a sound: its name, and the sound itself played here on demand.
 */
public class AudioAttachmentView extends AttachmentView {
    private static final String TAG = "AudioAttachmentView";

    private Uri audioUri;
    private MediaPlayer player;

    public AudioAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reset() {
        // Stops first, so the old sound does not go on playing after its URI is cleared.
        stopAudio();
        audioUri = null;
        ((TextView) findViewById(R.id.audio_name)).setText("");
    }

    @Override
    public void setAudio(Uri audio, String name, Map extras) {
        audioUri = audio;
        ((TextView) findViewById(R.id.audio_name)).setText(name);
    }

    /** Plays the sound to its end (AudioCompletionListener) or an error (AudioErrorListener). */
    @Override
    public synchronized void startAudio() {
        // Without a URI there is nothing to play. While a player exists, a second start does not
        // make another one.
        if (audioUri == null || player != null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(new AudioCompletionListener(this));
        player.setOnErrorListener(new AudioErrorListener(this));
        try {
            player.setDataSource(getContext(), audioUri);
            // prepare blocks until the source is ready.
            player.prepare();
            player.start();
        } catch (IOException e) {
            Loger.e(TAG, "Cannot play " + audioUri, e);
            // The half-set-up player is released, so a later start can build a new one.
            onPlaybackError();
        } catch (RuntimeException e) {
            Loger.e(TAG, "Cannot play " + audioUri, e);
            onPlaybackError();
        }
    }

    @Override
    public synchronized void stopAudio() {
        if (player != null) {
            try {
                // stop throws when the player never reached a playable state, for example after
                // prepare failed; release still runs.
                player.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            player.release();
            // Clearing the field lets startAudio build a fresh player next time.
            player = null;
        }
    }

    /** The sound can't be played: it stops and the user is told. */
    void onPlaybackError() {
        stopAudio();
        Toast.makeText(getContext(), R.string.cannot_play_audio, Toast.LENGTH_SHORT).show();
    }
}
