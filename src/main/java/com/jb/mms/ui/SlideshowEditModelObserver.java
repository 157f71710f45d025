/*
 * Marks SlideshowEditActivity as modified on any model change, sets an OK result with its result
 * intent, then refreshes the footer.
 */
package com.jb.mms.ui;

import android.app.Activity;

import com.jb.mms.model.IModelChangedObserver;
import com.jb.mms.model.Model;

class SlideshowEditModelObserver implements IModelChangedObserver{
    final SlideshowEditActivity activity;
    SlideshowEditModelObserver(SlideshowEditActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onModelChanged(Model model, boolean dataChanged) {
        // mModified is written while holding the activity's lock.
        synchronized(activity){
            activity.mModified = true;
        }
        activity.setResult(Activity.RESULT_OK, activity.mResultIntent);
        activity.updateFooterVisibility();
    }
}
