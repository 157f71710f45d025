/*
 * Adds one contact item, with its contact id, to a group through the static
 * ContactGroupDataCache.instance. It then notifies the given adapter, so the group list is redrawn
 * after the membership change.
 */
package com.jb.mms.data;

import com.jb.mms.ui.ContactsGroupAdapter;

class ContactGroupItemUpdateRunnable implements Runnable {
	final ContactGroupDataCache cache;
	 final ContactGroupData group;
	 final ContactListItemData item;
	 final long contactId;
	 final ContactsGroupAdapter adapter;
	 ContactGroupItemUpdateRunnable(ContactGroupDataCache cache, ContactGroupData group, ContactListItemData item, 
			 long contactId, ContactsGroupAdapter adapter){
		 this.cache = cache;
		 this.group = group;
		 this.item = item;
		 this.contactId = contactId;
		 this.adapter = adapter;
	 }
	 public void run() {
		 // The member is added before the adapter is notified, so the redraw reads the updated
		 // group.
		 ContactGroupDataCache.instance.addMemberToGroup(group, item, contactId);
		 adapter.notifyDataSetChanged();
	 }
}
