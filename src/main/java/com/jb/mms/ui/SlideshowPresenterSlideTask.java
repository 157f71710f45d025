/*
 * Runnable that presents one slide later: run casts the captured model to SlideModel and passes it
 * with the view to SlideshowPresenter.presentSlide.
 */
package com.jb.mms.ui;

import com.jb.mms.model.Model;
import com.jb.mms.model.SlideModel;

class SlideshowPresenterSlideTask implements Runnable{
    final SlideshowPresenter presenter;
    final SlideViewInterface view;
    final Model model;
    SlideshowPresenterSlideTask(SlideshowPresenter presenter, SlideViewInterface view, Model model){
        this.presenter = presenter;
        this.view = view;
        this.model = model;
    }
    
    @Override
    public void run() {
        presenter.presentSlide(view, (SlideModel)model);
    }
}
