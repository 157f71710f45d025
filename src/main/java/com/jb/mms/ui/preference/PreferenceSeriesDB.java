/*
 * Holds a set of named settings in memory as string pairs, and saves or loads them as a named
 * configuration of a named activity in a SQLite database. ActivityTable and SaveNameTable map
 * names to IDs, and SaveDataTable holds one row per setting keyed by both IDs. write stores the
 * in-memory set into those rows, and read loads them back. The typed addTag and readTag overloads
 * keep ints and booleans as text. Database methods create the MessagingDBHelper on first use and
 * close it after their queries, while bitmaps are kept separately as JPEG files in a skin folder
 * on external storage.
 */
package com.jb.mms.ui.preference;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jb.mms.R;
import com.jb.mms.data.MessagingDBHelper;
import com.jb.mms.util.Loger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

public class PreferenceSeriesDB {
	/**
	 * The working set: read fills it, and write saves all of it, including keys left over from
	 * earlier reads.
	 */
	Properties properties = new Properties();
	/**
	 * Created on the first database call and reused afterward, although each call closes it when
	 * it finishes.
	 */
	MessagingDBHelper dbHelper=null;
	public static final String COMMON_ACTIVITY_TABLE_NAME = "ActivityTable";
	public static final String COMMON_SAVE_NAME_TABLE_NAME = "SaveNameTable";
	public static final String COMMON_SAVE_DATA_TABLE_NAME = "SaveDataTable";

	public static final String SAVE_DATA__ACTIVITY_ID = "ActivityID";
	public static final String ACTIVITY__ID = "ID";
	public static final String ACtivity__NAME = "name";
	public static final String SAVE_DATA__SAVE_NAME_ID = "SaveNameID";
	public static final String SAVE_DATA__NAME = "name";
	public static final String SAVE_DATA__VALUE = "value";
	public static final String SAVE_NAME__ID = "ID";
	public static final String SAVE_NAME__NAME = "name";

	/**
	 * Both runSql and executeStatement go through execSql, which drops SQLException, so a failed
	 * statement shows up only in the queries that follow it.
	 */
	private void runSql(String sql, SQLiteDatabase db) {
		execSql(sql, db);
	}

	String getSkinPath(String fileName, Context context) {
		// Example: fileName "a.jpg" gives <external storage>/<jbmms string>/skin/a.jpg; no
		// directory is created here.
		String sdCard = Environment.getExternalStorageDirectory() + "/";
		String skinPath = sdCard + context.getString(R.string.jbmms) + "/";
		skinPath += "skin" + "/";
		skinPath += fileName;
		return skinPath;
	}
	
	// 读写控件的配置
	// 写
	public boolean addTag(String name, String value) {
		boolean retSet = false;
		// A null name or value is refused with false and nothing is stored.
		if (name != null && value != null) {
			properties.put(name, value);
			retSet = true;
		} else {
		}
		return retSet;
	}
	
	// 读
	public String readTag(String name, String defaultRet) {
		return properties.getProperty(name, defaultRet);
	}
	
	// 添加其它类型的配置
	// 写
	public boolean addTag(String name, int value) {
		boolean retSet = false;
		if (name != null) {
			// Stored as decimal text, so 18 becomes "18", and the int readTag parses it back.
			properties.put(name, "" + value);
			retSet = true;
		} else {
		}
		return retSet;
	}
	
	// 读
	public int readTag(String name, int defaultRet) {
		String ret = properties.getProperty(name);
		if (ret != null){
			// A stored value that is not a decimal int makes Integer.valueOf throw
			// NumberFormatException.
			return Integer.valueOf(ret);
		}
		return defaultRet;
	}
	
	// 添加其它类型的配置
	// 写
	public boolean addTag(String name, boolean value) {
		boolean retSet = false;
		if (name != null) {
			properties.put(name, "" + value);
			retSet = true;
		} else {
		}
		return retSet;
	}
	
	// 读
	public boolean readTag(String name, boolean defaultRet) {
		String ret = properties.getProperty(name);
		if (ret != null){
			// Boolean.valueOf gives true only for "true" in any letter case; any other stored text
			// reads as false.
			return Boolean.valueOf(ret);
		}
		return defaultRet;
	}
    
	// 判断数据是否存在
	private boolean hasRow(SQLiteDatabase db, String tableName, String condition) {
		boolean retGet = false;
		String sql = "SELECT * from " + tableName + " where " + condition;
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			if ((c != null) && c.moveToFirst()) {
				retGet = true;
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return retGet;
	}

	private void execSql(String sql, SQLiteDatabase db) {
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
		}
	}

	/**
	 * Returns the first matching ID, or -1 when there is none or the query fails; querySaveNameId
	 * does the same for SaveNameTable.
	 */
	private int queryActivityId(String name, SQLiteDatabase db) {
		int ret = -1;
		String sql = "SELECT ID from " + COMMON_ACTIVITY_TABLE_NAME
				+ " where name=" + DatabaseUtils.sqlEscapeString(name);
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			if ((c != null) && c.moveToFirst()) {
				ret = c.getInt(0);
			}
		} catch (Exception e) {
			;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	private int querySaveNameId(String name, SQLiteDatabase db) {
		int ret = -1;
		String sql = "SELECT ID from " + COMMON_SAVE_NAME_TABLE_NAME
				+ " where name=" + DatabaseUtils.sqlEscapeString(name);
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			if ((c != null) && c.moveToFirst()) {
				ret = c.getInt(0);
			}
		} catch (Exception e) {
			;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	private void executeStatement(String sql, SQLiteDatabase db) {
		execSql(sql, db);
	}

	/**
	 * Tells whether any SaveDataTable row still belongs to activityName. The result starts as
	 * true, so a failed query reports data as present, and removeSaveFile then keeps the activity
	 * row.
	 */
	private boolean hasSaveData(String activityName, SQLiteDatabase db) {
		boolean retExist = true;
		String sql = "select ActivityTable.ID from ActivityTable,SaveDataTable"
				+ " where SaveDataTable.ActivityID=ActivityTable.ID"
				+ " and ActivityTable.name=" + DatabaseUtils.sqlEscapeString(activityName);
		if (Loger.isD()) {
			Loger.i("prefdb", sql);
		}
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			if (c != null) {
				retExist = c.moveToFirst();
			}
		} catch (Exception e) {
			;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return retExist;
	}
	/**
	 * The insert has no column list and relies on the table order SaveNameID, ActivityID, name,
	 * value. It stops at the first failing insert; write then rolls back the rows already inserted.
	 */
	private boolean saveProperties(int saveNameID, int activityID,SQLiteDatabase db){
		for (Enumeration<?> prop = properties.propertyNames(); prop
				.hasMoreElements();) {
			String key = (String) prop.nextElement();
			String value = properties.getProperty(key);
			if (key != null && value != null) {
				try {
					String sql = "insert into " + COMMON_SAVE_DATA_TABLE_NAME
							+ " values(" + saveNameID + "," + activityID
							+ "," + DatabaseUtils.sqlEscapeString(key) + ","
							+ DatabaseUtils.sqlEscapeString(value) + ")";
					db.execSQL(sql);
				} catch (SQLException e) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Gets or creates the activity and save name IDs, then replaces that pair's data rows with the
	 * current properties. Returns true once the data rows are replaced.
	 */
	public boolean write(String saveName, String activityName, Context context) {
		//写入配置
		boolean ret=false;
		if (saveName != null && activityName != null && context != null) {
			if(dbHelper==null)
				dbHelper=new MessagingDBHelper(context);
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			// The activity and save-name rows are inserted outside the transaction below, so they
			// remain even when the data rows are rolled back.
			if (!hasRow(db, COMMON_ACTIVITY_TABLE_NAME, ACtivity__NAME + "="
					+ DatabaseUtils.sqlEscapeString(activityName))) {
				executeStatement("insert into " + COMMON_ACTIVITY_TABLE_NAME
						+ "(" + ACtivity__NAME + ") values ("
						+ DatabaseUtils.sqlEscapeString(activityName) + ")", db);
			}
			int activityID = queryActivityId(activityName, db);
			if (activityID != -1) {
				// Set only when the save name already existed; the delete below runs only in that
				// case.
				boolean isRecordExisted = false;
				if (!hasRow(db, COMMON_SAVE_NAME_TABLE_NAME, SAVE_NAME__NAME
						+ "=" + DatabaseUtils.sqlEscapeString(saveName))) {
					executeStatement("insert into " + COMMON_SAVE_NAME_TABLE_NAME
							+ "(" + SAVE_NAME__NAME + ") values("
							+ DatabaseUtils.sqlEscapeString(saveName) + ")", db);
				} else {
					isRecordExisted = true;
				}
				int saveNameID = querySaveNameId(saveName,db);
				if (saveNameID != -1) {
					// The delete and the inserts share one transaction. If saveProperties fails,
					// no success mark is set, endTransaction rolls everything back, and the
					// previous rows for this pair remain.
					db.beginTransaction();
					try {
						if (isRecordExisted) {
							runSql("delete from " + COMMON_SAVE_DATA_TABLE_NAME
									+ " where " + COMMON_SAVE_DATA_TABLE_NAME + "."
									+ SAVE_DATA__ACTIVITY_ID + "=" + activityID
									+ " and " + COMMON_SAVE_DATA_TABLE_NAME + "."
									+ SAVE_DATA__SAVE_NAME_ID + "=" + saveNameID,
									db);
						}
						if (saveProperties(saveNameID, activityID,db)) {
							db.setTransactionSuccessful();
							ret=true;
						}
					} finally {
						db.endTransaction();
					}
				}
			}
			// Reached on every path past the argument check, including when an ID lookup returned
			// -1.
			dbHelper.close();
		} else {
		}
		return ret;
	}

	// 写图片

	public boolean writeBitmap(String skinName, Bitmap bmp, Context context) {
		boolean ret = false;
		String skinPath = getSkinPath(skinName, context);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(skinPath);
			// Compressed as JPEG at quality 80. The skin folder must already exist, otherwise
			// FileOutputStream throws FileNotFoundException and false is returned. A null bmp
			// throws out of the method, since only file errors are caught.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			fos.close();
			ret = true;
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} finally {
			// Closing a FileOutputStream a second time has no effect; this close covers the paths
			// where compress or flush threw.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return ret;
	}

	// 读图片
	public Bitmap readBitmap(String skinPath, Context context) {
		// skinPath arrives as a bare file name and is turned into the full skin path; decodeFile
		// yields null for a missing or undecodable file.
		skinPath = getSkinPath(skinPath, context);
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeFile(skinPath);
		} catch (Exception e) {

		}
		return bmp;
	}

	// 读文件
	public boolean read(String saveName, String activityName, Context context) {
		return read(saveName,activityName,context,true);
	}
	
	// 读文件
	public boolean read(String saveName, String activityName, Context context,boolean needClear) {
		boolean ret=false;
		// With needClear false, loaded rows overwrite matching keys and other keys stay. Clearing
		// happens before the argument check, so null arguments still empty the set.
		if(needClear)
			properties.clear();
		if (saveName != null && activityName != null && context != null) {
			if(dbHelper==null)
				dbHelper=new MessagingDBHelper(context);
			SQLiteDatabase db;
			try{
				db=dbHelper.getReadableDatabase();
			}catch(SQLiteException ex){
				Loger.wf("Can't upgrade read-only database from version"+" -- read");
				// Returns false here, with the set already cleared if needClear was true.
				return ret;
			}
			Cursor c = null;
			// Builds a query of the form SELECT SaveDataTable.name, SaveDataTable.value FROM the
			// three tables, joined on ActivityID and SaveNameID and filtered by the escaped save
			// name and activity name.
			StringBuilder sb=new StringBuilder("SELECT ");
			sb.append(COMMON_SAVE_DATA_TABLE_NAME);
			sb.append('.');
			sb.append(SAVE_DATA__NAME);
			sb.append(',');
			sb.append(COMMON_SAVE_DATA_TABLE_NAME);
			sb.append('.');
			sb.append(SAVE_DATA__VALUE);
			sb.append(" FROM ");
			sb.append(COMMON_SAVE_DATA_TABLE_NAME);
			sb.append(',');
			sb.append(COMMON_ACTIVITY_TABLE_NAME);
			sb.append(',');
			sb.append(COMMON_SAVE_NAME_TABLE_NAME);
			sb.append(" WHERE ");
			sb.append(COMMON_SAVE_DATA_TABLE_NAME);
			sb.append('.');
			sb.append(SAVE_DATA__ACTIVITY_ID);
			sb.append('=');
			sb.append(COMMON_ACTIVITY_TABLE_NAME);
			sb.append('.');
			sb.append(ACTIVITY__ID);
			sb.append(" AND ");
			sb.append(COMMON_SAVE_DATA_TABLE_NAME);
			sb.append('.');
			sb.append(SAVE_DATA__SAVE_NAME_ID);
			sb.append('=');
			sb.append(COMMON_SAVE_NAME_TABLE_NAME);
			sb.append('.');
			sb.append(SAVE_NAME__ID);
			sb.append(" AND ");
			sb.append(COMMON_SAVE_NAME_TABLE_NAME);
			sb.append('.');
			sb.append(SAVE_NAME__NAME);
			sb.append('=');
			sb.append(DatabaseUtils.sqlEscapeString(saveName));
			sb.append(" AND ");
			sb.append(COMMON_ACTIVITY_TABLE_NAME);
			sb.append('.');
			sb.append(ACtivity__NAME);
			sb.append('=');
			sb.append(DatabaseUtils.sqlEscapeString(activityName));
			if (Loger.isD()) {
				Loger.i("prefdb", sb.toString(),this);
			}
			try{
				c = db.rawQuery(sb.toString(), null);
				if (c != null) {
					for(boolean exist=c.moveToFirst();exist;exist=c.moveToNext()){
						// ret becomes true once any row is read; a row with a null name or value
						// is skipped by addTag but still counts.
						addTag(c.getString(0),(String) c.getString(1));
						ret=true;
					}
				} else {
				}
			}catch(Exception ex){
				Loger.e("prefdb","",ex);
				// Rows read before the error stay in the set even though false is returned.
				ret=false;
			}finally{
				if (c != null) {
					c.close();
				}
			}
			dbHelper.close();
		} else {
		}
		return ret;
	}

	// 获取某个活动界面保存过的所有配置名
	public ArrayList<String> getActivitySaveFile(String activityName, Context context) {
		ArrayList<String> list = new ArrayList<String>();
		if (activityName != null && context != null) {
			String sql = "select name from SaveNameTable where ID in( select SaveNameID"
					+ " from SaveDataTable,ActivityTable"
					+ " where SaveDataTable.ActivityID=ActivityTable.ID"
					+ " and ActivityTable.name=" + DatabaseUtils.sqlEscapeString(activityName) + ")";
			if (Loger.isD()) {
				Loger.i("prefdb", sql);
			}
			if(dbHelper==null)
				dbHelper=new MessagingDBHelper(context);
			SQLiteDatabase db;
			try{
				db=dbHelper.getReadableDatabase();
			}catch(SQLiteException ex){
				Loger.wf("Can't upgrade read-only database from version"+" -- getActivitySaveFile");
				return list;
			}
			Cursor c = null;
			try{
				c = db.rawQuery(sql, null);
				if (c != null) {
					for(boolean exist=c.moveToFirst();exist;exist=c.moveToNext()){
						list.add(c.getString(0));
					}
				}
			}catch(Exception ex){
			}finally{
				if (c != null) {
					c.close();
				}
			}
			dbHelper.close();
		}
		return list;
	}

	// 读取某个配置中的单项值
	public String getItem(String saveName, String activityName, String itemName, Context context) {
		String ret = null;
		if (saveName != null && activityName != null && itemName != null && context != null) {
			String sql = "select SaveDataTable.value from ActivityTable,SaveNameTable,SaveDataTable"
					+ " where ActivityTable.ID=SaveDataTable.ActivityID"
					+ " and ActivityTable.name=" + DatabaseUtils.sqlEscapeString(activityName)
					+ " and SaveNameTable.ID=SaveDataTable.SaveNameID"
					+ " and SaveNameTable.name=" + DatabaseUtils.sqlEscapeString(saveName)
					+ " and SaveDataTable.name=" + DatabaseUtils.sqlEscapeString(itemName);
			if (Loger.isD()) {
				Loger.i("prefdb", sql);
			}
			if(dbHelper==null)
				dbHelper=new MessagingDBHelper(context);
			SQLiteDatabase db;
			try{
				db=dbHelper.getReadableDatabase();
			}catch(SQLiteException ex){
				Loger.wf("Can't upgrade read-only database from version");
				return null;
			}
			Cursor c = null;
			try{
				c = db.rawQuery(sql, null);
				if ((c != null) && c.moveToFirst()) {
					ret = c.getString(0);
				}
			}catch(Exception ex){
				ret = null;
			}finally{
				if (c != null) {
					c.close();
				}
			}
			dbHelper.close();
		}
		return ret;
	}

	// 删除某个活动界面的某个配置
	public boolean removeSaveFile(String activityName, String saveName, Context context) {
		boolean ret = false;
		if (activityName != null && saveName != null && context != null) {
			if(dbHelper==null)
				dbHelper=new MessagingDBHelper(context);
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			String sql = "delete from SaveDataTable where SaveNameID in (select ID from SaveNameTable where name="
					+ DatabaseUtils.sqlEscapeString(saveName)
					+ ") and ActivityID in (select ID from ActivityTable where name="
					+ DatabaseUtils.sqlEscapeString(activityName) + ")";
			if (Loger.isD()) {
				Loger.i("prefdb", sql);
			}
			runSql(sql, db);
			runSql("delete from SaveNameTable where name=" + DatabaseUtils.sqlEscapeString(saveName)
					+ " and ID not in (select SaveNameID from SaveDataTable)", db);
			if (!hasSaveData(activityName, db)) {
				runSql("delete from ActivityTable where name=" + DatabaseUtils.sqlEscapeString(activityName), db);
			}
			dbHelper.close();
			ret = true;
		}
		return ret;
	}

}
