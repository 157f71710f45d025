/*
 * Handles a tap on a contact row: with the activity's isEmpty flag set it toggles that row's
 * selection, otherwise it looks up the contact's entries in the current mode's model and opens
 * that mode's editor.
 */
package com.jb.mms.ui.preference.notification;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jb.mms.R;
import com.jb.mms.ui.preference.SignModel;
import com.jb.mms.ui.preference.SignModelUtil;

import java.util.ArrayList;

class NotifyListItemClickListener implements AdapterView.OnItemClickListener {
	final CustomNotifyActivity activity;

	NotifyListItemClickListener(CustomNotifyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions outside contacts are ignored.
		if(position<0||position>=activity.contacts.size())
		{
			return;
		}
		if (activity.isEmpty) {
			LinearLayout layout = (LinearLayout) view;
			CheckBox checkBox = (CheckBox) layout
					.findViewById(R.id.checkBox);
			// Both the visible checkbox and selectedFlags are flipped, so the adapter draws the
			// same state when the row is bound again.
			checkBox.setChecked(!checkBox.isChecked());
			if (activity.selectedFlags != null && position >= 0
					&& position < activity.selectedFlags.size()) {
				activity.selectedFlags.set(position,
						!((Boolean) activity.selectedFlags
								.get(position)));
			}
		}else {
			// Element 1 is the contact ID; the model fills both empty lists, which the editor then
			// receives.
			String contactId = ((String[]) activity.contacts
					.get(position))[1];
			ArrayList<String> selectedName = new ArrayList();
			ArrayList<String> selectedKeys = new ArrayList();
			// Mode 0 uses NotifyModel and mode 2 uses SignModel; in mode 1 a tap outside the
			// checking state does nothing.
			switch (activity.mode) {
			case 0:
				NotifyModel.getInstance().createPhoneByContactID(
						contactId, selectedName, selectedKeys);
				NotifyModelDBUtil.goActionNotificationPreference(activity,
						selectedName, selectedKeys);
				break;
			case 2:
				SignModel.getInstance().createPhoneByContactID(contactId,
						selectedName, selectedKeys);
				SignModelUtil.showSignDialog(activity, selectedName, selectedKeys);
				break;
			}
		}
	}

}
