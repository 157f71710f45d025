/*
 * Holds one message row for the middle widget: ids, type flag, sender address, time, subject and
 * read state.
 */
package com.jb.mms.middlewidget;

public class GoSmsMiddleWidgetData {
	public long mThreadId = 0;
	public long mMessageId = 0;;
	public int mMessageType = 0;
	public String mFrom = null;
	public long mTime = 0;
	public String mSubject = null;
	public boolean mIsRead = false;
	
	public GoSmsMiddleWidgetData() {
		
	}
}
