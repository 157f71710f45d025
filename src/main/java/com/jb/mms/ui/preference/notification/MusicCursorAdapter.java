/*
 * Binds song rows from a media store cursor: each row's ID and file path go into the activity's
 * selectionMap for click lookup, the current choice is marked, and the song length is shown as
 * minutes and seconds.
 */
package com.jb.mms.ui.preference.notification;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.jb.mms.R;

class MusicCursorAdapter extends SimpleCursorAdapter {
	
	final CustomMusicPickerActivity activity;
	
	public MusicCursorAdapter(CustomMusicPickerActivity activity, Context context, int layout,
			Cursor c, String from[], int to[]) {
		super(context, layout, c, from, to);
		
		this.activity = activity;
		
	}

	private void bindSongRow(View view, Cursor cursor) {
		final String uri = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
		long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		
		activity.selectionMap.put(id, uri);
		
		// While selectionEnabled is set, the first bound row whose path equals currentValue
		// becomes the selection and clears the flag; later binds match selectedValue instead.
		// Non-matching rows are unchecked explicitly, since recycled views may still carry another
		// song's check.
		if(activity.selectionEnabled) {
			if (activity.currentValue != null && uri.toString().equals(activity.currentValue)) {
				activity.setSelectedValue(activity.currentValue);
				activity.setSelectedView(view);
				activity.selectionEnabled = false;
			} else {
				RadioButton button = (RadioButton) view.findViewById(R.id.message_ringtone_listitem_radiobutton);
				button.setChecked(false);
			}
		} else {
			if (!activity.selectionEnabled && activity.selectedValue != null && activity.selectedValue.equals(uri)) {
				activity.setSelectedView(view);
			} else {
				((RadioButton) view.findViewById(R.id.message_ringtone_listitem_radiobutton)).setChecked(false);
			}
		}
		
		// millisecond duration
		int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION));

		// calculate minutes and seconds
		int minutes = duration / 1000 / 60;
		// For example a DURATION of 185000 gives minutes 3, totalSeconds 180000 and seconds 5,
		// shown as "03:05".
		int totalSeconds = minutes * 1000 * 60;
		int seconds = (duration - totalSeconds) / 1000;
		String time = String.format("%02d:%02d", minutes, seconds);

		// set duration
		((TextView) view.findViewById(R.id.custom_music_duration)).setText(time);		
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		bindSongRow(view, cursor);
	}
}
