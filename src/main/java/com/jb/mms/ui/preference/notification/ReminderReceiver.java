/*
 * Drives repeating reminders through AlarmManager. scheduleReminder sets a one-shot RTC_WAKEUP
 * alarm that broadcasts back to this receiver carrying a count one higher. onReceive passes each
 * broadcast on to ReminderReceiverService. The pending alarm is kept in a static field so
 * cancelReminder can withdraw it.
 */
package com.jb.mms.ui.preference.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jb.mms.smspopup.ManageKeyguard;
import com.jb.mms.smspopup.SmsPopupUtils;
import com.jb.mms.util.Loger;

public class ReminderReceiver extends BroadcastReceiver {
  public static final String REMINDER_TIMES = "REMINDER_TIEMS";

  /**
   * The last alarm scheduled in this process, shared by all callers; null when none was set or
   * after cancelReminder.
   */
  private static PendingIntent alarmIntent = null;

  @Override
  public void onReceive(final Context context, final Intent intent) {
    // Retargets the received intent itself, extras included, so the service sees the same reminder
    // count.
    intent.setClass(context, ReminderReceiverService.class);
    ReminderReceiverService.beginStartingService(context, intent);
  }

  /**
   * Does nothing unless this process set an alarm. Otherwise it cancels the alarm and the
   * PendingIntent itself, then clears the field.
   */
  public static void cancelReminder(Context context) {
    if (alarmIntent == null) {
      return;
    }

    if (Loger.isD()) {
      Loger.i("zyp", "cancelReminder");
    }
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    am.cancel(alarmIntent);

    alarmIntent.cancel();
    alarmIntent = null;
  }

  /**
   * Initializes ManageKeyguard on every call before asking whether input is restricted.
   */
  public static boolean isNotKeyguardAndInGoSms(Context context) {
    ManageKeyguard.initialize(context);
    if (SmsPopupUtils.inMessagingApp(context) && !ManageKeyguard.inKeyguardRestrictedInputMode()) {
      return true;
    }

    return false;
  }

  /**
   * When isNotKeyguardAndInGoSms holds and forceRemind is false, cancels any pending alarm instead
   * of scheduling. Otherwise, if reminders are enabled in the default preferences, sets an alarm
   * one interval from now. For example, a stored "5" gives 300 seconds, or 300000 ms.
   */
  public static void scheduleReminder(Context context, int reminderCount, boolean forceRemind) {
    if (Loger.isD()) {
      Loger.i("zyp", "scheduleReminder count =" + reminderCount);
    }

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    boolean reminderEnabled =
        prefs.getBoolean(context.getString(2131361825),
            Boolean.parseBoolean(context.getString(2131361803)));

    if (isNotKeyguardAndInGoSms(context) && !forceRemind) {
      cancelReminder(context);
    } else if (reminderEnabled) {
      // interval preference is stored in minutes
      String reminderIntervalString =
          prefs.getString(context.getString(2131361827),
              context.getString(2131361805));
      int reminderInterval = Integer.parseInt(reminderIntervalString) * 60;

      AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

      Intent intent = new Intent(context, ReminderReceiver.class);
      intent.setAction("com.jb.mms.smspopup.ACTION_REMIND");
      intent.putExtra(REMINDER_TIMES, reminderCount + 1);

      // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier matching PendingIntent, so
      // the alarm carries the new count.
      alarmIntent =
          PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
      am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (reminderInterval * 1000),
          alarmIntent);
    }
  }
}
