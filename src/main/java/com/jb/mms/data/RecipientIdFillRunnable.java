/*
 * Fills RecipientIdCache, but only on API level 5 (Eclair) or later.
 */
package com.jb.mms.data;

import android.os.Build;

final class RecipientIdFillRunnable implements Runnable {
	public void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			RecipientIdCache.fill();
		}
	}
}
