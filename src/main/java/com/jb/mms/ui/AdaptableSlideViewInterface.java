package com.jb.mms.ui;

/**
 * A slide view whose size can change, so the presenter rescales the slide layout to it.
 */
public interface AdaptableSlideViewInterface extends SlideViewInterface {

    interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    /** The listener is told each new size of the view. */
    void setOnSizeChangedListener(OnSizeChangedListener listener);
}
