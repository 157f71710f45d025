/*
 * Checks that CustomProgressDialog, shown over a conversation list, starts its frame animation and
 * stops it on dismiss. Settling after show lets posted work start the animation, and the test
 * checks both the dialog's frameAnimation field and the background drawable of the progress_frames
 * view.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;

import com.jb.mms.R;
import com.jb.mms.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomProgressDialogTest {

    @Test
    public void theFramesTurnOnceTheDialogShowsAndStopWithIt() {
        ConversationList list = Robolectric.buildActivity(ConversationList.class).setup().get();
        CustomProgressDialog dialog = new CustomProgressDialog(list);
        dialog.show();
        TestHost.settle();

        AnimationDrawable frames = (AnimationDrawable) dialog.findViewById(R.id.progress_frames)
                .getBackground();
        assertTrue(dialog.frameAnimation.isRunning());
        assertTrue(frames.isRunning());
        dialog.dismiss();
        assertFalse(dialog.frameAnimation.isRunning());
    }
}
