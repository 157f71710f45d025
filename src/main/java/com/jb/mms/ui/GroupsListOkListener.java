/*
 * Confirms the groups list: it returns the selected ids under the "ids" extra with RESULT_OK and
 * then finishes.
 */
package com.jb.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class GroupsListOkListener implements View.OnClickListener{
	final GOGroupsList list;
	GroupsListOkListener(GOGroupsList aList) {
		list = aList;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("ids", list.getSelectedIds());
		// The result goes to the highest activity reached by walking up at most two parent levels,
		// so a list nested one or two levels deep still reports outward.
		if(list.getParent() == null){
			list.setResult(Activity.RESULT_OK, intent);
		}else if(list.getParent().getParent() == null){
			list.getParent().setResult(Activity.RESULT_OK, intent);
		}else{
			list.getParent().getParent().setResult(Activity.RESULT_OK, intent);
		}
		list.finish();
		
	}
}
