/*
 * Keeps blacklisted numbers in a HashSet mirrored in the table BlackListTable through
 * SyncDBHelper, plus an array snapshot of the set used for indexed access and matching. The
 * constructor loads every row. Adding and removing a number update the set, rebuild the snapshot,
 * then change the table and close the helper. The private-list methods do nothing and report an
 * empty list.
 */
package com.jb.mms.privacy;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.PhoneNumberUtils;

import com.jb.mms.data.Contact;
import com.jb.mms.data.SyncDBHelper;

import java.util.HashSet;

public class SecurityAndPrivacyHashSet extends ISecurityAndPrivacy {

	/**
	 * Exact number strings as stored; blacklistArray is their snapshot in set iteration order, and
	 * cachedHash is the set's hash when that snapshot was built.
	 */
	HashSet numbers;
	String[] blacklistArray;
	int cachedHash;
	
	public SecurityAndPrivacyHashSet(){
		this.loadBlackList();
	}
	
	/**
	 * Rebuilds the snapshot only when the set's hash changed. An empty HashSet hashes to 0, the
	 * initial cachedHash, so loading no rows leaves blacklistArray null.
	 */
	private void refreshArray(){
		int currentHash = numbers.hashCode();
		if (currentHash != cachedHash) {
    		int size=numbers.size();
    		blacklistArray = new String[size];
    		Object[] tmpArray = numbers.toArray();
    		for(int i=0;i<size;i++){
    			blacklistArray[i] = tmpArray[i].toString();
    		}
    		cachedHash = currentHash;
		}
	}
	
	@Override
	public void addToBlacklist(String number) {
		// Set and snapshot change before the insert, so memory reflects the add even if the
		// database write throws.
		numbers.add(number);
		refreshArray();
		try {
			SQLiteDatabase db = SyncDBHelper.GetInstance().getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("number", number);
			db.insert("BlackListTable", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			SyncDBHelper.GetInstance().close();
		}

	}

	@Override
	public void addToPrivatelist(String number) {

	}

	@Override
	public BlackListBean[] getBlackList() {
		BlackListBean[] bb;
		
		if(numbers==null || numbers.size()==0)
			bb = null;
		else{
			int size = blacklistArray.length;
			bb = new BlackListBean[size];
			String number,name;
			
			for(int i=0;i<size;i++){
				number = blacklistArray[i];

				name="";
					
				Contact tmpContact = Contact.get(number, false);
				if (tmpContact != null)
					name = tmpContact.getName();
				bb[i] = new BlackListBean(number,name);
			}
		}
		return bb;
	}

	@Override
	public String getBlacklistAt(int pos) {
		// The bound is the set size, which equals the snapshot length after any refresh.
		if(pos>=0 && pos<numbers.size())
			return blacklistArray[pos];
		else
			return null;
	}

	@Override
	public int getBlacklistLength() {
		return numbers.size();
	}

	@Override
	public String[] getBlacklistedNumbers() {
		return blacklistArray;
	}

	@Override
	public String getPrivatelistAt(int pos) {
		return null;
	}

	@Override
	public int getPrivatelistLength() {
		return 0;
	}

	@Override
	public boolean isBlacklisted(String aNumber) {
		// Matching uses PhoneNumberUtils.compare instead of set membership, so a number written
		// with different formatting can still count as blacklisted.
		if (numbers != null && numbers.size() != 0) {
			int size = blacklistArray.length;
			for (int i = 0; i < size; i++) {
				if (PhoneNumberUtils.compare(blacklistArray[i], aNumber)) {
					return true;
				}
			}
		} 
		return false;
	}

	/**
	 * Replaces the set with a fresh one from the table; errors are printed and leave whatever rows
	 * were read.
	 */
	public void loadBlackList(){
		numbers = new HashSet();
		Cursor cr=null;
		try {
			SQLiteDatabase db = SyncDBHelper.GetInstance().getReadableDatabase();
			cr = db.query("BlackListTable", 
					new String [] { "number" }, 
					null, 
					null, 
					null, 
					null, 
					null);
			if (cr != null && cr.moveToFirst()) {
				do {
					String number = cr.getString(0);
					// Inside a do-while, continue jumps to the moveToNext condition, so a null or
					// empty row is skipped without ending the loop.
					if (number == null || number.length() == 0) continue;
					numbers.add(number);
				} while (cr.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cr!=null)
				cr.close();
			SyncDBHelper.GetInstance().close();
		}
		// Runs after finally so the snapshot matches the set even when the query failed.
		refreshArray();
	}
	
	public void saveBlacklist(){

	}

	@Override
	public void removeFromBlacklist(String aNumber) {
		// Removal needs the exact stored string, in both the set and the "number = ?" delete,
		// unlike the loose match in isBlacklisted.
		numbers.remove(aNumber);
		refreshArray();
		try {
			SQLiteDatabase db = SyncDBHelper.GetInstance().getReadableDatabase();
			db.delete("BlackListTable", "number = ?", new String[]{aNumber});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			SyncDBHelper.GetInstance().close();
		}
	}

	@Override
	public void removeFromPrivatelist(String number) {

	}

}
