/*
 * Backs up the phone's SMS table to a file under external storage and restores it, doing the work
 * on one shared background looper thread. Backup and Restore put the UI handler and file name into
 * a WorkerArgs message. WorkerHandler reads arg1 and calls runBackup or runRestore, which choose
 * the XML path (through XmlFileHandler) or the binary .dat path from the last three characters of
 * the path. Progress and results go back to the caller's handler as arg1 event codes. The static
 * mContinueBackup and mContinueRestore flags are set before a job is queued and cleared by
 * CancelBakcup and StopRestore; the loops check them between records.
 */
package com.jb.mms.backup;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.jb.android.provider.Telephony.Sms;
import com.jb.mms.util.Loger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Smsbackup {
	/**
	 * Event codes sent to the UI handler in arg1; the code below passes the literal numbers rather
	 * than these names.
	 */
	public static final int HAS_SAME_NAME = 0;
	public static final int WRITE_BACKUP_FILE_FAILE = 1;
	public static final int NONE_SMS = 2;
	public static final int FILE_FORMAT_WRONG = 3;
	public static final int START_BACKUP = 4;
	public static final int BACKUPING = 5;
	public static final int BACKUP_FINISH = 6;
	public static final int START_RESTORE = 7;
	public static final int RESTORING = 8;
	public static final int RESTORE_FINISH = 9;

	// Field tags used in the binary (.dat) backup format
	public static final int sms_address = 0;
	public static final int sms_date = 1;
	public static final int sms_read = 2;
	public static final int sms_status = 3;
	public static final int sms_type = 4;
	public static final int sms_reply_path_present = 5;
	public static final int sms_body = 6;
	public static final int sms_id = 7;
  
	/**
	 * A message counts as already present only when one row has both the same date and the same
	 * _id, so an equal date with a different _id is treated as new. A null cursor gives false, so
	 * the caller inserts.
	 */
	public static boolean MsgHasStored(ContentValues values, Context context) {
		String[] projection = { "_id" };
		String[] selectionArgs = { values.getAsString("date"), values.getAsString("_id") };
		Cursor cursor = context.getContentResolver().query(Sms.CONTENT_URI, projection, "date=? AND _id=?", selectionArgs,
				"date desc");
		boolean hasStored = false;
		if (cursor != null) {
			hasStored = cursor.getCount() > 0;
			cursor.close();
		}
		return hasStored;
	}

	/**
	 * Restored rows keep their original _id unless another row already holds it; then the
	 * message is inserted with a new one.
	 */
	static void insertRestoredSms(ContentValues values, Context context) {
		// A null Uri from insert triggers the retry; removing _id changes the caller's
		// ContentValues object in place.
		if (context.getContentResolver().insert(Sms.CONTENT_URI, values) == null) {
			values.remove("_id");
			context.getContentResolver().insert(Sms.CONTENT_URI, values);
		}
	}
  
	public static void SendMsgToUI(Handler uiHandler, int eventCode)
	{
		// The what value is always 0, so receivers can tell events apart only by arg1.
		Message msg = uiHandler.obtainMessage(0);
		msg.arg1 = eventCode;
		msg.sendToTarget();
	}
  
	public static void SendMsgToUI(Handler uiHandler, int eventCode, int curSmsIndex, int totalSmsCount)
	{
		Message msg = uiHandler.obtainMessage(0);
		msg.arg1 = eventCode;
		// Progress events reuse WorkerArgs only to carry the counts; its handler and fileName stay
		// null here.
		WorkerArgs args = new WorkerArgs();
		args.curSmsIndex = curSmsIndex;
		args.totalSmsCount = totalSmsCount;
		msg.obj = args;
		msg.sendToTarget();
	}
  
	public final static int SMS_BACKUP = 0;
	public final static int SMS_RESTORE = 1;
	private String logTag = "Smsbackup";
	/**
	 * Static, so every instance shares it: a cancel on one instance stops a job started from
	 * another.
	 */
	public static boolean mContinueBackup = false;
	public static boolean mContinueRestore = false;
	private XmlFileHandler xmlHandler;
	private Handler workerHandler;
	/**
	 * One looper per process, created by the first constructor while holding the class lock. All
	 * instances queue jobs on this one thread, so jobs run one at a time in the order they were
	 * sent.
	 */
	private static Looper looper = null;

	public Smsbackup(Context context)
	{
		this.xmlHandler = new XmlFileHandler();
		synchronized (Smsbackup.class) {
			if (looper == null) {
				HandlerThread smsbkupThread = new HandlerThread("MmsDBHandler");
				smsbkupThread.start();
				looper = smsbkupThread.getLooper();
			}
		}
		// The handler keeps this context and uses it for queries and paths on the worker thread.
		this.workerHandler = new WorkerHandler(looper, context);
	}
  
	// 把指定的消息备份到指定路径下的文件里
	public void Backup(String fileName, Handler uiHandler) {
		Message m = this.workerHandler.obtainMessage(0);
		// arg1 0 makes WorkerHandler call runBackup.
		m.arg1 = 0;
		WorkerArgs args = new WorkerArgs();
		args.handler = uiHandler;
		args.fileName = fileName;
		m.obj = args;
		// Set before the message is queued, so a CancelBakcup that comes before the worker starts
		// still cancels the job.
		mContinueBackup = true;
		this.workerHandler.sendMessage(m);
	}
  
	private String buildBackupPath(Context context, String fileName, boolean timeNeed)
	{
		// With timeNeed true, a fileName of "mine" becomes "<dir>mine_YYYY-MM-DD.dat" under the
		// default preference. With timeNeed false the name is used as given, so restore and delete
		// callers must pass the full stamped name with its extension.
		String backdir = GetBackupDir(context) + fileName;
		if (timeNeed) {
			backdir = appendDateStamp(backdir);
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			// Any preference value other than "xml" falls back to the binary .dat format.
			if (sharedPreferences.getString("pref_key_backup_format", "binary").equals("xml"))
				backdir += ".xml";
			else
				backdir += ".dat";
		}
		return backdir;
	}
  
	private String appendDateStamp(String path)
	{
		Time time = new Time();
		time.setToNow();
		String date = time.format("%Y-%m-%d");
		return path + "_" + date;
	}
  
	final void runBackup(WorkerArgs args, Context context) {
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		Cursor cur = null;
		String backdir = buildBackupPath(context, args.fileName, true);  
		File file = new File(backdir);
		try {
			// False means the path already exists, so each name allows one backup per day; the
			// existing file is left as it is.
			if (!file.createNewFile()) {
				// a backup file with the same name already exists
				SendMsgToUI(args.handler, 0);
				return;
			}
			// Rows come newest first, the binary file stores them in this order, and restore
			// inserts them in the same order.
			cur = context.getContentResolver().query(Sms.CONTENT_URI, this.projection, null, null, "date desc");
			if (cur == null) {
				Loger.e(this.logTag, "read sms database faile");
				file.delete();
				SendMsgToUI(args.handler, 1);
				return;
			}
			// buildBackupPath always adds .xml or .dat here, so exactly one branch runs.
			if (backdir.substring(backdir.length() - 3).equals("xml")) {
				boolean writeSucc = this.xmlHandler.CreateAndWriteToXmlFile(file, cur, args.handler);
				if (writeSucc)
					SendMsgToUI(args.handler, 6);
				else
					file.delete();
			} else if (backdir.substring(backdir.length() - 3).equals("dat")) {
				// Append mode changes nothing here because createNewFile has just made the file
				// empty.
				fos = new FileOutputStream(file, true);
				dos = new DataOutputStream(fos);
				// If a cancel comes first, or writeSmsRecords returns false (empty table, cancel,
				// or moveToFirst failing), the partial file is deleted and no BACKUP_FINISH is
				// sent.
				if ((mContinueBackup)
						&& (writeSmsRecords(cur, dos, args.handler))) {
					SendMsgToUI(args.handler, 6);
				} else { 
					file.delete();
				}
			}
			cur.close();
		} catch (IOException e) {
			// Covers failures both in creating the file and in writing it: the partial file is
			// removed and WRITE_BACKUP_FILE_FAILE is reported.
			Loger.e(this.logTag, "write backup file faile");
			file.delete();
			SendMsgToUI(args.handler, 1);
			if (cur != null)
				cur.close();
		} finally {
			try {
				if (dos != null)
					dos.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				Loger.e(this.logTag, "Close the file faile");
			}
		}
	}
  
	/**
	 * Writes the binary layout: an int record count, then for each record an int field count of 8
	 * and eight pairs of (int tag, writeUTF string) in the order _id, address, date, read, status,
	 * type, reply_path_present, body. Null columns are written as empty strings. Returns true only
	 * after every row is written. Returns false on an empty cursor (after sending NONE_SMS) or
	 * when cancelled partway through.
	 */
	private boolean writeSmsRecords(Cursor cur, DataOutputStream dos, Handler uiHandler) throws IOException
	{
		boolean writeSucc = false;
		if ((cur != null) && (cur.getCount() > 0)) {
			int sms_id_index = cur.getColumnIndex("_id");
			int sms_address_index = cur.getColumnIndex("address");
			int sms_date_index = cur.getColumnIndex("date");
			int sms_read_index = cur.getColumnIndex("read");
			int sms_status_index = cur.getColumnIndex("status");
			int sms_type_index = cur.getColumnIndex("type");
			int sms_reply_path_present_index = cur.getColumnIndex("reply_path_present");
			int sms_body_index = cur.getColumnIndex("body");
			int writeIndex = 0;
			int totalSmsNum = cur.getCount();
			if (cur.moveToFirst()) {
				// START_BACKUP goes out before the header and before the first progress event,
				// which carries index 1.
				SendMsgToUI(uiHandler, 4);
				dos.writeInt(totalSmsNum);
	            
				do {
					// Checked before each record, so a cancel leaves a truncated file, which
					// runBackup then deletes.
					if (!mContinueBackup)
						return false;
					writeIndex++;
					SendMsgToUI(uiHandler, 5, writeIndex, totalSmsNum);
	              
					// number of fields in this record
					dos.writeInt(8);
	              
					String idString = "";
					String addressString = "";
					String dateString = "";
					String readString = "";
					String statusString = "";
					String typeString = "";
					String reply_path_presentString = "";
					String bodyString = "";
	              
				  if(cur.getString(sms_id_index) != null){
					  idString = cur.getString(sms_id_index);
				  }
					dos.writeInt(7);
					dos.writeUTF(idString);
	              
					if(cur.getString(sms_address_index) != null){
						addressString = cur.getString(sms_address_index);
					}
					dos.writeInt(0);
					dos.writeUTF(addressString);
	              
					if(cur.getString(sms_date_index) != null){
						dateString = cur.getString(sms_date_index);
					}
					dos.writeInt(1);
					dos.writeUTF(dateString);
				
					if(cur.getString(sms_read_index) != null){
						readString = cur.getString(sms_read_index);
					}
					dos.writeInt(2);
					dos.writeUTF(readString);
	              
					if(cur.getString(sms_status_index) != null){
						statusString = cur.getString(sms_status_index);
					}
					dos.writeInt(3);
					dos.writeUTF(statusString);
	              
					if(cur.getString(sms_type_index) != null){
						typeString = cur.getString(sms_type_index);
					}
					dos.writeInt(4);
					dos.writeUTF(typeString);
              
					if(cur.getString(sms_reply_path_present_index) != null){
						reply_path_presentString = cur.getString(sms_reply_path_present_index);
					}
					dos.writeInt(5);
					dos.writeUTF(reply_path_presentString);
					if(cur.getString(sms_body_index) != null){
						bodyString = cur.getString(sms_body_index);
					}
					dos.writeInt(6);
					// writeUTF throws UTFDataFormatException, an IOException, when a string
					// encodes to more than 65535 bytes; that sends runBackup down its failure
					// path.
					dos.writeUTF(bodyString);
				} while (cur.moveToNext());
	              
				writeSucc = true;
	         } else {
	        	 writeSucc = false;
	         }
	     } else {
	    	 SendMsgToUI(uiHandler, 2);
	     }
		return writeSucc;
	}

	/**
	 * The path is cached per instance and the directory is created on the first call; later calls
	 * don't check that it still exists.
	 */
	public String GetBackupDir(Context context) {
		if (this.backupDir == null) {
			this.backupDir = Environment.getExternalStorageDirectory() + "/";
			// string resource holding the app's folder name
			this.backupDir = (this.backupDir + context.getString(2131361798) + "/");
			this.backupDir += "backup/SMS/";
			File dirFile = new File(this.backupDir);
			if (!dirFile.exists())
				dirFile.mkdirs();
		}
		return this.backupDir;
	}
  
	public boolean DeleteBackupFile(String filename, Context context)
	{
		// timeNeed is false, so filename must be a complete listed name, such as one returned by
		// GetFileList.
		String path = buildBackupPath(context, filename, false);
		File file = new File(path);
		return file.delete();
	}
  
	public String[] GetFileList(Context context)
	{
		File dir = new File(GetBackupDir(context));
		String[] filelist = null;
		// dir.list() returns null when the path isn't a listable directory, so callers get null
		// rather than an empty array.
		if ((dir == null) || (dir.list() == null))
			return filelist;
		filelist = dir.list();
		if (filelist == null)
			return null;
		ArrayList validNameList = new ArrayList();
		int count = filelist.length;
		for (int i = 0; i < count; i++) {
			String filename = filelist[i];
			int xmlIndex = filename.indexOf(".xml");
			int datIndex = filename.indexOf(".dat");
			// Matches ".xml" or ".dat" anywhere after the first character, not only at the end:
			// "a.dat.bak" is listed, while a name that starts with ".dat" has index 0 and is
			// skipped.
			if ((xmlIndex > 0) || (datIndex > 0))
				validNameList.add(filelist[i]);
		}
		String[] containSMS = new String[validNameList.size()];
		for (int i = 0; i < validNameList.size(); i++)
			containSMS[i] = ((String)validNameList.get(i));
		return containSMS;
	}
  
	public void Restore(String fileName, Handler uiHandler)
	{
		Message msg = this.workerHandler.obtainMessage(0);
		// arg1 1 makes WorkerHandler call runRestore.
		msg.arg1 = 1;
		WorkerArgs args = new WorkerArgs();
		args.handler = uiHandler;
		args.fileName = fileName;
		msg.obj = args;
		mContinueRestore = true;
		this.workerHandler.sendMessage(msg);
	}
  
	final void runRestore(WorkerArgs args, Context context) {
		String path = buildBackupPath(context, args.fileName, false);
		// Sent for both formats; for XML, XMLContentHandler sends START_RESTORE again when the
		// GoSms tag starts.
		SendMsgToUI(args.handler, 7);
		File file = new File(path);
		// Any path that doesn't end in "xml" is read as binary; a read failure there is reported
		// as FILE_FORMAT_WRONG.
		if (path.substring(path.length() - 3).equals("xml")) {
			this.xmlHandler.ReadXmlFileAndInserToDB(file, args.handler, context);
		} else {
			FileInputStream fis = null;
			DataInputStream dis = null;
			int restoreIndex = 0;
			try {
				fis = new FileInputStream(file);
				dis = new DataInputStream(fis);
				// Reads the layout written by writeSmsRecords: the header count, then for each
				// record a field count and that many tag/string pairs.
				int totalSmsNum = dis.readInt();
				while ((restoreIndex < totalSmsNum) && (mContinueRestore)) {
					restoreIndex++;
					SendMsgToUI(args.handler, 8, restoreIndex, totalSmsNum);
					
					ContentValues values = new ContentValues();
					int columnNum = dis.readInt();
					// The field count stored in the file drives this loop, so records are read as
					// written even if they don't hold eight fields.
					for (int i = 0; i < columnNum; i++) {
						int smsIndex = dis.readInt();
						String groupName = null;
						String smsString = dis.readUTF();
						switch (smsIndex) {
						case 7:
							groupName = "_id";
							break;
						case 0:
							groupName = "address";
							break;
						case 1:
							groupName = "date";
							break;
						case 2:
							groupName = "read";
							break;
						case 3:
							groupName = "status";
							break;
						case 4:
							groupName = "type";
							break;
						case 5:
							groupName = "reply_path_present";
							break;
						case 6:
							groupName = "body";
						}
			              
						values.put(groupName, smsString);
					}
              
					// The _id is also part of the duplicate check.
					if (!MsgHasStored(values, context)) {
						insertRestoredSms(values, context);
					}       
				}
	            
				// After a stop no RESTORE_FINISH is sent, and rows already inserted stay in the
				// database.
				if (mContinueRestore) {
					SendMsgToUI(args.handler, 9);
				}
			} catch (FileNotFoundException e) {
				Loger.e(this.logTag, "can not find backup file");
				// A missing file is reported with the same code as a malformed one.
				SendMsgToUI(args.handler, 3);
			} catch (IOException e) {
				// This includes EOFException when the file holds fewer records than its header
				// count; rows inserted before that point remain.
				SendMsgToUI(args.handler, 3);
			} finally {
				try {
					if (dis != null)
						dis.close();
					if (fis != null)
						fis.close();
				} catch (IOException e) {
					Loger.e(this.logTag, "Close the file faile");
				}
			}
		}
	}
  
	/**
	 * Order doesn't matter to the writer, since writeSmsRecords looks each column up by name.
	 */
	String[] projection = { "_id", "address", "date", "read", "status", "type",
			"reply_path_present", "body" };
	private String backupDir = null;
  
	/**
	 * All instances share one looper thread, so no two jobs, whether backup or restore, ever run
	 * at the same time.
	 */
	public class WorkerHandler extends Handler
	{
		Context context = null;
    
		public WorkerHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}
    
		@Override
		public void handleMessage(Message msg) {
			WorkerArgs args = (WorkerArgs)msg.obj;
			switch (msg.arg1) {
			case 0:
				Smsbackup.this.runBackup(args, this.context);
				break;
			case 1:
				Smsbackup.this.runRestore(args, this.context);
			}
		}
	}

	/**
	 * 备份和恢复会用到的参数
	 */
	public static final class WorkerArgs {
		public Handler handler;
		public String fileName;
		/**
		 * Filled only in progress messages to the UI; job messages leave both at zero.
		 */
		public int curSmsIndex;
		public int totalSmsCount;
	}
  
	/**
	 * Takes effect at the next record boundary, both in the binary loop and in
	 * XMLContentHandler.endElement.
	 */
	public void StopRestore() {
		mContinueRestore = false;
	}
  
	/**
	 * Checked by runBackup's .dat branch and by writeSmsRecords between records.
	 */
	public void CancelBakcup() {
		mContinueBackup = false;
	}
}
