/*
 * When the sliding drawer opens, sets its handle image back to the activity's bgDrawable.
 */
package com.jb.mms.ui.preference;

import android.widget.ImageButton;
import android.widget.SlidingDrawer;

class ConversationDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    final ConversationPreferenceActivity outerActivity;
    ConversationDrawerOpenListener(ConversationPreferenceActivity a) {
        outerActivity = a;
    }

    @Override
    public void onDrawerOpened() {

        // The handle must be an ImageButton or the cast throws. If the handle or the drawable is
        // null, the handle keeps its current image.
        ImageButton handle = (ImageButton) outerActivity.drawer.getHandle();
        if (handle != null) {
            if (outerActivity.bgDrawable != null) {
                handle.setImageDrawable(outerActivity.bgDrawable);
            }
        }
    }

}
