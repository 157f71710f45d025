/*
 * Saves the status icon picked from the list dialog, then closes that dialog.
 */
package com.jb.mms.ui.preference.notification;

import android.view.View;
import android.widget.AdapterView;

import com.jb.mms.ui.CustomListViewDialog;
import com.jb.mms.ui.StatusIconListAdapter;

class IconItemClickListener implements AdapterView.OnItemClickListener {
	final ActionNotificationPreference preference;
	final CustomListViewDialog dialog;
	IconItemClickListener(ActionNotificationPreference preference, CustomListViewDialog dialog) {
		this.preference = preference;
		this.dialog = dialog;
	}

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // The row position indexes iconItems directly, so the dialog's list must show that same
        // list in the same order.
        StatusIconListAdapter.IconListItem item = (StatusIconListAdapter.IconListItem) preference.iconItems.get(position);
        if(item != null)
            preference.saveIconChoice(item.getTitle());
        // Dismisses whether or not an item was found, so a null entry just closes the dialog.
        dialog.dismiss();
    }
}
