/*
 * Click handler bound to one row of ContactsGroupAdapter: it copies the clicked view's checked
 * state into the ContactGroupData at that row and invalidates the adapter so the rows redraw.
 */
package com.jb.mms.ui;

import android.view.View;
import android.widget.Checkable;

import com.jb.mms.data.ContactGroupData;

class ContactGroupCheckListener implements View.OnClickListener {
    final ContactsGroupAdapter adapter;
    final int position;

    ContactGroupCheckListener(ContactsGroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // The clicked view must implement Checkable; any other view makes this cast throw
        // ClassCastException.
        Checkable checkable = (Checkable) v;
        ContactGroupData groupData = (ContactGroupData) adapter.groups.get(position);
        groupData.setGroupSelectFlag(checkable.isChecked());
        adapter.notifyDataSetInvalidated();
    }
}
