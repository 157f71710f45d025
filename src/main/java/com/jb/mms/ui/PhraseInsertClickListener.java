/*
 * Appends a chosen common phrase to the end of the message editor's text.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;
import android.widget.SimpleAdapter;

import java.util.HashMap;

class PhraseInsertClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;
    final SimpleAdapter adapter;

    PhraseInsertClickListener(ComposeMessageActivity activity, SimpleAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void onClick(DialogInterface dialog, int which) {
       // which is the picked row's index, and its map's "text" entry is appended at the end, not
       // at the cursor.
       HashMap<String, String> map = (HashMap<String, String>) adapter.getItem(which);
       activity.mTextEditor.append(map.get("text"));
    }
}
