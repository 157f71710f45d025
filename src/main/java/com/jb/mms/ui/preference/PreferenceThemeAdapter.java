/*
 * Builds theme rows from the owning list's items, each with an icon, a title and a radio button.
 * It keeps the chosen row's radio checked as views are recycled. The list's curSelect gives a
 * one-time initial choice, checkedPosition remembers the choice afterwards, and the list's
 * radioButton field, which the click listener also sets, points at the checked widget.
 */
package com.jb.mms.ui.preference;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PreferenceThemeAdapter  extends BaseAdapter {

    final PreferenceThemeList outerList;
    /**
     * The remembered checked row; -1 means no row has been chosen yet.
     */
    private int checkedPosition = -1;
    public PreferenceThemeAdapter(PreferenceThemeList l, Context context) {
        outerList = l;

    }

    @Override
    public int getCount() {
        return outerList.items.size();
    }

    @Override
    public Object getItem(int position) {
        return outerList.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RelativeLayout viewLayout = null;
        if (convertView != null) {
            viewLayout = (RelativeLayout) convertView;
        } else {
            viewLayout = (RelativeLayout) outerList.layoutInflater.inflate(2130903140, null);
        }

        ImageView i = (ImageView) viewLayout.findViewById(2131231025);
        i.setBackgroundDrawable(((PreferenceThemeItem) outerList.items.get(position)).icon);

        TextView t = (TextView)viewLayout.findViewById(2131231026);
        t.setText(((PreferenceThemeItem) outerList.items.get(position)).titleResId);

        RadioButton radio = (RadioButton)viewLayout.findViewById(2131231027);
        // The stored radioButton, while checked, carries the checked row's position in its tag.
        if (outerList.radioButton != null && outerList.radioButton.isChecked()
                && outerList.radioButton.getTag() instanceof Integer) {
            checkedPosition = (Integer) outerList.radioButton.getTag();
        }
        // The stored widget's tag is read before this line overwrites it. That matters when radio
        // is the recycled widget radioButton still points to, because its old tag still names the
        // checked row.
        radio.setTag(position);

        // curSelect is used only once. For example, curSelect 1 checks row 1, sets checkedPosition
        // to 1 and resets curSelect to -1. Later calls then check a row only if its position
        // equals checkedPosition.
        if( outerList.curSelect != -1 && position == outerList.curSelect ){
            radio.setChecked(true);
            outerList.radioButton = radio;
            outerList.curSelect = -1;
            checkedPosition = position;
        } else {
            // Other rows are explicitly unchecked because a recycled view may still hold a checked
            // radio from another position.
            radio.setChecked(position == checkedPosition);
            if (position == checkedPosition) {
                outerList.radioButton = radio;
            }
        }

        return viewLayout;
    }

}
