/*
 * Holds the shared constants for widget intents and events, and builds the UI object for a widget
 * type id. The extra keys and event numbers here are the ones GoSmsWidgetService reads from its
 * start intents. createWidgetUi turns a type id into a concrete widget UI.
 */
package com.jb.mms.gosmswidgetbase;

import com.jb.mms.iconwidget.GoSmsIconWidgetUi;
import com.jb.mms.middlewidget.GoSmsMiddleWidgetUi;

public class GoSmsWidgetUiFactory
{
	
	public static final String GOSMS_MESSAGEINFO_MESSAGEID = "goSmsMessageId";
	public static final String GOSMS_MESSAGEINFO_THREADID = "goSmsMessageThreadId";
	public static final String GOSMS_MESSAGEINFO_PHONENUM = "goSmsPhoneNumber";
	public static final String GOSMS_MESSAGEINFO_HASREAD = "goSmsHasRead";//是否已读
	public static final String GOSMS_MESSAGEINFO_MESSAGETYPE = "goSmsMessageType";//短息类型
	public static final String GOSMS_MESSAGEINFO_LOCK = "goSmsNameCanLock";
	public static final String GOSMS_MESSAGEINFO_NAME = "goSmsName";
	
	/**
	 * Value of the msg extra that GoSmsWidgetReceiver requires before forwarding an unlock-success
	 * event.
	 */
	public static final String WIDGET_REQUEST_UNLOCK_MESSAGE = "widgetRequestUnlock";
	
	//-------------------定义widget扩展的信息
	
	public static final String WIDGET_EXTRA_TYPEID = "goSmsWidgetId";
	/**
	 * Together with the type id key above, these are the extras GoSmsWidgetService.onStart reads.
	 */
	public static final String WIDGET_EXTRA_EVENTTYPE = "goSmsWidgetEventType";
	public static final String WIDGET_EXTRA_HANDEVENTID = "goSmsWidgetHandEvent";
	
	//--------------------------------------widget的id
	public static final int WIDGET_TYPEID_ICON = 1;
	public static final int WIDGET_TYPEID_MIDDLE = 2;
	
	//----------------------------------------middleWidget的显示方式
	public static final int MIDDLEWIDGET_SHOWMODE_ALLSMS = 1;
	/**
	 * Show modes compared against the value getMiddleWidgetShowMode reads; ALLSMS is its default.
	 */
	public static final int MIDDLEWIDGET_SHOWMODE_NOREADSMS = 2;
	
	//---------------------------------------给widgetservice发送消息的事件
	public static final int WIDGET_SENDEVENT_ONENABLED = 1;
	/**
	 * Event types switched on in GoSmsWidgetService.onStart; 6 is not handled there.
	 */
	public static final int WIDGET_SENDEVENT_ONDISABLED = 2;
	public static final int WIDGET_SENDEVENT_ONUPDATE = 3;
	public static final int WIDGET_SENDEVENT_ONNEWSMS = 4;
	public static final int WIDGET_SENDEVENT_ONUSERHAND = 5;
	public static final int WIDGET_SENDEVENT_NOTTOWIDGETSERVICE = 6;
	public static final int WIDGET_SENDEVENT_CONFIGURECHANGE = 7;
	public static final int WIDGET_SENDEVENT_MMSAPPEVENT = 8;
	
	//--------------------------------------给widget发送用户操作的事件id
	public static final int WIDGET_EVENTID_NOTHING = -1;
	/**
	 * Hand event ids passed in the third extra; GoSmsWidgetReceiver sends 6, 7, 8 and 10 with
	 * event type 8.
	 */
	public static final int WIDGET_EVENTID_REPLY = 1;
	public static final int WIDGET_EVENTID_PRESMS = 2;
	public static final int WIDGET_EVENTID_NEXTSMS = 3;
	public static final int WIDGET_EVENTID_MORE = 4;
	public static final int WIDGET_EVENTID_TOUNLOCK = 5;
	public static final int WIDGET_EVENTID_UNLOCKSUCCESS = 6;
	public static final int WIDGET_EVENTID_BACKLISTCHANGE = 7;
	public static final int WIDGET_EVENTID_LOCKSTATUECHANGE = 8;
	public static final int WIDGET_EVENTID_MMSCLICK = 9;//点击的是短信
	public static final int WIDGET_EVENTID_RELOCK= 10;//重新加锁
	
	public static final int mNoUseMessageId = -1;
	public static final int mNoUseThreadId = -1;
	
	public GoSmsWidgetUiFactory()
	{
		
	}
	
	public static AbstractGoSmsWidgetUiBase createWidgetUi(int typeId)
	{
		AbstractGoSmsWidgetUiBase uiBase = null;
		
		// Any type id other than 1 or 2 yields null.
		switch(typeId)
		{
			case WIDGET_TYPEID_ICON:
				uiBase = new GoSmsIconWidgetUi(typeId);
				break;
			case WIDGET_TYPEID_MIDDLE:
				uiBase = new GoSmsMiddleWidgetUi(typeId);
				break;
		}
		
		return uiBase;
	}
}
