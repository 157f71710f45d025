/*
 * Marks the tapped song row, then finds its file path by row ID in selectionMap, selects that path
 * and plays it.
 */
package com.jb.mms.ui.preference.notification;

import android.view.View;
import android.widget.AdapterView;

class MusicItemClickListener implements AdapterView.OnItemClickListener {

	final CustomMusicPickerActivity activity;

	MusicItemClickListener(CustomMusicPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		activity.setSelectedView(view);

		Long key = id;
		// The map is filled by MusicCursorAdapter as rows are bound.
		if (activity.selectionMap.containsKey(key)) {
			String uri = (String) activity.selectionMap.get(id);
			activity.setSelectedValue(uri);
			activity.playFromUriString(uri);
		}

	}

}
