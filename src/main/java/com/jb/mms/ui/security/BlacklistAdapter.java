/*
 * Maps blacklist entries onto list row fields: the base adapter asks getFieldValue for each key,
 * and getValue resolves "name" and "number" from the BlackListBean and "label" to the same
 * blacklist string for every row, returning null for any other key.
 */
package com.jb.mms.ui.security;

import android.content.Context;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.privacy.ISecurityAndPrivacy;
import com.jb.mms.ui.CheckStateAdapter;

import java.util.List;

public class BlacklistAdapter extends CheckStateAdapter {

	private Context context;
	protected BlacklistAdapter(Context context, ListView bindList, List values,
			int layoutId, String[] keys, int[] ids) {
		super(context, bindList, values, layoutId, keys, ids);
		this.context = context;
	}

	@Override
	protected Object getFieldValue(Object item, String key) {
		return getValue((ISecurityAndPrivacy.BlackListBean)item, key);
	}
	
	protected Object getValue(ISecurityAndPrivacy.BlackListBean item, String key){
		
		if(key.compareTo("name") == 0) {
			return item.getName();
		} else if(key.compareTo("label") == 0) {
			return context.getString(R.string.blacklist);
		}else if(key.compareTo("number") == 0) {
			return item.getNumber();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
