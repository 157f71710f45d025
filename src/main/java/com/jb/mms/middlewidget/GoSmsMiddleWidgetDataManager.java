/*
 * Loads either recent messages or only unread ones into a list, keeps an index into that list, and
 * exposes the fields of the message at that index. The constructor reads the show mode and limit
 * settings, and reGetSetInfo reads them again. searchData refills the list from a cursor. nextSms,
 * preSms and movePotion move the index. Only updateCurData copies the indexed entry into
 * currentData, so it must run after the list is filled and before the getters are read. After
 * clean, the list is null and the object must not be used again.
 */
package com.jb.mms.middlewidget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jb.mms.data.Contact;
import com.jb.mms.data.ContactList;
import com.jb.mms.data.Conversation;
import com.jb.mms.gosmswidgetbase.GoSmsWidgetUtil;
import com.jb.mms.smspopup.SmsPopupUtils;
import com.jb.mms.ui.MessageUtils;

import java.util.ArrayList;

public class GoSmsMiddleWidgetDataManager {
	private Context context = null;
	
	//当前指针位置，用户可能会调用移动指针动作，这个时候下标会发生改变
	private int currentIndex = 0;
	
	/**
	 * Count used for bounds checks. It becomes the list size only after a query completes; until
	 * then it keeps this starting value.
	 */
	private int dataCount = 20;
	
	private int maxShowNum = 20;
	
	private int showMode = 2;
	
	//当前数据
	private GoSmsMiddleWidgetData currentData = null;
	
	//数据列表
	private ArrayList dataList = null;
	
	/**
	 * A null context leaves dataList null and skips loading the settings.
	 */
	public GoSmsMiddleWidgetDataManager(Context context) {
		//各种初始化
		this.context = context;
		if (null != this.context) {
			dataList = new ArrayList(dataCount);
			currentIndex = 0;
			loadWidgetSettings();
		}
	}
	
	/**
	 * Forces currentIndex into 0..dataCount-1. For example, with dataCount 5, an index of 7
	 * becomes 4. With dataCount 0, the index first becomes -1, and the second check then lifts it
	 * to 0.
	 */
	private void clampIndex() {
		if (currentIndex >= dataCount) {
			currentIndex = dataCount - 1;
		}
		if (currentIndex < 0) {
			currentIndex = 0;
		}
	}
	
	/**
	 * A null cursor leaves the old list untouched. A cursor with no rows clears the list and
	 * leaves it empty.
	 */
	private void loadFromCursor(Cursor cursor) {
		if (null != cursor) {
			dataList.clear();
			if (cursor.moveToFirst()) {
				do {
					GoSmsMiddleWidgetData data = new GoSmsMiddleWidgetData();
					// Expected column order: 0 is the type string ("mms" maps to 1, anything else
					// to 0), 1 is the message id, 2 the thread id, 3 the address, 4 the subject, 5
					// the time, and 6 the read flag, where only the value 1 counts as read.
					if ("mms".equals(cursor.getString(0))) {
						data.mMessageType = 1;
					} else {
						data.mMessageType = 0;
					}
					
					data.mMessageId = cursor.getLong(1);
					
					data.mThreadId = cursor.getLong(2);
					
					data.mFrom = cursor.getString(3);
					
					data.mTime = cursor.getLong(5);
					
					// 显示主题
					data.mSubject = cursor.getString(4);
					
					// 是否已读
					if (cursor.getInt(6) == 1) {
						data.mIsRead = true;
					} else {
						data.mIsRead = false;
					}
					
					dataList.add(data);
				} while (cursor.moveToNext());
				
			}
			
		}
	}
	
	private void loadWidgetSettings() {
		showMode = GoSmsWidgetUtil.getMiddleWidgetShowMode(context);
		maxShowNum = GoSmsWidgetUtil.getMiddleWidgetMaxShowNum(context);
	}
	
	/**
	 * Show mode 2 selects unread messages only, and any other mode selects all recent messages.
	 * Both are capped at maxShowNum rows. The cursor is closed in every case, including when an
	 * exception is thrown.
	 */
	private void queryMessages() {
		Cursor c = null;
		try {
			
			if (showMode == 2) {
				c = SmsPopupUtils.getRecentUnreadMessages(context,  maxShowNum);
			} else {
				c = SmsPopupUtils.getRecentMessages(context, maxShowNum);
			}
			
			loadFromCursor(c);
			// When loading succeeds, dataCount is synced to the new list size, so clampIndex and
			// the " i/n " text follow the fresh data.
			dataCount = dataList.size();
		} catch (Exception e) {
			// 查询失败时保留原有数据
		} finally {
			if (null != c) {
				c.close();
			}
		}
	}
	
	/**
	 * Requires a non-empty list, because get on an empty list throws. refreshViews in the widget
	 * UI checks isNoMessage before it calls this.
	 */
	private void updateCurrentData() {
		clampIndex();
		currentData = (GoSmsMiddleWidgetData) dataList.get(currentIndex);
	}
	
	// -------------------------------
	// 接口
	// -------------------------------
	public void clean() {
		// Drops the context and the list. Any later call that reads dataList will hit null.
		context = null;
		currentIndex = 0;
		dataCount = 0;
		currentData = null;
		dataList.clear();
		dataList = null;
	}
	
	/**
	 * For MMS, returns the name of the first recipient of the message's conversation. For SMS,
	 * looks up the contact by sender address and falls back to the raw address when no contact is
	 * found. Returns null when there is no current message.
	 */
	public String getFrom() {
		String from = null;
		if (null != currentData) {
			if (currentData.mMessageType == 1) {
				Conversation conv = Conversation.get(context, currentData.mThreadId, true);
				if (null != conv) {
					ContactList recipients = conv.getRecipients();
					if (null != recipients && recipients.size() > 0) {
						Contact contact = recipients.get(0);
						if (null != contact) {
							from =  contact.getName();
						}
					}
				}
			} else {
				Contact contact = Contact.get(currentData.mFrom, false);
				if (null != contact) {
					from = contact.getName();
				} else {
					from = currentData.mFrom;
				}
			}
		}
		return from;
	}
	
	/**
	 * Uses the SMS-style address lookup for both message types. Returns null when there is no
	 * contact or no avatar drawable.
	 */
	public Bitmap getHeadImg() {
		BitmapDrawable drawable = null;
		if (null != currentData) {
			Contact contact = Contact.get(currentData.mFrom, false);
			if (null != contact) {
				drawable = (BitmapDrawable) contact.getAvatar(context, null);
			}
		}
		Bitmap bitmap = (null == drawable ? null : drawable.getBitmap());
		return bitmap;
	}
	
	public long getMessageId() {
		return (null != currentData ? currentData.mMessageId : -1);
	}
	
	public int getMessageType() {
		return (null != currentData ? currentData.mMessageType : 0);
	}
	
	public String getPhoneNum() {
		return (null != currentData ? currentData.mFrom : null);
	}
	
	/**
	 * Shows a 1-based position padded with spaces. For example, index 2 of 5 messages gives " 3/5
	 * ". Returns null when no message is selected.
	 */
	public String getShowNumInfo() {
		String numInfo = null;
		StringBuffer info = null;
		if (null != currentData) {
			info = new StringBuffer(7);
			info.append(" ");
			info.append(currentIndex + 1);
			info.append('/');
			info.append(dataCount);
			info.append(" ");
		}
		if (null != info) {
			numInfo = info.toString();
		}
		return numInfo;
	}
	
	public String getSmsSubject() {
		return (null != currentData ? currentData.mSubject : null);
	}
	
	public long getThreadId() {
		return (null != currentData ? currentData.mThreadId : -1);
	}
	
	/**
	 * With no current message, this formats time 0 rather than returning null.
	 */
	public String getTime() {
		long time = (null != currentData ? currentData.mTime : 0);
		return MessageUtils.formatDateTime(context, time, Conversation.mCurDateType);
	}
	
	public boolean isCurIsMms() {
		return (null != currentData && currentData.mMessageType == 1);
	}
	
	public boolean isNoMessage() {
		return (dataList.size() > 0 ? false : true);
	}
	
	public boolean isRead() {
		return (null != currentData ? currentData.mIsRead : false);
	}
	
	/**
	 * Out-of-range positions are clamped. currentData keeps pointing at the old entry until
	 * updateCurData runs.
	 */
	public void movePotion(int i) {
		currentIndex = i;
		clampIndex();
	}
	
	/**
	 * Moves forward and wraps at the end. For example, with 5 messages, index 4 goes to 0. Returns
	 * false when the index did not move, such as with a single message, so the caller can skip
	 * redrawing.
	 */
	public boolean nextSms() {
		boolean rc = false;
		int i = currentIndex;
		currentIndex = (currentIndex >= dataCount - 1 ? 0 : currentIndex + 1);
		clampIndex();
		rc = (i == currentIndex ? false : true);
		return rc;
	}
	
	/**
	 * Moves backward and wraps at the start. For example, with 5 messages, index 0 goes to 4.
	 * Returns false when the position is unchanged.
	 */
	public boolean preSms() {
		boolean rc = false;
		int i = currentIndex;
		currentIndex = (currentIndex <= 0 ? dataCount - 1 : currentIndex - 1);
		clampIndex();
		rc = (i == currentIndex ? false : true);
		return rc;
	}
	
	public void reGetSetInfo() {
		loadWidgetSettings();
	}
	
	/** 
	* 执行收集最新的信息  
	 */
	public void searchData() {
		queryMessages();
	}
	
	public void updateCurData() {
		updateCurrentData();
	}
}
