package com.jb.mms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jb.mms.R;

/**
 * The attachment bar's view of a picture.
 */
public class ImageAttachmentView extends AttachmentView {

    public ImageAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reset() {
        ((ImageView) findViewById(R.id.image_content)).setImageBitmap(null);
    }

    /** A picture that can't be read shows the missing-picture sign. */
    @Override
    public void setImage(String name, Bitmap bitmap) {
        ImageView image = (ImageView) findViewById(R.id.image_content);
        if (bitmap == null) {
            image.setImageResource(R.drawable.ic_missing_thumbnail_picture);
        } else {
            image.setImageBitmap(bitmap);
        }
    }
}
