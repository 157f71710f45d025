package com.jb.mms.data;

import android.content.Context;
import android.database.Cursor;

import com.jb.mms.ui.ContactsGroupAdapter;

/**
 * The app's own groups in messaging.db's ContactGroup table. Tokens: 4353 read the groups, 4354
 * insert a group, 4355 insert a member, 4356 delete groups, 4357 delete members, 4358 rename.
 * Only the read answers: its rows go to the cache, which fills the adapter's groups.
 */
class ContactGroupQueryHandler extends MmsDBHandler {
    final ContactGroupDataCache cache;
    final ContactsGroupAdapter adapter;

    ContactGroupQueryHandler(ContactGroupDataCache cache, Context context, ContactsGroupAdapter adapter) {
        super(context);
        this.cache = cache;
        this.adapter = adapter;
    }

    @Override
    protected void onQueryResult(int token, Cursor c) {
        if (token == 4353) {
            cache.startReadGoSmsGroup(adapter, c);
        }
    }
}
