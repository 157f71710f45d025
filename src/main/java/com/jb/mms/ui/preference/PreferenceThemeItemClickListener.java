/*
 * Moves the theme check mark to the clicked row and stores the chosen theme under "mTheme" in the
 * ComposeMessagePreferenceModel singleton.
 */
package com.jb.mms.ui.preference;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

class PreferenceThemeItemClickListener implements AdapterView.OnItemClickListener {

    final PreferenceThemeList outerList;
    PreferenceThemeItemClickListener(PreferenceThemeList l) {
        outerList = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The previous radio is unchecked and forgotten first, so only the clicked row's radio
        // ends up checked.
        if (outerList.radioButton != null) {
            outerList.radioButton.setChecked(false);
            outerList.radioButton = null;
        }

        RelativeLayout viewLayout = (RelativeLayout) view;
        if (viewLayout != null) {
            // The clicked row's radio becomes the list's radioButton. Its tag, set to the row
            // position in getView, is what the adapter later reads to remember the choice.
            outerList.radioButton = (RadioButton) viewLayout.findViewById(2131231027);
            if (outerList.radioButton != null) {
                outerList.radioButton.setChecked(true);
            }
        }

        int type = 0;
        // Positions 0, 1 and 2 store themselves as the theme value, and any other position falls
        // to the default and stores 0.
        switch (position) {
        case 0:
            type = 0;
            break;
        case 1:
            type = 1;
            break;
        case 2:
            type = 2;
            break;
        default:
            break;
        }


		ComposeMessagePreferenceModel.getInstance()
		.setValue("mTheme", type);		
    }

}
