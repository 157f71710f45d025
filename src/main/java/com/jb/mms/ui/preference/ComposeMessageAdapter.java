/*
 * Presents exactly two fixed rows taken from the owning activity: row 0 is receiveItemView and row
 * 1 is sendItemView.
 */
package com.jb.mms.ui.preference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class ComposeMessageAdapter extends BaseAdapter {

    final ComposeMessagePreferenceActivity outerActivity;
    public ComposeMessageAdapter(ComposeMessagePreferenceActivity a) {
        outerActivity = a;
        // rebuildBubbles runs once, at construction, before the list asks for any row.
        a.rebuildBubbles();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return outerActivity.receiveItemView;
        } else if (position == 1) {
            return outerActivity.sendItemView;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and the same stored views are returned on every call. Any
        // position other than 0 or 1 yields null, as in getItem.
        if (position == 0) {
            return outerActivity.receiveItemView;
        } else if (position == 1) {
            return outerActivity.sendItemView;
        }
        return null;
    }


}
