/*
 * Builds the context menu for a message in the compose list, choosing items from the message's
 * type, box, attachments and state. It reads the type and id from the adapter's cursor after
 * prepareCursor, lets prepareContextMenu run, then looks up the cached MessageItem; if any of
 * these is missing, no items are added. Each item is bound to one shared
 * MessageMenuItemClickListener, which acts on the chosen ID, and addExtraMenuItems may append more
 * items with that same listener.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.database.Cursor;
import android.os.Build;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.jb.mms.util.Loger;

class MessageContextMenuListener implements View.OnCreateContextMenuListener {
    final ComposeMessageActivity activity;

    MessageContextMenuListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // A missing adapter or cursor is logged and leaves the menu empty.
        if (activity.mMsgListAdapter == null) {
            Loger.wf("---adapter is null exception---");
            return;
        }

        Cursor cursor = activity.mMsgListAdapter.getCursor();
        if (cursor == null) {
            Loger.wf("---cursor is null exception---");
            return;
        }


        // prepareCursor runs before columns 0 (type) and 1 (id) are read, so both come from the
        // row it leaves the cursor on.
        activity.prepareCursor(cursor);

        String type = cursor.getString(0);
        long msgId = cursor.getLong(1);

        // prepareContextMenu has already run if the item lookup below fails and the menu is
        // abandoned.
        activity.prepareContextMenu(menu, v, menuInfo);

        MessageItem msgItem = activity.mMsgListAdapter.getCachedMessageItem(type, msgId, cursor);
        if (msgItem == null) {
            Loger.e("Mms/compose", "Cannot load message item for type = " + type
                    + ", msgId = " + msgId);
            return;
        }

        menu.setHeaderTitle(R.string.message_options);

        MessageMenuItemClickListener l = new MessageMenuItemClickListener(activity);

        // Delete (ID 18) and details (ID 17) are the only items added for every loaded message.
        MenuItem delete = menu.add(0, 18, 0, R.string.delete_message);
        delete.setOnMenuItemClickListener(l);

        // Batch delete (ID 31) is offered unless the item marks it hidden.
        if (!msgItem.batchDeleteHidden) {
            delete = menu.add(0, 31, 0, R.string.a_batch_delete_message);
            delete.setOnMenuItemClickListener(l);
        }

        do {
            if (msgItem.isDownloaded()) {
                delete = menu.add(0, 21, 0, R.string.forward_message);
                delete.setOnMenuItemClickListener(l);
            }
        } while(false);

        MenuItem item = menu.add(0, 17, 0, R.string.view_message_details);
        item.setOnMenuItemClickListener(l);
        // Lock items appear only above SDK 4 and exclude each other: a locked message gets unlock
        // (29), any other gets lock (28).
        if (Build.VERSION.SDK_INT > 4) {
            if (msgItem.locked) {
                item = menu.add(0, 29, 0, R.string.message_options_unlock);
            } else {
                item = menu.add(0, 28, 0, R.string.message_options_lock);
            }
            item.setOnMenuItemClickListener(l);
        }

        do {
            // The phrase item checks the cursor's type string, while the copy item below asks the
            // MessageItem itself.
            if ("sms".equals(type)) {
                item = menu.add(0, 32, 0, R.string.add_common_phrase);
                item.setOnMenuItemClickListener(l);
            }
        } while (false);

        do {
            if (msgItem.isSms()) {
                menu.add(0, 24, 0, R.string.copy_to_clipboard)
                        .setOnMenuItemClickListener(l);
            }
        } while (false);

        // Runs exactly once, since every path ends in a break; it works as a block with an early
        // exit for non-MMS messages.
        while (true) {
            if (!msgItem.isMms()) {
                // A non-MMS message gets ID 14 only with exactly one recipient and boxId 4 or 5,
                // then skips the attachment checks.
                if ((activity.getRecipients().size() == 1) &&
                        (msgItem.boxId == 4 ||
                                msgItem.boxId == 5)) {
                    menu.add(0, 14, 0, R.string.get_mms_message)
                            .setOnMenuItemClickListener(l);
                }
                break;
            }

            switch (msgItem.boxId) {
                case 4: {
                    // An MMS gets ID 14 only in box 4 with exactly one recipient.
                    if (activity.getRecipients().size() == 1) {
                        menu.add(0, 14, 0, R.string.get_mms_message)
                            .setOnMenuItemClickListener(l);
                    }
                } break;
                default:
                    break;
            }

            // Type 0 adds nothing, 1 and 2 may add 25, and any other type adds 33 and 16 plus 25
            // and 30 when available; e.g. box 4, one recipient, type 3, copyable and savable
            // yields 14, 33, 16, 25, 30.
            switch (msgItem.attachmentType) {
                case 0:
                    break;
                case 1:
                case 2: {
                    do {
                        if (activity.hasCopyableAttachment(msgItem.msgId)) {
                            menu.add(0, 25, 0, R.string.query_recipient_modify_sms)
                                .setOnMenuItemClickListener(l);
                        }
                    } while (false);
                } break;
                default: {
                    menu.add(0, 33, 0, R.string.view_message_report)
                        .setOnMenuItemClickListener(l);
                    menu.add(0, 16, 0, R.string.view_message)
                        .setOnMenuItemClickListener(l);
                    do {
                        if (activity.hasCopyableAttachment(msgItem.msgId)) {
                            menu.add(0, 25, 0, R.string.query_recipient_modify_sms)
                                .setOnMenuItemClickListener(l);
                        }
                    } while(false);
                    do {
                        if (activity.hasSavableAttachment(msgItem.msgId)) {
                            // The save item's title comes from the activity for this message
                            // rather than a fixed string.
                            menu.add(0, 30, 0,
                                activity.getSaveMenuTitle(msgItem.msgId))
                                .setOnMenuItemClickListener(l);
                        }
                    } while(false);
                } break;
            }
            break;
        }
        // Extra items come after the type-specific ones and share the same listener.
        activity.addExtraMenuItems(menu, l, msgItem);
        // Delivery report (ID 20) appears when a delivery status is set or readReport is true.
        if (((msgItem.deliveryStatus != MessageItem.DeliveryStatus.NONE))
            || ((msgItem.readReport))) {
            item = menu.add(0, 20, 0, R.string.view_delivery_report);
            item.setOnMenuItemClickListener(l);
        }
        do {
            // Resend (ID 34) is added only when isSelfMsg is true and isSending is false.
            if (!msgItem.isSelfMsg() || msgItem.isSending()) {
                break;
            }
            item = menu.add(0, 34, 0, R.string.resend);
            item.setOnMenuItemClickListener(l);
        } while(false);
    }
}
