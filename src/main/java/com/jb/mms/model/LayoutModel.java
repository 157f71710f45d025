package com.jb.mms.model;

/**
 * The layout of the slides (SMIL &lt;layout&gt;): the root size and two regions, "Image" for
 * pictures and video and "Text" for the text, one above the other. LAYOUT_BOTTOM_TEXT puts the
 * text below the picture, LAYOUT_TOP_TEXT above it.
 */
public class LayoutModel extends Model {
    public static final int LAYOUT_BOTTOM_TEXT = 0;
    public static final int LAYOUT_TOP_TEXT = 1;

    public static final String IMAGE_REGION_ID = "Image";
    public static final String TEXT_REGION_ID = "Text";

    /** Size of a new layout, and the share of its height the picture takes. */
    static final int DEFAULT_WIDTH = 320;
    static final int DEFAULT_HEIGHT = 480;
    private static final int IMAGE_SHARE_PERCENT = 70;

    private int layoutWidth;
    private int layoutHeight;
    private RegionModel imageRegion;
    private RegionModel textRegion;
    /** The slideshow laid out, told of changes too. */
    SlideshowModel slideshow;

    /** The default layout: text at the bottom. */
    public LayoutModel() {
        layoutWidth = DEFAULT_WIDTH;
        layoutHeight = DEFAULT_HEIGHT;
        makeRegions(LAYOUT_BOTTOM_TEXT);
    }

    /** A layout read from a document; a missing region is made as in the default layout. */
    public LayoutModel(int width, int height, RegionModel imageRegion, RegionModel textRegion) {
        layoutWidth = width > 0 ? width : DEFAULT_WIDTH;
        layoutHeight = height > 0 ? height : DEFAULT_HEIGHT;
        int type = imageRegion != null && textRegion != null
                && textRegion.getTop() < imageRegion.getTop() ? LAYOUT_TOP_TEXT : LAYOUT_BOTTOM_TEXT;
        makeRegions(type);
        if (imageRegion != null) {
            this.imageRegion = imageRegion;
        }
        if (textRegion != null) {
            this.textRegion = textRegion;
        }
    }

    private void makeRegions(int type) {
        int imageHeight = layoutHeight * IMAGE_SHARE_PERCENT / 100;
        int textHeight = layoutHeight - imageHeight;
        if (type == LAYOUT_TOP_TEXT) {
            textRegion = new RegionModel(TEXT_REGION_ID, 0, 0, layoutWidth, textHeight, "meet");
            imageRegion = new RegionModel(IMAGE_REGION_ID, 0, textHeight, layoutWidth, imageHeight,
                    "meet");
        } else {
            imageRegion = new RegionModel(IMAGE_REGION_ID, 0, 0, layoutWidth, imageHeight, "meet");
            textRegion = new RegionModel(TEXT_REGION_ID, 0, imageHeight, layoutWidth, textHeight,
                    "meet");
        }
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public RegionModel getImageRegion() {
        return imageRegion;
    }

    public RegionModel getTextRegion() {
        return textRegion;
    }

    /** LAYOUT_TOP_TEXT when the text region lies above the picture's. */
    public int getLayoutType() {
        return textRegion.getTop() < imageRegion.getTop() ? LAYOUT_TOP_TEXT : LAYOUT_BOTTOM_TEXT;
    }

    /** Puts the text below (LAYOUT_BOTTOM_TEXT) or above (LAYOUT_TOP_TEXT) the picture. */
    public void changeTo(int layout) {
        if (layout != getLayoutType()) {
            makeRegions(layout);
            notifyModelChanged(true);
            if (slideshow != null) {
                slideshow.contentChanged();
            }
        }
    }

    /** The region of that id, or null. */
    public RegionModel findRegionById(String regionId) {
        if (imageRegion.getRegionId().equals(regionId)) {
            return imageRegion;
        }
        if (textRegion.getRegionId().equals(regionId)) {
            return textRegion;
        }
        return null;
    }
}
