/*
 * Loads compose-message settings from the setting file checked in UIPreference's list dialog.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;

import com.jb.mms.ui.preference.ComposeMessagePreferenceModel;

class ComposeSetLoadListener implements DialogInterface.OnClickListener {
    final UIPreference preference;
    ComposeSetLoadListener(UIPreference preference){
        this.preference = preference;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 选择的序号
        preference.saveFileSelection = preference.saveFileDialog
                .getListCheckItemPositon();
        // 选中的文件信息和名称
        String selectName = "";
        // Returns early when no names are loaded or the checked position is out of range, e.g. -1
        // with nothing checked, or 3 for a three-name list.
        if (preference.saveFileNames == null
                || preference.saveFileSelection < 0
                || preference.saveFileSelection >= preference.saveFileNames.size()) {
            return;
        }
        selectName = (String) preference.saveFileNames.get(preference.saveFileSelection);
        // The chosen name is handed to the ComposeMessagePreferenceModel singleton together with
        // the application context.
        ComposeMessagePreferenceModel.getInstance().loadSetting(selectName, preference.getApplicationContext());
    }
}
