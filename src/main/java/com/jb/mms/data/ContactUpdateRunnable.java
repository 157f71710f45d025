/*
 * Defers a single contact update: run passes the stored cache and contact to the static
 * ContactsCache.updateCachedContact.
 */
package com.jb.mms.data;

class ContactUpdateRunnable implements Runnable {
    final Contact.ContactsCache cache;
    final Contact contact;

    ContactUpdateRunnable(Contact.ContactsCache c, Contact content) {
        cache = c;
        contact = content;
    }

    public void run() {
        Contact.ContactsCache.updateCachedContact(cache, contact);
    }
}
