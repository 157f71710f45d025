/*
 * Backs up SMS rows from a cursor into an XML file and restores messages by SAX-parsing such a
 * file. CreateAndWriteToXmlFile builds the whole document in memory with serializeSmsToXml and
 * then hands the string to writeStringToFile, which overwrites the target file. Progress and
 * failures reach the UI as numbered events sent through Smsbackup.SendMsgToUI on the caller's
 * Handler. Serialization checks Smsbackup.mContinueBackup before each row, so clearing that flag
 * abandons the backup and no file is written. Restoring passes the handler and context to
 * XMLContentHandler, which receives every parse callback.
 */
package com.jb.mms.backup;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class XmlFileHandler {
	
	/**
	 * Element names of the backup format. The names from ID to BODY serve both as cursor column
	 * names and as child tags of each SMS element, so renaming one changes both the query lookup
	 * and the file format.
	 */
	public static final String GOSMS = "GoSms";  
	public static final String COUNT = "SMSCount";
	public static final String SMS = "SMS";
	public static final String ID = "_id";
	public static final String ADDRESS = "address";
	public static final String DATE = "date";
	public static final String READ = "read";
	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String REPLY = "reply_path_present";
	public static final String BODY = "body";

	/**
	 * Returns true only after both streams close without error. Any FileNotFoundException or
	 * IOException yields false with no event sent. The finally block closes whatever an exception
	 * left open and ignores errors from those closes.
	 */
	private boolean writeStringToFile(File XmlFile, String XmlFileContentStr) {
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {
			// The file is opened in overwrite mode, so writing to an existing file replaces the
			// old content.
			fos = new FileOutputStream(XmlFile,false);
			osw = new OutputStreamWriter(fos);
			osw.write(XmlFileContentStr);
			osw.close();
			fos.close();
			return true;
		} catch (FileNotFoundException e) { 
			return false;
		} catch (IOException e) { 
			return false;
		} finally {
			try {
				if (osw != null)
					osw.close();
			} catch (IOException e) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
	}	

	/**
	 * Event 2 means a null or empty cursor. Event 1 means an exception escaped serialization or
	 * writing. The result is false when the backup was cancelled, the cursor could not move to its
	 * first row, or the write failed.
	 */
	public boolean CreateAndWriteToXmlFile(File XmlFile,Cursor SmsCursor,Handler handler) {

		boolean returnvalue = false;
		String SmsXmlStr = null;
		if (SmsCursor != null && SmsCursor.getCount() > 0) {
			try {
				SmsXmlStr = serializeSmsToXml(SmsCursor, handler);//返回值为空还是到文件的话，不再执行后续操作
				if (SmsXmlStr != null) {
					returnvalue = writeStringToFile(XmlFile, SmsXmlStr);			
				}
			} catch (Exception e) {
				Smsbackup.SendMsgToUI(handler, 1);
			}
		}else {
			Smsbackup.SendMsgToUI(handler, 2);
		}
		return returnvalue;
	}

	/**
	 * Produces GoSms containing one SMSCount element and then one SMS element per row, with one
	 * child per column. Event 4 is sent once before the rows, and event 5 once per row with the
	 * running index and the total. Returns null when the cursor has no first row or the backup is
	 * cancelled.
	 */
	private String serializeSmsToXml(Cursor SmsCursor,Handler handler)
			throws IOException {

		XmlSerializer xmlSerializer = Xml.newSerializer();

		StringWriter writer = new StringWriter();

		xmlSerializer.setOutput(writer);
		xmlSerializer.startDocument("UTF-8", true);
		xmlSerializer.startTag("", GOSMS);

		// The total is read once, before iterating. With 3 rows, event 5 carries (1, 3), (2, 3)
		// and (3, 3).
		int SmsCount = SmsCursor.getCount();
		if (SmsCursor.moveToFirst()) {
			
			Smsbackup.SendMsgToUI(handler, 4);

			String columns[] = { ID, ADDRESS, DATE, READ, STATUS, TYPE, REPLY,
					BODY };

			xmlSerializer.startTag("", COUNT);

			xmlSerializer.text("" + SmsCount);

			xmlSerializer.endTag("", COUNT);
			int currentCount = 0;

			do {
				// Cancelling here drops the partly built document in the StringWriter, and the
				// caller then skips the write.
				if (!Smsbackup.mContinueBackup)
					return null;
				currentCount++;
				Smsbackup.SendMsgToUI(handler, 5, currentCount, SmsCount);
				
				xmlSerializer.startTag("", SMS);
				for (int i = 0; i < columns.length; i++) {
					String value = "";
					// A null column value is written as an empty element, not omitted, so every
					// SMS element always has all eight children.
					if (SmsCursor.getString(SmsCursor.getColumnIndex(columns[i])) != null) {
						value = SmsCursor.getString(SmsCursor.getColumnIndex(columns[i]));
					}

					xmlSerializer.startTag("", columns[i]);
					// If the serializer rejects the value with IllegalArgumentException, the
					// element is written empty so one bad field does not abort the whole backup.
					try {
						xmlSerializer.text(value);
					} catch (IllegalArgumentException iae) {
						xmlSerializer.text("");
					}
					xmlSerializer.endTag("", columns[i]);

				}

				xmlSerializer.endTag("", SMS);
			} while (SmsCursor.moveToNext());
			xmlSerializer.endTag("", GOSMS);
			xmlSerializer.endDocument();
			return writer.toString();
		}
		return null;
	}

	/**
	 * A missing file is reported with event 3, as in the binary restore. Every other parse and I/O
	 * failure is caught here and ignored, so the caller learns nothing about success.
	 */
	public void ReadXmlFileAndInserToDB(File XmlFile,Handler handler,Context context) {


		FileInputStream fin = null;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// XMLContentHandler matches elements by localName, which a parser fills only when
			// namespace aware.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLContentHandler contentHandler = new XMLContentHandler(handler,context);
			fin = new FileInputStream(XmlFile);
			// Parsing runs synchronously on the calling thread, so the method returns only after
			// the whole file has gone through XMLContentHandler.
			sp.parse(fin,contentHandler);
			
			fin.close();

		} catch (FileNotFoundException e) {
			Smsbackup.SendMsgToUI(handler, 3);
		} catch (SAXException se) {
		} catch (IOException ie) {
		} catch (ParserConfigurationException pce) {
		}finally {
			try {
				if(fin != null)
					fin.close();
			} catch (IOException e) {
			}
		}
	}
}
