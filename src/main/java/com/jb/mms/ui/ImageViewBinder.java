/*
 * Lets a SimpleAdapter bind drawable resource ids into ImageViews, loading them through the
 * activity's resources.
 */
package com.jb.mms.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

class ImageViewBinder implements SimpleAdapter.ViewBinder {
    final ComposeMessageActivity activity;

    ImageViewBinder(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view, Object data,
            String textRepresentation) {
        if (view instanceof ImageView) {
            // The data for an ImageView must be an Integer resource id.
            int img = ((Integer) data).intValue();
            Drawable drawable = activity.getResources().getDrawable(img);
            ((ImageView) view).setImageDrawable(drawable);
            return true;
        } else {
            // Returning false lets SimpleAdapter bind non-image views itself.
            return false;
        }
    }
}
