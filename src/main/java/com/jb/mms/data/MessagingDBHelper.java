/*
 * Creates and seeds the tables of "messaging.db", versioned by VersionControl.DataBaseVerion.
 * onCreate builds the common-phrase, contact-group, three preference and fonts tables, and
 * onUpgrade simply reruns it; every statement uses CREATE TABLE IF NOT EXISTS, so an upgrade keeps
 * existing tables and data and only adds what is missing. Seed rows come from string-array
 * resources read through the stored context: phrase rows store only an index into the commonPhrase
 * array, and contact-group rows copy names from the contactGroup array.
 */
package com.jb.mms.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jb.mms.R;
import com.jb.mms.versionUpdate.VersionControl;

public class MessagingDBHelper extends SQLiteOpenHelper {

    private static final String KEYS_PREFERENCES_ACTIVITY_TABLE = "ActivityTable";
    private static final String KEYS_PREFERENCES_SAVENAME_TABLE = "SaveNameTable";
    private static final String KEYS_PREFERENCES_SAVEDATA_TABLE = "SaveDataTable";

    private static final String KEYS_PREFERENCES_ID = "ID";
    private static final String KEYS_PREFERENCES_ACTIVITY_NAME = "name";
    private static final String KEYS_PREFERENCES_SAVENAME_NAME = "name";
    private static final String KEYS_PREFERENCES_DATA_ActivityID = "ActivityID";
    private static final String KEYS_PREFERENCES_DATA_SaveNameID = "SaveNameID";
    private static final String KEYS_PREFERENCES_DATA_NAME = "name";
    private static final String KEYS_PREFERENCES_DATA_VALUE = "value";

    private static final String CONTACT_GROUP_TABLE_NAME = "ContactGroup";
    private static final String CONTACT_GROUP_FIELD_ID = "_id";
    private static final String CONTACT_GROUP_FIELD_GROUP_NAME = "name";
    private static final String CONTACT_GROUP_FIELD_GROUP_NAME_RES = "groupNameresId";
    private static final String CONTACT_GROUP_FIELD_CONTACT_ID = "contactId";

    public static final String COMMON_PHRASE_TABLE_NAME = "CommonPhraseTable";
    public static final String COMMON_PHRASE_FIELD_ID = "_id";
    public static final String COMMON_PHRASE_FIELD_PHRASE = "content";
    public static final String COMMON_PHRASE_FIELD_RESINDEX = "resId";
    /**
     * Used to read the string-array resources that seed the phrase and contact-group tables.
     */
    private Context context;

    public MessagingDBHelper(Context context) {
        super(context, "messaging.db", null, VersionControl.DataBaseVerion);
        this.context = context;
    }

    //creat UserPreferences
    public void BuildActivityTable(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite does not hand out an ID again once it has been used, even
        // after that row is deleted.
        String sqlStr = "CREATE TABLE IF NOT EXISTS " + KEYS_PREFERENCES_ACTIVITY_TABLE + "(";
        sqlStr += KEYS_PREFERENCES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,";
        sqlStr += KEYS_PREFERENCES_ACTIVITY_NAME + " text" + ")";
        db.execSQL(sqlStr);
    }

    public void BuildCommonPhraseTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + COMMON_PHRASE_TABLE_NAME + "(" +
                COMMON_PHRASE_FIELD_ID + " INTEGER PRIMARY KEY," +
                COMMON_PHRASE_FIELD_PHRASE + " VARCHAR," +
                COMMON_PHRASE_FIELD_RESINDEX + " text)");
        // The query only tells an empty table from a filled one, which chooses between the first
        // fill and the incremental fill.
        Cursor c = db.query(COMMON_PHRASE_TABLE_NAME, new String[]{COMMON_PHRASE_FIELD_ID}, null, null, null, null, null);
        CharSequence[] constList_tmp = context.getResources().getTextArray(R.array.commonPhrase);
        if (c == null || c.getCount() == 0) {

            // Only resId is set: the content column stays null and _id is assigned by SQLite
            // because it is an INTEGER PRIMARY KEY. One ContentValues is reused, each put
            // replacing the previous resId.
            ContentValues cv = new ContentValues();
            for (int i = 0; i < constList_tmp.length; i++) {
                // Array items whose text contains "0x" get no row on the first fill.
                if (!constList_tmp[i].toString().contains("0x")) {
                    cv.put(COMMON_PHRASE_FIELD_RESINDEX, String.valueOf(i));
                    db.insert(COMMON_PHRASE_TABLE_NAME, COMMON_PHRASE_FIELD_ID, cv);
                }
            }
        } else {
            // Incremental fill for a table that already has rows: find the first array item equal
            // to VersionControl.DataBaseVerionStr, then add rows for it and every later index.
            // With 10 items and the match at index 6, rows with resId 6 through 9 are added; a
            // match at index 0, or no match with curID left at -1, adds nothing.
            int curID = -1;
            for (int i=0; i<constList_tmp.length; i++) {
                if (constList_tmp[i].equals(VersionControl.DataBaseVerionStr)) {
                    curID = i;
                    break;
                }
            }

            if (curID > 0 && curID < constList_tmp.length) {
                ContentValues cv = new ContentValues();
                for (int i = curID; i<constList_tmp.length; i++) {
                    cv.put(COMMON_PHRASE_FIELD_RESINDEX, String.valueOf(i));
                    db.insert(COMMON_PHRASE_TABLE_NAME, COMMON_PHRASE_FIELD_ID, cv);
                }
            }
        }
        if(c != null){
            c.close();
        }
    }

    public void BuildContactGroupTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CONTACT_GROUP_TABLE_NAME + "(" +
                CONTACT_GROUP_FIELD_ID + " INTEGER PRIMARY KEY," +
                CONTACT_GROUP_FIELD_GROUP_NAME + " text," +
                CONTACT_GROUP_FIELD_CONTACT_ID + " text," +
                CONTACT_GROUP_FIELD_GROUP_NAME_RES + " text)");
        Cursor c = db.query(CONTACT_GROUP_TABLE_NAME, new String[]{CONTACT_GROUP_FIELD_ID}, null, null, null, null, null);
        // Seeds only when the table is empty or the query returned null, so rerunning this on
        // upgrade does not duplicate existing groups.
        if (c != null && c.getCount() == 0 || c == null) {
            CharSequence[] quickItems = context.getResources().getTextArray(R.array.contactGroup);
            ContentValues cv = new ContentValues();
            for (int i = 0; i < quickItems.length; i++) {
                // Each row gets the group name text, contactId "-1", and its array index in
                // groupNameresId.
                cv.put(CONTACT_GROUP_FIELD_GROUP_NAME, quickItems[i].toString());
                cv.put(CONTACT_GROUP_FIELD_CONTACT_ID, "-1");
                cv.put(CONTACT_GROUP_FIELD_GROUP_NAME_RES, String.valueOf(i));
                db.insert(CONTACT_GROUP_TABLE_NAME, null, cv);
            }
        }
        if(c != null){
            c.close();
        }
    }

    public void BuildFontsTable(SQLiteDatabase db) {
        // Table and column names come from the UserFonts singleton, so the schema follows its
        // fields; no rows are seeded here.
        UserFonts myInstance = UserFonts.GetInstance();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + myInstance.UserFontsTableName + "(" + myInstance.FontsTableCol_ID + " INTEGER PRIMARY KEY,"
                + myInstance.FontsTableCol_PKGNAME + " VARCHAR,"
                + myInstance.FontsTableCol_APPNAME + " NVARCHAR,"
                + myInstance.FontsTableCol_FONTNAME + " VARCHAR,"
                + myInstance.FontsTableCol_PATH + " VARCHAR)");
    }

    public void BuildSaveDataTable(SQLiteDatabase db) {
        String sqlStr = "CREATE TABLE IF NOT EXISTS " + KEYS_PREFERENCES_SAVEDATA_TABLE + "(";
        sqlStr += KEYS_PREFERENCES_DATA_SaveNameID + " INTEGER" + ",";
        sqlStr += KEYS_PREFERENCES_DATA_ActivityID + " INTEGER" + ",";
        sqlStr += KEYS_PREFERENCES_DATA_NAME + " text,";
        sqlStr += "  " + KEYS_PREFERENCES_DATA_VALUE + " text";
        // The composite key on (ActivityID, SaveNameID, name) allows one value per name for each
        // activity and save-name pair, and a plain insert of an existing triple fails. No foreign
        // keys are declared, so the two ID columns are not checked against the other tables.
        sqlStr += ", " + "PRIMARY KEY(" + KEYS_PREFERENCES_DATA_ActivityID + "," + KEYS_PREFERENCES_DATA_SaveNameID + "," + KEYS_PREFERENCES_DATA_NAME + ")" + ")";
        db.execSQL(sqlStr);
    }

    public void BuildSaveNameTable(SQLiteDatabase db) {
        String sqlStr = "CREATE TABLE IF NOT EXISTS " + KEYS_PREFERENCES_SAVENAME_TABLE + "(";
        sqlStr += KEYS_PREFERENCES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,";
        sqlStr += KEYS_PREFERENCES_SAVENAME_NAME + " text" + ")";
        db.execSQL(sqlStr);
    }

    public void createPreferencesTable(SQLiteDatabase db) {
        BuildActivityTable(db);
        BuildSaveNameTable(db);
        BuildSaveDataTable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A SQLException from any step is swallowed, so the steps after it are skipped while the
        // open itself still succeeds.
        try {
            BuildCommonPhraseTable(db);
            BuildContactGroupTable(db);
            createPreferencesTable(db);
            BuildFontsTable(db);
        } catch (SQLException e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both version numbers are ignored and nothing is dropped; rerunning onCreate adds missing
        // tables, and a phrase table that already has rows takes the incremental fill.
        onCreate(db);
    }
}
