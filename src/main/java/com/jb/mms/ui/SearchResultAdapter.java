/*
 * A CursorAdapter over the search cursor: newView inflates search_item, and bindView fills it from
 * the current row's address and body columns, passing the query on to the snippet view.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.data.Contact;

/**
 * Rows of the message search: the sender's name and the message cut around the query.
 */
class SearchResultAdapter extends CursorAdapter {
    final String query;

    SearchResultAdapter(Context context, Cursor cursor, String query) {
        // Passing false turns off auto-requery, so the rows change only when a new cursor is
        // supplied.
        super(context, cursor, false);
        this.query = query;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // getColumnIndexOrThrow throws if the cursor lacks the address or body column.
        String address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
        ((TextView) view.findViewById(R.id.title)).setText(Contact.get(address, false).getName());
        ((SearchActivity.TextViewSnippet) view.findViewById(R.id.subtitle)).setText(
                cursor.getString(cursor.getColumnIndexOrThrow("body")), query);
    }
}
