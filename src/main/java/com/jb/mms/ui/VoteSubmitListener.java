package com.jb.mms.ui;

import com.jb.mms.R;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jb.mms.vote.Vote;

import java.util.ArrayList;

/**
 * The vote dialog's submit button: the ids of the ticked options and the user's own answer (if
 * any) go to the vote server on a thread of their own.
 */
class VoteSubmitListener implements DialogInterface.OnClickListener {
    final ConversationList list;
    final View view;

    VoteSubmitListener(ConversationList list, View view) {
        this.list = list;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        LinearLayout options = (LinearLayout) view.findViewById(R.id.vote_options);
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((CheckBox) options.getChildAt(i)).isChecked()) {
                ids.add(((Vote.VoteInfo) list.voteOptions.get(i)).VoteID);
            }
        }
        String other = ((EditText) view.findViewById(R.id.vote_other)).getText().toString().trim();
        new Thread(new VoteUploadRunnable(list, ids, other.length() == 0 ? null : other)).start();
    }
}
