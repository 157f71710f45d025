/*
 * Applies a saved configuration chosen from the list dialog, then closes that dialog.
 */
package com.jb.mms.ui.preference;

import android.view.View;
import android.widget.AdapterView;

class ComposeMessageItemClickListener implements AdapterView.OnItemClickListener {

    final ComposeMessagePreferenceActivity outerActivity;
    ComposeMessageItemClickListener(ComposeMessagePreferenceActivity a) {
        outerActivity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // A path reaches saveAndFinish only when the activity has history and the position indexes
        // savedFiles. For example, position 3 with two saved files saves nothing.
        if (outerActivity.hasHistory) {
            if (outerActivity.savedFiles != null && position < outerActivity.savedFiles.size()) {
                // retrieve file path by using position
                String filePath = (String) outerActivity.savedFiles.get(position);
                outerActivity.saveAndFinish(filePath);
            }
        }
        // The dialog is dismissed on every click, whether or not anything was saved.
        outerActivity.listDialog.dismiss();

    }

}
