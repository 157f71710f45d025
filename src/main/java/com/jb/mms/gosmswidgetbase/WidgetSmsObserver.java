/*
 * Content observer that refreshes every listed widget when the SMS content changes, unless
 * SmsCommonOperateUtil.isInSlient returns true for the application context.
 */
package com.jb.mms.gosmswidgetbase;

import android.database.ContentObserver;
import android.os.Handler;

import com.jb.mms.util.SmsCommonOperateUtil;

class WidgetSmsObserver extends ContentObserver
{
  final GoSmsWidgetService service;

  public WidgetSmsObserver(GoSmsWidgetService goSmsWidgetService, Handler handler)
  {
    super(handler);
    this.service = goSmsWidgetService;
  }

  public void onChange(boolean isInSilent) {
    super.onChange(isInSilent);
    if (!SmsCommonOperateUtil.isInSlient(this.service.getApplicationContext())) {
      this.service.uiManager.notifyWidgetUpdate();
    }
  }
}
