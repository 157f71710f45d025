/*
 * Lists the online library's top-level categories. onCreate starts an OnlineSMSDownloader for
 * parent id 0, whose callbacks show a cancelable spinner dialog (id 100) before the fetch and
 * replace it with the list afterwards. Cancelling the dialog or destroying the activity cancels
 * the download. A tap opens OnlineSMSList with the category's id as parent_id and its text as the
 * title.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.jb.mms.messagelib.MessageLib.MessageNode;

import java.util.ArrayList;

/**
 * Content of the category tab in OnlineSMSLibrary: the library's categories (the nodes under
 * parent id 0); a tap lists the category's messages in OnlineSMSList.
 */
public class OnlineSMSCategory extends ListActivity
            implements DialogInterface.OnCancelListener,
                       AdapterView.OnItemClickListener,
                       OnlineSMSDownloader.OnlineSMSDownloadListener {

    /**
     * Stays null until a download returns a list; onItemClick reads its items from it.
     */
    private ArrayAdapter adapter;
    private OnlineSMSDownloader downloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_category);
        getListView().setOnItemClickListener(this);
        downloader = new OnlineSMSDownloader(this);
        // The downloader takes its mode and parent id as strings; 0 names the root, so its
        // children are the categories.
        downloader.execute("get", Integer.toString(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloader != null) {
            // cancel(true) interrupts the background fetch, and AsyncTask then skips
            // onPostExecute, so onPostDownload never touches a destroyed activity.
            downloader.cancel(true);
        }
    }

    public void onCancel(DialogInterface dialog) {
        if (downloader != null) {
            downloader.cancel(true);
        }
    }

    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        MessageNode node = (MessageNode) adapter.getItem(pos);
        Intent intent = new Intent(this, OnlineSMSList.class);
        intent.putExtra("parent_id", node.mID);
        intent.putExtra(OnlineSMSList.TITLE, node.mContent);
        startActivity(intent);
    }

    public void onPreDownLoad() {
        showDialog(100);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 100) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(true);
            // Backing out of the dialog reaches onCancel, which stops the download.
            dialog.setOnCancelListener(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage(getString(R.string.gathering_msg));
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    public void onPostDownload(ArrayList msgList) {
        dismissDialog(100);
        // A null list means the fetch failed; any earlier adapter stays in place and no error is
        // shown.
        if (msgList != null) {
            adapter = new ArrayAdapter(this, R.layout.sms_category_item, R.id.title, msgList);
            getListView().setAdapter(adapter);
        }
    }
}
