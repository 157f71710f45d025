package com.jb.mms.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jb.google.android.mms.MmsException;
import com.jb.mms.model.AudioModel;
import com.jb.mms.model.ContentRestriction;
import com.jb.mms.model.ContentRestrictionFactory;
import com.jb.mms.model.LayoutModel;
import com.jb.mms.model.MediaModel;
import com.jb.mms.model.RegionMediaModel;
import com.jb.mms.model.SlideModel;
import com.jb.mms.model.SlideshowModel;

/**
 * The edits of a slideshow: slides added (at most MAX_SLIDE_NUM), removed and moved, and the
 * media of a slide changed. New media must be of a content type the carrier takes, pictures of a
 * resolution it takes (else a ResolutionException), and keep the message within its size;
 * otherwise a ContentRestrictionException (unchecked) is thrown and nothing changes. MmsException
 * tells that the medium could not be read.
 */
public class SlideshowEditor {
    public static final int MAX_SLIDE_NUM = 10;

    private final Context context;
    private final SlideshowModel model;

    public SlideshowEditor(Context context, SlideshowModel model) {
        this.context = context;
        this.model = model;
    }

    /** A new empty slide at the end; false when the slideshow is full. */
    public boolean addNewSlide() {
        return addNewSlide(model.size());
    }

    public boolean addNewSlide(int position) {
        if (model.size() >= MAX_SLIDE_NUM) {
            return false;
        }
        model.add(position, new SlideModel());
        return true;
    }

    public void removeSlide(int position) {
        model.remove(position);
    }

    public void removeAllSlides() {
        while (model.size() > 0) {
            removeSlide(0);
        }
    }

    public void moveSlideUp(int position) {
        model.add(position - 1, model.remove(position));
    }

    public void moveSlideDown(int position) {
        model.add(position + 1, model.remove(position));
    }

    /** The slide's text; an empty text removes it. */
    public void changeText(int position, String text) {
        SlideModel slide = model.get(position);
        if (text == null || text.length() == 0) {
            if (slide.hasText()) {
                slide.removeText();
            }
        } else if (slide.hasText()) {
            if (!text.equals(slide.getText().getText())) {
                slide.getText().setText(text);
            }
        } else {
            slide.add(new RegionMediaModel("text_" + position + ".txt", text));
        }
    }

    public void changeImage(int position, Uri uri) throws MmsException {
        SlideModel slide = model.get(position);
        RegionMediaModel image = new RegionMediaModel(context, MediaModel.TAG_IMAGE, uri,
                LayoutModel.IMAGE_REGION_ID);
        restriction().checkImageContentType(image.getContentType());
        checkResolution(uri);
        model.checkMessageSize(image.getMediaSize() - size(slide.getImage()) - size(slide.getVideo()));
        slide.add(image);
    }

    public void changeVideo(int position, Uri uri) throws MmsException {
        SlideModel slide = model.get(position);
        RegionMediaModel video = new RegionMediaModel(context, MediaModel.TAG_VIDEO, uri,
                LayoutModel.IMAGE_REGION_ID);
        restriction().checkVideoContentType(video.getContentType());
        model.checkMessageSize(video.getMediaSize() - size(slide.getImage()) - size(slide.getVideo())
                - size(slide.getAudio()));
        slide.add(video);
    }

    public void changeAudio(int position, Uri uri) throws MmsException {
        SlideModel slide = model.get(position);
        AudioModel audio = new AudioModel(context, uri);
        restriction().checkAudioContentType(audio.getContentType());
        model.checkMessageSize(audio.getMediaSize() - size(slide.getAudio()) - size(slide.getVideo()));
        slide.add(audio);
    }

    public void removeText(int position) {
        model.get(position).removeText();
    }

    public void removeImage(int position) {
        model.get(position).removeImage();
    }

    public void removeVideo(int position) {
        model.get(position).removeVideo();
    }

    public void removeAudio(int position) {
        model.get(position).removeAudio();
    }

    /** Duration in ms. */
    public void changeDuration(int position, int duration) {
        model.get(position).setDuration(duration);
    }

    /** LayoutModel.LAYOUT_BOTTOM_TEXT or LAYOUT_TOP_TEXT. */
    public void changeLayout(int layout) {
        model.getLayout().changeTo(layout);
    }

    private static int size(MediaModel media) {
        return media == null ? 0 : media.getMediaSize();
    }

    /** A ResolutionException when the picture at uri (by its header) is larger than the carrier takes. */
    private void checkResolution(Uri uri) throws MmsException {
        BitmapFactory.Options bounds = MediaModel.readBounds(context.getContentResolver(), uri);
        restriction().checkResolution(bounds.outWidth, bounds.outHeight);
    }

    private static ContentRestriction restriction() {
        return ContentRestrictionFactory.getContentRestriction();
    }
}
