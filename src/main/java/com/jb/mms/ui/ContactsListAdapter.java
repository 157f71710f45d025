/*
 * Supplies contact rows for a CheckStateAdapter: each key from the from-array is turned into a
 * display value of one contact, and item ids are contact ids.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.data.ContactListItemData;
import com.jb.mms.util.SmsContactUtils;
import com.jb.mms.util.SmsContactUtilsForV2;

import java.util.List;

public class ContactsListAdapter extends CheckStateAdapter {
	private boolean isNotify = false;
	private int readCount = 0;
	private boolean done = true;

	private Context context;

	protected ContactsListAdapter(Context context, ListView listView,
			List items, int resource, String[] fromStr, int[] toStr) {

		super(context, listView, items, resource, fromStr, toStr);

		// Stores the list in the items field that getItemId and getmData read.
		this.items = items;
		this.context = context;
	}

	protected Object getItemValue(ContactListItemData contactItem, String fromStr) {

		Object itemValue = null;
		if (fromStr.compareTo("name") == 0) {
			// A null or empty name both show the no_name string.
			if (contactItem.getContactName() == null
					|| contactItem.getContactName().length() <= 0) {
				itemValue = context.getString(R.string.no_name);
			} else {
				itemValue = contactItem.getContactName();
			}
		} else if (fromStr.compareTo("label") == 0) {
			SmsContactUtils.PhoneNumberInfo phoneNumberInfoItem = contactItem.getmDefNumber();
			if (phoneNumberInfoItem != null) {
				// Types 0, -1 and 19 show the label text stored with the number; any other type is
				// mapped to a string resource by the helper.
				if (phoneNumberInfoItem.mType == 0 ||
					phoneNumberInfoItem.mType == -1 ||
					phoneNumberInfoItem.mType == 19)
				{
					itemValue = phoneNumberInfoItem.mLabel;
				} else {
					itemValue = context.getString(SmsContactUtilsForV2.getPhoneTypeLabelResource(phoneNumberInfoItem.mType));
				}
			} 
		} else if (fromStr.compareTo("number") == 0) {
			SmsContactUtils.PhoneNumberInfo phoneNumberInfoItem = contactItem.getmDefNumber();
			if (phoneNumberInfoItem != null) {
				itemValue = phoneNumberInfoItem.mNumber;
			}
		} else if (fromStr.compareTo("check") == 0) {
			itemValue = new Boolean(contactItem.getContactSelectFlag());
		}
		return itemValue;
	}

	@Override
	protected Object getFieldValue(Object data, String fromStr) {		
		return getItemValue((ContactListItemData)data, fromStr);
	}
	
	@Override
	public long getItemId(int position) {
		// Returning the contact id lets ContactsList.getCheckedContactIds turn checked positions
		// into contact ids.
		return ((ContactListItemData)this.items.get(position)).getContactId();
	}
	
	public List getmData() {
		return items;
	}

	public int getmReadCount() {
		return readCount;
	}

	public boolean ismDone() {
		return done;
	}

	public boolean ismIsNotify() {
		return isNotify;
	}

	/**
	 * Appends to the current items rather than replacing them; null is ignored.
	 */
	public void setmData(List mData) {
		if(mData != null)
		 items.addAll(mData);
	}

	public void setmDone(boolean done) {
		this.done = done;
	}

	public void setmIsNotify(boolean isNotify) {
		this.isNotify = isNotify;
	}

	public void setmReadCount(int readCount) {
		this.readCount = readCount;
	}

}
