/*
 * Schedules and performs a cleanup that can re-enable the keyguard and releases both wake locks
 * held by ManageWakeLock. setCancel arms a one-shot RTC_WAKEUP alarm whose broadcast returns to
 * this receiver, and onReceive then runs clearAll.
 */
package com.jb.mms.smspopup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jb.mms.util.Loger;

public class ClearAllReceiver extends BroadcastReceiver {

  /**
   * The same component, request code 0 and flags 0 yield an equal PendingIntent each time, so the
   * cancel in removeCancel matches the alarm set in setCancel.
   */
  private static PendingIntent getClearPendingIntent(Context context) {
    return PendingIntent.getBroadcast(context, 0, new Intent(context,
        ClearAllReceiver.class), 0);
  }

  public synchronized static void clearAll() {
    clearAll(true);
  }

  public synchronized static void clearAll(boolean reenableKeyguard) {
    Loger.v("zyp", "ClearAllReceiver: clearAll(" + reenableKeyguard + ")");
    // clear all wake locks and re-enable keyguard
    if (reenableKeyguard) ManageKeyguard.reenableKeyguard();
    ManageWakeLock.releaseAll();
  }

  public synchronized static void removeCancel(Context context) {
    Loger.v("zyp", "ClearAllReceiver: removeCancel()");
    AlarmManager am = (AlarmManager) context.getSystemService(
        Context.ALARM_SERVICE);
    am.cancel(getClearPendingIntent(context));
  }

  public synchronized static void setCancel(Context context, int seconds) {
    // Cancelling first keeps at most one pending alarm; for example, seconds = 30 fires 30000 ms
    // after now.
    removeCancel(context);
    Loger.v("zyp", "ClearAllReceiver: setCancel() for " + seconds + " seconds");
    AlarmManager am = (AlarmManager) context.getSystemService(
        Context.ALARM_SERVICE);
    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
        + (1000 * seconds), getClearPendingIntent(context));
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Loger.v("zyp", "ClearAllReceiver: onReceive()");
    clearAll();
  }
}
