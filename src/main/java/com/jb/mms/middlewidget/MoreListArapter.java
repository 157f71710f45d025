/*
 * Adapter for the action menu: each MoreListItemData row is drawn as a single TextView with its
 * icon on the left. Recycled views are reused, and each call sets both the icon and the text again
 * so no stale content remains.
 */
package com.jb.mms.middlewidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MoreListArapter extends ArrayAdapter {
	// 布局加载器与本类适配的布局资源Id
	private final LayoutInflater inflater;
	private int layoutResId = 0;

	public MoreListArapter(final Context context, final int resource,
			final List objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		layoutResId = resource;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view;
		if (convertView != null) {
			view = convertView;
		} else {
			view = inflater.inflate(layoutResId, parent, false);
		}
		// The root of the layout resource must be a TextView; any other type makes this cast throw
		// ClassCastException.
		TextView tv = (TextView) view;
		MoreListItemData data = (MoreListItemData) getItem(position);
		tv.setCompoundDrawablesWithIntrinsicBounds(data.mLeftImgId, 0, 0, 0);
		tv.setText(data.mText);
		return tv;
	}
}
