/*
 * Lets ArrayAdapter build or reuse the row, then overwrites the text view it named with a
 * one-based number and the item's text.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of online messages, each shown with its number: "1. text".
 */
public class SerialArrayAdapter extends ArrayAdapter {
    private final int textViewId;

    public SerialArrayAdapter(Context context, int layout, int textViewId, ArrayList items) {
        super(context, layout, textViewId, items);
        this.textViewId = textViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position 0 shows as "1. " plus the item and position 4 as "5. "; the number follows the
        // list position, so filtering renumbers the rows.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(textViewId)).setText((position + 1) + ". " + getItem(position));
        return view;
    }
}
