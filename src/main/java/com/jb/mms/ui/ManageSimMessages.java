package com.jb.mms.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.R;

/**
 * The messages stored on the SIM card (content://sms/icc): lists them, deletes one (its context
 * menu) or all (the options menu), each after a confirmation, and follows changes of the card.
 */
public class ManageSimMessages extends Activity {
    private static final Uri ICC_URI = Uri.parse("content://sms/icc");
    /** Column 0 the transport type and column 1 the id, as MessageListAdapter reads them. */
    private static final String[] PROJECTION = {"transport_type", "_id", "index_on_icc", "address",
        "body", "date", "type", "status", "locked"};
    private static final int MENU_DELETE = 0;
    private static final int MENU_DELETE_ALL = 1;
    /** updateState: the list, the empty text, the busy text. */
    private static final int SHOW_LIST = 0;
    private static final int SHOW_EMPTY = 1;
    private static final int SHOW_BUSY = 2;

    Cursor simCursor;
    MessageListAdapter listAdapter;
    ListView listView;
    private TextView message;
    private ManageSimQueryHandler queryHandler;
    private ManageSimMessagesObserver observer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_list);
        listView = (ListView) findViewById(R.id.messages);
        message = (TextView) findViewById(R.id.empty_message);
        queryHandler = new ManageSimQueryHandler(this, getContentResolver(), this);
        observer = new ManageSimMessagesObserver(this, new Handler());
        getContentResolver().registerContentObserver(ICC_URI, true, observer);
        updateState(SHOW_BUSY);
        refreshMessages();
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }

    /** Reads the SIM's messages again; ManageSimQueryHandler shows them. */
    void refreshMessages() {
        queryHandler.startQuery(0, null, ICC_URI, PROJECTION, null, null, null);
    }

    /** 0 shows the list, 1 the "no messages" text, 2 the "working" text. */
    void updateState(int state) {
        if (state == SHOW_LIST) {
            listView.setVisibility(View.VISIBLE);
            message.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            message.setText(state == SHOW_EMPTY ? R.string.sim_empty : R.string.sim_busy);
            message.setVisibility(View.VISIBLE);
        }
    }

    /** Deletes the message at the cursor's current row from the SIM. */
    void deleteMessage(Cursor cursor) {
        String index = cursor.getString(cursor.getColumnIndexOrThrow("index_on_icc"));
        getContentResolver().delete(ICC_URI.buildUpon().appendPath(index).build(), null, null);
    }

    /** Deletes every message on the SIM, one by one. */
    void deleteAllMessages() {
        if (simCursor == null || !simCursor.moveToFirst()) {
            return;
        }
        do {
            deleteMessage(simCursor);
        } while (simCursor.moveToNext());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, MENU_DELETE, 0, R.string.sim_delete);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_DELETE) {
            return super.onContextItemSelected(item);
        }
        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        Cursor cursor = (Cursor) listAdapter.getItem(position);
        // The list moves simCursor while it draws: the listener gets the row's own copy.
        MatrixCursor row = new MatrixCursor(new String[] {"index_on_icc"}, 1);
        row.addRow(new Object[] {cursor.getString(cursor.getColumnIndexOrThrow("index_on_icc"))});
        row.moveToFirst();
        confirm(R.string.confirm_delete_sim_message, new ManageSimDeleteListener(this, row));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (simCursor != null && simCursor.getCount() > 0) {
            menu.add(0, MENU_DELETE_ALL, 0, R.string.sim_delete_all);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_DELETE_ALL) {
            return super.onOptionsItemSelected(item);
        }
        confirm(R.string.confirm_delete_all_sim_messages, new ManageSimResetListener(this));
        return true;
    }

    private void confirm(int messageId, android.content.DialogInterface.OnClickListener onYes) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_dialog_title)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, onYes)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
