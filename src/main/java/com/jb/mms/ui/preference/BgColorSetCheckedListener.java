/*
 * Turns a radio group selection into a boolean layout choice, stores it on the container with
 * setLayoutType, then reports it as change code 0.
 */
package com.jb.mms.ui.preference;

import android.widget.RadioGroup;

class BgColorSetCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final BgColorSetContainer outerContainer;
    BgColorSetCheckedListener(BgColorSetContainer c) {
        outerContainer = c;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The flag is true only when the checked id equals this one view id; any other id gives
        // false, including -1 when the group is cleared.
        boolean verticalButton = (checkedId == 2131230826);
        outerContainer.setLayoutType(verticalButton);
        outerContainer.notifyChange(0,
                verticalButton, null, -1, -1);
    }

}
