/*
 * Binds SkinListItem entries to skin_list_item rows, showing a title, an icon and either a radio
 * button or a tips text. Items are mutable holders; the activity flips their checked flag, and the
 * next bind shows the change.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jb.mms.R;

import java.util.List;

public class SkinListAdapter extends ArrayAdapter {

    protected LayoutInflater inflater;

    public SkinListAdapter(Context context, List items) {
        super(context, R.layout.skin_list_item, items);
        // "layout_inflater" is the system service name for a LayoutInflater.
        this.inflater = (LayoutInflater) context
                .getSystemService("layout_inflater");
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled. Every widget state below is set on each call, in both branches, so a
        // reused row never keeps another item's visibility or check.
        if (view == null) {
            view = inflater.inflate(R.layout.skin_list_item, parent, false);
        }

        SkinListItem item = (SkinListItem) getItem(position);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(item.getTitle());

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageDrawable(item.getResource());

        RadioButton menu = (RadioButton) view.findViewById(R.id.menu);
        TextView tips = (TextView) view.findViewById(R.id.tips);

        // An unavailable skin hides the radio button and shows the tip. SkinSettingActivity reads
        // the radio button's visibility to tell installed skins from missing ones.
        if (item.getIsNotFound()) {
            menu.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
        } else {
            menu.setVisibility(View.VISIBLE);
            tips.setVisibility(View.GONE);
        }
        if (item.getIsChecked()) {
            menu.setChecked(true);
        } else {
            menu.setChecked(false);
        }

        return view;

    }

    /**
     * Per-row state: title, icon, whether this row is the current skin, and whether the skin is
     * unavailable.
     */
    public static class SkinListItem {

        private String title;

        private Drawable resource;

        private boolean isChecked;

        private boolean isNotFound;

        public SkinListItem(String title, Drawable resource, boolean isChecked,
                boolean isNotFound) {
            this.resource = resource;
            this.title = title;
            this.isChecked = isChecked;
            this.isNotFound = isNotFound;
        }

        public boolean getIsChecked() {
            return isChecked;
        }

        public boolean getIsNotFound() {
            return isNotFound;
        }

        public Drawable getResource() {
            return resource;
        }

        public String getTitle() {
            return title;
        }

        public void setIsChecked(boolean flag) {
            isChecked = flag;
        }

        public void setIsNotFound(boolean value) {
            isNotFound = value;
        }

        public void setResource(Drawable res) {
            resource = res;
        }

        public void setTitle(String value) {
            title = value;
        }
    }

}
