/*
 * Captures a view, a region media model and a reset flag so that
 * SlideshowPresenter.presentRegionMedia can run later as a Runnable. A DrmException is logged and
 * shown as a short cannot_open_drm_file toast instead of being thrown.
 */
package com.jb.mms.ui;

import android.drm.mobile1.DrmException;
import android.widget.Toast;

import com.jb.mms.R;
import com.jb.mms.model.Model;
import com.jb.mms.model.RegionMediaModel;
import com.jb.mms.util.Loger;

class RegionMediaRunnable implements Runnable{
    final SlideshowPresenter presenter;
    final SlideViewInterface view;
    final Model model;
    final boolean reset;
    RegionMediaRunnable(SlideshowPresenter presenter, SlideViewInterface view, Model model, boolean reset){
        this.presenter = presenter;
        this.view = view;
        this.model = model;
        this.reset = reset;
    }
    
    @Override
    public void run() {
        try {
            // model must be a RegionMediaModel because the cast is unchecked; other exceptions
            // propagate to the caller of run.
            presenter.presentRegionMedia(view, (RegionMediaModel)model, reset);
        } catch (DrmException e) {
            Loger.e("SlideshowPresenter", e.getMessage(), e);
            Toast.makeText(presenter.context,
                    presenter.context.getString(R.string.cannot_open_drm_file), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
