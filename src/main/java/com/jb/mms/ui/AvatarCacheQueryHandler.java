/*
 * Feeds each finished lookup into the ContactData record passed as the cookie, and the token
 * decides how the cursor is read. Tokens 101 and 102 both read a contact from cursor columns 0 and
 * 1. Token 201 reads an avatar and 301 reads a picture. A failed read marks the record as not
 * found, and unknown tokens are ignored.
 */
package com.jb.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class AvatarCacheQueryHandler extends AsyncQueryHandler {
	final MessageListAdapter.AvatarCache cache;

	AvatarCacheQueryHandler(MessageListAdapter.AvatarCache aCache,
			ContentResolver resolver) {
		super(resolver);
		cache = aCache;
	}

	protected void onQueryComplete(int token, java.lang.Object cookie,
			Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);
		// The cast requires every query started through this handler to pass a ContactData as its
		// cookie.
		MessageListAdapter.AvatarCache.ContactData data = (MessageListAdapter.AvatarCache.ContactData) cookie;
		switch (token) {
		case 101:
			if (!data.readContact(cursor, 0, 1)) {
				data.markNotFound();
			}
			break;
		case 102:
			if (!data.readContact(cursor, 0, 1)) {
				data.markNotFound();
			}
			break;
		case 201:
			if (!data.readAvatar(cursor)) {
				data.markNotFound();
			}
			break;

		case 301:
			if (!data.readPicture(cursor)) {
				data.markNotFound();
			} else {
				// Only a successful picture read notifies the owning AvatarCache's image listener,
				// using the record's key.
				cache.imageLoadListener.notifyImageLoaded(data.key);
			}
			break;

		}
	}
}
