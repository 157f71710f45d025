/*
 * Opens the SyncHelper.db SQLite database through a lazily created singleton built on the
 * application context. onCreate makes five tables: a blacklist keyed by number and, for notify and
 * sign, a contact table with no key plus a data table holding one value per contact id and key.
 * onUpgrade reruns the same creation, and every statement uses IF NOT EXISTS, so an upgrade only
 * adds missing tables and leaves existing tables and their rows unchanged.
 */
package com.jb.mms.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jb.mms.MmsApp;
import com.jb.mms.versionUpdate.VersionControl;

public class SyncDBHelper extends SQLiteOpenHelper {
	private static SyncDBHelper sInstance = null;

	private SyncDBHelper(Context context) {
		// Raising VersionControl.SyncDataBaseVersion makes SQLiteOpenHelper call onUpgrade on the
		// next open.
		super(context, "SyncHelper.db", null, VersionControl.SyncDataBaseVersion);
	}
	
	public static SyncDBHelper GetInstance() {
		if(sInstance == null) {
			sInstance = new SyncDBHelper(MmsApp.getApplication());
		}
		return sInstance;
	}
	
	// notifyContactTable  = {id, name, phone}
	private static final String NotifyContactTable = "NotifyContactTable";
	private void createNotifyContactTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + NotifyContactTable + " (id INTEGER,name TEXT,phone TEXT)");
	}
	
	// notifyDataTable = {contact_id, data_key, data_value}
	private static final String NotifyDataTable = "NotifyDataTable";
	private void createNotifyDataTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + NotifyDataTable + " (contact_id INTEGER,data_key TEXT,data_value TEXT, PRIMARY KEY(contact_id,data_key))");
	}
	
	// signContactTable = {id, name, phone}
	private static final String SignContactTable = "SignContactTable";
	private void createSignContactTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + SignContactTable + " (id INTEGER,name TEXT,phone TEXT)");
	}
	
	// signDataTable = {contact_id, data_key, data_value}
	private static final String SignDataTable = "SignDataTable";
	private void createSignDataTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + SignDataTable + " (contact_id INTEGER,data_key TEXT,data_value TEXT, PRIMARY KEY(contact_id,data_key))");
	}
	
	public static final String BLACK_LIST_TABLE_NAME = "BlackListTable";
	public static final String BLACK_LIST_TABLE_NUM = "number";

	private void createBlackListTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BLACK_LIST_TABLE_NAME
				+ "(" + BLACK_LIST_TABLE_NUM + " VARCHAR PRIMARY KEY" + ")");
	}
	
	
	
	public void onCreate(SQLiteDatabase db) {
		
		// An exception from any create is discarded and skips the creates after it in this order.
		try {
			createBlackListTable(db);
			createNotifyContactTable(db);
			createNotifyDataTable(db);
			createSignContactTable(db);
			createSignDataTable(db);
			
		} catch (Exception e) {
			// 忽略建表异常
		}
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 升级时补建缺少的表
		onCreate(db);
	}
	

}
