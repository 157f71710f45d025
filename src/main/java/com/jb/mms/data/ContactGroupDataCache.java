/*
 * Keeps an in-memory cache of contact groups of three kinds: groups the app stores in its own
 * "ContactGroup" table, system groups read from the contacts provider, and one group per Google
 * account on the device. A single instance is created by init and fetched with getInstance. Reads
 * run on worker threads and post their results through a Handler made on the thread that called
 * init, where the adapters are changed. Edit methods queue an asynchronous database write through
 * queryHandler, patch goSmsGroups at once and redraw goSmsAdapter, so readGoSmsGroup must run
 * before any edit.
 */
package com.jb.mms.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.jb.mms.ui.ContactsGroupAdapter;
import com.jb.mms.util.Loger;
import com.jb.mms.util.SmsContactUtils;
import com.jb.mms.util.SmsContactUtilsForV2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ContactGroupDataCache extends ContentObserver implements
		ContactReadListener {
	/**
	 * Selection for membership rows in the Data table: data1 carries the group _id and mimetype is
	 * the group-membership item type, filled in by loadSystemGroupsV2.
	 */
	public static final String GROUPWHERE1 = "data1 = ? AND mimetype = ?";
	/**
	 * Legacy membership selection, which matches on the group's name rather than its id.
	 */
	public static final String GROUPWHERE2 = "name = ?";
	/**
	 * loadSystemGroupsV2 reads columns by position, so this order is relied on: 0 title, 1 _id, 2
	 * account_type, 3 group_visible.
	 */
	public static final String[] GROUPPROJECTION1 = { "title", "_id",
			"account_type", "group_visible", "system_id" };
	/**
	 * Read by position in loadSystemGroupsLegacy: 0 name, 1 _id.
	 */
	public static final String[] GROUPPROJECTION2 = { "name", "_id" };
	/**
	 * Stored as contactId in the row that addnewGroup writes to create an empty group;
	 * deleteAllContact keeps rows with this value so the group itself survives.
	 */
	public static final String mInvalidContactId = "-1";
	public static final int mInvalidResId = -1;
	/**
	 * Used both to look up Google accounts and to leave that account type's system groups out of
	 * the system group list.
	 */
	public static final String ACCOUNT_TYPE = "com.google";
	public static final String DEVICE_ACCOUNT = "DeviceOnly";
	public static final String HTC_ACCOUNT_TYPE = "com.htc.android.pcsc";
	// hold context
	public static Context mContext;
	/**
	 * Also the lock object for fill and finishGroupUpdate, so init must run before either is
	 * called.
	 */
	static ContactGroupDataCache instance = null;
	/**
	 * Made in the constructor, so every posted runnable runs on the looper of the thread that
	 * called init.
	 */
	private Handler handler = null;
	/**
	 * Set by fill when the app's own group cursor has been consumed; finishGroupUpdate rebuilds
	 * this list only after it is set.
	 */
	public boolean mGoSmsGroupReadFinished = false;;
	/**
	 * Set by onNativeGroupReadFinished; startNativeGroupRead does nothing until it is true.
	 */
	public boolean mNativeGroupReadFinished = false;

	// hold and manage account data
	public ArrayList mAccounts;
	// ContactGroupQueryHandler
	ContactGroupQueryHandler queryHandler;

	boolean mGoSmsGroupLoading = true;
	boolean mNativeGroupLoading = true;
	/**
	 * Set by updateGroupData before the refresh thread starts and cleared by finishGroupUpdate.
	 */
	boolean mGroupUpdating = false;
	/**
	 * While true, startNativeGroupRead will not start another re-read thread.
	 */
	boolean mNativeUpdateStarted = false;

	/**
	 * Guards readGoSmsGroup against a second query; syncGoSmsGroups does nothing while it is
	 * false.
	 */
	private boolean mGoSmsGroupStarted = false;
	/**
	 * Guards readNativeGroup against a second read thread; syncNativeGroups does nothing while it
	 * is false.
	 */
	private boolean mNativeGroupStarted = false;

	/**
	 * array represents user defined group in GO SMS
	 */
	private ArrayList<ContactGroupData> goSmsGroups = null;

	/**
	 * list hold group data pending for loading
	 */
	private ArrayList<ContactGroupData> pendingGroups = null;

	/**
	 * array represents user defined group in native book
	 */
	ArrayList<ContactGroupData> nativeGroups = null;

	/**
	 * Set on every readGoSmsGroup call; each edit method calls notifyDataSetChanged on it, so it
	 * must be set before any edit.
	 */
	ContactsGroupAdapter goSmsAdapter;
	ContactsGroupAdapter nativeAdapter;

	/**
	 * The observer's Handler is created here too, so onChange is delivered on the same looper as
	 * the posted runnables.
	 */
	private ContactGroupDataCache(Context context, ContentResolver cr) {
		super(new Handler());
		handler = new Handler();
		mContext = context;
		goSmsGroups = new ArrayList<ContactGroupData>();
		pendingGroups = new ArrayList<ContactGroupData>();
		nativeGroups = new ArrayList<ContactGroupData>();
		mAccounts = new ArrayList();
	}

	/**
	 * method to find go Sms Group by given name
	 * 
	 * @param name
	 *            group name
	 * @return ContactGroupData if found, otherwise null
	 */
	private ContactGroupData findGoSmsGroup(String name) {
		// The loop does not stop at a match, so with two groups named "Work" the later one in the
		// list is returned.
		ContactGroupData returnData = null;
		if (!TextUtils.isEmpty(name)) {
			for (int i = 0; i < goSmsGroups.size(); i++) {
				if ((goSmsGroups.get(i) != null)
						&& (goSmsGroups.get(i).GetContactGroupName() != null)
						&& (name.compareTo(goSmsGroups.get(i)
								.GetContactGroupName()) == 0)) {
					returnData = goSmsGroups.get(i);
				}
			}
		}

		return returnData;
	}

	/**
	 * add contact data item to the group, if no contact data is provided, only
	 * add child id to the group
	 * 
	 * @param group
	 * @param contact
	 * @param id
	 *            child contact id
	 */
	final void addMemberToGroup(ContactGroupData group,
			ContactListItemData contact, long id) {
		// Cursor rows arrive as one (group, contact) pair each, and every row builds a fresh
		// ContactGroupData. This method merges them by name and type. The first "Friends" row
		// stores that object itself; later "Friends" rows append to the stored object.
		if (group == null || group.GetContactGroupName() == null) {
			return;
		}
		boolean isGroupAlreadyExist = false;
		int index = -1;
		for (int i = 0; i < goSmsGroups.size(); i++) {
			ContactGroupData cgData = goSmsGroups.get(i);
			if (cgData == null || cgData.GetContactGroupName() == null) {
				continue;
			}
			if (cgData.GetContactGroupName().equals(
					group.GetContactGroupName())
					&& cgData.getmGroupType() == group.getmGroupType()) {
				isGroupAlreadyExist = true;
				index = i;
				break;
			}
		}

		if (!isGroupAlreadyExist) {

			if (contact != null) {
				group.addToContactGroup(contact);
			}
			// The id is kept even when the contact is not cached yet, so syncGoSmsGroups can
			// resolve it later.
			group.addGroupChildId(id);
			goSmsGroups.add(group);
		} else {
			if (index >= 0) {
				if (contact != null) {
					goSmsGroups.get(index).addToContactGroup(contact);
				}
				goSmsGroups.get(index).addGroupChildId(id);
			}
		}
	}

	/**
	 * method to build google account groups, and post them to the adapter on
	 * GUI side
	 */
	final void notifyAdapterWithGroups(ContactsGroupAdapter adapter) {
		// Account and raw-contact queries run on the calling thread; only the finished list is
		// handed to the Handler, and nothing is posted when there are no Google groups.
		ArrayList<ContactGroupData> googleGroups = buildGoogleGroupList();
		if (googleGroups != null && googleGroups.size() > 0) {
			handler.post(new ContactGroupAddRunnable(this, googleGroups,
					adapter));
		}
	}

	/**
	 * load go sms cursor data into group data list
	 * 
	 * @param adapter
	 * @param cursor
	 */
	private void loadGoSmsGroupsFromCursor(ContactsGroupAdapter adapter,
			Cursor cursor) {
		// Nothing is grouped here: each row is posted on its own, and
		// ContactGroupItemUpdateRunnable receives the row's group, contact and id.
		while (cursor.moveToNext()) {

			ContactGroupData newData = new ContactGroupData();
			newData.setmGroupType(SmsContactUtils.G0SMS_GROUP);
			String name = cursor.getString(cursor
					.getColumnIndex("name"));
			int resId = cursor.getInt(cursor
					.getColumnIndex("groupNameresId"));
			newData.setResId(resId);
			newData.SetContactGroupName(name);

			// The id is read with getInt and widened to long.
			long contactId = cursor
					.getInt(cursor
							.getColumnIndex("contactId"));

			ContactListItemData contactData = ContactDataCache.getInstance()
					.getContactById(contactId);
			handler.post(new ContactGroupItemUpdateRunnable(this, newData,
					contactData, contactId, adapter));
		}

	}

	/**
	 * add given list of contact to go sms group
	 * 
	 * @param name
	 * @param contacts
	 */
	private void addMembersToGroup(String name,
			ArrayList<ContactListItemData> contacts) {
		// Every group whose name equals the given one receives all the contacts, because the loop
		// does not stop at the first match.
		if (name == null || name.length() <= 0) {
			return;
		} else {
			for (int i = 0; i < goSmsGroups.size(); i++) {
				if (goSmsGroups.get(i).GetContactGroupName().compareTo(name) == 0)
				{
					for (int x = 0; x < contacts.size(); x++) {
						goSmsGroups.get(i).addToContactGroup(contacts.get(x));
					}

				}
			}
		}

	}

	/**
	 * remove members from group with given name
	 * 
	 * @param name
	 *            group name
	 * @param contactsId
	 *            array of id to remove
	 */
	private void removeMembersFromGroup(String name, long[] contactsId) {
		// Removes each given id from every group with the exact name; ids that are not in a group
		// are passed to removeFromContactGroup all the same.
		if (name == null || name.length() <= 0) {
			return;
		} else {
			for (int i = 0; i < goSmsGroups.size(); i++) {
				if ((goSmsGroups != null)
						&& (goSmsGroups.get(i).GetContactGroupName() != null)
						&& (goSmsGroups.get(i).GetContactGroupName()
								.compareTo(name) == 0)) {
					for (int x = 0; x < contactsId.length; x++) {
						goSmsGroups.get(i).removeFromContactGroup(
								contactsId[x]);
					}
				}
			}

		}
	}

	/**
	 * load one group per google account with the raw contacts of that account
	 * 
	 * @param googleGroups
	 *            list the groups are added to
	 */
	private void loadGoogleGroups(ArrayList<ContactGroupData> googleGroups) {
		// Depends on mAccounts having been filled by getGoogleAccount beforehand, which
		// buildGoogleGroupList does. An account whose cursor is null gets no group.
		if (googleGroups == null) {
			return;
		}

		for (AccountData googleAccount : (ArrayList<AccountData>) mAccounts) {
			if (googleAccount == null) {
				continue;
			}
			Cursor groupsC = SmsContactUtilsForV2
					.readRawContact(googleAccount);
			if (groupsC != null) {
				ContactGroupData newData = new ContactGroupData();
				newData.setmGroupType(SmsContactUtils.GOOGLE_GROUP);
				newData.SetContactGroupName(googleAccount.mName);
				// An account with no raw contacts still appears, as an empty group.
				if (groupsC.getCount() == 0) {
					newData.addGroupMember(null, null);
					googleGroups.add(newData);
					groupsC.close();
				} else {
					ArrayList<ContactListItemData> contacts = new ArrayList<ContactListItemData>();
					ArrayList<Long> groupChild = new ArrayList<Long>();
					while (groupsC.moveToNext()) {
						long contactId = groupsC.getLong(groupsC
								.getColumnIndex(ContactsContract.Data.CONTACT_ID));
						if (contactId > 0) {
							ContactListItemData contactData = ContactDataCache
									.getInstance().getContactById(contactId);
							// Every positive id is recorded, but only cached contacts are added,
							// so groupChild can be longer than contacts.
							groupChild.add(contactId);
							if (contactData != null) {
								contacts.add(contactData);
							}
						}
					}
					groupsC.close();
					newData.addGroupMember(contacts, groupChild);
					googleGroups.add(newData);
				}
			}

		}
	}

	/**
	 * Re-reads only after the first native read has finished and while no re-read has started;
	 * nativeGroups is emptied before the thread starts.
	 */
	private void startNativeGroupRead() {
		if ((!mNativeUpdateStarted) && mNativeGroupReadFinished) {
			mNativeUpdateStarted = true;
			nativeGroups.clear();
			new Thread(new ContactGroupLoadRunnable(this)).start();
		}
	}

	final void loadAllGroupsAndNotify(ContactsGroupAdapter adapter) {
		ArrayList<ContactGroupData> allGroups = new ArrayList<ContactGroupData>();
		// ECLAIR (API 5) introduced ContactsContract; older platforms use the legacy
		// Contacts.Groups tables.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			loadSystemGroupsV2(allGroups);
		} else {
			loadSystemGroupsLegacy(allGroups);
		}
		// size() is never negative, so the list is posted even when it holds no groups.
		if ((allGroups == null) || (allGroups.size() < 0)) {
			return;
		} else {
			handler.post(new ContactGroupAddAllRunnable(this, allGroups,
					adapter));
		}
	}

	/**
	 * Runs one membership query for each kept group, so N visible groups cost N+1 queries. Groups
	 * whose group_visible is 0 are dropped.
	 */
	private void loadSystemGroupsV2(ArrayList groups) {
		Cursor cursor = mContext.getContentResolver().query(
				SmsContactUtilsForV2.GROUP_CONTENT_URI, GROUPPROJECTION1, null,
				null, null);
		while (cursor.moveToNext()) {
			int hasChild = cursor.getInt(3);
			String accountType = cursor.getString(2);
			// ignore account type and do not show account type = google account
			if ((hasChild != 0) && (false == ACCOUNT_TYPE.equals(accountType))) {// 是否可见
				ContactGroupData contactGroupData = new ContactGroupData();
				contactGroupData.setmGroupType(SmsContactUtils.SYS_GROUP);
				String name = cursor.getString(0);
				contactGroupData.SetContactGroupName(name);
				long id = cursor.getLong(1);
				contactGroupData.setmGroupID(id);
				// For a group with _id 12 the arguments are ["12", the group-membership mimetype],
				// matching GROUPWHERE1.
				String[] args = new String[2];
				args[0] = String.valueOf(id);
				args[1] = "vnd.android.cursor.item/group_membership";

				Cursor groupMemberCur = mContext.getContentResolver().query(
						SmsContactUtilsForV2.CONTENT_URI, null, GROUPWHERE1,
						args, null);
				int size = groupMemberCur.getCount();
				// A visible group with no members is still listed, with empty members.
				if (size == 0) {
					contactGroupData.addGroupMember(null, null);
					groups.add(contactGroupData);
					groupMemberCur.close();
				} else {
					ArrayList<ContactListItemData> contacts = new ArrayList<ContactListItemData>();
					ArrayList groupChild = new ArrayList<Long>();
					while (groupMemberCur.moveToNext()) {

						long contactId = groupMemberCur.getLong(groupMemberCur
								.getColumnIndex(ContactsContract.Data.CONTACT_ID));
						if (contactId > 0) {
							ContactListItemData contactData = ContactDataCache
									.getInstance().getContactById(contactId);
							if (contactData != null) {
								contacts.add(contactData);
							}
							groupChild.add(contactId);
						}
					}
					contactGroupData.addGroupMember(contacts, groupChild);
					groups.add(contactGroupData);
					groupMemberCur.close();
				}

			}

		}
		cursor.close();

	}

	/**
	 * The name is available only if it is non-empty and no cached group has exactly this name; the
	 * comparison is case-sensitive, so "Work" and "work" can both exist.
	 */
	private boolean isGroupNameAvailable(String name) {
		if (name == null || name.length() <= 0) {
			return false;
		}
		for (int i = 0; i < goSmsGroups.size(); i++) {
			if ((goSmsGroups.get(i) != null)
					&& (goSmsGroups.get(i).GetContactGroupName() != null)
					&& (goSmsGroups.get(i).GetContactGroupName()
							.compareTo(name) == 0)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Rebuilds each cached group into a fresh object and resolves members again from its stored id
	 * list through ContactDataCache, so contacts cached after the group rows were read become
	 * attached. Groups whose getGroupChild is null are left out.
	 */
	private void syncGoSmsGroups() {
		if (mGoSmsGroupStarted) {
			ArrayList<ContactGroupData> allGoSmsGroups = new ArrayList<ContactGroupData>();
			for (ContactGroupData data : goSmsGroups) {
				if ((data != null) && (data.getGroupChild() != null)) {
					ContactGroupData tempData = new ContactGroupData();
					tempData.setmGroupType(data.getmGroupType());
					tempData.setResId(data.getResId());
					tempData.SetContactGroupName(data.GetContactGroupName());
					ArrayList<Long> childIds = data.getmContactIdArray();
					ArrayList<ContactListItemData> goSmsContacts = ContactDataCache
							.getInstance().getContactByIdArr(childIds);
					tempData.addGroupMember(goSmsContacts, childIds);
					allGoSmsGroups.add(tempData);
				}
			}
			// With no adapter yet, the list is swapped in place. Otherwise the new list goes to
			// the Handler thread, so the swap happens where the adapter is drawn.
			if (goSmsAdapter == null) {
				goSmsGroups.clear();
				goSmsGroups.addAll(allGoSmsGroups);
				allGoSmsGroups.clear();
			} else {
				handler.post(new ContactGroupPrimaryUpdateRunnable(this,
						allGoSmsGroups));
			}
		}

	}

	/**
	 * The legacy schema links members by group name, so the name in column 0 doubles as the
	 * membership selection argument.
	 */
	private void loadSystemGroupsLegacy(ArrayList allGroups) {
		Cursor cursor = mContext.getContentResolver().query(
				Contacts.Groups.CONTENT_URI, GROUPPROJECTION2, null, null, null);
		while (cursor.moveToNext()) {
			ContactGroupData contactGroupData = new ContactGroupData();
			contactGroupData.setmGroupType(SmsContactUtils.SYS_GROUP);
			String name = cursor.getString(0);
			contactGroupData.SetContactGroupName(name);
			long id = cursor.getLong(1);
			contactGroupData.setmGroupID(id);
			String[] args = new String[1];
			args[0] = cursor.getString(0);
			Cursor groupMemberCur = mContext.getContentResolver().query(
					Contacts.GroupMembership.CONTENT_URI, null, GROUPWHERE2,
					args, null);
			int size = groupMemberCur.getCount();
			if (size == 0) {
				contactGroupData.addGroupMember(null, null);
				allGroups.add(contactGroupData);
				groupMemberCur.close();
			} else {
				ArrayList<ContactListItemData> groupMember = new ArrayList<ContactListItemData>();
				ArrayList groupChild = new ArrayList<Long>();
				while (groupMemberCur.moveToNext()) {
					long personId = groupMemberCur
							.getLong(groupMemberCur
									.getColumnIndex(Contacts.GroupMembership.PERSON_ID));
					if (personId > 0) {
						ContactListItemData contactData = ContactDataCache
								.getInstance().getContactById(personId);
						if (contactData != null) {
							groupMember.add(contactData);
						}
						groupChild.add(personId);
					}

				}
				contactGroupData.addGroupMember(groupMember, groupChild);
				allGroups.add(contactGroupData);
				groupMemberCur.close();
			}

		}
		cursor.close();
	}

	/**
	 * add a group to contact group cache, only work for GO SMS group add this
	 * to array list directly, the caller needs to update GUI side data
	 * 
	 * @param name
	 *            group name
	 * @return true if updated
	 */
	private boolean addGroupIfAbsent(String name) {
		if (name == null || name.length() <= 0) {
			return false;
		} else {
			boolean isGroupAlreadyExist = false;
			for (int i = 0; i < goSmsGroups.size(); i++) {
				if (goSmsGroups.get(i).GetContactGroupName().compareTo(name) == 0) {
					isGroupAlreadyExist = true;
					break;
				}
			}
			if (!isGroupAlreadyExist) {

				ContactGroupData groupData = new ContactGroupData();
				groupData.SetContactGroupName(name);
				groupData.setResId(-1);
				goSmsGroups.add(groupData);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Same rebuild as syncGoSmsGroups, except that groups are not filtered on getGroupChild and
	 * resId is not copied.
	 */
	private void syncNativeGroups() {
		if (mNativeGroupStarted) {
			ArrayList<ContactGroupData> allNativeGroups = new ArrayList<ContactGroupData>();
			for (ContactGroupData data : nativeGroups) {
				if (data != null) {
					ContactGroupData tempData = new ContactGroupData();
					tempData.setmGroupType(data.getmGroupType());
					tempData.SetContactGroupName(data.GetContactGroupName());
					ArrayList<Long> childIds = data.getmContactIdArray();
					ArrayList<ContactListItemData> goSmsContacts = ContactDataCache
							.getInstance().getContactByIdArr(childIds);
					tempData.addGroupMember(goSmsContacts, childIds);
					allNativeGroups.add(tempData);
				}
			}
			if (nativeAdapter == null) {
				nativeGroups.clear();
				nativeGroups.addAll(allNativeGroups);
				allNativeGroups.clear();
			} else {
				handler.post(new ContactGroupSecondaryUpdateRunnable(this,
						allNativeGroups));
			}
		}

	}

	/**
	 * Removes every group with the name. Stepping i back after a removal rechecks the element that
	 * moved into slot i. With ["A","A","B"] and "A", index 0 is removed twice, leaving ["B"].
	 */
	private void removeGroupByName(String name) {
		if (name == null || name.length() <= 0) {
			return;
		} else {
			for (int i = 0; i < goSmsGroups.size(); i++) {
				if (goSmsGroups.get(i).GetContactGroupName().compareTo(name) == 0) {
					goSmsGroups.remove(i);
					i--;
				}
			}
		}
	}

	/**
	 * rebuild the group data of the groups that have been read and clear the
	 * updating flag
	 */
	final void finishGroupUpdate() {

		// Holds the same lock as fill, so a rebuild cannot interleave with loading the app's group
		// cursor.
		synchronized (instance) {
			if (mGoSmsGroupReadFinished) {
				syncGoSmsGroups();
			}
			if (mNativeGroupReadFinished) {
				syncNativeGroups();
			}
			mGroupUpdating = false;
		}
	}

	/**
	 * Empties getGroupChild of every group with the exact name; the groups themselves stay in the
	 * list.
	 */
	private void clearGroupMembers(String name) {
		if (name == null || name.length() <= 0) {
			return;
		} else {
			for (int i = 0; i < goSmsGroups.size(); i++) {
				if ((goSmsGroups.get(i) != null)
						&& (goSmsGroups.get(i).GetContactGroupName() != null)
						&& (goSmsGroups.get(i).GetContactGroupName()
								.compareTo(name) == 0)) {
					goSmsGroups.get(i).getGroupChild().clear();
				}
			}
		}
	}

	/**
	 * read google accounts through AccountManager by reflection
	 */
	private void loadGoogleAccounts() {
		// Calls AccountManager.get(context).getAccountsByType("com.google") by reflection and
		// reads the public type and name fields of each Account. Any failure is logged, and
		// accounts added before it stay in mAccounts.
		try {
			Class<?> accountManagerClass = Class
					.forName("android.accounts.AccountManager");
			Method getMethod = accountManagerClass.getMethod("get",
					Context.class);
			Object[] accounts = (Object[]) accountManagerClass.getMethod(
					"getAccountsByType", String.class).invoke(
					getMethod.invoke(null, mContext), ACCOUNT_TYPE);
			for (int i = 0; i < accounts.length; i++) {
				Field typeField = accounts[i].getClass().getField("type");
				Field nameField = accounts[i].getClass().getField("name");
				String type = (String) typeField.get(accounts[i]);
				String name = (String) nameField.get(accounts[i]);
				AccountData accountData = new AccountData();
				accountData.mName = name;
				accountData.mType = type;
				mAccounts.add(accountData);
			}
		} catch (Exception e) {
			Loger.e("Mms/ContactGroupDataCache", e.toString());
		}
	}

	/**
	 * mark native groups as read and start watching the system groups for
	 * changes
	 */
	final void onNativeGroupReadFinished() {
		// From here on, any change under the group URI, including descendant URIs, reaches
		// onChange and can start a re-read.
		mNativeGroupReadFinished = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			mContext.getContentResolver().registerContentObserver(
					SmsContactUtilsForV2.GROUP_CONTENT_URI, true, this);
		} else {
			mContext.getContentResolver().registerContentObserver(
					Contacts.Groups.CONTENT_URI, true, this);
		}
	}

	/**
	 * @return one group per google account on the device
	 */
	private ArrayList<ContactGroupData> buildGoogleGroupList() {
		ArrayList<ContactGroupData> googleGroups = new ArrayList<ContactGroupData>();
		// Clears and reloads mAccounts; before ECLAIR the list stays empty and no Google groups
		// are built.
		getGoogleAccount();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			loadGoogleGroups(googleGroups);
		}
		return googleGroups;
	}

	/**
	 * Queues one insert per contact with token 4355, then patches the cache at once without
	 * waiting for the inserts. It redraws goSmsAdapter, not the adapter passed in.
	 */
	public void addContactToGroup(String name, long contactId[],
			BaseAdapter adapter) {
		for (int i = 0; i < contactId.length; i++) {
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("contactId",
					String.valueOf(contactId[i]));
			queryHandler.startInsert("ContactGroup",
					4355, values);
		}
		addMembersToGroup(name, ContactDataCache.getInstance()
				.getContactByIdArr(contactId));
		goSmsAdapter.notifyDataSetChanged();
	}

	public void addnewGroup(String name, BaseAdapter adapter) {
		// Names that are empty or already used are ignored without any write.
		if (!isGroupNameAvailable(name)) {
			return;
		} else {
			// Writes a placeholder row (contactId "-1", groupNameresId "-1") with token 4354 so an
			// empty group exists in the table, then adds it to the cache and redraws both
			// adapters.
			ContentValues values = new ContentValues();
			int resId = mInvalidResId;
			values.put("name", name);
			values.put("groupNameresId", String.valueOf(resId));
			values.put("contactId", mInvalidContactId);
			queryHandler.startInsert("ContactGroup",
					4354, values);
			addGroupIfAbsent(name);
			adapter.notifyDataSetChanged();
			goSmsAdapter.notifyDataSetChanged();
		}
	}

	public void closeDb() {
		if (queryHandler != null) {
			queryHandler.closeDb();
		}

	}

	@Override
	public void contactReadFinsh() {
	}

	/**
	 * For "Work" the arguments are ["Work", "-1"]: every member row is deleted but the placeholder
	 * row stays, so the group remains with no members.
	 */
	public void deleteAllContact(String groupName, BaseAdapter adapter) {
		String[] args = new String[2];
		args[0] = groupName;
		args[1] = mInvalidContactId;
		queryHandler.startDelete("ContactGroup",
				4357,
				"name = ? AND contactId != ?", args);
		clearGroupMembers(groupName);
		goSmsAdapter.notifyDataSetChanged();

	}

	/**
	 * A null selection deletes every row of the table. When queryHandler is null, nothing happens.
	 */
	public void deleteAllGroup(BaseAdapter adapter) {
		if ((queryHandler == null) || (goSmsGroups == null)) {

		} else {
			queryHandler.startDelete("ContactGroup",
					4356, null, null);
			goSmsGroups.clear();
			goSmsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Deletes every row with each name, placeholder included, so the whole group disappears from
	 * the table and the cache.
	 */
	public void deleteGroup(String[] groupName, BaseAdapter adapter) {
		for (int i = 0; i < groupName.length; i++) {
			String[] selectionArgs = new String[1];
			selectionArgs[0] = groupName[i];
			queryHandler.startDelete("ContactGroup",
					4356,
					"name = ?", selectionArgs);
			removeGroupByName(groupName[i]);
		}
		adapter.notifyDataSetChanged();
		goSmsAdapter.notifyDataSetChanged();

	}

	/**
	 * Issues one delete per contact id with token 4357, then removes the same ids from the cached
	 * group.
	 */
	public void deleteGroupContact(String groupName, long[] contactId,
			BaseAdapter adapter) {
		for (int i = 0; i < contactId.length; i++) {
			String[] args = new String[2];
			args[0] = groupName;
			args[1] = String.valueOf(contactId[i]);
			queryHandler.startDelete("ContactGroup",
					4357,
					"name = ? AND contactId = ?", args);
		}
		removeMembersFromGroup(groupName, contactId);
		goSmsAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	/**
	 * The finally block marks the read finished and closes the cursor even when loading throws, so
	 * a failed read still counts as finished.
	 */
	public void fill(ContactsGroupAdapter adapater, Cursor c) {
		if (c == null) {
			Loger.e("Mms/ContactGroupDataCache",
					"contact cursor is null:::::::");
			return;
		}
		try {

			synchronized (instance) {
				loadGoSmsGroupsFromCursor(adapater, c);
			}

		} catch (Exception e) {
			Loger.e("Mms/ContactGroupDataCache", e.toString());
		} finally {

			mGoSmsGroupReadFinished = true;
			mGoSmsGroupLoading = false;
			c.close();
		}

	}

	/**
	 * Returns the live list itself, so changes made by callers change the cache.
	 */
	public ArrayList getGoSmsGroupArr() {
		return goSmsGroups;
	}

	public ArrayList getGoSmsGroupMember() {
		return goSmsGroups;
	}

	/**
	 * reload the google accounts on the device into mAccounts
	 */
	public void getGoogleAccount() {
		mAccounts.clear();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			loadGoogleAccounts();
		}

	}

	/**
	 * Returns the first exact match, whereas findGoSmsGroup returns the last.
	 */
	public ContactGroupData getGroupByName(String name) {
		if (name == null) {
			return null;
		} else {
			for (int i = 0; i < goSmsGroups.size(); i++) {
				if (goSmsGroups.get(i).GetContactGroupName().compareTo(name) == 0) {
					return goSmsGroups.get(i);
				}

			}
		}
		return null;
	}

	/**
	 * Null until init has been called.
	 */
	public static ContactGroupDataCache getInstance() {
		return instance;
	}

	/**
	 * @return array list of Native group data item
	 */
	public ArrayList getNativeGroupMember() {
		return nativeGroups;
	}

	/**
	 * The first call's context is kept, and later calls are ignored.
	 */
	public static void init(Context context, ContentResolver contactContent) {
		if (instance == null) {
			instance = new ContactGroupDataCache(context, contactContent);
		}
	}

	/**
	 * triggered when native groups change
	 */
	@Override
	public void onChange(boolean selfChange) {

		super.onChange(selfChange);
		startNativeGroupRead();
	}

	/**
	 * The adapter is replaced on every call, but the query runs only once. The queryHandler
	 * created here is needed by every edit method. Token 4353.
	 */
	public void readGoSmsGroup(ContactsGroupAdapter adapter) {
		// The adapter shown now is the one the group edits redraw.
		goSmsAdapter = adapter;
		if (!mGoSmsGroupStarted) {
			mGoSmsGroupStarted = true;
			mGoSmsGroupLoading = true;
			queryHandler = new ContactGroupQueryHandler(this, mContext, adapter);

			queryHandler.startQuery("ContactGroup",
					4353, SmsContactGroupColumn.PROJECTION,
					null, null);
		}

	}

	/**
	 * prevent duplicate calling
	 */
	public void readNativeGroup(ContactsGroupAdapter adapter) {
		// A null adapter is ignored without setting the started flag, so a later call with an
		// adapter can still start the read.
		if (adapter != null) {
			if (!mNativeGroupStarted) {
				mNativeGroupStarted = true;
				nativeAdapter = adapter;
				new Thread(new ContactGroupReadRunnable(this, adapter)).start();
			}
		}

	}

	/**
	 * Changes only the cached contact object inside the group; nothing is written to the database.
	 */
	public void setGroupContactDefNum(String groupName, long contactId,
			int defNum) {
		ContactGroupData cgd = findGoSmsGroup(groupName);
		if (cgd != null) {
			ContactListItemData contact = cgd.findContactById(contactId);
			if (contact != null) {
				contact.setmDefNumber(defNum);
			}
		}

	}

	/**
	 * Starts a new thread on every call, with no guard against repeats.
	 */
	public void startReadGoSmsGroup(final ContactsGroupAdapter adapter,
			final  Cursor c) {
		new Thread(new ContactGroupFillRunnable(this, adapter, c)).start();
	}

	/**
	 * Looks up the first group with the exact name and passes that same name to modifyGroupName,
	 * returning whether a group was found.
	 */
	public boolean updateGroup(String name) {
		if (name == null || name.length() <= 0) {
			return false;
		} else {
			boolean find = false;
			int i = -1;
			for (i = 0; i < goSmsGroups.size(); i++) {
				if (goSmsGroups.get(i).GetContactGroupName().compareTo(name) == 0) {
					find = true;
					break;
				}
			}
			if (find && i >= 0) {
				goSmsGroups.get(i).modifyGroupName(name);
				return true;
			} else {
				return false;
			}

		}

	}

	@Override
	public void updateGroupData() {
		if (goSmsGroups == null || pendingGroups == null) {
			return;
		} else {
			pendingGroups.clear();
			mGroupUpdating = true;
			new Thread(new ContactGroupRefreshRunnable(this)).start();
		}
	}

	/**
	 * Queues an update with token 4358 on rows matching the name, then updates the cached group
	 * and redraws goSmsAdapter.
	 */
	public void updateGroupDb(String groupName, BaseAdapter adapter) {
		ContentValues values = new ContentValues();
		values.put("name", groupName);
		String[] selectionArgs = new String[1];
		selectionArgs[0] = groupName;
		queryHandler.startUpdate("ContactGroup",
				4358,
				"name = ?", selectionArgs, values);
		updateGroup(groupName);
		goSmsAdapter.notifyDataSetChanged();
	}

	/**
	 * loadGoogleAccounts fills only mName and mType; the label and icon are never set here.
	 */
	public static final class AccountData {
		public String mName;
		public String mType;
		public CharSequence mTypeLabel;
		public Drawable mIcon;
	}

}
