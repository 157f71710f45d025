package com.jb.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.widget.ListView;

import com.jb.mms.R;

/**
 * Receives the message search: the title tells how many messages match, and each row shows the
 * sender and a snippet around the match; a tap opens the thread at that message.
 */
final class SearchQueryHandler extends AsyncQueryHandler {
    final SearchActivity activity;
    final String query;
    final ListView listView;

    SearchQueryHandler(SearchActivity activity, ContentResolver resolver, String query,
            ListView listView) {
        super(resolver);
        this.activity = activity;
        this.query = query;
        this.listView = listView;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cursor == null) {
            return;
        }
        int count = cursor.getCount();
        activity.setTitle(activity.getResources().getQuantityString(R.plurals.search_results_title,
                count, count, query));
        activity.setListAdapter(new SearchResultAdapter(activity, cursor, query));
        listView.setOnItemClickListener(new SearchResultClickListener(activity));
    }
}
