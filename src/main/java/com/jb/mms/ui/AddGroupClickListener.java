/*
 * Clicking the attached view makes AddGroupView show dialog 0x64; which view was clicked is not
 * checked.
 */
package com.jb.mms.ui;

import android.view.View;

class AddGroupClickListener implements View.OnClickListener {
	final AddGroupView view;
	AddGroupClickListener(AddGroupView aView) {
		view = aView;
	}
	
	public void onClick(View v) {
		view.showDialog(0x64);
	}
}
