/*
 * Adapter for choosing how conversations are laid out: its item list is built once in the
 * constructor from two string and drawable resource pairs, categorized first and chronological
 * second, and handed to IconListAdapter.
 */
package com.jb.mms.ui;

import android.content.Context;

import com.jb.mms.R;

import java.util.ArrayList;
import java.util.List;

public class LayoutSelectorAdapter extends IconListAdapter {

    public LayoutSelectorAdapter(Context context) {
        super(context, buildLayoutItems(context));
    }

    /*
     * Builds a list of layout items
     */
    protected static List buildLayoutItems(Context context) {
        List items = new ArrayList(2);

        addLayoutItem(items, context.getString(R.string.layout_catagorized),
                R.drawable.catalogued_s);
        addLayoutItem(items, context.getString(R.string.layout_chronological),
                R.drawable.chronological_s);

        return items;
    }

    /**
     * Each item pairs the visible label with the drawable resource id shown beside it.
     */
    protected static void addLayoutItem(List items, String text, int resourceId) {
        items.add(new IconListItem(text, resourceId));
    }
}
