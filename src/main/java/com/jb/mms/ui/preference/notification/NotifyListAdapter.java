/*
 * Lists the activity's contacts by name; each row has a checkbox whose state comes from the
 * parallel selectedFlags list and which shows only while the activity's isEmpty flag is set.
 */
package com.jb.mms.ui.preference.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jb.mms.R;

class NotifyListAdapter extends BaseAdapter {
	
	private Context context = null;
	private LayoutInflater inflater = null;
	final CustomNotifyActivity activity;
	
	public NotifyListAdapter(CustomNotifyActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
	}
	
	private void bindItemView(LinearLayout layout, int position) {
		TextView tv1 = (TextView) layout.findViewById(R.id.name);
		// Each contacts entry is a String array with the display name in element 0; element 1
		// holds the contact ID that NotifyListItemClickListener reads.
		if (position >= 0 && position < activity.contacts.size()) {
			String[] value = (String[]) activity.contacts.get(position);
			tv1.setText(value[0]);
		}
		CheckBox cb1 = (CheckBox) layout.findViewById(R.id.checkBox);
		// The checks allow selectedFlags to be null or shorter than contacts; such rows keep the
		// checkbox state of the recycled view.
		if (activity.selectedFlags != null && position >= 0
				&& position < activity.selectedFlags.size()) {
			cb1.setChecked(((Boolean) activity.selectedFlags.get(position)));

		}

		// INVISIBLE, not GONE, keeps the checkbox's space, so the row layout does not shift when
		// checking turns on.
		if (activity.isEmpty)
			cb1.setVisibility(CheckBox.VISIBLE);
		else
			cb1.setVisibility(CheckBox.INVISIBLE);
	}
	
	@Override
	public int getCount() {
		return activity.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return ((String[]) activity.contacts.get(position))[0];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout;
		if (convertView != null)
			layout = (LinearLayout) convertView;
		else
			layout = (LinearLayout) inflater.inflate(R.layout.custom_notify_item,null);

		bindItemView(layout, position);

		return layout;
	}

}
