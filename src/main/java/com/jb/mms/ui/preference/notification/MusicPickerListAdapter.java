/*
 * Supplies the short ringtone menu, one row per entry of the activity's ringtoneTitles, and marks
 * the row that matches the activity's currentValue.
 */
package com.jb.mms.ui.preference.notification;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jb.mms.R;

class MusicPickerListAdapter extends BaseAdapter {
	
	final MusicPickerActivity activity;

	MusicPickerListAdapter(MusicPickerActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public int getCount() {
		return activity.ringtoneTitles.length;
	}


	@Override
	public Object getItem(int position) {
		return activity.ringtoneTitles[position];
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Reuses convertView when one is given; the title is set again on every bind.
		if (convertView == null) {
			view = activity.inflater.inflate(R.layout.simple_list_item_custom_tweak2, null);
		} else {
			view = convertView;
		}
		
		TextView tv = (TextView) view.findViewById(R.id.text1);
		tv.setText(activity.ringtoneTitles[position]);
		
		// A null currentValue marks no row. Otherwise the three cases exclude each other: an empty
		// value marks the none row, a non-empty value equal to defaultValue marks the default row,
		// and a non-empty value that differs from defaultValue marks the current row. For example,
		// with defaultValue "a" and currentValue "b", only the current row is marked.
		if (activity.currentValue != null) {
			if (activity.currentValue.equals("")
					&& activity.ringtoneTitles[position].equals(activity.context
							.getString(R.string.ringtone_picker_item_none))) {
				/* no sound */
				activity.setSelectedView(view);
			} else if (activity.currentValue.equals(activity.defaultValue)
					&& !activity.currentValue.equals("")
					&& activity.ringtoneTitles[position].equals(activity.context
							.getString(R.string.ringtone_picker_item_default))) {
				/* default sound */
				activity.setSelectedView(view);
			} else if (activity.ringtoneTitles[position]
					.equals(activity.context
							.getString(R.string.ringtone_picker_item_current))
					&& !activity.currentValue.equals("")
					&& !activity.currentValue.equals(activity.defaultValue)) {
				/* custom sound */
				activity.setSelectedView(view);
			}

		}
		
		return view;
	}

}
