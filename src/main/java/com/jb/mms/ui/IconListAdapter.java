/*
 * Fills rows of icon_list_item from IconListItem entries, putting each item's title in the text
 * view and its drawable resource id in the image view. Rows are reused through convertView.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jb.mms.R;

import java.util.List;

/**
 * A list of rows each showing an icon and a text (IconListItem).
 */
public class IconListAdapter extends ArrayAdapter<IconListAdapter.IconListItem> {

    /** One row: its text and its icon's drawable. */
    public static class IconListItem {
        private final String title;
        private final int resource;

        public IconListItem(String title, int resource) {
            this.title = title;
            this.resource = resource;
        }

        public String getTitle() {
            return title;
        }

        public int getResource() {
            return resource;
        }
    }

    /**
     * Every element of items must be an IconListItem, because getView reads each one through
     * getItem as that type.
     */
    public IconListAdapter(Context context, List items) {
        super(context, R.layout.icon_list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The row is inflated with attachToRoot false, so it takes the parent's layout params
        // while the list itself adds it.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.icon_list_item, parent, false);
        }
        // Both views are set on every call, because a recycled row still shows the previous item's
        // title and icon.
        IconListItem item = getItem(position);
        ((TextView) view.findViewById(R.id.icon_list_text)).setText(item.getTitle());
        ((ImageView) view.findViewById(R.id.icon_list_icon)).setImageResource(item.getResource());
        return view;
    }
}
