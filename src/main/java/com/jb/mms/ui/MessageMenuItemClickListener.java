/*
 * Carries out message context-menu choices by item ID for the message on the adapter cursor's
 * current row. Each click checks that the activity still has a valid cursor, reads the type from
 * column 0 and the id from column 1, and loads the MessageItem. A switch then dispatches to the
 * activity, MessageUtils or the common-phrase manager. Every ID that MessageContextMenuListener
 * adds itself has a case here; other IDs return false.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.database.Cursor;
import android.view.MenuItem;
import android.widget.Toast;

import com.jb.android.provider.Telephony.Mms;

final class MessageMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final ComposeMessageActivity activity;

    MessageMenuItemClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public boolean onMenuItemClick(MenuItem item) {
    	// Without a valid cursor the click is reported as not handled and nothing runs.
    	if (!activity.hasValidCursor()) {
    		return false;
    	}

        Cursor cursor = activity.mMsgListAdapter.getCursor();
        String type = cursor.getString(0);
        long msgId = cursor.getLong(1);

        // A message that can't be loaded also leaves the click unhandled.
        MessageItem msgItem = activity.getMessageItem(type, msgId, true);
        if (msgItem == null) {
            return false;
        }

        switch (item.getItemId()) {

        	case 31: {
                activity.startBatchDelete();
            } break;
            case 32: {
                // Add common phrase.
                CommonPhraseManager.getInstance().addCommonPhrase(msgItem.body);
            } break;
            case 28: {
                // Lock the message.
            	activity.lockMessage(msgItem, true);
            } break;

            case 29: {
                activity.lockMessage(msgItem, false);
            } break;

            case 18: {
                // Deletion waits for the dialog: the listener only runs if confirmed, and the lock
                // flag decides whether a locked row may go.
                DeleteUriClickListener l = new DeleteUriClickListener(activity, msgItem.messageUri, msgItem.locked);
                activity.confirmDeleteDialog(l, msgItem.locked);
            }
            break;

            case 17: {
                String mMessageDetails = MessageUtils.getMessageDetails(
                        activity, cursor, msgItem.messageSize);
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.message_details_title)
                        .setMessage(mMessageDetails)
                        .setPositiveButton(android.R.string.ok, null)
                        .setCancelable(true).show();
                break;
            }

            case 20: {
            	activity.showDeliveryReport(msgId, type);
                break;
            }

            case 14: {
            	// The message is loaded into the editor before onMessageEdited is called.
            	activity.editMessageItem(msgItem);
            	activity.onMessageEdited();
                break;
            }
            case 21: {
            	activity.forwardMessage(msgItem);
                break;
            }
            // Though placed mid-switch, default still matches only IDs with no case of their own.
            default:
                return false;
            case 16: {
            	MessageUtils.viewMmsMessageAttachment(activity,
                    ContentUris.withAppendedId(Mms.CONTENT_URI, msgId), null, 2);
                break;
            }

        	case 24: {
                activity.copyToClipboard(msgItem.body);
                break;
            }

            case 34: {
            	activity.resendMessage(msgItem);
                break;
            }
            case 33: {
                MessageUtils.viewMmsMessageAttachment(activity,
                    ContentUris.withAppendedId(Mms.CONTENT_URI, msgId), null, 1);
                break;
            }

            case 30: {
                // saveAttachment returns the string resource the toast shows.
                int resId = activity.saveAttachment(msgId, activity.getSaveType(msgId));
                Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
                break;
            }
            case 25: {
                // copyAttachment's boolean result picks which of two string resources the toast
                // shows.
                int resId = activity.copyAttachment(msgId) ? R.string.toast_removed_from_blacklsit
                    : R.string.toast_added_2_blacklsit;
                Toast.makeText(
                    activity.getApplicationContext(), resId,
                    Toast.LENGTH_SHORT).show();
                break;
            }
        }
        // Every handled ID reports the click as consumed.
        return true;
    }
}
