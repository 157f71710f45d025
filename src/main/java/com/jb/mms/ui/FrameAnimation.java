package com.jb.mms.ui;

import java.util.Timer;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;

/**
 * Plays an animation-list drawable as the background of a view. A one-shot run also schedules a
 * FrameAnimationTimerTask for the total frame time; its message to FrameAnimationHandler tells
 * animationListener that the run has ended.
 */
public class FrameAnimation {

    public interface AnimationListener {
        void onEnd(FrameAnimation animation);
    }

    private final View view;
    private final AnimationDrawable frames;
    private boolean running = false;

    Handler handler = new FrameAnimationHandler(this);
    Timer timer;
    AnimationListener animationListener;

    public FrameAnimation(View view, int animRes) {
        this.view = view;
        this.frames = (AnimationDrawable) view.getResources().getDrawable(animRes);
    }

    /**
     * Shows the first frame and plays on, once when oneShot is true, otherwise in a loop until
     * stopFrameAnimation.
     */
    public void startFrameAnimation(boolean oneShot) {
        frames.stop();
        frames.setOneShot(oneShot);
        view.setBackgroundDrawable(frames);
        frames.start();
        running = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (oneShot) {
            int total = 0;
            for (int i = 0; i < frames.getNumberOfFrames(); i++) {
                total += frames.getDuration(i);
            }
            timer = new Timer();
            timer.schedule(new FrameAnimationTimerTask(this), total);
        }
    }

    /**
     * Stops on the current frame and drops a pending end message.
     */
    public void stopFrameAnimation() {
        frames.stop();
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * True from start until stop; a one-shot run counts as running until its frames have all
     * been shown.
     */
    public boolean isRunning() {
        return running && (!frames.isOneShot() || timer != null);
    }
}
