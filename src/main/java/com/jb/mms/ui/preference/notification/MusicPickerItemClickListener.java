/*
 * Matches the tapped row's text against string resources to select and preview no sound, the
 * default sound or the current sound, to stop playback, or to open the full song picker.
 */
package com.jb.mms.ui.preference.notification;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jb.mms.R;

class MusicPickerItemClickListener implements AdapterView.OnItemClickListener {
	
	final MusicPickerActivity activity;
	
	MusicPickerItemClickListener(MusicPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is marked before the text is matched, so the stop and more rows get marked too.
		activity.setSelectedView(view);
		
		TextView tv = (TextView) view.findViewById(R.id.text1);
		String text = tv.getText().toString();

		if (text.equals(activity.context.getString(R.string.ringtone_picker_item_none))) {
			// Choosing none stores an empty string, the value MusicPickerListAdapter reads as no
			// sound.
			activity.setSelectedValue("");
			activity.playFromUriString("");
		} else if (text.equals(activity.context.getString(R.string.ringtone_picker_item_default))) {
			activity.setSelectedValue(activity.defaultValue);
			activity.playFromUriString(activity.defaultValue);			
		} else if (text.equals(activity.context.getString(R.string.ringtone_picker_item_current))) {
			activity.setSelectedValue(activity.currentValue);
			activity.playFromUriString(activity.currentValue);
		} else if (text.equals(activity.context.getString(R.string.ringtone_picker_item_stop))) {
			activity.stopPlayback();
		} else if (text.equals(activity.context.getString(R.string.ringtone_picker_item_more))) {			
			// The preference key is passed on under "key_name", and this menu finishes, so the
			// song picker replaces it rather than returning here.
			Intent ringtoneIntent = new Intent(activity, CustomMusicPickerActivity.class);
			ringtoneIntent.putExtra("key_name", activity.prefKey);
			activity.startActivity(ringtoneIntent);
			activity.finish();
		}
		
	}

}
