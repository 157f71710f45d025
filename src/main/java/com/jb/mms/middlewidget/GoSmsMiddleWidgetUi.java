/*
 * Renders the middle widget's RemoteViews from a GoSmsMiddleWidgetDataManager and pushes them
 * through AppWidgetManager. addWidgetUi creates the data manager, reads the lock state and
 * performs the first update. Each updateWidget call may query messages, then rebuilds the views,
 * fills them and pushes them. Click targets are service PendingIntents carrying event numbers.
 * updateWidgetHand receives those events and sends them to handleHandEvent, or to
 * handleUnlockEvent while the widget is locked. receiveMmsAppEvent switches the locked flag on and
 * off.
 */
package com.jb.mms.middlewidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.jb.mms.gosmswidgetbase.AbstractGoSmsWidgetUiBase;
import com.jb.mms.gosmswidgetbase.GoSmsWidgetService;
import com.jb.mms.ui.ComposeMessageActivity;
import com.jb.mms.ui.security.ChooseLockSettingsHelper;
import com.jb.mms.util.SmsCommonOperateUtil;

public class GoSmsMiddleWidgetUi extends AbstractGoSmsWidgetUiBase {
	
	private GoSmsMiddleWidgetDataManager dataManager = null;
	
	private RemoteViews views = null;
	
	private AppWidgetManager appWidgetManager = null;
	
	private ComponentName widgetComponent = null;
	
	private boolean locked = false;
	
	private boolean hasPendingUpdate = false;
	
	/**
	 * Static, so it is shared by every instance. It is loaded once in addWidgetUi and cleared by
	 * onDelete.
	 */
	private static Bitmap defaultAvatar = null;
	
	public GoSmsMiddleWidgetUi(int gosmsWidgetId) {
		super(gosmsWidgetId);
	}
	
	/**
	 * All click intents share request code 10, so the per-event data URI is what keeps them apart.
	 * Intent equality compares data but not extras, so without the URI each new PendingIntent
	 * would replace the previous one. FLAG_CANCEL_CURRENT discards any earlier intent for the same
	 * event.
	 */
	private PendingIntent buildPendingIntent(Context context, int event) {
		Intent intent = new Intent(context, GoSmsWidgetService.class);
		intent.setAction("com.jb.mms.widgetstartservice");
		final Uri data = Uri
				.parse("gosmsdef://com.jb.mms:80/widgeteventid/"
						+ event);
		intent.setData(data);
		intent.putExtra("goSmsWidgetId", getWidgetTypeId());
		intent.putExtra("goSmsWidgetEventType",
				5);
		intent.putExtra("goSmsWidgetHandEvent",
				event);
		
		PendingIntent pendingIntent = PendingIntent.getService(context,
				10, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		return pendingIntent;
	}
	
	private void refreshViews() {
		if (null != views && null != dataManager) {
			
			// 锁屏视图
			if (locked) {
				// While locked, every content view is hidden and only the view bound to event 5 is
				// shown.
				views.setViewVisibility(2131230944, View.GONE);
				views.setViewVisibility(2131230950, View.GONE);
				views.setViewVisibility(2131230951, View.GONE);
				views.setViewVisibility(2131230949, View.GONE);
				views.setViewVisibility(2131230955, View.GONE);
				views.setViewVisibility(2131230952, View.GONE);
				views.setViewVisibility(2131230953, View.VISIBLE);
				return;
			}
			
			views.setViewVisibility(2131230953, View.GONE);
			// Before any getter is read, updateCurData must copy the selected entry; otherwise the
			// getters would return the previously shown message.
			if (dataManager.isNoMessage()) {
				// 这个地方没有消息
				views.setViewVisibility(2131230944, View.GONE);
				views.setViewVisibility(2131230950, View.GONE);
				views.setViewVisibility(2131230951, View.GONE);
				views.setViewVisibility(2131230949, View.GONE);
				views.setViewVisibility(2131230955, View.GONE);
				views.setViewVisibility(2131230952, View.VISIBLE);
			} else { // 有消息

				// 刷新头
				dataManager.updateCurData();
				views.setViewVisibility(2131230944, View.VISIBLE);
				views.setViewVisibility(2131230949, View.VISIBLE);
				views.setViewVisibility(2131230952, View.GONE);
				// A null avatar falls back to the shared default bitmap.
				Bitmap buffer = dataManager.getHeadImg();
				if (null != buffer) {
					views.setImageViewBitmap(2131230945, buffer);
				} else {
					views.setImageViewBitmap(2131230945, defaultAvatar);
				}
				
				views.setTextViewText(2131230946, dataManager.getFrom());
				views.setTextViewText(2131230947, dataManager.getTime());
				views.setTextViewText(2131230948, dataManager.getShowNumInfo());
				
				// The unread marker is shown only while the current message is unread.
				int visible = (dataManager.isRead() ? View.GONE : View.VISIBLE);
				views.setViewVisibility(2131230955, visible);
				
				// MMS shows the layout bound to event 9 instead of the subject text. SMS shows its
				// subject in the text view.
				if (dataManager.isCurIsMms()) { //是mms
					views.setViewVisibility(2131230951, View.VISIBLE);
					views.setViewVisibility(2131230950, View.GONE);
				} else {
					views.setViewVisibility(2131230951, View.GONE);
					views.setViewVisibility(2131230950, View.VISIBLE);
					views.setTextViewText(2131230950, dataManager.getSmsSubject());
				}
			}
			
			
		}
	}
	
	/**
	 * 将各个点击事件加入各个view
	 * 
	 * @param context
	 */
	private void bindClickIntents(Context context) {
		
		// ++++++++++++++++++++++++++++++++++++++++++++
		// ++++++++++++++++++
		// 打开当前会话或写新信息
		// pending intent
		PendingIntent intent = buildPendingIntent(context,
				1);
		// bind on click to view
		views.setOnClickPendingIntent(2131230939, intent);
		
		// ++++++++++++++++++
		// 前一条
		intent = buildPendingIntent(context, 2);
		views.setOnClickPendingIntent(2131230940, intent);
		
		// ++++++++++++++++++
		// 后一条
		intent = buildPendingIntent(context, 3);
		views.setOnClickPendingIntent(2131230941, intent);
		
		// ++++++++++++++++++
		// 更多消息
		intent = buildPendingIntent(context,
				4);
		views.setOnClickPendingIntent(2131230942, intent);
		
		// ++++++++++++++++++
		// 点击锁屏布局，请求解锁
		intent = buildPendingIntent(context,
				5);
		views.setOnClickPendingIntent(2131230953, intent);
		
		// ++++++++++++++++++
		// mms 布局（点击后打开会话）
		intent = buildPendingIntent(context,
				9);
		views.setOnClickPendingIntent(2131230951, intent);
		
		
	}
	
	/**
	 * Synchronized so concurrent callers cannot interleave building and pushing a shared views
	 * object. While locked, no query runs, so no fresh message data is loaded.
	 */
	private synchronized void updateWidget(Context context, boolean searchData) {
		if (searchData && !locked) {
			dataManager.searchData();
		}
		// 重新创建remoteviews
		rebuildRemoteViews(context);
		// 填入控件
		refreshViews();
		// 更新进widget
		pushViewsToWidget();
	}
	
	private void pushViewsToWidget() {
		if (null != widgetComponent && null != views) {
			// Updating by ComponentName applies the same views to every instance of the provider.
			// Nothing is pushed after onDelete.
			appWidgetManager.updateAppWidget(widgetComponent, views);
		}
	}
	
	private void openComposeFromWidget(Context context) {
		Intent rt = ComposeMessageActivity.createNotActivityIntent(context,
				dataManager.getThreadId());
		context.startActivity(rt);
	}
	
	/**
	 * Returns true only when previous or next actually moved the index, so the caller redraws
	 * without running a new query. Events 1, 4 and 9 start activities and return false.
	 */
	private boolean handleHandEvent(Context context, int handEvent) {
		boolean rebuild = false;
		switch (handEvent) {
			case 2: {
				rebuild = dataManager.preSms();
			} break;
			
			case 3: {
				rebuild = dataManager.nextSms();
			} break;
			
			
			case 4: {
				if (null != context) {
					Intent startMorePop = new Intent(context, GoSmsMiddleWidgetMoreActivity.class);
					startMorePop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startMorePop.putExtra("goSmsMessageThreadId",
							dataManager.getThreadId());
					startMorePop.putExtra("goSmsMessageId",
							dataManager.getMessageId());
					startMorePop.putExtra("goSmsMessageType",
							dataManager.getMessageType());
					startMorePop.putExtra("goSmsPhoneNumber",
							dataManager.getPhoneNum());
					startMorePop.putExtra("goSmsHasRead",
							dataManager.isRead());
					startMorePop.putExtra("goSmsName",
							dataManager.getFrom());
					startMorePop.putExtra("goSmsNameCanLock",
							shouldRequireUnlock());
					// setFlags replaces the earlier value, so the final flags are NEW_TASK and
					// EXCLUDE_FROM_RECENTS.
					startMorePop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.startActivity(startMorePop);
				}
			} break;
			
			case 1: {
				if (null != context) {
					// With an empty list, event 1 opens compose with thread id 0. Otherwise it
					// opens the current message's thread.
					if (dataManager.isNoMessage()) { //为空
						Intent rt = ComposeMessageActivity.createNotActivityIntent(context, 0);
						context.startActivity(rt);
					} else {
						openComposeFromWidget(context);
					}
				}
			} break;
			
			case 9: {
				openComposeFromWidget(context);
			} break;
			
			default : break;
		}
		return rebuild;
	}
	
	private void rebuildRemoteViews(Context context) {
		views = null;
		// A new RemoteViews is created from the layout on every update, so each push carries one
		// fresh set of visibility, text and click actions.
		views = new RemoteViews(context.getPackageName(), 2130903102);
		
		// 将所有点击加入
		bindClickIntents(context);
	}
	
	private void handleUnlockEvent(Context context, int handEvent) {
		switch (handEvent) {

			// While locked, only event 5 does anything. It launches the lock confirmation, and all
			// other taps are ignored.
			case 5: {
				ChooseLockSettingsHelper.launchConfirmationActivity(
						context, "widgetRequestUnlock", null);
			} break;
			
			default : 
				break;
		}
	}
	
	/**
	 * True only when the lock setting is on and the widget is currently unlocked. For example,
	 * setting on and unlocked gives true; setting on and locked gives false.
	 */
	private boolean shouldRequireUnlock() {
		return (SmsCommonOperateUtil.isOpenLock() && !locked);
	}
	
	@Override
	public void addWidgetUi(Context context) {
		if (null != context) {
			// The default avatar is loaded once and reused until onDelete clears it. A null
			// context skips all setup.
			if (null == defaultAvatar) {
				defaultAvatar = ((BitmapDrawable)(context.getResources().getDrawable(2131099648))).getBitmap();
			}
			
			dataManager = new GoSmsMiddleWidgetDataManager(context);
			appWidgetManager = AppWidgetManager.getInstance(context);
			widgetComponent = new ComponentName(context,
					GoSmsMiddleWidgetProvider.class);
			// The widget starts locked whenever the lock setting is on.
			locked = SmsCommonOperateUtil.isOpenLock();
			updateWidget(context, true);
		}
	}
	
	@Override
	public void configureChange(Context context) {
		// Settings are read again before querying, so a changed show mode or limit applies to this
		// refresh.
		dataManager.reGetSetInfo();
		updateWidget(context, true);
	}
	
	@Override
	public void onDelete() {
		// After this, updateWidgetUi does nothing because appWidgetManager is null.
		appWidgetManager = null;
		widgetComponent = null;
		views = null;
		dataManager.clean();
		dataManager = null;
		defaultAvatar = null;
	}
	
	@Override
	public void receiveMmsAppEvent(Context context, int event) {
		
		
		switch (event) {
			case 7: {
				updateWidgetUi(context);
			} break;
			case 6: { 	// 用户现在
				// Unlocks and reloads only if currently locked, so a repeated event 6 does
				// nothing.
				if (locked) {
					locked = false;
					updateWidget(context, true);
				}
			} break;
			
			case 8: {
				// Resyncs the locked flag with the setting and redraws only when they differ.
				boolean lock = SmsCommonOperateUtil.isOpenLock();
				if (locked != lock) {
					locked = lock;
					updateWidget(context, true);
				}
			} break;
			
			case 10: {
				// 锁屏
				locked = true;
				// Locks without querying, so the redraw shows only the lock view.
				updateWidget(context, false);
			} 
			
		}
	}
	
	@Override
	public void receivedNewSms(Context context) {
		// Jumps to the newest entry and reloads the list, unless locked.
		dataManager.movePotion(0);
		updateWidget(context, true);
	}
	
	@Override
	public void updateWidgetHand(Context context, int handEvent) {
		if (locked) {
			handleUnlockEvent(context, handEvent);
		} else {
			boolean rebuild = handleHandEvent(context, handEvent);
			// Taps that do not move the selection cause no redraw.
			if (rebuild) {
				updateWidget(context, false);
			}
		}
	}
	
	@Override
	public void updateWidgetUi(Context context) {
		// Skips the update once onDelete has run.
		if (null != appWidgetManager) {
			updateWidget(context, true);
		}
	}

}
