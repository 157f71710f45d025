package com.jb.mms.ui;

import android.content.Context;
import android.drm.mobile1.DrmException;
import android.os.Handler;
import android.widget.Toast;

import com.jb.mms.R;
import com.jb.mms.model.AudioModel;
import com.jb.mms.model.MediaModel;
import com.jb.mms.model.Model;
import com.jb.mms.model.RegionMediaModel;
import com.jb.mms.model.RegionModel;
import com.jb.mms.model.SlideModel;
import com.jb.mms.model.SlideshowModel;
import com.jb.mms.util.Loger;

/**
 * Shows one slide of a slideshow (the one at location) in a SlideViewInterface, and keeps it
 * shown as the slide and its media change. play() goes through the slides from location, each
 * shown for its duration.
 */
public class SlideshowPresenter extends Presenter {
    private static final String TAG = "SlideshowPresenter";
    /** Longest side of a picture as slides show it. */
    private static final int MAX_BITMAP_SIDE = 640;

    int location;
    /** Layout units per view pixel (SlideshowSizeChangedListener). */
    float widthRatio = 1.0f;
    float heightRatio = 1.0f;
    /** Sounds and videos start as their slide is shown. */
    boolean autoPlay;
    final Handler handler = new Handler();
    private boolean playing;

    public SlideshowPresenter(Context context, ViewInterface view, Model model) {
        super(context, view, model);
        if (view instanceof AdaptableSlideViewInterface) {
            ((AdaptableSlideViewInterface) view).setOnSizeChangedListener(
                    new SlideshowSizeChangedListener(this));
        }
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getLocation() {
        return location;
    }

    /** How many layout units a view pixel is, across. */
    float getWidthTransformRatio(int width, int layoutWidth) {
        return width > 0 ? (float) layoutWidth / width : 1.0f;
    }

    /** How many layout units a view pixel is, down. */
    float getHeightTransformRatio(int height, int layoutHeight) {
        return height > 0 ? (float) layoutHeight / height : 1.0f;
    }

    @Override
    public void present() {
        presentSlide((SlideViewInterface) view, ((SlideshowModel) model).get(location));
    }

    /** Shows the slides one after another, from location on. */
    public void play() {
        playing = true;
        present();
        scheduleNext();
    }

    public void stop() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
        SlideViewInterface slideView = (SlideViewInterface) view;
        slideView.stopAudio();
        slideView.stopVideo();
    }

    private void scheduleNext() {
        SlideshowModel slideshow = (SlideshowModel) model;
        if (playing && location < slideshow.size() - 1) {
            handler.postDelayed(new GoForwardRunnable(this), slideshow.get(location).getDuration());
        }
    }

    /** The next slide, while playing (GoForwardRunnable). */
    void goForward() {
        if (playing && location < ((SlideshowModel) model).size() - 1) {
            location++;
            present();
            scheduleNext();
        }
    }

    /** Shows slide in view; the presenter then follows the slide's and its media's changes. */
    void presentSlide(SlideViewInterface view, SlideModel slide) {
        view.reset();
        slide.registerModelChangedObserver(this);
        for (MediaModel media : slide.getMedia()) {
            media.registerModelChangedObserver(this);
            try {
                if (media instanceof AudioModel) {
                    presentAudio(view, (AudioModel) media, true);
                } else {
                    presentRegionMedia(view, (RegionMediaModel) media, true);
                }
            } catch (DrmException e) {
                Loger.e(TAG, e.getMessage(), e);
                Toast.makeText(context, context.getString(R.string.cannot_open_drm_file),
                        Toast.LENGTH_SHORT).show();
            }
        }
        if (autoPlay) {
            view.startAudio();
            view.startVideo();
        }
    }

    /** Text, picture or video into its place in view. */
    void presentRegionMedia(SlideViewInterface view, RegionMediaModel media, boolean dataChanged)
            throws DrmException {
        if (media.isText()) {
            view.setText(media.getSrc(), media.getText());
            view.setTextVisibility(true);
        } else if (media.isImage()) {
            if (dataChanged) {
                view.setImage(media.getSrc(), media.getBitmap(context, MAX_BITMAP_SIDE));
            }
            RegionModel region = ((SlideshowModel) model).getLayout()
                    .findRegionById(media.getRegionId());
            if (region != null) {
                view.setImageRegionFit(region.getFit());
            }
            view.setImageVisibility(true);
        } else if (media.isVideo()) {
            if (dataChanged) {
                view.setVideo(media.getSrc(), media.getUri());
            }
            view.setVideoVisibility(true);
        }
    }

    /** The sound to view, which plays it while the slide is shown. */
    void presentAudio(SlideViewInterface view, AudioModel audio, boolean dataChanged)
            throws DrmException {
        if (dataChanged) {
            view.setAudio(audio.getUri(), audio.getSrc(), audio.getExtras());
        }
    }

    /** A changed slide or medium is shown again, on the thread that made the presenter. */
    public void onModelChanged(Model model, boolean dataChanged) {
        SlideViewInterface slideView = (SlideViewInterface) view;
        if (model instanceof SlideModel) {
            if (((SlideshowModel) this.model).indexOf(model) == location) {
                handler.post(new SlideshowPresenterSlideTask(this, slideView, model));
            }
        } else if (model instanceof AudioModel) {
            handler.post(new AudioMediaRunnable(this, slideView, model, dataChanged));
        } else if (model instanceof RegionMediaModel) {
            handler.post(new RegionMediaRunnable(this, slideView, model, dataChanged));
        }
    }
}
