/*
 * When the sliding drawer opens, sets its handle image back to the activity's handleDrawable.
 */
package com.jb.mms.ui.preference;

import android.widget.ImageButton;
import android.widget.SlidingDrawer;

class ComposeMessageDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    final ComposeMessagePreferenceActivity outerActivity;
    ComposeMessageDrawerOpenListener(ComposeMessagePreferenceActivity a) {
        outerActivity = a;
    }

    @Override
    public void onDrawerOpened() {
		// The handle must be an ImageButton or the cast throws. If the handle or the drawable is
		// null, the handle keeps its current image.
		ImageButton handle = (ImageButton) outerActivity.drawer.getHandle();
		if (handle != null) {
			if (outerActivity.handleDrawable != null) {
				handle.setImageDrawable(outerActivity.handleDrawable);
			}
		}

    }

}
