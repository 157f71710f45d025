package com.jb.mms.model;

/**
 * A region of the slide layout (a SMIL &lt;region&gt;): its id, place and size in layout units,
 * and how the media fits in it ("meet", "fill", ...).
 */
public class RegionModel {
    private final String regionId;
    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final String fit;

    public RegionModel(String regionId, int left, int top, int width, int height, String fit) {
        this.regionId = regionId;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.fit = fit;
    }

    public String getRegionId() {
        return regionId;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFit() {
        return fit;
    }
}
