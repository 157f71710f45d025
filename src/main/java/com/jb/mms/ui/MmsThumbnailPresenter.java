package com.jb.mms.ui;

import android.content.Context;

import com.jb.mms.model.Model;
import com.jb.mms.model.SlideModel;
import com.jb.mms.model.SlideshowModel;

/**
 * Presents an MMS slideshow as a thumbnail (a message row, the attachment bar): the picture or
 * the video of the first slide; a slideshow without either shows none.
 */
public class MmsThumbnailPresenter extends Presenter {
    /** Longest side of a thumbnail picture. */
    private static final int THUMBNAIL_SIDE = 240;

    public MmsThumbnailPresenter(Context context, ViewInterface view, Model model) {
        super(context, view, model);
    }

    @Override
    public void present() {
        SlideViewInterface slideView = (SlideViewInterface) view;
        SlideshowModel slideshow = (SlideshowModel) model;
        slideView.reset();
        if (slideshow.isEmpty()) {
            return;
        }
        SlideModel slide = slideshow.get(0);
        if (slide.hasImage()) {
            slideView.setImage(slide.getImage().getSrc(),
                    slide.getImage().getBitmap(context, THUMBNAIL_SIDE));
        } else if (slide.hasVideo()) {
            slideView.setVideo(slide.getVideo().getSrc(), slide.getVideo().getUri());
        }
        if (slide.hasAudio()) {
            slideView.setAudio(slide.getAudio().getUri(), slide.getAudio().getSrc(),
                    slide.getAudio().getExtras());
        }
        if (slide.hasText()) {
            slideView.setText(slide.getText().getSrc(), slide.getText().getText());
        }
    }

    public void onModelChanged(Model model, boolean dataChanged) {
        present();
    }
}
