/*
 * Maps groups-list menu ids to actions: 208 selects all, 209 clears the selection, and 226
 * confirms it. Other ids are ignored.
 */
package com.jb.mms.ui;

import com.jb.mms.ui.menu.GGMenuItem;
import com.jb.mms.ui.menu.OnMenuItemSelectedListener;

class GroupsListMenuListener implements OnMenuItemSelectedListener {
	final GOGroupsList list;
	GroupsListMenuListener(GOGroupsList aList) {
		list = aList;
	}
	
	public void onMenuItemSelected(GGMenuItem item, int index, int itemId) {
		switch(itemId){
		case 208:
			list.selectAll(true);
			break;
		case 209:
			list.selectAll(false);
			break;
		case 226:
			list.confirmSelection();
			break;
		}
		
	}
}
