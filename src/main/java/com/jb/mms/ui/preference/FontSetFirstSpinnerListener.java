/*
 * Switches the container to the font package chosen in a spinner, reloads that package's fonts and
 * reports change code 0.
 */
package com.jb.mms.ui.preference;

import android.view.View;
import android.widget.AdapterView;

class FontSetFirstSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FontSetContainer outerContainer;
    FontSetFirstSpinnerListener(FontSetContainer c) {
        outerContainer = c;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {

        // A selection is ignored when there are no packages, when the position is out of range, or
        // when it equals the current packageIndex. Reselecting the current package therefore sends
        // no notification.
        if (outerContainer.packages == null) {
            return;
        }
        if (position < 0 || position >= outerContainer.packages.length) {
            return;
        }
        if (position == outerContainer.packageIndex) {
            return;
        }
        // change package of font set.
        outerContainer.packageIndex = position;
        outerContainer.loadFontsOfCurrentPackage();
        outerContainer.notifyFontSetChange(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing.
    }

}
