/*
 * Closes the ThemeUpdateDialog activity when the attached view is clicked; the view itself is not
 * examined.
 */
package com.jb.mms.ui;

import android.view.View;

class ThemeUpdateCloseListener implements View.OnClickListener {
    final ThemeUpdateDialog dialog;

    ThemeUpdateCloseListener(ThemeUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
