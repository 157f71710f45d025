/*
 * Keeps a process-wide, in-memory list of contacts, each with its phone numbers, read from the
 * contacts provider on background threads. init creates the single instance, and the read methods
 * lock on it, so init must run first. startContactRead sets mPendingLoad, schedules a
 * ContactDataTimerTask, and starts a low-priority ContactDataLoadRunnable thread.
 * readContactsForCache then gathers rows into mTempContacts, posts ContactDataSortRunnable updates
 * through mHandler and registers a ContactDataObserver. Once that first load has finished,
 * startReadIfReady reloads into mTempContacts and either swaps the result straight into
 * mContactCache or posts ContactDataUpdateRunnable. The ContactReadListener hears contactReadFinsh
 * and updateGroupData.
 */
package com.jb.mms.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.provider.Contacts;

import com.jb.android.database.sqlite.SqliteWrapper;
import com.jb.mms.ui.ContactsListAdapter;
import com.jb.mms.util.Loger;
import com.jb.mms.util.PinyinTool;
import com.jb.mms.util.SmsContactUtils;
import com.jb.mms.util.SmsContactUtilsForV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class ContactDataCache {
    
    private Context mContext;
    private ContentResolver mResolver;
    /**
     * Provider table queried before SDK level 5; newer levels use
     * SmsContactUtilsForV2.PHONE_CONTENT_URI instead.
     */
    private static Uri PHONE_URI = Contacts.Phones.CONTENT_URI;
    @SuppressWarnings("unused")
	private static Uri METHOD_URI = Contacts.ContactMethods.CONTENT_URI;
    private static Uri ICC_ADN_URI = Uri.parse("content://icc/adn");
    
    private static ContactDataCache sInstance;
    
    /**
     * The processes can access contacts data track this authority.
     */
    public static final String AUTHORITY = "com.android.contacts";
    /**
     * The content:// style URL for this table.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    
	/**
	 * Used for the SDK 5 and later query. sortOrderv2 is used for older levels; both sort by
	 * display name with localized collation.
	 */
	public static String sortOrder = "display_name"
    + " COLLATE LOCALIZED ASC";
	public static String sortOrderv2 = "display_name"
    + " COLLATE LOCALIZED ASC";
    /**
     * Created by scheduleTimer. loadContactsIntoCache cancels it and sets it to null once loading
     * ends.
     */
    public Timer mTimer = null;
    public TimerTask mTimerTask = null;
    /**
     * Delay in seconds: scheduleTimer multiplies it by 1000 for Timer.schedule.
     */
    private int mTimerDelay;

    /**
     * Posts ContactDataSortRunnable and ContactDataUpdateRunnable so they run on the looper of the
     * thread that created the instance, not on the loader thread.
     */
    private Handler mHandler = new Handler();
    /**
     * During the first load, a sort update is posted once mTempContacts holds at least this many
     * entries, and again at the last row.
     */
    private static int BATCH_SIZE = 10;
	ContactsListAdapter mAdapter;

	private ContactReadListener mReadListener;
	private SmsContactUtils mSmsContactUtils;
    /**
     * Set by startContactRead and checked under the lock by readContactsForCache.
     * registerContactObserver and startReadIfReady clear it, so the first load runs only once per
     * startContactRead.
     */
    boolean mPendingLoad = false;
    /**
     * True while a reload into mTempContacts is pending or running. It stops startReadIfReady from
     * starting a second reload, and readContactsForTemp only reads while it is set.
     */
    boolean mTempLoading = false;
    Thread mLoadThread;
    /**
     * Set once the first load has registered the observer. Until then startReadIfReady does
     * nothing.
     */
    boolean mReadFinished = false;
    /**
     * When true, the first load buffers every row and reports only at the end instead of in
     * batches.
     */
    boolean mIsRead = false;
    boolean mNotifiedRead = false;
    
    public boolean mIsCacheExist = false;
    /**
     * Holds ContactListItemData entries. Collections.sort orders it by their natural ordering, and
     * getContactArrayByLetter and getContactById scan it linearly.
     */
    ArrayList mContactCache = new ArrayList();
    ArrayList mTempContacts = new ArrayList();
    ContactReadListener mContactReadListener;

	/**
	 * Private, so the only instance comes from init.
	 */
	private ContactDataCache(Context context, ContentResolver resolver){
		mLoadThread = null;
		mContext = context;
		mSmsContactUtils = new SmsContactUtils(mContext);
		mResolver = resolver;
	}
    
    final void startReadIfReady() {
        if (!mTempLoading && mReadFinished) {
            mTempLoading = true;
            mPendingLoad = false;
            startLoadThread();
        }
    }
    
    /**
     * Unlike the first load, this merges rows that share a contact id while collecting them.
     * Without an adapter, the cache is replaced, sorted and reported directly on this background
     * thread. With an adapter, the swap is left to ContactDataUpdateRunnable on the handler.
     */
    private void readContactsToTemp(Cursor contactsCursor) {
        if(contactsCursor != null) {
        	mTempContacts.clear();
	        while(contactsCursor.moveToNext()) {
	            
	            ContactListItemData tmpContactItemData = new ContactListItemData();
	    
	            fillContactFromCursor(tmpContactItemData, contactsCursor);
	            // Rows whose number was empty get no number list from fillContactFromCursor, so
	            // they are skipped here.
	            if ( tmpContactItemData.getContactNumberArr() != null && tmpContactItemData.getContactNumberArr().size() > 0) {
	            	addContactToTemp(tmpContactItemData);
	            }
	        }
	        mTempLoading = false;
	        if (mAdapter == null) {
        		mContactCache.clear();
        		mContactCache.addAll(mTempContacts);
        		Collections.sort(mContactCache);
        		mTempContacts.clear();
        		if (mContactReadListener != null) {
        			mContactReadListener.updateGroupData();
				}
        	} else {
	            mHandler.post(new ContactDataUpdateRunnable(this));            
        	}
        }
    }
    
    /**
     * The query yields one row per phone number. For example, contact 7 with two numbers gives two
     * rows, and the second row's default number is appended to the number list of the entry
     * already held for id 7. The search runs from the end of the list.
     */
    private void addContactToTemp(ContactListItemData item) {
        int index = mTempContacts.size() - 1;
        for (; index >= 0; index--) {
            ContactListItemData ctItem = (ContactListItemData) mTempContacts.get(index);
            if (ctItem != null && ctItem.getContactNumberArr() != null)
            {
                if (ctItem.getContactId() == item.getContactId()){
                    ctItem.getContactNumberArr().add(item.getmDefNumber());
                    item = null;
					break;
                } else {
                    continue;
                }
            }
        }
        
        if (item != null)
        {
            mTempContacts.add(item);
        }
    }
    
    /**
     * The column indices follow the projection order: for SDK 5 and later, id 7, name 1, number 2,
     * type 3, label 6; for older levels, id 0, name 1, type 2, number 3, label 4. Changing either
     * projection requires changing these indices.
     */
    private void fillContactFromCursor (ContactListItemData contactData , Cursor cursor) {
        if (contactData !=  null){
            if (Build.VERSION.SDK_INT >= 5) {
                contactData.setContactId(cursor.getLong(7));
                ArrayList phoneNumberArray = new ArrayList();
                SmsContactUtils.PhoneNumberInfo itemNumberInfo = null;
                itemNumberInfo = new SmsContactUtils.PhoneNumberInfo();
                String phoneNumber = cursor.getString(2);
                int phoneType = cursor.getInt(3);
                String phoneLabel = null;
                // only custom-typed numbers carry their own label
                if(phoneType == 0 || phoneType == 19) {
                    phoneLabel = cursor.getString(6);
                }
            
                if (phoneNumber != null && phoneNumber.length() > 0) {
                    itemNumberInfo.mLabel = phoneLabel;
                    itemNumberInfo.mNumber = phoneNumber;
                    itemNumberInfo.mType = phoneType;    
                    phoneNumberArray.add(itemNumberInfo);
                    contactData.setContactNumberArr(phoneNumberArray);
                    contactData.setmDefNumber(itemNumberInfo);
                }
            
                String contacName = cursor.getString(1);
                if (contacName != null && contacName.length() > 0) {
                    contactData.setContactName(contacName);
                    // The pinyin spelling fills the field that getContactArrayByLetter compares
                    // against.
                    contactData.setContactFirstLetter(PinyinTool.converterToFirstSpell(contacName));
                    contactData.setContactPinYinName(PinyinTool.converterToSpell(contacName));
                } else {
                    contactData.setContactName(null);
                }
            }else{
                contactData.setContactId(cursor.getLong(0));
                ArrayList phoneNumberArray = new ArrayList();
                SmsContactUtils.PhoneNumberInfo itemNumberInfo = null;
                itemNumberInfo = new SmsContactUtils.PhoneNumberInfo();
                String phoneNumber = cursor.getString(3);
                int phoneType = cursor.getInt(2);
                String phoneLabel = null;
                if (phoneType == 0) {
                    phoneLabel = cursor.getString(4);
                }
            
                if (phoneNumber != null && phoneNumber.length() > 0) {
                    itemNumberInfo.mLabel = phoneLabel;
                    itemNumberInfo.mNumber = phoneNumber;
                    itemNumberInfo.mType = phoneType;    
                    phoneNumberArray.add(itemNumberInfo);
                    contactData.setContactNumberArr(phoneNumberArray);
                    contactData.setmDefNumber(itemNumberInfo);
                }
            
                String contacName = cursor.getString(1);
                if (contacName != null && contacName.length() > 0) {
                    contactData.setContactName(contacName);
                    contactData.setContactFirstLetter(PinyinTool.converterToFirstSpell(contacName));
                    contactData.setContactPinYinName(PinyinTool.converterToSpell(contacName));
                } else {
                    contactData.setContactName(null);
                }
            }
        }        
    }
    
    private void notifyUpdate(boolean immediate) {
    	mHandler.post(new ContactDataSortRunnable(this, immediate));
    }
    
    private void startLoadThread() {
        new Thread(new ContactDataRefreshRunnable(this)).start();
    }

    /**
     * Rows are not merged by contact id here; entries go into mTempContacts either unconditionally
     * (mIsRead) or only when an adapter is set, and are otherwise dropped. With an adapter and
     * mIsRead false, updates are posted in batches as rows arrive. The timer is cancelled at the
     * end so its task is not scheduled past the load. A final notifyUpdate(true) and
     * updateGroupData always follow.
     */
    private void loadContactsIntoCache(Cursor contactsCursor) {
        if(contactsCursor != null) {
	        while(contactsCursor.moveToNext()) {
	            
	            ContactListItemData tmpContactItemData = new ContactListItemData();
	    
	            fillContactFromCursor(tmpContactItemData, contactsCursor);
	            ArrayList contactArr = tmpContactItemData.getContactNumberArr();
	            if (contactArr != null && contactArr.size() > 0) {
	            	if (mIsRead)
	            			mTempContacts.add(tmpContactItemData);
	            		else {
	            			if (mAdapter != null) {
	            				if (mContactReadListener != null && mNotifiedRead) {
	            					mNotifiedRead = false;
					        		mContactReadListener.contactReadFinsh();
					        		notifyUpdate(false);
					        	}
			                    mTempContacts.add(tmpContactItemData);
			                    // The last-row test makes sure a final batch smaller than
			                    // BATCH_SIZE is still posted.
			                    if (mTempContacts.size() >= BATCH_SIZE || contactsCursor.getPosition() == contactsCursor.getCount() - 1) {
			                        notifyUpdate(false);
			                    }
	            			}
	                	}
	            }
	        }
	        if (mTimer != null) {
	        	mTimer.cancel();
	        	mTimer = null;
	        	mTimerTask = null;
	        }
	        
	        if (mIsRead) {
        		notifyUpdate(false);
    			if (mContactReadListener != null) {
	        		mContactReadListener.contactReadFinsh();
	        	}
	        }
	        notifyUpdate(true);
	        if (mContactReadListener != null) {
    			mContactReadListener.updateGroupData();
        	}
        }
    }
    
    /**
     * Returns null on an exception, a null cursor or an empty result, and closes an empty cursor
     * itself. A non-null result always has at least one row, and the caller owns it and must close
     * it.
     */
    private Cursor queryContacts() {
    	Cursor contacts = null;
        try {
            if(Build.VERSION.SDK_INT >= 5){
                contacts = SqliteWrapper.query(mContext,  mContext.getContentResolver(), SmsContactUtilsForV2.PHONE_CONTENT_URI,
                        SmsContactUtilsForV2.ALL_CONTACTS_PROJECTION, null, null,sortOrder);
            }else{
                contacts = SqliteWrapper.query(mContext,  mContext.getContentResolver(), PHONE_URI, 
                        SmsContactUtils.ALL_CONTACTS_PROJECTION, null, null,sortOrderv2);
            }
            if (contacts != null && contacts.getCount() > 0){
            } else {
            	if (contacts != null) {
            		contacts.close();
            	}
            	contacts = null;
            }
        } catch (Exception e) {
        	Loger.e("Mms/ContactDataCache", e.toString());
        } 
        return contacts;
    }
    
    /**
     * Locks on sInstance, so init must have run. Testing mPendingLoad inside the lock means only
     * one caller loads and registers the observer after each startContactRead. Load errors are
     * logged only when debug logging is on, and the cursor is always closed.
     */
    final void readContactsForCache() {
        Cursor contactsCursor = queryContacts();
        if(contactsCursor != null && contactsCursor.getCount() > 0) {
            try {
                synchronized(sInstance) {
                    if (mPendingLoad) {
                        loadContactsIntoCache(contactsCursor);
                        registerContactObserver();
                    }
                }
            } catch (Exception e) {
            	if (Loger.isD()) {
            		Loger.w("Mms/ContactDataCache",e.toString());
				}
            } finally {
                if (contactsCursor != null) {
                	contactsCursor.close();
                }
            }
        } else if (mContactReadListener != null) {
            // No contacts to read: the reader is told at once, so its loading dialog closes.
            mContactReadListener.contactReadFinsh();
        }
    }
    
    /**
     * Does nothing unless startReadIfReady set mTempLoading. The cursor is closed in every case.
     */
    final void readContactsForTemp() {
    	Cursor contactsCursor = queryContacts();
    	if(contactsCursor != null && contactsCursor.getCount() > 0) {
    		try {
                synchronized(sInstance) {
                    if (mTempLoading) {
                    	readContactsToTemp(contactsCursor);
                    }
                }
    		} catch (Exception e) {
    			if (Loger.isD()) {
    				Loger.w("Mms/ContactDataCache",e.toString());
    			}
            } finally {
            	contactsCursor.close();
            }
    	}
    }
    
    /**
     * Setting mReadFinished first is what lets later changes trigger startReadIfReady reloads. The
     * observer watches descendant URIs too.
     */
    private void registerContactObserver() {
    	mReadFinished = true;
        ContactDataObserver co = new ContactDataObserver(this, mHandler);
        if (Build.VERSION.SDK_INT >= 5) {
        	mResolver.registerContentObserver(SmsContactUtilsForV2.CONTACTS_CONTENT_URI, true, co);    
        } else {
        	mResolver.registerContentObserver(Contacts.CONTENT_URI, true, co);
        }
        mPendingLoad = false;
    }
    
    /**
     * Folds mTempContacts into mContactCache by contact id without sorting or clearing the temp
     * list. For example, a cache holding id 7 with number A, merged with temp entries for id 7
     * (default B) and id 9, ends with id 7 holding A and B and id 9 appended.
     */
    final void mergeTempIntoCache() {
    	for (int i = 0; i < mTempContacts.size(); i++) {
			ContactListItemData ctItem = (ContactListItemData)mTempContacts.get(i);
			if (ctItem != null && ctItem.getContactNumberArr() != null) {
				 int index = mContactCache.size() - 1;
				 for (; index >= 0; index--) {
		            	ContactListItemData ciItem = (ContactListItemData) mContactCache.get(index);
		            	if (ciItem != null && ciItem.getContactNumberArr() != null) {
		            		if (ciItem.getContactId() == ctItem.getContactId()) {
		            			ciItem.getContactNumberArr().add(ctItem.getmDefNumber());
		            			ctItem = null;
		            			break;
		            		}
					 	}
		            }
				 if (ctItem != null) {
					 mContactCache.add(ctItem);
				}
			}
		}
    }
    
    /**
     * Null until init has been called.
     */
    public static ContactDataCache getInstance(){
    	return sInstance;
    }
    
    /**
     * Replaces any pending timer, so only the latest delay applies. A delay of 3 fires the task
     * after 3000 ms on the Timer's own thread.
     */
    private void scheduleTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimerTask = new ContactDataTimerTask(this);
		mTimer.schedule(mTimerTask, mTimerDelay * 1000);
	}

	/**
	 * Only the first call creates the instance; later contexts and resolvers are ignored.
	 */
	public static void init(Context context, ContentResolver resolver){
		if(sInstance == null){
			sInstance = new ContactDataCache(context, resolver);
		}
	}

	/**
	 * Returns the live cache list, not a copy.
	 */
	public ArrayList getContactArr(){
		return mContactCache;
	}
    
    /**
     * Returns the index of the first entry whose pinyin name starts, once uppercased, with c, so c
     * must be uppercase to match. '#' returns the last index, and no match returns -1 (an empty
     * cache gives -1 for '#' as well).
     */
    public int getContactArrayByLetter(char c){
		int pos = -1;
		if (c != '#') {                          
			for (int i = 0; i < mContactCache.size(); i++) {
				if (mContactCache.get(i) != null && ((ContactListItemData) mContactCache.get(i)).getContactPinYinName() != null
						&& ((ContactListItemData) mContactCache.get(i)).getContactPinYinName().length() > 0) {
					if (((ContactListItemData) mContactCache.get(i)).getContactPinYinName().toUpperCase().charAt(0) == c) {
						pos = i;
						break;
					}
				} 
			}
		} else {                   
			pos = mContactCache.size() -1;                              
		} 
		return pos;
	}
    
    /**
     * Id -1 yields a new placeholder entry with that id unless the cache holds a real id -1 entry.
     * Any other missing id yields null. Cache entries must be non-null, because each is cast and
     * queried.
     */
    public ContactListItemData getContactById(final long pid){
    	ContactListItemData tempData = null;
		if(pid == -1){
			tempData = new ContactListItemData();
			tempData.setContactId(pid);
		}
		for(int i = 0; i < mContactCache.size(); i++){
			if(((ContactListItemData)mContactCache.get(i)).getContactId() == pid) {
				tempData = (ContactListItemData)mContactCache.get(i);
				break;
			}
		}
		return tempData;
	}
    
    /**
     * The list must hold Long values, since each element is cast and unboxed.
     */
    public ArrayList getContactByIdArr(ArrayList idArr){
		
		ArrayList contactArr = new ArrayList();
		for(int i = 0; i < idArr.size(); i++){
			final long pid = (Long) idArr.get(i);
			if (getContactById(pid) != null) {
				contactArr.add(getContactById(pid));
			}
		}
		return contactArr;
	}
    
    public ArrayList getContactByIdArr(long[] idArr){
		
		ArrayList contactArr = new ArrayList();
		for(int i = 0; i < idArr.length; i++){
			final long pid = idArr[i];
			if (getContactById(pid) != null) {
				contactArr.add(getContactById(pid));
			}
		}
		return contactArr;
	}
    
    public SmsContactUtils.PhoneNumberInfo getContactDefNumber(long mContactId) {
		SmsContactUtils.PhoneNumberInfo phoneNumber = null;
		ContactListItemData ctItem = null;
		ctItem = getContactById(mContactId);
		if (ctItem != null) {
			phoneNumber = ctItem.getmDefNumber();
		} else {
			phoneNumber = null;
		}
		return phoneNumber;
	}
    
    public ArrayList getContactTemArr(){
    	return mTempContacts;
    }
    
    public ContactsListAdapter getmAdap() {
		return mAdapter;
	}

	public ContactReadListener getmListener() {
		return mReadListener;
	}
	
	public boolean isContactCacheExist() {
		if (mContactCache != null && mContactCache.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean ismIsRead () {
		return mIsRead;
	}
    
    public boolean ismReadFinished () {
		return mReadFinished;
	}
    
    public void setContactDefNumber(long mContactId, int type) {
		ContactListItemData ctItem = null;
		ctItem = getContactById(mContactId);
		if (ctItem != null) {
			ctItem.setmDefNumber(type);
		}
	}
    
    public void setContactReadListener(ContactReadListener IListener){
		mContactReadListener = IListener;
	}
    
    /**
     * Only the first-load thread is tracked, so reload threads from startReadIfReady keep their
     * priority. A thread that has finished is left alone.
     */
    public void setPriorityOfCacheLoading(int priority) {
    	ConditionVariable cv = new ConditionVariable();
		cv.close();
		if (mLoadThread != null) {
			if (mLoadThread.isAlive()) {
				mLoadThread.setPriority(priority);
			}
		}
	}
    
    public void setmAdap(ContactsListAdapter ada) {
		mAdapter = ada;
	}
    
    public void setmIsRead (boolean isRead){
		mIsRead = isRead;
	}

	public void setmListener(ContactReadListener listener) {
		this.mReadListener = listener;
	}

    public void setmReadFinished (boolean mFinished) {
		mReadFinished = mFinished;
	}
    
    /**
     * time is the timer delay in seconds. The timer is scheduled before the load thread starts,
     * and mTempLoading is reset so a later reload can begin.
     */
    public void startContactRead(int time) {
    	mPendingLoad = true; 
		mTimerDelay = time;
		mTempLoading = false;
		mPendingLoad = true;
		scheduleTimer();
		mLoadThread = new Thread(new ContactDataLoadRunnable(this));
		mLoadThread.setPriority(Thread.MIN_PRIORITY);
		mLoadThread.start();
	}
}
