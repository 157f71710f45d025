/*
 * Turns the row index picked in the add-attachment dialog into a launchAction pick request. The
 * chosen file comes back to the activity in onActivityResult under that same request code.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

/**
 * The rows of the add-attachment dialog: 0 picture, 1 video, 2 sound, each started as a pick.
 */
class AttachmentTypeClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    AttachmentTypeClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.launchAction(ComposeMessageActivity.REQUEST_ATTACH_IMAGE);
                break;
            case 1:
                activity.launchAction(ComposeMessageActivity.REQUEST_ATTACH_VIDEO);
                break;
            case 2:
                activity.launchAction(ComposeMessageActivity.REQUEST_ATTACH_AUDIO);
                break;
            // Any other index starts nothing.
            default:
                break;
        }
    }
}
