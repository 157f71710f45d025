package com.jb.mms.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One slide of an MMS slideshow (a SMIL &lt;par&gt;): shown for its duration, it holds at most
 * one text, one picture or video, and one sound. A video takes the place of both the picture and
 * the sound, since they would share its region and its time.
 */
public class SlideModel extends Model {
    /** Duration of a new slide, in ms. */
    public static final int DEFAULT_DURATION = 5000;

    private int duration = DEFAULT_DURATION;
    private RegionMediaModel text;
    private RegionMediaModel image;
    private RegionMediaModel video;
    private AudioModel audio;
    /** The slideshow holding this slide, once added to one. */
    SlideshowModel slideshow;

    public SlideModel() {
    }

    /** Duration in ms. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        contentChanged();
    }

    public boolean hasText() {
        return text != null;
    }

    public boolean hasImage() {
        return image != null;
    }

    public boolean hasVideo() {
        return video != null;
    }

    public boolean hasAudio() {
        return audio != null;
    }

    public RegionMediaModel getText() {
        return text;
    }

    public RegionMediaModel getImage() {
        return image;
    }

    public RegionMediaModel getVideo() {
        return video;
    }

    public AudioModel getAudio() {
        return audio;
    }

    /** Puts media in, in place of a medium of the same kind (and of what a video replaces). */
    public void add(MediaModel media) {
        if (media.isText()) {
            text = (RegionMediaModel) media;
        } else if (media.isImage()) {
            image = (RegionMediaModel) media;
            video = null;
        } else if (media.isVideo()) {
            video = (RegionMediaModel) media;
            image = null;
            audio = null;
        } else if (media.isAudio()) {
            audio = (AudioModel) media;
            video = null;
        }
        media.slide = this;
        contentChanged();
    }

    public void removeText() {
        text = null;
        contentChanged();
    }

    public void removeImage() {
        image = null;
        contentChanged();
    }

    public void removeVideo() {
        video = null;
        contentChanged();
    }

    public void removeAudio() {
        audio = null;
        contentChanged();
    }

    /** The media of the slide: text, picture or video, sound, those it has. */
    public List<MediaModel> getMedia() {
        List<MediaModel> list = new ArrayList<MediaModel>(3);
        if (text != null) {
            list.add(text);
        }
        if (image != null) {
            list.add(image);
        }
        if (video != null) {
            list.add(video);
        }
        if (audio != null) {
            list.add(audio);
        }
        return list;
    }

    /** Bytes of all media of the slide. */
    public int getSlideSize() {
        int size = 0;
        for (MediaModel media : getMedia()) {
            size += media.getMediaSize();
        }
        return size;
    }

    /** Tells the slide's observers, and the slideshow's, that the slide changed. */
    void contentChanged() {
        notifyModelChanged(true);
        if (slideshow != null) {
            slideshow.contentChanged();
        }
    }
}
