/*
 * Saves the conversation settings under a name picked from the list dialog, then closes that
 * dialog.
 */
package com.jb.mms.ui.preference;

import android.view.View;
import android.widget.AdapterView;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {

    final ConversationPreferenceActivity outerActivity;
    ConversationItemClickListener(ConversationPreferenceActivity a) {
        outerActivity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Saving needs real items and a position within savedNames. Otherwise the click only
        // dismisses the dialog, which every click does.
        if (outerActivity.hasRealItems && outerActivity.savedNames != null && position < outerActivity.savedNames.size()) {
            String name = (String) outerActivity.savedNames.get(position);
            outerActivity.saveConversationSettings(name);
        }
        outerActivity.listDialog.dismiss();

    }

}
