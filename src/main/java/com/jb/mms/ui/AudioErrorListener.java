/*
 * Routes MediaPlayer errors to the attachment view's onPlaybackError.
 */
package com.jb.mms.ui;

import android.media.MediaPlayer;

class AudioErrorListener implements MediaPlayer.OnErrorListener{
    final AudioAttachmentView view;
    AudioErrorListener(AudioAttachmentView view){
        this.view = view;
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        view.onPlaybackError();
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}
