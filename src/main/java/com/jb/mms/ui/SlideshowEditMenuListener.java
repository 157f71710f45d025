/*
 * Handles the slideshow editor's menu by item id, acting on the list's selected row. It can add a
 * slide, remove all slides and finish, move the selected slide up or down, or remove it. Each
 * change to the slides is followed by notifyDataSetChanged so the list redraws.
 */
package com.jb.mms.ui;

import com.jb.mms.ui.menu.GGMenuItem;
import com.jb.mms.ui.menu.OnMenuItemSelectedListener;

class SlideshowEditMenuListener implements OnMenuItemSelectedListener{
	final SlideshowEditActivity activity;
	
	SlideshowEditMenuListener(SlideshowEditActivity activity){
		this.activity = activity;
	}

    /**
     * What to do when a menu item is selected
     * 
     * @param item  the menu item
     */
    @Override
    public void onMenuItemSelected(GGMenuItem item, int feature, int itemId) {
        // pos is negative when nothing is selected, and every row-specific case rejects that.
        int pos = activity.mList.getSelectedItemPosition();
        switch(itemId) {
        case 228:
            activity. addSlide();
            break;
        case 229:
            activity.mSlideshowEditor.removeAllSlides();
            activity.mListAdapter.notifyDataSetChanged();
            // The activity closes right after all slides are cleared.
            activity.finish();
            break;
        case 246:
            // Moving up needs pos of at least 1; e.g. pos 2 moves to 1 and the selection follows
            // it.
            if ((pos > 0) && (pos < activity.mSlideshow.size())) {
                activity.mSlideshowEditor.moveSlideUp(pos);
                activity.mListAdapter.notifyDataSetChanged();
                activity.mList.setSelection(pos - 1);
            }
            
            break;
        case 247:
            // Moving down needs a following slide: with 4 slides only pos 0 to 2 qualify, and the
            // selection moves to pos+1.
            if ((pos >= 0) && (pos < activity.mSlideshow.size() - 1)) {
                activity.mSlideshowEditor.moveSlideDown(pos);
                activity.mListAdapter.notifyDataSetChanged();
                activity.mList.setSelection(pos + 1);
            }
            break;
        case 248:
            if ((pos >= 0) && (pos < activity.mSlideshow.size())) {
                activity.mSlideshowEditor.removeSlide(pos);
                activity.mListAdapter.notifyDataSetChanged();
            }
            break;
        }
    }
	
}
