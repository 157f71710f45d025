/*
 * Worker started on a new thread once a non-empty search cursor arrives. It builds a
 * ConversationListItemData, with pinyin loaded, for each cursor row. It then gives the list to the
 * activity, sends message -1 to the activity's handler and closes the cursor.
 */
package com.jb.mms.ui;

import com.jb.mms.data.Conversation;

import java.util.ArrayList;
import java.util.List;

class ConversationSearchLoadTask implements Runnable {
    final ConversationContentSearchActivity activity;

    ConversationSearchLoadTask(ConversationContentSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Overlapping runs of this same instance take turns, because both would walk and close
     * activity.cursor.
     */
    synchronized public void run() {
        try {
            int cursorCount = activity.cursor.getCount();

            Conversation conv = null;
            List<ConversationListItemData> ll = new ArrayList<ConversationListItemData>();
            for (int i = 0; i < cursorCount; i++) {
                // A row that cannot be reached is skipped, so the list can hold fewer items than
                // getCount reported.
                if (!activity.cursor.moveToPosition(i)) {
                    continue;
                }

                conv = Conversation.from(activity, activity.cursor);
                final ConversationListItemData ccli = new ConversationListItemData(
                        activity, conv);
                ccli.loadPinYin();
                ll.add(ccli);
            }
            // The list and its ownership flag are set before the message is sent, so the handler
            // sees them when it runs.
            activity.conversations = ll;
            activity.ownsConversations = true;
            activity.handler.sendEmptyMessage(-1);
            activity.cursor.close();
            activity.cursor = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If building throws, the exception is printed, no list is published and no message is
            // sent; the cursor is still closed here.
            try {
                if (activity.cursor != null && !activity.cursor.isClosed()) {
                    activity.cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
