/*
 * Holds at most one screen-waking lock and one partial CPU lock in static fields, with every
 * method synchronized on the class. acquireFull reads preferences to decide whether to wake the
 * screen and whether to also dismiss the keyguard. releaseAll drops both locks and is what
 * ClearAllReceiver calls.
 */
package com.jb.mms.smspopup;

import android.content.Context;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.jb.mms.ui.preference.notification.NotifyModel;
import com.jb.mms.util.Loger;

public class ManageWakeLock {
    private static PowerManager.WakeLock fullWakeLock = null;
    private static PowerManager.WakeLock partialWakeLock = null;

	/**
	 * Disables the keyguard, then asks it to exit securely with a listener that ignores the
	 * result.
	 */
	private synchronized static void dismissKeyguard(Context context) {
		ManageKeyguard.disableKeyguard(context);
		ManageKeyguard.exitKeyguardSecurely(new NoOpKeyguardExitListener());
	}
	
	public synchronized static void acquireFull(Context context) {
		if (Loger.isD()) {
			Loger.i("zyp", "acquireFull");
		}

		// pref_key_state_bar in the default SharedPreferences, true by default, acts as a master
		// switch: when false, no lock is taken.
		if (!PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("pref_key_state_bar", true)) {
			return;
		}
		NotifyModel notifyModel = NotifyModel.getInstance();
		boolean unlock = notifyModel.findContactBoolean(
				"pref_key_msg_keyguardoff", false);

		boolean lightScr = notifyModel.findContactBoolean(
				"pref_key_msg_light_screen", true);
		// If either flag is set, the screen lock is acquired below, so unlock alone still wakes
		// the screen.
		if (!unlock && !lightScr) {
			return;
		}
		// Releasing first keeps a previous full lock from being left held once the field is
		// overwritten.
		releaseFull();

		acquireScreOn(context);

		if (unlock) {
			dismissKeyguard(context);
		}

	}
	
	public synchronized static void acquirePartial(Context context) {
	    // Creates and acquires only when none is held; repeat calls do nothing until
	    // releasePartial.
	    if (partialWakeLock == null) {
	      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	      partialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "zyp.partial");
	      Loger.v("zyp", "**Wakelock (partial) acquired");
	      // Not reference counted, so one release undoes any number of acquires.
	      partialWakeLock.setReferenceCounted(false);
	      partialWakeLock.acquire();
	    }
	  }
	
	public synchronized static void acquireScreOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

		// The bright-screen flag combined with ACQUIRE_CAUSES_WAKEUP turns the screen on at
		// acquire time instead of only keeping it on.
		int whatever =  PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;

		fullWakeLock = pm.newWakeLock(whatever, "zyp.full");

		fullWakeLock.setReferenceCounted(false);
		// The 6000 ms timeout releases the lock on its own even if releaseFull is never called.
		fullWakeLock.acquire(6000);
	}
	
	public synchronized static void releaseAll() {
	    releaseFull();
	    releasePartial();
	  }

	  public synchronized static void releaseFull() {
	    if (fullWakeLock != null) {
	      Loger.v("zyp", "**Wakelock released");
	      fullWakeLock.release();
	      fullWakeLock = null;
	    }
	  }

	  public synchronized static void releasePartial() {
	    if (partialWakeLock != null) {
	      Loger.v("zyp", "**Wakelock (partial) released");
	      partialWakeLock.release();
	      partialWakeLock = null;
	    }
	  }
}
