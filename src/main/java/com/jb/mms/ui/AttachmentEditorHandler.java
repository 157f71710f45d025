/*
 * Carries out the attachment bar's button commands for the compose screen, reading the activity's
 * working message and attachment bar. Replace commands start a pick through launchAction, and the
 * picked file comes back in onActivityResult. Remove clears the attachment, then rebuilds the bar
 * and the send button, in that order. View, play and edit first write the message to the store,
 * because the activity they open reads it by URI.
 */
package com.jb.mms.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jb.mms.R;
import com.jb.mms.data.WorkingMessage;

/**
 * The commands of the compose screen's attachment bar (AttachmentEditor.MSG_*): view or play the
 * attachment, pick another, remove it, or edit the slideshow. Viewing and editing work on the
 * MMS draft, which is written first.
 */
class AttachmentEditorHandler extends Handler {
    final ComposeMessageActivity activity;

    AttachmentEditorHandler(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read again on every command, because the activity can swap in another working message,
        // for example when checkDraft reloads the draft.
        WorkingMessage message = activity.mWorkingMessage;
        switch (msg.what) {
            case AttachmentEditor.MSG_REMOVE_ATTACHMENT:
                // Setting TEXT with a null URI drops the attachment. update then hides the bar,
                // since hasAttachment is false. The send button is checked again because empty
                // text alone can't be sent.
                message.setAttachment(WorkingMessage.TEXT, null, false);
                activity.mAttachmentEditor.update(message);
                activity.updateSendButtonState();
                break;
            case AttachmentEditor.MSG_REPLACE_IMAGE:
                activity.launchAction(ComposeMessageActivity.REQUEST_ATTACH_IMAGE);
                break;
            case AttachmentEditor.MSG_REPLACE_VIDEO:
                activity.launchAction(ComposeMessageActivity.REQUEST_ATTACH_VIDEO);
                break;
            case AttachmentEditor.MSG_REPLACE_AUDIO:
                activity.launchAction(ComposeMessageActivity.REQUEST_ATTACH_AUDIO);
                break;
            case AttachmentEditor.MSG_PLAY_AUDIO:
                // This is null while the message has no attachment view.
                if (activity.mAttachmentEditor.attachmentView != null) {
                    activity.mAttachmentEditor.attachmentView.startAudio();
                }
                break;
            case AttachmentEditor.MSG_VIEW_IMAGE:
            case AttachmentEditor.MSG_PLAY_VIDEO:
            case AttachmentEditor.MSG_PLAY_SLIDESHOW: {
                // A null URI means the message could not be written, so only a toast is shown.
                Uri uri = message.saveAsMms(false);
                if (uri == null) {
                    Toast.makeText(activity, R.string.cannot_save_message, Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent(activity, INewReadMMSActivity.class);
                intent.setData(uri);
                // read_type is 1 for a picture and 2 for a video or slideshow.
                intent.putExtra("read_type", msg.what == AttachmentEditor.MSG_VIEW_IMAGE ? 1 : 2);
                activity.startActivity(intent);
                break;
            }
            case AttachmentEditor.MSG_EDIT_SLIDESHOW: {
                Uri uri = message.saveAsMms(false);
                if (uri == null) {
                    Toast.makeText(activity, R.string.cannot_save_message, Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent(activity, SlideshowEditActivity.class);
                intent.setData(uri);
                // When the editor returns this request, onActivityResult reloads the slideshow,
                // the text and the bar.
                activity.startActivityForResult(intent, ComposeMessageActivity.REQUEST_EDIT_SLIDESHOW);
                break;
            }
            default:
                break;
        }
    }
}
