/*
 * When the sliding drawer closes, sets its handle image to the activity's rotatedBgBitmap.
 */
package com.jb.mms.ui.preference;

import android.widget.ImageButton;
import android.widget.SlidingDrawer;

class ConversationDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    final ConversationPreferenceActivity outerActivity;
    ConversationDrawerCloseListener(ConversationPreferenceActivity a) {
        outerActivity = a;    
    }

    @Override
    public void onDrawerClosed() {

        // The handle must be an ImageButton or the cast throws. If the handle or the bitmap is
        // null, the handle keeps its current image.
        ImageButton handle = (ImageButton) outerActivity.drawer.getHandle();
        if (handle != null) {
            if (outerActivity.rotatedBgBitmap != null) {
                handle.setImageBitmap(outerActivity.rotatedBgBitmap);
            }
        }
    }

}
