/*
 * Shows a picture fitted to the view, with a crop frame over it that touch can move or resize.
 * setup must run first; until then drawing adds nothing and touches are refused. Each drag turns
 * view-pixel movement into picture pixels through the image matrix, move or resize clamps the
 * frame, and onDraw maps it back to view pixels to dim the outside and draw the border and any
 * side arrows.
 */
package com.jb.mms.ui.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the picture with the crop frame over it; outside the frame it is darkened. A drag inside
 * the frame moves it, a drag at a side resizes it about its centre, keeping its shape when an
 * aspect is given. The frame is kept in picture pixels, within the picture.
 */
public class CropImageView extends ImageView {
    /** Nearness to a side, in view pixels, that makes a drag resize. */
    private static final float HANDLE_SLOP = 24f;
    /**
     * Smallest frame side, in picture pixels; a resize that would go below it is ignored.
     */
    private static final int MIN_SIDE = 16;

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int RESIZE_X = 2;
    private static final int RESIZE_Y = 3;

    private final Paint dim = new Paint();
    private final Paint frame = new Paint();
    private Bitmap bitmap;
    private int aspectX;
    private int aspectY;
    private Drawable arrowHorizontal;
    private Drawable arrowVertical;
    /** The frame, in picture pixels. */
    private final RectF crop = new RectF();
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim.setColor(0x88000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2f);
        // FIT_CENTER scales both axes equally, which lets scale() read one matrix entry for both.
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** The picture and the frame's shape (0 for free); the arrows are drawable ids, or 0. */
    void setup(Bitmap bitmap, int aspectX, int aspectY, int arrowHorizontalId, int arrowVerticalId) {
        this.bitmap = bitmap;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        arrowHorizontal = arrowHorizontalId != 0 ? getResources().getDrawable(arrowHorizontalId) : null;
        arrowVertical = arrowVerticalId != 0 ? getResources().getDrawable(arrowVerticalId) : null;
        setImageBitmap(bitmap);
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // With an aspect, the frame is the largest of that shape: 1000x600 at 1:1 gives w = 600, a
        // 600x600 frame at left 200, top 0.
        if (aspectX > 0 && aspectY > 0) {
            if (w * aspectY > h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        float left = (bitmap.getWidth() - w) / 2;
        float top = (bitmap.getHeight() - h) / 2;
        crop.set(left, top, left + w, top + h);
        invalidate();
    }

    /** The frame in picture pixels. */
    Rect getCropRect() {
        Rect r = new Rect();
        crop.round(r);
        // Clipping keeps a rounded edge from passing the picture, since Bitmap.createBitmap throws
        // when the rect leaves the source.
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return r;
    }

    /** The frame in view pixels. */
    private RectF frameOnView() {
        RectF r = new RectF(crop);
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    /** View pixels per picture pixel. */
    private float scale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        // Falls back to 1 when the entry is not positive, so the divisions in onTouchEvent never
        // divide by zero.
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF r = frameOnView();
        // Four strips around the frame: full width above and below, and side strips only between
        // its top and bottom, so nothing is darkened twice.
        canvas.drawRect(0, 0, getWidth(), r.top, dim);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), dim);
        canvas.drawRect(0, r.top, r.left, r.bottom, dim);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, dim);
        canvas.drawRect(r, frame);
        if (arrowHorizontal != null) {
            drawCentered(canvas, arrowHorizontal, r.left, r.centerY());
            drawCentered(canvas, arrowHorizontal, r.right, r.centerY());
        }
        if (arrowVertical != null) {
            drawCentered(canvas, arrowVertical, r.centerX(), r.top);
            drawCentered(canvas, arrowVertical, r.centerX(), r.bottom);
        }
    }

    private static void drawCentered(Canvas canvas, Drawable d, float x, float y) {
        int w = d.getIntrinsicWidth() / 2;
        int h = d.getIntrinsicHeight() / 2;
        d.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
        d.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                RectF r = frameOnView();
                float x = event.getX();
                float y = event.getY();
                // A touch within HANDLE_SLOP of a side, inside or just outside the frame and
                // within that side's span, resizes; the left and right sides win at corners.
                boolean nearX = (Math.abs(x - r.left) < HANDLE_SLOP || Math.abs(x - r.right) < HANDLE_SLOP)
                        && y > r.top && y < r.bottom;
                boolean nearY = (Math.abs(y - r.top) < HANDLE_SLOP || Math.abs(y - r.bottom) < HANDLE_SLOP)
                        && x > r.left && x < r.right;
                mode = nearX ? RESIZE_X : nearY ? RESIZE_Y : r.contains(x, y) ? MOVE : NONE;
                lastX = x;
                lastY = y;
                // Returning false for a touch away from the frame declines the gesture, so its
                // later events do not arrive here.
                return mode != NONE;
            }
            case MotionEvent.ACTION_MOVE: {
                // View pixels to picture pixels: with the picture shown at half size, a 10-pixel
                // drag moves the frame 20 picture pixels.
                float dx = (event.getX() - lastX) / scale();
                float dy = (event.getY() - lastY) / scale();
                if (mode == MOVE) {
                    move(dx, dy);
                } else if (mode == RESIZE_X) {
                    RectF r = frameOnView();
                    // On the left half the sign flips, so dragging the left side outward (negative
                    // dx) grows the frame just as dragging the right side outward does.
                    resize(event.getX() < r.centerX() ? -dx : dx, 0);
                } else if (mode == RESIZE_Y) {
                    RectF r = frameOnView();
                    resize(0, event.getY() < r.centerY() ? -dy : dy);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            }
            default:
                mode = NONE;
                return true;
        }
    }

    /** Moves the frame, stopping at the picture's edges. */
    private void move(float dx, float dy) {
        // Clamps so no edge leaves the picture: with crop.left at 5, a dx of -20 becomes -5.
        dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
        dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
        crop.offset(dx, dy);
    }

    /** Grows (or shrinks) the frame about its centre by dx on each side, or dy. */
    private void resize(float dx, float dy) {
        // Each side moves by the delta, so the size changes by twice it and the centre stays put.
        float w = crop.width() + 2 * dx;
        float h = crop.height() + 2 * dy;
        if (aspectX > 0 && aspectY > 0) {
            if (dx != 0) {
                h = w * aspectY / aspectX;
            } else {
                w = h * aspectX / aspectY;
            }
        }
        // Shrinks both sides by one factor so the frame fits the picture and keeps its shape:
        // 800x600 at 4:3 with a 900x675 request scales by 0.889 to 800x600.
        float scale = Math.min(1f, Math.min(bitmap.getWidth() / w, bitmap.getHeight() / h));
        w *= scale;
        h *= scale;
        if (w < MIN_SIDE || h < MIN_SIDE) {
            return;
        }
        // Recentres on the old centre, shifted only as far as needed to stay inside the picture.
        float left = Math.max(0, Math.min(crop.centerX() - w / 2, bitmap.getWidth() - w));
        float top = Math.max(0, Math.min(crop.centerY() - h / 2, bitmap.getHeight() - h));
        crop.set(left, top, left + w, top + h);
    }
}
