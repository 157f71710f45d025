/*
 * Keeps one process-wide cache that turns call-log rows into ContactListItemData items for a
 * ContactsListAdapter. init creates the single instance. startQuery runs an asynchronous call-log
 * query under token 53, and its cursor goes to RecentCallFillRunnable on a new thread. fill walks
 * a cursor, resolves each row through fillItem and posts each item to mHandler's thread; when it
 * ends it sets mReadFinish and registers a call-log observer. After that, tryStartQuery allows
 * re-reads under token 54, and readRecentCalls folds the rows into readCalls, skipping repeats.
 * fill and readRecentCalls both lock on the singleton.
 */
package com.jb.mms.data;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.util.Log;

import com.jb.mms.R;
import com.jb.mms.ui.ContactsListAdapter;
import com.jb.mms.util.Loger;
import com.jb.mms.util.SmsContactUtils;
import com.jb.mms.util.SmsContactUtils.PhoneNumberInfo;
import com.jb.mms.util.SmsContactUtilsForV2;

import java.util.ArrayList;

public class RecentCallDataCache {
	private static final String TAG = "Mms/RecentCallDataCache";
	/**
	 * Column order matters: fillItem reads NUMBER at index 1, CACHED_NAME at 5 and
	 * CACHED_NUMBER_TYPE at 6 by position, so reordering or inserting columns changes what it
	 * reads; only CACHED_NUMBER_LABEL is looked up by name.
	 */
	static final String[] CALL_LOG_PROJECTION = {
		CallLog.Calls._ID,
		CallLog.Calls.NUMBER,
		CallLog.Calls.DATE,
		CallLog.Calls.DURATION,
		CallLog.Calls.TYPE,
		CallLog.Calls.CACHED_NAME,
		CallLog.Calls.CACHED_NUMBER_TYPE,
		CallLog.Calls.CACHED_NUMBER_LABEL,
	};
	/** 一般电话 */
    public static final int PHONE_TYPE_HOME = 1;
    /** 手机 */
    public static final int PHONE_TYPE_MOBILE = 2;
    /** 工作 */
    public static final int PHONE_TYPE_WORK = 3;
    /** 工作传真 */
    public static final int PHONE_TYPE_FAX_WORK = 4;
    /** 住宅传真 */
    public static final int PHONE_TYPE_FAX_HOME = 5;
    /** 传呼机 */
    public static final int PHONE_TYPE_PAGER = 6;
    /** 回拨电话 */
    public static final int PHONE_TYPE_CALLBACK = 8;
    /** 车载电话 */
    public static final int PHONE_TYPE_CAR = 9;
    /** 公司电话 */
    public static final int PHONE_TYPE_COMPANY_MAIN = 10;
    /** ISDN电话 */
    public static final int PHONE_TYPE_ISDN = 11;
    /** 总机 */
    public static final int PHONE_TYPE_MAIN = 12;
    /** 其他传真 */
    public static final int PHONE_TYPE_OTHER_FAX = 13;
    /** 无线装置 */
    public static final int PHONE_TYPE_RADIO = 14;
    /** TELEX */
    public static final int PHONE_TYPE_TELEX = 15;
    /** TTY/TDD */
    public static final int PHONE_TYPE_TTY_TDD = 16;
    /** 工作手机 */
    public static final int PHONE_TYPE_WORK_MOBILE = 17;
    /** 工作传呼机 */
    public static final int PHONE_TYPE_WORK_PAGER = 18;
    /** 助理 */
    public static final int PHONE_TYPE_ASSISTANT = 19;
    /** MMS */
    public static final int PHONE_TYPE_MMS = 20;
    
    /** 其他 */
    public static final int PHONE_TYPE_OTHERCALL = 21;//自定义
    /**
     * 通话记录缓存读取完毕标志
     */
	public boolean mReadFinish = false;
	/**
	 * Set once by init and never reset; fill and readRecentCalls synchronize on it, so init must
	 * run before either of them.
	 */
	private static RecentCallDataCache sInstance = null;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the instance, so init
	 * must run on a thread with a Looper; runnables posted from worker threads execute there.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Only the first call builds the instance; later calls, even with another context or resolver,
	 * change nothing.
	 */
	public static void init(Context context, ContentResolver resolver) {
		if(sInstance == null) {
			sInstance = new RecentCallDataCache(context, resolver);
		}
	}
	
	/**
	 * Returns null until init has run.
	 */
	public static RecentCallDataCache getInstance() {
		return sInstance;
	}

	private Context context;
	private QueryHandler queryHandler;
	private SmsContactUtils contactUtils;
	private SmsContactUtilsForV2 contactUtilsV2;
	private ContentResolver resolver;

	public RecentCallDataCache(Context context, ContentResolver resolver) {
		this.context = context;
		// QueryHandler queries through the context's own resolver, while fillItem's contact
		// lookups use the resolver passed in here.
		queryHandler = new QueryHandler(this, this.context);
		contactUtils = new SmsContactUtils(this.context);
		contactUtilsV2 = new SmsContactUtilsForV2(this.context);
		this.resolver = resolver;
	}
	/**
	 * getContactById and ismReadFinish read this raw list of ContactListItemData, and
	 * getRecentCallArr hands out the list itself.
	 */
	ArrayList recentCalls = new ArrayList();
	/**
	 * Maps a number type code to a localized label. Code 21 and any code without a case, such as 7
	 * or a negative value, both get the phoneTypeOTher string; for example 2 gives phoneTypeMobile
	 * and 7 gives phoneTypeOTher.
	 */
	private String getPhoneTypeLabel(int phoneType) {
        String label = "";
        switch(phoneType){
            case PHONE_TYPE_HOME:
                label = context.getString(R.string.phoneTypeHome);
                break;
            case PHONE_TYPE_MOBILE:
                label = context.getString(R.string.phoneTypeMobile);
                break;
            case PHONE_TYPE_WORK:
                label = context.getString(R.string.phoneTypeWork);
                break;
            case PHONE_TYPE_FAX_WORK:
                label = context.getString(R.string.phoneTypeFaxWork);
                break;
            case PHONE_TYPE_FAX_HOME:
                label = context.getString(R.string.phoneTypeFaxHome);
                break;
            case PHONE_TYPE_PAGER:
                label = context.getString(R.string.phoneTypePager);
                break;
            case PHONE_TYPE_CALLBACK:
                label = context.getString(R.string.phoneTypeCallback);
                break;
            case PHONE_TYPE_CAR:
                label = context.getString(R.string.phoneTypeCar);
                break;
            case PHONE_TYPE_COMPANY_MAIN:
                label = context.getString(R.string.phoneTypeCompanyMain);
                break;
            case PHONE_TYPE_ISDN:
                label = context.getString(R.string.phoneTypeISDN);
                break;
            case PHONE_TYPE_MAIN:
                label = context.getString(R.string.phoneTypeMain);
                break;
            case PHONE_TYPE_OTHER_FAX:
                label = context.getString(R.string.phoneTypeOTherFax);
                break;
            case PHONE_TYPE_RADIO:
                label = context.getString(R.string.phoneTypeRadio);
                break;
            case PHONE_TYPE_TELEX:
                label = context.getString(R.string.phoneTypeTelex);
                break;
            case PHONE_TYPE_TTY_TDD:
                label = context.getString(R.string.phoneTypeTTY);
                break;
            case PHONE_TYPE_WORK_MOBILE:
                label = context.getString(R.string.phoneTypeWorkMobile);
                break;
            case PHONE_TYPE_WORK_PAGER:
                label = context.getString(R.string.phoneTypeWorkPager);
                break;
            case PHONE_TYPE_ASSISTANT:
                label = context.getString(R.string.phoneTypeAssistant);
                break;
            case PHONE_TYPE_MMS:
                label = context.getString(R.string.phoneTypeMMS);
                break;
            case PHONE_TYPE_OTHERCALL:
            	label = context.getString(R.string.phoneTypeOTher);//其他
            	break;
            default:
				label = context.getString(R.string.phoneTypeOTher);//其他
            		break;
        }
        return label;
    }

	ContactsListAdapter contactsAdapter;
	
	public void startQuery(ContactsListAdapter adapter) {
		contactsAdapter = adapter;
		// A token-53 query still waiting in the worker queue is cancelled, so back-to-back calls
		// deliver one cursor unless the first query had already started.
		queryHandler.cancelOperation(53);
		queryHandler.startQuery(53, null,
			CallLog.Calls.CONTENT_URI, CALL_LOG_PROJECTION, null, null,
			CallLog.Calls.DEFAULT_SORT_ORDER);
	}
	
	/**
	 * Each call starts a new thread; the cursor is handed on and not closed here.
	 */
	public void startReadRecentCall(ContactsListAdapter adapter, Cursor cursor) {
		new Thread(new RecentCallFillRunnable(this, adapter, cursor)).start();
	}
	/**
	 * fillPending stays true until the first fill pass ends; readPending is set by
	 * queryRecentCalls and cleared when a re-read ends or gets a null cursor.
	 */
	boolean fillPending = true;
	boolean readPending = true;
	/**
	 * Runs call-log queries on the AsyncQueryHandler worker thread and routes each cursor by
	 * token: 53 is the initial load from startQuery, and 54 is a re-read from tryStartQuery.
	 */
	final class QueryHandler extends AsyncQueryHandler {
		final RecentCallDataCache cache;
		public QueryHandler(RecentCallDataCache cache, Context context) {
			super(context.getContentResolver());
			this.cache = cache;
		}
		
        @Override
        protected Handler createHandler(Looper looper) {
            // Replacing the worker handler lets the SQLite errors caught in CatchingWorkerHandler
            // be logged inside the worker thread instead of escaping handleMessage.
            return new CatchingWorkerHandler(this, looper);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Token 54 passes the cursor to readInBackground, which checks for null; token 53
            // passes it on unchecked, and other tokens are ignored.
            switch (token) {
                case 53:
                	cache.startReadRecentCall(cache.contactsAdapter, cursor);
                    break;
                case 54:
                	cache.readInBackground(cursor);
                	break;
                default:
                    break;
            }
        }
        public class CatchingWorkerHandler extends WorkerHandler {
            public CatchingWorkerHandler(QueryHandler queryHandler, Looper looper) {
                super(looper);
                this.queryHandler = queryHandler;
            }
            final QueryHandler queryHandler;

            @Override
            public void handleMessage(Message msg) {
                // Only disk I/O, full-disk and corrupt-database errors are caught and logged as
                // warnings; any other exception still propagates out of the worker.
                try {
                    super.handleMessage(msg);
                } catch(SQLiteDiskIOException e) {
                    Log.w(TAG, "Exception on background worker thread", e);
                } catch(SQLiteFullException e) {
                    Log.w(TAG, "Exception on background worker thread", e);
                } catch(SQLiteDatabaseCorruptException e) {
                    Log.w(TAG, "Exception on background worker thread", e);
                }
            }
        }
	}
	/**
	 * Rebuilt on each readRecentCalls pass: cleared first, then given every filled row that
	 * indexOfDuplicate does not flag.
	 */
	ArrayList readCalls = new ArrayList();
	private void readInBackground(Cursor cursor) {
		// A null cursor ends the re-read at once and clears both flags, so tryStartQuery can start
		// another.
		if(cursor == null) {
			readPending = false;
			isReading = false;
			return;
		}
		Thread thread = new Thread(new RecentCallCursorRunnable(this, cursor));
		thread.start();
	}
	/**
	 * Counts down for rows that match no contact: the first gets -2, the next -3, and so on. It is
	 * never reset, so each such row across fill and readRecentCalls gets its own id.
	 */
	private int nextTempContactId = -2;//one contact own one temp id
	void readRecentCalls(ContactsListAdapter adapter, Cursor cursor) {
				
		if(cursor == null) return;
		
		readCalls.clear();
		// An empty result posts one clear to the handler thread, and the loop below then adds
		// nothing.
		if (cursor.getCount() <= 0) {
			mHandler.post(new RecentCallClearRunnable(this));
		}
		try {
			// Shares the singleton lock with fill, so a re-read and a fill pass never walk their
			// cursors at the same time.
			synchronized(sInstance) {
				while (cursor.moveToNext()) {
					ContactListItemData data = new ContactListItemData();
			    	boolean dataFill = fillItem(data, cursor);
			    	if(dataFill) {
			    		// indexOfDuplicate flags data when it repeats an earlier entry, and only
			    		// unflagged items are kept; a reset is posted for every row, filled or
			    		// not.
			    		indexOfDuplicate(readCalls, data);
			    		if(!data.ismIsExist()) readCalls.add(data);
			    	}
			    	mHandler.post(new RecentCallResetRunnable(this, adapter));
			  	}
			}	
		} catch(Exception ex) {
			Loger.e(TAG, ex.toString());
		}finally {
			// The cursor is closed and both flags cleared even after an exception, so a failed
			// re-read does not block the next tryStartQuery.
			if (cursor != null) {
                cursor.close();
            }
			readPending = false;
			isReading = false;
		}
	}
	
	 /**
	  * Stops at the first record with the same default number: if its name also matches, data is
	  * flagged and that index returned, otherwise -1. Example: for [Ann 555, Bob 777], data Ann
	  * 555 gives 0, while Al 555 gives -1 because only the first 555 entry is compared. data must
	  * already have a default number.
	  */
	 int indexOfDuplicate(ArrayList array, ContactListItemData data) {
	    	int index = -1;
	    	if(data == null) return index;
	    	if(array == null) return index;
	    	for(int i = 0; i < array.size(); i++) {
	    		ContactListItemData record = (ContactListItemData)array.get(i);
	    		if(record == null) continue;
	    		if(record.getmDefNumber() == null) continue;
	    		if(data.getmDefNumber().mNumber.compareTo(record.getmDefNumber().mNumber) != 0) continue;

	    		// 只比较第一条号码相同的记录
	    		if(data.getContactName().compareTo(record.getContactName()) == 0) {
	    			data.setmIsExist(true);
	    			index = i;
	    		}
	    		break;
	    	}
	    	
	    	return index;
	    }

	/**
	 * Guards against overlapping re-reads; cleared by readInBackground on a null cursor and by
	 * readRecentCalls when it ends.
	 */
	private boolean isReading = false;
	/**
	 * Starts a re-read only after a fill pass has set mReadFinish and while no re-read is running;
	 * otherwise it does nothing.
	 */
	final void tryStartQuery() {
		if(mReadFinish && !isReading) {
			isReading = true;
			queryRecentCalls();
		}
	}
	private void queryRecentCalls() {
		// A still-queued token-54 query is cancelled before the new one is issued.
		queryHandler.cancelOperation(54);
		readPending = true;
		queryHandler.startQuery(54, null,
			CallLog.Calls.CONTENT_URI, CALL_LOG_PROJECTION, null, null,
			CallLog.Calls.DEFAULT_SORT_ORDER);
	}
	
	/**
	 * fill contact item with the call log record at the cursor position
	 * @param item
	 * @param cursor
	 * @return return true when item has been filled else return false;
	 */
	private boolean fillItem(ContactListItemData item, Cursor cursor) {
		if(item == null) return false;
        if(cursor == null) return false;
		String number = cursor.getString(1);//number
        PhoneNumberInfo phoneInfo = new PhoneNumberInfo();
		// Rows with a null or empty number return false before item is touched.
		if(number == null || number.length() <= 0) return false;
        phoneInfo.mNumber = number;
        String phoneNumberLabel = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL));
		// A stored type of 0 is treated as PHONE_TYPE_OTHERCALL, 21.
		int phoneNumberTypeInt = cursor.getInt(6);
		if(phoneNumberTypeInt == 0){
			phoneNumberTypeInt = PHONE_TYPE_OTHERCALL;
		}
		if(phoneNumberLabel == null) {
			phoneInfo.mLabel = getPhoneTypeLabel(phoneNumberTypeInt);
		} else {
			phoneInfo.mLabel = phoneNumberLabel;
		}
        // mType is -1 whenever a custom cached label exists, and the type code otherwise. Example:
        // no label and type 0 give mType 21 with the phoneTypeOTher label; label present gives
        // that label and mType -1.
        phoneInfo.mType = phoneNumberLabel == null ? phoneNumberTypeInt : -1;
        item.setmDefNumber(phoneInfo);
		long contactId = SmsContactUtils.mInvalidContactId;
		String name = cursor.getString(5);
		// With no cached name, the name is set empty and the contact is looked up by number alone;
		// otherwise it is looked up by name and number.
		if(name == null || name.length() <= 0) {
			item.setContactName("");
			// SDK level 5 and above use contactUtilsV2, and older levels use contactUtils.
			if (Build.VERSION.SDK_INT >= 5) {
				contactId = contactUtilsV2.queryContactByNum(number, item, resolver);
			}
			else {
				contactId = contactUtils.queryContactPhotoByNum(number, item, resolver);
			}
		} else {
			item.setContactName(name);
			if (Build.VERSION.SDK_INT >= 5) {
				contactId = contactUtilsV2.queryContactByNameAndNum(name, number, item, resolver);
			}
			else {
				contactId = contactUtils.queryContactByNameAndNum(name, number, item, resolver);
			}
		}
		// A row matching no contact gets a fresh negative id from nextTempContactId.
		if(contactId == SmsContactUtils.mInvalidContactId) {
			item.setContactId(nextTempContactId--);
		} else {
			item.setContactId(contactId);
		}
		
		return true;
	}
	
	/**
	 * Watches the call-log URI and its descendant URIs, as the true flag in fill requests.
	 */
	private RecentCallObserver mCallObserver = null;
	/**
	 * Every row is posted, even unfilled ones; the flag goes along to the runnable. mReadFinish
	 * and the observer are set only after all rows are posted, so no re-read can start mid-fill.
	 * The observer is registered once.
	 */
	public void fill(ContactsListAdapter adapter, Cursor con) {
		Cursor cursor = con;
		if(cursor == null) {
			if(Loger.isD()) Loger.e(TAG, "contact cursor is null:::::::");
			return;
		}
		try {
			synchronized(sInstance) {
				while (cursor.moveToNext()) {
					ContactListItemData data = new ContactListItemData();
			    	final boolean fDataFill = fillItem(data, cursor);
			    	final ContactListItemData fData = data;
			    	mHandler.post(new RecentCallAddRunnable(this, fDataFill, fData, adapter));
			  	}
				// If any row throws, this line is skipped and mReadFinish stays false, so
				// tryStartQuery starts no re-read; fillPending is still cleared below.
				mReadFinish = true;
				if(mCallObserver == null) {
					mCallObserver = new RecentCallObserver(this, mHandler);
					resolver.registerContentObserver(CallLog.Calls.CONTENT_URI,
		                    true, mCallObserver);
				}
			}
		} catch(Exception e) {
			Loger.e(TAG, e.toString());
		}finally {
			if (cursor != null) {
	            cursor.close();
	        }
			fillPending = false;
		}
	}
	
	/**
	 * Linear scan returning the first item with this id, or null; temporary negative ids from
	 * fillItem match the same way.
	 */
	public ContactListItemData getContactById(long id) {
		ContactListItemData data = null;
		for(int i = 0; i < recentCalls.size(); i++) {
			if(((ContactListItemData)recentCalls.get(i)).getContactId() == id) {
				data = (ContactListItemData)recentCalls.get(i);
				break;
			}
		}
		return data;
	}
	
	public PhoneNumberInfo getContactDefNumber(long id) {
		ContactListItemData data = getContactById(id);
		if(data == null) return null;
		return data.getmDefNumber();
	}
	
	/**
	 * Returns the live list, not a copy, so callers see later changes and can change the cache.
	 */
	public ArrayList getRecentCallArr() {
		return recentCalls;
	}
	
	/**
	 * Reports whether recentCalls holds any items; it does not read the mReadFinish field.
	 */
	public boolean ismReadFinish() {
		return recentCalls == null ? false : recentCalls.size() > 0;
	}
	
	/**
	 * tryStartQuery checks this flag, so setting false stops re-reads until it is set true again.
	 */
	public void setmReadFinish(boolean read) {
		mReadFinish = read;
	}
	
}
