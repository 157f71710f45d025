/*
 * Routes selections from the compose screen's menu by each item's windowPosition to one activity
 * action; positions not listed fall through and do nothing. Positions 212 and 213 are handed to
 * runOnUIThread as runnables that get this listener, while every other case acts at once.
 */
package com.jb.mms.ui;

import com.jb.mms.ui.menu.GGMenuItem;
import com.jb.mms.ui.menu.OnMenuItemSelectedListener;

class ComposeMenuItemListener implements OnMenuItemSelectedListener {
    final ComposeMessageActivity activity;

    ComposeMenuItemListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(GGMenuItem item, int listPosition, int windowPosition) {
        switch (windowPosition) {
            case 212:
                activity.runOnUIThread(new ShowAllMessagesRunnable(this));
                break;

            case 213:
                activity.runOnUIThread(new OpenSubjectRunnable(this));
                break;

            case 214:
                // INSERT_FACE: the smileys.
                activity.showSmileyDialog();
                break;

            case 215:
                activity.launchAction(19);
                break;

            case 216:
                // The dialog reports the picked phrase back through the activity's
                // mPhraseReturnListener.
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

            case 219:
                // The thread id is read from mConversation at the moment the item is selected.
                activity.deleteThread(activity.mConversation.getThreadId());
                break;

            case 220:
                // The action only runs when mComposeState equals 2001; in any other state this
                // item is ignored.
                if (activity.mComposeState == 2001) {
                    activity.runOnAdapter(0);
                }
                break;

            case 221:
                // SAVE_MMS: the message is kept as a draft now.
                activity.saveDraftNow();
                break;

            case 224:
                // Showing the editor comes first, so the cleared text and the focus request apply
                // to a visible field; the subject becomes an empty string, not null.
                activity.showSubjectEditor(true);
                activity.mSubjectTextEditor.setText("");
                activity.mWorkingMessage.setSubject("", true);
                activity.mSubjectTextEditor.requestFocus();
                break;

            case 225:
                // THEME_MODE: day or night mode.
                activity.toggleThemeMode();
                break;

            case 257:
                // CUSTOM_NOTIFY: the notification of this conversation's recipients.
                activity.openCustomNotification();
                break;

            default:
                break;
        }
    }

}
