/*
 * Dismisses a CustomListViewDialog when a row is tapped and reports that row to the dialog's
 * adapterClickListener.
 */
package com.jb.mms.ui;

import android.view.View;
import android.widget.AdapterView;

class CustomListItemClickListener implements AdapterView.OnItemClickListener {
	final CustomListViewDialog dialog;
	CustomListItemClickListener(CustomListViewDialog aDialog) {
		dialog = aDialog;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.dismiss();
		// The row id, not the position, is passed as which, narrowed from long to int, after
		// dismiss has already been called.
		dialog.adapterClickListener.onClick(dialog, (int) id);
	}
}
