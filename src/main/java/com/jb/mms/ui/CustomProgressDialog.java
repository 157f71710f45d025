package com.jb.mms.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.jb.mms.R;

import java.util.Timer;

/**
 * A progress dialog that turns the loading frames (custom_dialog_progress). A frame animation
 * can start only once the window is shown, so on start a timer asks the handler, every tick,
 * to start it; the first start stops the timer (onAnimationStarted).
 */
public class CustomProgressDialog extends Dialog {
    FrameAnimation frameAnimation;
    Handler handler = new CustomProgressDialogHandler(this);
    private Timer timer;

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.custom_dialog_progress);
        frameAnimation = new FrameAnimation(findViewById(R.id.progress_frames),
                R.drawable.loading_round);
    }

    @Override
    protected void onStart() {
        super.onStart();
        timer = new Timer();
        timer.schedule(new CustomProgressTimerTask(this), 100, 100);
    }

    @Override
    protected void onStop() {
        stopTimer();
        frameAnimation.stopFrameAnimation();
        super.onStop();
    }

    void onAnimationStarted() {
        stopTimer();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
