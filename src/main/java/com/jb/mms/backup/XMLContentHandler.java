/*
 * SAX callbacks that restore SMS rows from an XML backup. A GoSms root element spans the run, and
 * each SMS element collects its child elements' text into a ContentValues, which is inserted when
 * the SMS element closes unless a row with the same date and _id exists. Progress and completion
 * codes go to the UI handler through Smsbackup.SendMsgToUI. After each row the shared
 * Smsbackup.mContinueRestore flag is checked, and a stop is made by throwing SAXException.
 * elementName, values and the two counters carry state from one callback to the next.
 */
package com.jb.mms.backup;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLContentHandler extends DefaultHandler
{
	Handler handler = null;
	String elementName = null;
	ContentValues values = null;

	Context context = null;
	/**
	 * Stays -1 until the GoSms start tag sets it to 1; each SMS sends the value before
	 * incrementing it, so the first message reports 1.
	 */
	int smsIndex = -1;
	int smsCount = 0;
  
	public XMLContentHandler(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}
  
	private boolean isSmsColumn(String columnName) {
		if (columnName == null) return false;
		return (columnName.equals("_id"))
				|| (columnName.equals("address"))
				|| (columnName.equals("date"))
				|| (columnName.equals("read"))
				|| (columnName.equals("status"))
				|| (columnName.equals("type"))
				|| (columnName.equals("reply_path_present"))
				|| (columnName.equals("body"));
	}
  
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		String smsVale = new String(ch, start, length);
		if ("SMSCount".equals(elementName)) {
			// Expects the SMSCount text to arrive as one integer chunk; non-numeric text throws
			// NumberFormatException out of the parser.
			this.smsCount = Integer.parseInt(smsVale);
		}
	    if (this.values != null) {
    	   // Inside an SMS element, text under any other element name aborts the restore with
    	   // FILE_FORMAT_WRONG.
    	   // A parser may hand one element's text over in several pieces (e.g. around "&amp;").
    	   if (isSmsColumn(this.elementName)) {
    		   String before = values.getAsString(elementName);
    		   values.put(elementName, before == null ? smsVale : before + smsVale);
    	   }
    	   else {
    		   // 失败则提示用户当前备份文件格式不正确
    		   Smsbackup.SendMsgToUI(handler, 3);
    		   throw new SAXException("stop restore");
    	   }   
	    }
	}
  
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Compares localName, which a SAX parser fills only when it is namespace-aware.
		if (("SMS".equals(localName)) && (this.values != null)) {
			if (!Smsbackup.MsgHasStored(this.values, this.context)) {
				Smsbackup.insertRestoredSms(this.values, this.context);
			}
			// Checked after the current row is inserted, so a stop keeps that row.
			if (!Smsbackup.mContinueRestore) { 
				throw new SAXException("stop restore");
			}  
			 this.values = null;  // 每碰到一个子元素(SMS)时，就要新建一个ContentValues。
		} else if ("GoSms".equals(localName)) {
			// Reached only if no SAXException stopped parsing, so a stopped or malformed restore
			// gets no RESTORE_FINISH.
			Smsbackup.SendMsgToUI(this.handler, 9);
		}
		// After this reset, text that comes before the next start tag has no column name; inside
		// an SMS element, characters treats it as an unknown column.
		this.elementName = null;
	}
  
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}
  
	@Override
	public void startElement(String namespaceURI, String localName, String name, Attributes attrs)
	{
		if ("SMS".equals(localName)) {
			this.values = new ContentValues(); 
			// smsCount is whatever SMSCount text was seen earlier, or 0 if none was.
			Smsbackup.SendMsgToUI(this.handler, 8, smsIndex, smsCount);
			smsIndex += 1;
		} else if ("GoSms".equals(localName)) {
			Smsbackup.SendMsgToUI(this.handler, 7);
			smsIndex = 1;
		}
		this.elementName = localName;
	}
}
