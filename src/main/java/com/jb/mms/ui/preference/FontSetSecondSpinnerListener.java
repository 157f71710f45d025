/*
 * Switches the container to the font chosen in a spinner within the current package and reports
 * change code 1.
 */
package com.jb.mms.ui.preference;

import android.view.View;
import android.widget.AdapterView;

class FontSetSecondSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FontSetContainer outerContainer;
    FontSetSecondSpinnerListener(FontSetContainer c) {
        outerContainer = c;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {

        // A selection is ignored when there are no fonts, when the position is out of range, or
        // when it equals the current fontIndex. Reselecting the current font therefore sends no
        // notification.
        if (outerContainer.fonts == null) {
            return;
        }
        if (position < 0 || position >= outerContainer.fonts.length) {
            return;
        }
        if (position == outerContainer.fontIndex) {
            return;
        }
        // change font of current package.
        outerContainer.fontIndex = position;
        outerContainer.notifyFontSetChange(1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing.
    }

}
