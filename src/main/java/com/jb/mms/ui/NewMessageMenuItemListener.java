/*
 * Routes menu selections for a new message by each item's windowPosition, a smaller set of the
 * positions ComposeMenuItemListener handles; each case calls one activity action and unknown
 * positions do nothing.
 */
package com.jb.mms.ui;

import com.jb.mms.ui.menu.GGMenuItem;
import com.jb.mms.ui.menu.OnMenuItemSelectedListener;

class NewMessageMenuItemListener implements OnMenuItemSelectedListener {
    final ComposeMessageActivity activity;

    NewMessageMenuItemListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(GGMenuItem item, int listPosition, int windowPosition) {
        switch (windowPosition) {
            case 212:
                // The runnable is given this listener rather than the activity, and is handed to
                // runOnUIThread instead of running directly.
                activity.runOnUIThread(new NewMessageShowAllMessagesRunnable(this));
                break;

            case 214:
                // INSERT_FACE: the smileys.
                activity.showSmileyDialog();
                break;

            case 215:
                activity.launchAction(19);
                break;

            case 216:
                CommonPhraseManager.getInstance().showListDialog(2131362414,
                        activity, activity.mPhraseReturnListener);
                break;

            case 217:
                // ADD_ATTACH: picture, video or sound.
                activity.showAddAttachmentDialog();
                break;

            case 218:
                // Discarding comes before finish, so the working message is dropped while the
                // activity is still alive.
                activity.mWorkingMessage.discard();
                activity.finish();
                break;

            case 224:
                // The subject is set to an empty string, not null, so the editor shows with a
                // blank subject; SubjectBackspaceKeyListener sets it to null when it hides the
                // editor.
                activity.showSubjectEditor(true);
                activity.mSubjectTextEditor.setText("");
                activity.mWorkingMessage.setSubject("", true);
                activity.mSubjectTextEditor.requestFocus();
                break;

            case 225:
                // THEME_MODE: day or night mode.
                activity.toggleThemeMode();
                break;

            default:
                break;
        }
    }

}
