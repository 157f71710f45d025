/*
 * Asks the system to bring up the mobile network's "enableMMS" feature for the sender's context.
 * While the request returns a nonzero result, it waits a second and tries again, so run it off the
 * main thread.
 */
package com.jb.mms.transaction;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jb.mms.util.Loger;

class NetworkStarter implements Runnable {

	NetworkStarter(MmsMessageSender sender) {
		this.sender = sender;
	}

	public void run() {
		ConnectivityManager cs = (ConnectivityManager) sender.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		int start = ConnectivityManager.TYPE_MOBILE;
		String feature = "enableMMS";
		int result = cs.startUsingNetworkFeature(start, feature);
		int i = 0;
		// The counter allows ten retries, eleven calls in all; on the eleventh failure it logs and
		// stops, and no result reaches the caller.
		while (result != 0) {
			if (++i > 10) {
				Loger.e("MsgSending", "Failed to start network connectivity.");
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			}
			Loger.e("MsgSending", "Retry to start network connectivity.");
			result = cs.startUsingNetworkFeature(start, feature);
		}
	}

	final MmsMessageSender sender;
}
