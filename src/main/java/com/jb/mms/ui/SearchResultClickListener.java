/*
 * Reads thread_id from the adapter's cursor, which is moved to the tapped row, and adds the row id
 * as select_id to ComposeMessageActivity's intent.
 */
package com.jb.mms.ui;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the thread of the tapped search result, scrolled to that message.
 */
class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchResultClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A CursorAdapter returns its own cursor moved to that row, not a copy of the row.
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        long threadId = cursor.getLong(cursor.getColumnIndexOrThrow("thread_id"));
        Intent intent = ComposeMessageActivity.createIntent(activity, threadId);
        intent.putExtra("select_id", id);
        activity.startActivity(intent);
    }
}
