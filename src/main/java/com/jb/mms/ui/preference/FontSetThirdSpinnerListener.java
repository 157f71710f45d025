/*
 * Switches the container to the style chosen in a spinner for the current font and reports change
 * code 2.
 */
package com.jb.mms.ui.preference;

import android.view.View;
import android.widget.AdapterView;

class FontSetThirdSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FontSetContainer outerContainer;
    FontSetThirdSpinnerListener(FontSetContainer c) {
        outerContainer = c;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {

        // A selection is ignored when there are no styles, when the position is out of range, or
        // when it equals the current styleIndex. Reselecting the current style therefore sends no
        // notification.
        if (outerContainer.styles == null) {
            return;
        }
        if (position < 0 || position >= outerContainer.styles.length) {
            return;
        }
        if (position == outerContainer.styleIndex) {
            return;
        }
        // change style of current font.
        outerContainer.styleIndex = position;
        outerContainer.notifyFontSetChange(2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing.
    }

}
