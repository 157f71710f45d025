/*
 * Turns a tap on a more-menu row into a call on the activity. The row's data comes from the
 * activity's adapter at the tapped position, its code picks the method to run, and the menu dialog
 * is then dismissed.
 */
package com.jb.mms.middlewidget;

import android.view.View;
import android.widget.AdapterView;

class MoreItemClickListener implements AdapterView.OnItemClickListener {
    final GoSmsMiddleWidgetMoreActivity activity;

    MoreItemClickListener(GoSmsMiddleWidgetMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position,
            long id) {
        // The cast assumes every adapter item is a MoreListItemData.
        final MoreListItemData item = (MoreListItemData) activity.moreAdapter
                .getItem(position);
        // A row whose code matches no case, such as the default -1, falls through to default and
        // only closes the dialog.
        switch (item.mCodeId) {
            case MoreListItemData.MORELISTITEM_CODEID_MARKREAD:
                activity.resendMessage();
                break;
            case MoreListItemData.MORELISTITEM_CODEID_NEWMESSAGE:
                activity.openCompose();
                break;
            case MoreListItemData.MORELISTITEM_CODEID_OPENINBOX:
                activity.openConversationList();
                break;
            case MoreListItemData.MORELISTITEM_CODEID_DELETE:
                activity.onLockChosen();
                break;
            case MoreListItemData.MORELISTITEM_CODEID_LOCK:
                activity.relockWidget();
                break;
            case MoreListItemData.MORELISTITEM_CODEID_CALL:
                activity.onResendChosen();
                break;
            case MoreListItemData.MORELISTITEM_CODEID_WIDGETSETTINGS:
                activity.openWidgetConfig();
                break;
            default:
                break;
        }
        // This runs after every branch, including unknown codes, so each tap closes the menu.
        activity.moreDialog.dismiss();
    }
}
