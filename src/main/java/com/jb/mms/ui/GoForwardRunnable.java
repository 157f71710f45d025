/*
 * Runnable that advances the SlideshowPresenter by calling goForward when run.
 */
package com.jb.mms.ui;

class GoForwardRunnable implements Runnable{
    final SlideshowPresenter presenter;
    GoForwardRunnable(SlideshowPresenter presenter){
        this.presenter = presenter;
    }
    
    @Override
    public void run() {
        presenter.goForward();
    }
}
