/*
 * Persists per-contact signature settings in two tables of the database from SyncDBHelper.
 * SignContactTable gets rows inserted as (id, name, phone), one row per number, with all numbers
 * of a contact sharing one id; SignDataTable holds (contact_id, data_key, data_value) rows copied
 * from a Properties object. Numbers are compared with PHONE_NUMBERS_EQUAL, so a lookup can match a
 * stored number written in another format. The public data methods are synchronized, log
 * exceptions instead of throwing, and close the helper in finally; the private helpers work on the
 * database these methods opened.
 */
package com.jb.mms.ui.preference;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jb.mms.data.SyncDBHelper;
import com.jb.mms.util.Loger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

public class SignModelSeriesDB {
	public static final String TAG = "zyp";
	/**
	 * Marker for no id: getNewContactID adds 1 to whatever id it found, and updateData stops when
	 * it finds none.
	 */
	public static final int INVALID_ID = -1;
	public static final String SIGN_CONTACT_TABLE = "SignContactTable";
	public static final String SIGN_DATA_TABLE = "SignDataTable";
	public static final String CONTACT_ID = "id";
	public static final String CONTACT_NAME = "name";
	public static final String CONTACT_PHONE = "phone";
	public static final String DATA_ID = "contact_id";
	public static final String KEY = "data_key";
	public static final String VALUE = "data_value";
	public SignModelSeriesDB() { }

	/**
	 * Saves p as a contact group's signature data. Only phonenumber_group.get(0) picks the path:
	 * if it matches a stored row, updateData replaces that contact's data rows and leaves its
	 * contact rows as they are; otherwise insertContactAndData adds new contact rows and data
	 * under a fresh id. An empty phone list throws inside the try, is logged, and gives false.
	 */
	public synchronized boolean write(Properties p, ArrayList contact_names_group, 
			                          ArrayList phonenumber_group) {
		if (contact_names_group == null || p == null || phonenumber_group == null) {
			return false;
		}
		SQLiteOpenHelper helper = null;
		try {
			helper = SyncDBHelper.GetInstance();
			SQLiteDatabase db = helper.getWritableDatabase();
			boolean isexist = containsPhone(db, (String) phonenumber_group.get(0));
			if (!isexist) {
				insertContactAndData(db, p, contact_names_group, phonenumber_group);
			}
			else {
				updateData(db, p, contact_names_group, phonenumber_group);
			}
			return true;
		}
		catch (Exception e) {
			Loger.e(TAG, "", e);
		}
		finally {
			if (helper != null) {
				helper.close();
				helper = null;
			}
		}
		return false;
	}

	/**
	 * Adds to p every key and value stored for the contact owning the matching number, joining the
	 * tables on id = contact_id; entries already in p with the same keys are overwritten.
	 */
	public synchronized boolean read(Properties p, String phonenumber) {
		if (p == null || phonenumber == null) {
			return false;
		}
		Cursor result = null;
		SQLiteOpenHelper helper = null;
		boolean bIsFindNumber = false;
		try {
			helper = SyncDBHelper.GetInstance();
			SQLiteDatabase db = helper.getReadableDatabase();
			String sql = new String("select "
					+ SIGN_DATA_TABLE + "." + KEY
					+ " , "
					+ SIGN_DATA_TABLE + "." + VALUE
					+ " from "
					+ SIGN_DATA_TABLE + " , " + SIGN_CONTACT_TABLE
					+ " where " + "PHONE_NUMBERS_EQUAL(" + SIGN_CONTACT_TABLE
					+ "." + CONTACT_PHONE + ",?)"
					+ " and " + SIGN_CONTACT_TABLE
					+ "." + CONTACT_ID + "="
					+ SIGN_DATA_TABLE + "." + DATA_ID);
			result = db.rawQuery(sql, new String[] { phonenumber });
			if (result != null) {
				for (boolean result_is_valid = result.moveToFirst(); result_is_valid;
				result_is_valid = result.moveToNext()) {
					p.put(result.getString(0), result.getString(1));
				}
				// Set whenever a cursor comes back, even with no rows, so an unknown number also
				// yields true and leaves p unchanged.
				bIsFindNumber =  true;
			}
		}
		catch (Exception e) {
			Loger.e(TAG, "", e);
		}
		finally {
			if (result != null) {
				result.close();
				result = null;
			}
			if (helper != null) {
				helper.close();
				helper = null;
			}
		}
		return bIsFindNumber;
	}

	/**
	 * Deletes a contact's data rows and then its contact rows in one transaction. record_id is
	 * pasted into the SQL text, so it must be a numeric id such as the [1] entries from
	 * getContacts. Returns false only for a null id or an exception.
	 */
	public synchronized boolean removeById(String record_id) {
		if (record_id == null) {
			return false;
		}
		SQLiteOpenHelper helper = null;
		SQLiteDatabase db = null;
		try {
			helper = SyncDBHelper.GetInstance();
			db = helper.getWritableDatabase();
			db.beginTransaction();
			String sql;
			sql = new String("delete from " + SIGN_DATA_TABLE + " where "
					+ DATA_ID + "=" + record_id);
			db.execSQL(sql);
			sql = new String("delete from " + SIGN_CONTACT_TABLE + " where "
					+ CONTACT_ID + "=" + record_id);
			db.execSQL(sql);
			db.setTransactionSuccessful();
		}
		catch (Exception e) {
			Loger.e(TAG, "", e);
			return false;
		}
		finally {
			if (db != null) {
				// Without setTransactionSuccessful, which an exception skips, endTransaction rolls
				// back both deletes.
				db.endTransaction();
			}
			if (db != null) {
				helper.close();
				helper = null;
			}
		}
		return true;
	}

	/**
	 * Removes one number in a transaction through deleteByPhone, which keeps the contact's data
	 * while other numbers of that contact remain.
	 */
	public synchronized boolean removeByPhone(String phonenumber) {
		if (phonenumber == null) {
			return false;
		}
		SQLiteOpenHelper helper = null;
		SQLiteDatabase db = null;
		try {
			helper = SyncDBHelper.GetInstance();
			db = helper.getWritableDatabase();
			db.beginTransaction();
			deleteByPhone(db, phonenumber);
			db.setTransactionSuccessful();
		}
		catch (Exception e) {
			Loger.e(TAG, "", e);
			return false;
		}
		finally {
			if (db != null) {
				db.endTransaction();
			}
			if (db != null) {
				helper.close();
				helper = null;
			}
		}
		return true;
	}

	public synchronized ArrayList getContacts() {
		// each entry: [0] "name<phone>;name<phone>...", [1] contact id
		ArrayList contact_group_record = new ArrayList();
		SQLiteOpenHelper helper = null;
		Cursor result = null;
		try {
			helper = SyncDBHelper.GetInstance();
			SQLiteDatabase db = helper.getReadableDatabase();
			// First pass: one entry per distinct id, with the id as text in slot [1].
			String sql = new String("select "
					+ CONTACT_ID + " from " + SIGN_CONTACT_TABLE
					+ " group by(" + CONTACT_ID + ")");
			result = db.rawQuery(sql, null);
			if (result != null) {
				for (boolean result_is_valid = result.moveToFirst(); result_is_valid;
				result_is_valid = result.moveToNext()) {
					String contact_id_record[] = new String[2];
					contact_id_record[1] = "" + result.getInt(0);
					contact_group_record.add(contact_id_record);
				}
				result.close();
				result = null;
			}
			// Second pass: for each id, joins its rows into slot [0], rewriting the slot after
			// each row so it ends with the whole string; an id with no rows keeps null there.
			// After an exception the list is returned as far as it was filled.
			for (int i = 0; i < contact_group_record.size(); i++) {
				sql = new String("select "
						+ CONTACT_NAME + " , "
						+ CONTACT_PHONE + " from "
						+ SIGN_CONTACT_TABLE + " where " + CONTACT_ID
						+ "=" + ((String[])contact_group_record.get(i))[1]);
				result = db.rawQuery(sql, null);
				if (result != null) {
					StringBuilder builder = new StringBuilder();
					for (boolean result_is_valid = result.moveToFirst(); result_is_valid;
					result_is_valid = result.moveToNext()) {
						if (builder.length() > 0) {
							builder.append(";");
						}
						builder.append(result.getString(0));
						builder.append("<");
						builder.append(result.getString(1));
						builder.append(">");
						((String[])contact_group_record.get(i))[0] = builder.toString();
					}
					result.close();
					result = null;
				}
			}
		}
		catch (Exception e) {
			Loger.e(TAG, "", e);
		}
		finally {
			if (result != null) {
				result.close();
				result = null;
			}
			if (helper != null) {
				helper.close();
				helper = null;
			}
		}
		return contact_group_record;
	}

	/**
	 * True when at least one stored row matches the number; an exception is logged and gives
	 * false.
	 */
	public synchronized boolean isPhoneInDb(String phonenumber) {
		if (phonenumber == null) {
			return false;
		}
		SQLiteOpenHelper helper = null;
		boolean bIsExist = false;
		try {
			helper = SyncDBHelper.GetInstance();
			SQLiteDatabase db = helper.getReadableDatabase();
			bIsExist = containsPhone(db, phonenumber);
		}
		catch (Exception e) {
			Loger.e(TAG, "", e);
		}
		finally {
			if (helper != null) {
				helper.close();
				helper = null;
			}
		}
		return bIsExist;
	}

	/**
	 * Tells whether the listed numbers are the stored numbers of one contact. It counts the rows
	 * sharing the id of the row matching the first number and requires that count to equal the
	 * list size, then requires each listed number to match some stored row. Example: the first
	 * number belongs to id 4 with 3 rows, and the list holds 3 numbers that each match, so true;
	 * an unknown first number makes the subquery NULL and the count 0, so false.
	 */
	public synchronized boolean isSameContactSet(ArrayList phonenumber_group) {
		if (phonenumber_group == null || phonenumber_group.size() <= 0) {
			return false;
		}
		SQLiteOpenHelper helper = null;
		Cursor result = null;
		boolean bIsSame = false;
		try {
			helper = SyncDBHelper.GetInstance();
			SQLiteDatabase db = helper.getReadableDatabase();
			String sql = new String("select count(*) from "
					+ SIGN_CONTACT_TABLE + " where " + CONTACT_ID
					+ "="
					+ "(select " + CONTACT_ID + " from " + SIGN_CONTACT_TABLE
					+ " where PHONE_NUMBERS_EQUAL(" + CONTACT_PHONE
					+ ",?))");
			result = db.rawQuery(sql, new String[] { (String) phonenumber_group.get(0) });
			if (result != null) {
				if (result.moveToFirst()) {
					int old_phone_numbers = result.getInt(0);
					result.close();
					result = null;
					int cur_phone_numbers = phonenumber_group.size();
					if (old_phone_numbers == cur_phone_numbers) {
						int count = 0;
						for (int i = 0; i < cur_phone_numbers; i++) {
							sql = new String("select "
									+ CONTACT_ID + " from "
									+ SIGN_CONTACT_TABLE + " where "
									+ "PHONE_NUMBERS_EQUAL(" + CONTACT_PHONE
									+ ",?)");
							result = db.rawQuery(sql, new String[] { (String) phonenumber_group.get(i) });
							if (result != null) {
								if (result.moveToFirst()) {
									count++;
								}
								// Each cursor is closed inside the loop because finally closes
								// only the helper.
								result.close();
							}
							result = null;
						}
						if (count == cur_phone_numbers) {
							return true;
						}
					}
				}
				else {
					result.close();
					result = null;
				}
			}
		}
		catch (Exception e) {
			Loger.e(TAG, "", e);
		}
		finally {
			if (helper != null) {
				helper.close();
				helper = null;
			}
		}
		return bIsSame;
	}

	/**
	 * Appends the name and phone of every row with this id to the two caller lists, keeping them
	 * parallel; the lists are not cleared first. contact_id goes into the SQL text as is, and
	 * errors are only logged.
	 */
	public synchronized void createPhoneByContactID(String contact_id,
			                                        ArrayList contact_names_group,
			                                       ArrayList phonenumber_group) {
		if (contact_id == null || contact_names_group == null
				|| phonenumber_group == null) {
			return;
		}
		SQLiteOpenHelper helper = null;
		SQLiteDatabase db = null;
		try {
			helper = SyncDBHelper.GetInstance();
			db = helper.getReadableDatabase();
			String sql = new String(
					"select " + CONTACT_NAME
					+ " , " + CONTACT_PHONE + " from "
					+ SIGN_CONTACT_TABLE + " where "
					+ CONTACT_ID + "=" + contact_id);
			Cursor result = db.rawQuery(sql, null);
			if (result != null) {
				for (boolean result_is_valid = result.moveToFirst(); result_is_valid;
				result_is_valid = result.moveToNext()) {
					contact_names_group.add(result.getString(0));
					phonenumber_group.add(result.getString(1));
				}
				result.close();
				result = null;
			}
		}
		catch (Exception e) {
			Loger.e(TAG, "", e);
		}
		finally {
			if (db != null) {
				helper.close();
				helper = null;
			}
		}
	}

	/**
	 * Returns max(id) + 1: with ids 2 and 5 stored it gives 6, and on an empty table max() yields
	 * one NULL row that getInt reads as 0, giving 1.
	 */
	private int getNewContactID(SQLiteDatabase db) {
		int contact_id = INVALID_ID;
		String sql = new String("select max(" + CONTACT_ID + ")"
				+ " from " + SIGN_CONTACT_TABLE);
		Cursor result = db.rawQuery(sql, null);
		if (result != null) {
			if (result.moveToFirst()) {
				int i = result.getInt(0);
				contact_id = i;
			}
			result.close();
			result = null;
		}
		contact_id = contact_id + 1;
		return contact_id;
	}

	/**
	 * Writes one contact row per number under a fresh id, pairing phonenumber_group.get(i) with
	 * contact_names_group.get(i), so the names list needs at least as many entries as the phones
	 * list; then writes one data row per property name. propertyNames also returns keys that exist
	 * only in p's defaults, and getProperty finds their values there.
	 */
	private void insertContactAndData(SQLiteDatabase db, Properties p,
			                          ArrayList contact_names_group,
			                          ArrayList phonenumber_group) {
		int cid = getNewContactID(db);
		db.execSQL(new String("insert into "
				+ SIGN_CONTACT_TABLE
				+ " values(" + cid + ",?,?)"),
				new Object[] { (String)contact_names_group.get(0),
						(String)phonenumber_group.get(0) });
		for (int i = 1; i < phonenumber_group.size(); i++) {
			String minor_phone = (String)phonenumber_group.get(i);
			String contact_name = (String)contact_names_group.get(i);
			StringBuilder sb = new StringBuilder("insert into ");
			sb.append(SIGN_CONTACT_TABLE);
			sb.append(" values(");
			sb.append(cid);
			sb.append(",?,?)");
			db.execSQL(sb.toString(), new Object[] { contact_name, minor_phone });
		}
		Enumeration egroup = p.propertyNames();
		while (egroup.hasMoreElements()) {
			String k = (String) egroup.nextElement();
			String v = p.getProperty(k);
			String sql = new String("insert into "
					+ SIGN_DATA_TABLE
					+ " values(" + cid + ",?,?)");
			db.execSQL(sql, new Object[] { k, v });
		}
	}

	/**
	 * Finds the id of a row matching the first number, deletes all data rows of that id and
	 * reinserts every property of p; contact rows, the names list and the other phones are not
	 * used. With no match it returns without writing.
	 */
	private void updateData(SQLiteDatabase db, Properties p,
			                ArrayList contact_names_group,
			                ArrayList phonenumber_group) {
		String sql = new String("select " + CONTACT_ID + " from "
				+ SIGN_CONTACT_TABLE + " where " + "PHONE_NUMBERS_EQUAL("
				+ CONTACT_PHONE + ",?)");
		Cursor result = db.rawQuery(sql, new String[] { (String)phonenumber_group.get(0) });
		int data_id = INVALID_ID;
		if (result != null) {
			if (result.moveToFirst()) {
				int i = result.getInt(0);
				data_id = i;
			}
			result.close();
			result = null;
		}
		if (data_id == INVALID_ID) {
			return;
		}
		sql = new String("delete from " + SIGN_DATA_TABLE
				+ " where " + DATA_ID + "=" + data_id);
		db.execSQL(sql);
		Enumeration egroup = p.propertyNames();
		while (egroup.hasMoreElements()) {
			String k = (String) egroup.nextElement();
			String v = p.getProperty(k);
			sql = new String("insert into "
					+ SIGN_DATA_TABLE
					+ " values(" + data_id
					+ ",?,?)");
			db.execSQL(sql, new Object[] { k, v });
		}
	}

	/**
	 * Counts rows matching the number; a null number, a null cursor or a count of 0 all give
	 * false.
	 */
	private boolean containsPhone(SQLiteDatabase db, String phonenumber) {
		if (phonenumber != null) {
			String sql = new String("select count(*) from "
					+ SIGN_CONTACT_TABLE
					+ " where " + "PHONE_NUMBERS_EQUAL("
					+ CONTACT_PHONE + ",?)");
			Cursor result = db.rawQuery(sql, new String[] { phonenumber });
			if (result != null) {
				boolean bIsExist = false;
				if (result.moveToFirst()) {
					int count = result.getInt(0);
					if (count > 0) {
						bIsExist = true;
					}
				}
				result.close();
				result = null;
				return bIsExist;
			}
		}
		return false;
	}

	/**
	 * Removes the rows matching a number; the first query counts all rows of the contact that owns
	 * it.
	 */
	private void deleteByPhone(SQLiteDatabase db, String phonenumber) {
		StringBuilder builder = new StringBuilder(" select count(*) from ");
		builder.append(SIGN_CONTACT_TABLE);
		builder.append(" where ");
		builder.append(CONTACT_ID);
		builder.append("=");
		builder.append("(select ");
		builder.append(CONTACT_ID);
		builder.append(" from ");
		builder.append(SIGN_CONTACT_TABLE);
		builder.append(" where ");
		builder.append("PHONE_NUMBERS_EQUAL(");
		builder.append(CONTACT_PHONE);
		builder.append(",?)");
		builder.append(")");
		Cursor result = db.rawQuery(builder.toString(), new String[] { phonenumber });
		int phone_numbers_per_contact = 0;
		if (result != null) {
			if (result.moveToFirst()) {
				phone_numbers_per_contact = result.getInt(0);
			}
			result.close();
			result = null;
		}
		// the signature data is dropped only with the contact's last number
		if (phone_numbers_per_contact < 2) {
			// Example: a contact with numbers A and B counts 2, so removing A keeps its data;
			// removing B later counts 1 and deletes the data too. An unknown number counts 0, and
			// both deletes match nothing.
			String sql = new String("delete from " + SIGN_DATA_TABLE
					+ " where "
					+ DATA_ID + " in("
					+ "select " + CONTACT_ID + " from "
					+ SIGN_CONTACT_TABLE + " where " + "PHONE_NUMBERS_EQUAL("
					+ CONTACT_PHONE + ",?))");
			db.execSQL(sql, new Object[] { phonenumber });
		}
		// Deletes every contact row matching the number, which can be more than one row if several
		// stored numbers compare equal to it.
		String sql = new String("delete from " + SIGN_CONTACT_TABLE
				+ " where "
				+ "PHONE_NUMBERS_EQUAL(" + CONTACT_PHONE + ",?)");
		db.execSQL(sql, new Object[] { phonenumber });
	}
}
