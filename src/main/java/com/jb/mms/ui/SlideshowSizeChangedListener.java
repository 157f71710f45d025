/*
 * Recomputes SlideshowPresenter's scale ratios whenever the slide view changes size, from the new
 * pixel size and the slideshow layout's width and height.
 */
package com.jb.mms.ui;

import com.jb.mms.model.LayoutModel;
import com.jb.mms.model.SlideshowModel;
import com.jb.mms.util.Loger;

class SlideshowSizeChangedListener implements AdaptableSlideViewInterface.OnSizeChangedListener{
    final SlideshowPresenter presenter;
    SlideshowSizeChangedListener (SlideshowPresenter presenter){
        this.presenter = presenter;
    }
    
    @Override
    public void onSizeChanged(final int w, final int h) {
        SlideshowModel slideshow = (SlideshowModel)presenter.model;
        LayoutModel layout = slideshow.getLayout();
        presenter.widthRatio = presenter.getWidthTransformRatio(w, layout.getLayoutWidth());
        presenter.heightRatio = presenter.getHeightTransformRatio(h, layout.getLayoutHeight());
        
        // Use the larger ratio for both dimensions
        presenter.widthRatio = presenter.widthRatio > presenter.heightRatio ? presenter.widthRatio : presenter.heightRatio;
        // Both ratios end up equal, so content scales uniformly; e.g. a width ratio of 1.5 and a
        // height ratio of 1.2 both become 1.5.
        presenter.heightRatio = presenter.widthRatio;
        
        // The message is built and logged only when debug logging is enabled.
        if (Loger.isD()) {
            Loger.v("SlideshowPresenter", "ratio_w = " + presenter.widthRatio + ", ratio_h = " + presenter.heightRatio);
        }
    }
}
