/*
 * Stores per-group notification settings in two tables of the SyncDBHelper database.
 * NotifyContactTable holds (id, name, phone) rows, and rows that share an id form one group of
 * numbers. NotifyDataTable holds key/value pairs tied to a group through contact_id. The public
 * methods are synchronized on this instance, fetch the helper's database, and close the helper in
 * a finally block. Phone lookups use SQLite's PHONE_NUMBERS_EQUAL instead of plain string
 * equality. write() inserts a new group or updates an existing one depending on whether the first
 * phone is already stored.
 */
package com.jb.mms.ui.preference.notification;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jb.mms.data.SyncDBHelper;
import com.jb.mms.util.Loger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

public class NotifyModelSeriesDB {
  public static final String TAG = "zyp";
  public static final String NOTIFY_CONTACT_TABLE = "NotifyContactTable";
  public static final String NOTIFY_DATA_TABLE = "NotifyDataTable";
  /**
   * Sentinel for a group id not yet read; updateContact skips its rewrite when its lookup leaves
   * the id at this value.
   */
  public static final int INVALID_ID = -1;
  public static final String CONTACT_ID = "id";
  public static final String CONTACT_NAME = "name";
  public static final String CONTACT_PHONE = "phone";
  /**
   * Column in NotifyDataTable holding the NotifyContactTable id of the group a key/value pair
   * belongs to.
   */
  public static final String DATA_ID = "contact_id";
  public static final String KEY = "data_key";
  public static final String VALUE = "data_value";

  /**
   * Appends the name and phone of every row with the given group id to the caller's lists at
   * matching positions, so names.get(i) pairs with phones.get(i). The lists are not cleared first,
   * and a null argument leaves them untouched. The id is written into the query text as it is.
   */
  public synchronized void createPhoneByContactID(String id, ArrayList<String> names,
      ArrayList<String> phones) {
    if (id == null || names == null || phones == null) {
      return;
    }

    SyncDBHelper smsHelper = null;
    SQLiteDatabase db = null;
    try {
      smsHelper = SyncDBHelper.GetInstance();
      db = smsHelper.getReadableDatabase();
      StringBuilder sql = new StringBuilder();
      sql.append("select ");
      sql.append(CONTACT_NAME);
      sql.append(",");
      sql.append(CONTACT_PHONE);
      sql.append(" from ");
      sql.append(NOTIFY_CONTACT_TABLE);
      sql.append(" where ");
      sql.append(CONTACT_ID);
      sql.append("=");
      sql.append(id);
      Cursor cursor = db.rawQuery(sql.toString(), null);
      if (cursor != null) {
        for (boolean bfor = cursor.moveToFirst(); bfor; bfor = cursor.moveToNext()) {
          names.add(cursor.getString(0));
          phones.add(cursor.getString(1));
        }
        cursor.close();
      }
    } catch (Exception e) {
      // Errors are only logged; the lists keep whatever rows were appended before the failure.
      Loger.e(TAG, "", e);
    } finally {
      // The helper is closed only when the database was actually obtained.
      if (db != null) {
        smsHelper.close();
      }
    }
  }

  /**
   * Builds one entry per distinct group id: [1] holds the id as a string and [0] joins the group's
   * rows as name<phone> separated by semicolons. For example, id 3 with rows (Ann, 555) and (Bob,
   * 777) gives {"Ann<555>;Bob<777>", "3"}. On error the partly filled list is returned.
   */
  public synchronized ArrayList<String[]> getContacts() {
    ArrayList<String[]> result = new ArrayList<String[]>();
    SyncDBHelper smsHelper = null;
    Cursor cursor = null;
    try {
      smsHelper = SyncDBHelper.GetInstance();
      SQLiteDatabase db = smsHelper.getReadableDatabase();
      StringBuilder sql = new StringBuilder();
      sql.append("select ");
      sql.append(CONTACT_ID);
      sql.append(" from ");
      sql.append(NOTIFY_CONTACT_TABLE);
      sql.append(" group by(");
      sql.append(CONTACT_ID);
      sql.append(")");
      cursor = db.rawQuery(sql.toString(), null);
      if (cursor != null) {
        for (boolean bfor = cursor.moveToFirst(); bfor; bfor = cursor.moveToNext()) {
          String[] str = new String[2];
          // Only the id is filled here; the name slot waits for the second pass, which runs after
          // this cursor is closed.
          str[1] = cursor.getInt(0) + "";

          result.add(str);
        }
        cursor.close();
        cursor = null;
      }

      for (int i = 0; i < result.size(); i++) {
        sql.setLength(0);
        sql.append("select ");
        sql.append(CONTACT_NAME);
        sql.append(",");
        sql.append(CONTACT_PHONE);
        sql.append(" from ");
        sql.append(NOTIFY_CONTACT_TABLE);
        sql.append(" where ");
        sql.append(CONTACT_ID);
        sql.append("=");
        sql.append(result.get(i)[1]);

        cursor = db.rawQuery(sql.toString(), null);
        if (cursor != null) {
          StringBuilder name = new StringBuilder();
          for (boolean bfor = cursor.moveToFirst(); bfor; bfor = cursor.moveToNext()) {
            if (name.length() > 0) {
              name.append(";");
            }
            name.append(cursor.getString(0));
            name.append("<");
            name.append(cursor.getString(1));
            name.append(">");
            // Rewritten after every row so it ends up holding the fully joined string for the
            // group.
            result.get(i)[0] = name.toString();
          }
          cursor.close();
          cursor = null;
        }
      }
    } catch (Exception e) {
      Loger.e(TAG, "", e);
    } finally {
      // Covers an exception in the middle of a loop; cursors closed normally were set to null, so
      // none is closed twice.
      if (cursor != null) {
        cursor.close();
      }

      if (smsHelper != null) {
        smsHelper.close();
      }
    }

    return result;
  }

  /**
   * Returns true when any stored phone matches under PHONE_NUMBERS_EQUAL. A null phone counts as
   * present, while a database error is logged and returns false.
   */
  public synchronized boolean isPhoneInDb(String phone) {
    if (phone == null) {
      return true;
    }

    SyncDBHelper smsHelper = null;
    boolean result = false;
    try {
      smsHelper = SyncDBHelper.GetInstance();
      SQLiteDatabase db = smsHelper.getReadableDatabase();
      result = hasPhone(db, phone);
    } catch (Exception e) {
      Loger.e(TAG, "", e);
    } finally {
      if (null != smsHelper) {
        smsHelper.close();
      }
    }

    return result;
  }

  /**
   * Checks that the given phones make up exactly one stored group. It counts the rows of the group
   * that holds phones.get(0) and requires that count to equal phones.size(). It then counts how
   * many given phones match any stored row and requires that to equal the group size. For example,
   * group 5 holds 555 and 777: [555, 777] gives 2 and 2, so true; [555] gives a count of 2 against
   * a size of 1, so false.
   */
  public synchronized boolean isSameContactSet(ArrayList<String> phones) {
    if (phones == null || phones.size() <= 0) {
      return false;
    }

    SyncDBHelper smsHelper = null;
    boolean result = true;
    try {
      smsHelper = SyncDBHelper.GetInstance();
      SQLiteDatabase db = smsHelper.getReadableDatabase();
      StringBuilder sql = new StringBuilder();
      sql.append("select count(*) from ");
      sql.append(NOTIFY_CONTACT_TABLE);
      sql.append(" where ");
      sql.append(CONTACT_ID);
      sql.append("=");
      sql.append("(select ");
      sql.append(CONTACT_ID);
      sql.append(" from ");
      sql.append(NOTIFY_CONTACT_TABLE);
      sql.append(" where ");
      sql.append("PHONE_NUMBERS_EQUAL(phone,?))");
      Cursor cursor = db.rawQuery(sql.toString(), new String[] {String.valueOf(phones.get(0))});
      if (null != cursor && cursor.moveToFirst()) {
        int countOfSet = cursor.getInt(0);
        cursor.close();

        // If phones.get(0) is not stored, the subquery yields NULL, id=NULL matches nothing, the
        // count is 0, and the result is false. Returning here still runs the finally block.
        if (countOfSet != phones.size()) {
          return false;
        }

        int num = 0;
        for (int i = 0; i < phones.size(); i++) {
          sql.setLength(0);
          sql.append("select ");
          sql.append(CONTACT_ID);
          sql.append(" from ");
          sql.append(NOTIFY_CONTACT_TABLE);
          sql.append(" where ");
          sql.append("PHONE_NUMBERS_EQUAL(phone,?)");

          cursor = db.rawQuery(sql.toString(), new String[] {String.valueOf(phones.get(i))});

          if (cursor != null) {
            if (cursor.moveToFirst()) {
              num++;
            }
            cursor.close();
          }
        }

        if (num != countOfSet) {
          result = false;
        } else {
          result = true;
        }
      } else {
        if (cursor != null) {
          cursor.close();
        }

        result = false;
      }
    } catch (Exception e) {
      Loger.e(TAG, "", e);
      result = false;
    } finally {
      if (null != smsHelper) {
        smsHelper.close();
      }
    }

    return result;
  }

  /**
   * Copies every key/value pair of the group whose contact rows match the phone into data, joining
   * the two tables on the group id. Keys already in data are overwritten. Returns true whenever
   * the query ran, even with no match, and false for null input or an error.
   */
  public synchronized boolean read(Properties data, String phone) {
    if (data == null || phone == null) {
      return false;
    }

    SyncDBHelper smsHelper = null;
    Cursor cursor = null;
    boolean result = false;
    try {
      smsHelper = SyncDBHelper.GetInstance();
      SQLiteDatabase db = smsHelper.getReadableDatabase();
      StringBuilder sql = new StringBuilder();
      sql.append("select ");
      sql.append(NOTIFY_DATA_TABLE);
      sql.append(".");
      sql.append(KEY);
      sql.append(",");
      sql.append(NOTIFY_DATA_TABLE);
      sql.append(".");
      sql.append(VALUE);
      sql.append(" from ");
      sql.append(NOTIFY_DATA_TABLE);
      sql.append(",");
      sql.append(NOTIFY_CONTACT_TABLE);
      sql.append(" where ");
      sql.append("PHONE_NUMBERS_EQUAL(");
      sql.append(NOTIFY_CONTACT_TABLE);
      sql.append(".");
      sql.append(CONTACT_PHONE);
      sql.append(",?)");
      sql.append(" and ");
      sql.append(NOTIFY_CONTACT_TABLE);
      sql.append(".");
      sql.append(CONTACT_ID);
      sql.append("=");
      sql.append(NOTIFY_DATA_TABLE);
      sql.append(".");
      sql.append(DATA_ID);
      cursor = db.rawQuery(sql.toString(), new String[] {phone});
      if (cursor != null) {
        for (boolean bfor = cursor.moveToFirst(); bfor; bfor = cursor.moveToNext()) {
          data.put(cursor.getString(0), cursor.getString(1));
        }
        result = true;
      }
    } catch (Exception e) {
      Loger.e(TAG, "", e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }

      if (null != smsHelper) {
        smsHelper.close();
      }
    }

    return result;
  }

  /**
   * Deletes a group's data rows and then its contact rows inside one transaction. The id is
   * written into the SQL text as it is. Returns false for a null id or on error.
   */
  public synchronized boolean removeById(String id) {
    if (id == null) {
      return false;
    }

    SyncDBHelper smsHelper = null;
    SQLiteDatabase db = null;
    try {
      smsHelper = SyncDBHelper.GetInstance();
      db = smsHelper.getWritableDatabase();
      db.beginTransaction();

      StringBuilder sql = new StringBuilder();

      sql.append("delete from ");
      sql.append(NOTIFY_DATA_TABLE);
      sql.append(" where ");
      sql.append(DATA_ID);
      sql.append("=");
      sql.append(id);
      db.execSQL(sql.toString());

      sql.setLength(0);
      sql.append("delete from ");
      sql.append(NOTIFY_CONTACT_TABLE);
      sql.append(" where ");
      sql.append(CONTACT_ID);
      sql.append("=");
      sql.append(id);
      db.execSQL(sql.toString());

      // Marks the work for commit; an exception before this point makes endTransaction in finally
      // roll back both deletes.
      db.setTransactionSuccessful();
    } catch (Exception e) {
      Loger.e(TAG, "", e);
      return false;
    } finally {
      if (db != null) {
        db.endTransaction();
      }

      if (db != null) {
        smsHelper.close();
      }

    }

    return true;
  }

  /**
   * Wraps deleteByPhone in a transaction. Returns false for a null phone or on error, true
   * otherwise.
   */
  public synchronized boolean removeByPhone(String phone) {
    if (phone == null) {
      return false;
    }

    SyncDBHelper smsHelper = null;
    SQLiteDatabase db = null;
    try {
      smsHelper = SyncDBHelper.GetInstance();
      db = smsHelper.getWritableDatabase();
      db.beginTransaction();

      deleteByPhone(db, phone);

      db.setTransactionSuccessful();
    } catch (Exception e) {
      Loger.e(TAG, "", e);
      return false;
    } finally {
      if (db != null) {
        db.endTransaction();
      }

      if (db != null) {
        smsHelper.close();
      }

    }

    return true;
  }

  /**
   * If phones.get(0) is not yet stored, creates a new group from all the names, phones and data.
   * Otherwise it replaces only the data of the group holding that phone. An empty phones list
   * throws on get(0) inside the try and returns false.
   */
  public synchronized boolean write(Properties data, ArrayList<String> names, ArrayList<String> phones) {
    if (names == null || data == null || phones == null) {
      return false;
    }

    SyncDBHelper smsHelper = null;
    try {
      smsHelper = SyncDBHelper.GetInstance();
      SQLiteDatabase db = smsHelper.getWritableDatabase();

      if (!hasPhone(db, phones.get(0))) {
        insertContact(db, data, names, phones);
      } else {
        updateContact(db, data, names, phones);
      }
    } catch (Exception e) {
      Loger.e(TAG, "", e);
      return false;
    } finally {
      if (null != smsHelper) {
        smsHelper.close();
      }
    }

    return true;
  }

  /**
   * Uses the caller's open database and leaves it open. Returns true when at least one row's phone
   * matches.
   */
  private boolean hasPhone(SQLiteDatabase db, String phone) {
    if (phone == null) {
      return false;
    }

    boolean result = false;
    StringBuilder sql = new StringBuilder();
    sql.append("select count(*) from ");
    sql.append(NOTIFY_CONTACT_TABLE);
    sql.append(" where ");
    sql.append("PHONE_NUMBERS_EQUAL(phone,?)");
    Cursor cursor = db.rawQuery(sql.toString(), new String[] {phone});
    if (null != cursor) {
      if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
        result = true;
      }
      cursor.close();
    }

    return result;
  }

  /**
   * Gives the new group the next id after the current maximum; if the largest stored id is 4, the
   * rows go in under 5. It inserts one contact row per name/phone pair and then one data row per
   * property. The inserts list no columns, so they depend on the column order being (id, name,
   * phone) and (contact_id, key, value).
   */
  private void insertContact(SQLiteDatabase db, Properties data, ArrayList<String> names,
      ArrayList<String> phones) {
    StringBuilder sql = new StringBuilder();
    sql.append("select max(");
    sql.append(CONTACT_ID);
    sql.append(") from ");
    sql.append(NOTIFY_CONTACT_TABLE);
    Cursor cursor = db.rawQuery(sql.toString(), null);
    int id = INVALID_ID;
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        id = cursor.getInt(0);
      }
      cursor.close();
    }

    id++;
    sql.setLength(0);
    sql.append("insert into ");
    sql.append(NOTIFY_CONTACT_TABLE);
    sql.append(" values(");
    sql.append(id);
    sql.append(",?,?)");
    // The loop is bounded by phones.size(), so names needs at least that many entries.
    int len = phones.size();
    for (int i = 0; i < len; i++) {
      db.execSQL(sql.toString(),
          new Object[] {String.valueOf(names.get(i)), String.valueOf(phones.get(i))});
    }

    // propertyNames also returns keys from the Properties defaults, and getProperty falls back to
    // them, so defaults are stored as well.
    Enumeration<?> e = data.propertyNames();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      sql.setLength(0);
      sql.append("insert into ");
      sql.append(NOTIFY_DATA_TABLE);
      sql.append(" values(");
      sql.append(id);
      sql.append(",?,?)");

      db.execSQL(sql.toString(), new Object[] {key, data.getProperty(key)});
    }
  }

  /**
   * Removes the contact rows that match the phone. When the group found for that phone has fewer
   * than two rows, it also removes the data rows. For example, if group 2 holds 555 and 777,
   * deleting 555 sees a count of 2 and leaves the data to 777; deleting 777 later sees a count of
   * 1 and removes the data. An unknown phone gives a count of 0, and both deletes match nothing.
   */
  private void deleteByPhone(SQLiteDatabase db, String phone) {
    StringBuilder sql = new StringBuilder();
    sql.append(" select count(*) from ");
    sql.append(NOTIFY_CONTACT_TABLE);
    sql.append(" where ");
    sql.append(CONTACT_ID);
    sql.append("=");
    sql.append("(select ");
    sql.append(CONTACT_ID);
    sql.append(" from ");
    sql.append(NOTIFY_CONTACT_TABLE);
    sql.append(" where PHONE_NUMBERS_EQUAL(");
    sql.append(CONTACT_PHONE);
    sql.append(",?))");

    int count = 0;
    Cursor cursor = db.rawQuery(sql.toString(), new String[] {phone});
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        count = cursor.getInt(0);
      }
      cursor.close();
    }

    if (count < 2) {
      sql.setLength(0);
      sql.append("delete from ");
      sql.append(NOTIFY_DATA_TABLE);
      sql.append(" where ");
      sql.append(DATA_ID);
      sql.append(" in(");
      sql.append("select ");
      sql.append(CONTACT_ID);
      sql.append(" from ");
      sql.append(NOTIFY_CONTACT_TABLE);
      sql.append(" where PHONE_NUMBERS_EQUAL(");
      sql.append(CONTACT_PHONE);
      sql.append(",?))");

      db.execSQL(sql.toString(), new Object[] {phone});
    }

    // Must run after the data delete, because that delete finds the group id through these contact
    // rows.
    sql.setLength(0);
    sql.append("delete from ");
    sql.append(NOTIFY_CONTACT_TABLE);
    sql.append(" where ");
    sql.append("PHONE_NUMBERS_EQUAL(");
    sql.append(CONTACT_PHONE);
    sql.append(",?)");
    db.execSQL(sql.toString(), new Object[] {phone});
  }

  /**
   * Finds the group id of the first row matching phones.get(0), then replaces all of that group's
   * data rows with the current properties. Names and the other phones are unused, so the contact
   * rows stay as they were. If nothing matches, nothing changes.
   */
  private void updateContact(SQLiteDatabase db, Properties data, ArrayList<String> names,
      ArrayList<String> phones) {
    StringBuilder sql = new StringBuilder();
    sql.append("select ");
    sql.append(CONTACT_ID);
    sql.append(" from ");
    sql.append(NOTIFY_CONTACT_TABLE);
    sql.append(" where ");
    sql.append("PHONE_NUMBERS_EQUAL(phone,?)");

    Cursor cursor = db.rawQuery(sql.toString(), new String[] {phones.get(0)});
    int id = INVALID_ID;
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        id = cursor.getInt(0);
      }
      cursor.close();
    }

    if (id != INVALID_ID) {
      sql.setLength(0);
      sql.append("delete from ");
      sql.append(NOTIFY_DATA_TABLE);
      sql.append(" where ");
      sql.append(DATA_ID);
      sql.append("=");
      sql.append(id);
      db.execSQL(sql.toString());

      Enumeration<?> e = data.propertyNames();
      while (e.hasMoreElements()) {
        String key = (String) e.nextElement();
        sql.setLength(0);
        sql.append("insert into ");
        sql.append(NOTIFY_DATA_TABLE);
        sql.append(" values(");
        sql.append(id);
        sql.append(",?,?)");

        db.execSQL(sql.toString(), new Object[] {key, data.getProperty(key)});
      }
    }
  }
}
