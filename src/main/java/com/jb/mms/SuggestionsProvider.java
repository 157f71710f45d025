/*
 * Serves search suggestions by forwarding each query to the mms-sms searchSuggest URI and wrapping
 * the result, together with the search text, in a SuggestionCursor. delete and update report zero
 * rows, insert and getType return null, and onCreate reports success without any setup.
 */
package com.jb.mms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class SuggestionsProvider extends ContentProvider {

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Uri searchUri = Uri.parse(String.format("content://mms-sms/searchSuggest?pattern=%s",
                selectionArgs[0]));
        Cursor cursor = getContext().getContentResolver().query(searchUri, null, null, null, null);
        return new SuggestionCursor(this, cursor, selectionArgs[0]);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
