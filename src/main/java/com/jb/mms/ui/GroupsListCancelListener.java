/*
 * Cancels the groups list. It sets RESULT_CANCELED on the parent activity when GOGroupsList is
 * embedded in one, otherwise on the list itself, then finishes.
 */
package com.jb.mms.ui;

import android.app.Activity;
import android.view.View;

class GroupsListCancelListener implements View.OnClickListener {
	final GOGroupsList list;
	GroupsListCancelListener(GOGroupsList aList) {
		list = aList;
	}
	
	public void onClick(View v) {
		if(list.getParent() == null)
			list.setResult(Activity.RESULT_CANCELED);
		else
			list.getParent().setResult(Activity.RESULT_CANCELED);
		list.finish();
		
	}
}
