package com.jb.mms.ui;

import android.widget.BaseAdapter;

import com.jb.mms.data.Contact;

/**
 * A contact's name changed: the search results are drawn again with the new names.
 */
class ContactListener implements Contact.UpdateListener, Runnable {
    final SearchActivity activity;

    ContactListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onUpdate(Contact updated) {
        activity.runOnUiThread(this);
    }

    public void run() {
        BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
