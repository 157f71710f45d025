/*
 * Item click handler for the default-number dialog. The clicked position becomes the default
 * number index for list.contactId in ContactDataCache. The contacts adapter is then invalidated so
 * rows redraw, and the dialog closes.
 */
package com.jb.mms.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jb.mms.data.ContactDataCache;

class DefaultNumberClickListener implements AdapterView.OnItemClickListener {
    final ContactsList list;
    final CustomListViewDialog dialog;

    DefaultNumberClickListener(ContactsList list, CustomListViewDialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        final ContactDataCache cacheCurr = ContactDataCache.getInstance();
        // The position is stored unchanged, so the dialog must list numbers in the order the cache
        // indexes them.
        cacheCurr.setContactDefNumber(list.contactId, position);
        list.adapter.notifyDataSetInvalidated();
        dialog.dismiss();
    }
}
