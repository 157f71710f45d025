/*
 * When the sliding drawer closes, sets its handle image to the activity's rotatedHandleBitmap.
 */
package com.jb.mms.ui.preference;

import android.widget.ImageButton;
import android.widget.SlidingDrawer;

class ComposeMessageDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    final ComposeMessagePreferenceActivity outerActivity;
    ComposeMessageDrawerCloseListener(ComposeMessagePreferenceActivity a) {
        outerActivity = a;
    }

    @Override
    public void onDrawerClosed() {
		// The handle must be an ImageButton or the cast throws. If the handle or the bitmap is
		// null, the handle keeps its current image.
		ImageButton handle = (ImageButton) outerActivity.drawer.getHandle();
		if (handle != null) {
			if (outerActivity.rotatedHandleBitmap != null) {
				handle.setImageBitmap(outerActivity.rotatedHandleBitmap);
			}
		}

    }

}
