package com.jb.mms.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The links of a message, one row each, for the chooser MessageListItem shows when a message
 * holds several.
 */
class UrlListAdapter extends ArrayAdapter<String> {
    final MessageListItem item;

    UrlListAdapter(MessageListItem item, Context context, int resource, ArrayList<String> urls) {
        super(context, resource, urls);
        this.item = item;
    }
}
