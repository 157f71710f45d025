/*
 * Adapts a SlideshowModel to a list, building one SlideListItemView per slide. Each row shows a
 * 1-based slide label and the slide duration in whole seconds. Each row also gets its own
 * SlideshowPresenter from PresenterFactory, positioned at that slide, to render the preview.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.model.SlideModel;
import com.jb.mms.model.SlideshowModel;

class SlideListAdapter extends ArrayAdapter {

    private final Context context;

    private final int layoutResId;

    private final LayoutInflater inflater;

    private final SlideshowModel slides;

    public SlideListAdapter(Context context, int layoutResId, SlideshowModel slides) {
        // The slideshow is ArrayAdapter's backing list, so getItem(position) returns that slide's
        // SlideModel.
        super(context, layoutResId, slides);
        this.context = context;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
        this.slides = slides;

    }

    private View createItemView(int position, View view, int resId) {
        // A new row is inflated on every call; the view argument passed in is not consulted.
        SlideListItemView itemView = (SlideListItemView)inflater.inflate(resId, null);
        TextView text = (TextView)itemView.findViewById(R.id.slidenumber);
        // Position 0 is labelled as slide 1.
        text.setText(context.getString(R.string.slide_show_part, (position + 1)));
        itemView.setSelfPosition(position);

        SlideModel slideModel = (SlideModel)getItem(position);
        // Milliseconds are truncated to whole seconds, e.g. 5500 ms shows as 5 and selects the
        // plural form for 5.
        int seconds = slideModel.getDuration() / 1000;
        text = (TextView)itemView.findViewById(R.id.duration);
        text.setText(context.getResources().getQuantityString(
                R.plurals.duration_sec, seconds, seconds));

        // The presenter draws into this row; setLocation must come before present so the right
        // slide is rendered.
        SlideshowPresenter presenter = (SlideshowPresenter)PresenterFactory.getPresenter(
                "SlideshowPresenter", context, itemView, slides);
        presenter.setLocation(position);
        presenter.present();
        return itemView;
    }

    @Override
    public View getView(int position, View view, ViewGroup p) {
        return createItemView(position, view, layoutResId);
    }
}
