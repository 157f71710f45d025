/*
 * Helpers for choosing contacts for custom notifications: joining contact lists, deciding whether
 * to open the settings screen directly or first show CustomNotifyDialog, and checking phone
 * numbers.
 */
package com.jb.mms.ui.preference.notification;

import android.content.Context;
import android.content.Intent;

import com.jb.android.provider.Telephony.Mms;

import java.util.ArrayList;

public class NotifyModelDBUtil {
	public static final int CONTACT_NAME_COL = 0;
	public static final int CONTACT_ID_COL = 1;
	public static final int CONTACT_PHONE_COL = 1;

	public static final String CONTACT_NAME = "contact_name";
	public static final String CONtACT_PHONE = "contact_phone";

	public static final String CONTACT_SPLIT = ";";

	/**
	 * Joins with ";", e.g. ["a","b"] gives "a;b"; an empty list gives "" and null gives null.
	 */
	public static String arrayToString(ArrayList contacts) {
		String retSting = null;
		if (contacts != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < contacts.size(); i++) {
				String contact = (String) contacts.get(i);
				if (sb.length() > 0) {
					sb.append(CONTACT_SPLIT);
				}
				sb.append(contact);
			}
			retSting = sb.toString();
		}
		return retSting;
	}

	/**
	 * If the selection differs from the stored set and some phones already have settings, the
	 * dialog is shown instead of the screen.
	 */
	public static void doSelect(Context mContext, ArrayList names, ArrayList phones) {
		if (phones == null || phones.size() <= 0) {
			return;
		}

		boolean sameSet = NotifyModel.getInstance().isSameContactSet(phones);
		if (!sameSet) {
			ArrayList reset = NotifyModel.getInstance().getHasSetPhones(phones);
			if (reset != null && reset.size() > 0) {
				CustomNotifyDialog dialog = new CustomNotifyDialog(mContext, 0);
				dialog.setData(names, phones, reset);
				dialog.show();
				return;
			}
		}
		goActionNotificationPreference(mContext, names, phones);
	}

	/**
	 * numbers must be non-null; an empty list opens nothing.
	 */
	public static void goActionNotificationPreference(Context context,
			ArrayList names, ArrayList numbers) {
		if (numbers.size() > 0) {
			Intent i = new Intent(context, ActionNotificationPreference.class);
			i.putStringArrayListExtra(CONTACT_NAME, names);
			i.putStringArrayListExtra(CONtACT_PHONE, numbers);
			context.startActivity(i);
		}
	}

	/**
	 * Any exception from Mms.isPhoneNumber is treated as not a phone number.
	 */
	public static boolean isPhoneNumber(String phone) {
		boolean ret = false;
		if (phone != null && phone.length() > 0) {
			try {
				ret = Mms.isPhoneNumber(phone);
			} catch (Exception e) {

			}
		}
		return ret;
	}
}
