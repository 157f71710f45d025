package com.jb.mms.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jb.mms.data.ContactDataCache;

class GroupsListItemClickListener implements AdapterView.OnItemClickListener {
	final GOGroupsList list;
	final CustomListViewDialog dialog;
	GroupsListItemClickListener(GOGroupsList aList, CustomListViewDialog aDialog) {
		list = aList;
		dialog = aDialog;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
		// The clicked row position becomes the default number index for the selected contact, whose
		// data the app's and the phone's groups share. The list is then invalidated so it redraws.
		ContactDataCache.getInstance().setContactDefNumber(list.selectedContactId, position);

		list.adapter.notifyDataSetInvalidated();
	
		dialog.dismiss();
	}
}
