package com.jb.mms.ui;

import com.jb.mms.model.IModelChangedObserver;
import com.jb.mms.model.Model;

/**
 * Any change of the edited slideshow marks the slide editor's work as to be saved.
 */
class SlideEditorModelObserver implements IModelChangedObserver {
    final SlideEditorActivity activity;

    SlideEditorModelObserver(SlideEditorActivity activity) {
        this.activity = activity;
    }

    public void onModelChanged(Model model, boolean dataChanged) {
        activity.onSlideshowChanged();
    }
}
