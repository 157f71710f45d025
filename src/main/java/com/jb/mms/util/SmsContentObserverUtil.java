/*
 * Keeps one shared instance that registers and unregisters ContentObservers on the mms-sms
 * conversations URI, using the Context captured by the first getInstance call.
 */
package com.jb.mms.util;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

public class SmsContentObserverUtil {

	private static Context mContext = null;
	private static SmsContentObserverUtil sInstance = null;

	private static Uri CONVERSATIONS_URI = Uri
			.parse("content://mms-sms/conversations/");

	private boolean registerObserver(ContentObserver smsObs) {
		if (smsObs == null) {
			return false;
		}

		if (mContext != null) {
			// Passing true also notifies the observer about changes to URIs below this one, such
			// as a single conversation.
			mContext.getContentResolver().registerContentObserver(
					CONVERSATIONS_URI, true, smsObs);

			return true;
		}
		// Returns false when the observer is null or no context has been stored.
		return false;
	}

	private void unregisterObserver(ContentObserver smsObs) {
		if (smsObs == null) {
			return ;
		}

		if (mContext != null) {
			mContext.getContentResolver().unregisterContentObserver(smsObs);
		}
	}

	/**
	 * Only the first call stores its context; later calls return the same instance and ignore
	 * their argument.
	 */
	public static SmsContentObserverUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SmsContentObserverUtil();
			mContext = context;
		}
		return sInstance;
	}

	public boolean addSmsContentObserver(ContentObserver smsContentObserver) {
		return registerObserver(smsContentObserver);
	}

	public void removerSmsContentObserver(ContentObserver smsContentObserver) {
		unregisterObserver(smsContentObserver);
	}
}
