/*
 * Handles a pick in the head-image list dialog: position 0 turns head images on and any other
 * position turns them off, then code 2 is reported and frame.listDialog is dismissed.
 */
package com.jb.mms.ui.preference;

import android.view.View;
import android.widget.AdapterView;

class HeadImgSwitchListener implements AdapterView.OnItemClickListener {
	final ConversationListSelfSetFrame frame;

	@Override
	public void onItemClick(AdapterView adapter_view, View view, int position, long id) {
		// With a null model or listener the dialog is left open.
		if (frame.model == null || frame.dataChangeListener == null) {
			return;
		}
		switch(position) {
		case 0:
			frame.model.setIsShowHeadImg(true);
			break;
		case 1:
			frame.model.setIsShowHeadImg(false);
			break;
		default:
			frame.model.setIsShowHeadImg(false);
			break;
		}
		frame.dataChangeListener.dataChange(2);
		frame.listDialog.dismiss();
	}

	HeadImgSwitchListener(ConversationListSelfSetFrame _parent) {
		frame = _parent;
	}
}
