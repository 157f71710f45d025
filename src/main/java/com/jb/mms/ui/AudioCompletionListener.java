/*
 * Stops the attachment view's audio when the MediaPlayer reports that playback reached the end.
 */
package com.jb.mms.ui;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener{
    final AudioAttachmentView view;
    AudioCompletionListener(AudioAttachmentView view){
        this.view = view;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        view.stopAudio();
    }
}
