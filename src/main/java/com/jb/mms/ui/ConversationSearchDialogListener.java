/*
 * Starts a search on the given ListView using the EditText's text as it is when the dialog button
 * is pressed.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

class ConversationSearchDialogListener implements DialogInterface.OnClickListener {
	final ConversationList list;
	final ListView listView;
	final EditText input;
	
	ConversationSearchDialogListener(ConversationList aList, ListView aListView, EditText aEditText) {
		list = aList;
		listView = aListView;
		input = aEditText;
	}
	
	/**
	 * which is not checked, so every dialog button this listener is attached to starts the search.
	 */
	public void onClick(DialogInterface dialog, int which){
		final String editString = input.getText().toString();
		list.startSearch(listView, editString);
		
	}
}
