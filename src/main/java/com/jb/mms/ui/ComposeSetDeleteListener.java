/*
 * Deletes the compose-message setting file checked in a list dialog, unless that file is currently
 * in use. The checked position is read back from UIPreference's dialog and mapped into
 * saveFileNames. The file is then removed through the ComposeMessagePreferenceModel singleton, and
 * the name list and adapter are reloaded.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jb.mms.R;
import com.jb.mms.ui.preference.ComposeMessagePreferenceModel;

class ComposeSetDeleteListener implements DialogInterface.OnClickListener {
    final UIPreference preference;
    ComposeSetDeleteListener(UIPreference preference){
        this.preference = preference;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 选择的序号
        preference.saveFileSelection = preference.saveFileDialog
                .getListCheckItemPositon();
        // 选中的文件信息和名称
        String selectName = "";
        // A missing list, or a position outside 0..size-1 such as -1 when no row is checked,
        // returns silently.
        if (preference.saveFileNames == null
                || preference.saveFileSelection < 0
                || preference.saveFileSelection >= preference.saveFileNames.size()) {
            return;
        }
        selectName = (String) preference.saveFileNames.get(preference.saveFileSelection);
        ComposeMessagePreferenceModel model = ComposeMessagePreferenceModel.getInstance();
        String curSaveName = model.getUseSaveName(preference.getApplicationContext());
        boolean isUseSave = model.getIsUseSettingFile(preference.getApplicationContext());
        // Deleting is refused only when the file is the current save name and setting files are
        // on; in that case a TipDeleteNotAccess toast is shown.
        if (selectName != null && selectName.equals(curSaveName) && isUseSave) {
            //err msg
            Toast.makeText(preference, R.string.TipDeleteNotAccess, Toast.LENGTH_SHORT).show();
        } else {
            //del
            model.removeSaveFile(selectName, preference.getApplicationContext());
            // The loaded data is cleared and file settings switched off only when file settings
            // were not in use; an active setting file stays loaded.
            if (!isUseSave) {
                model.cleanAllData();
                model.setIsUseSettingFile(false, preference.getApplicationContext());
            }
            //re flush
            preference.loadSaveFileNames();
            // Names are reloaded before the adapter is reattached, so the dialog reflects the
            // deletion.
            preference.saveFileDialog.setListAdapter(preference.saveFileAdapter);
            //setSelection
            if (preference.saveFileSelection != -1) {
                // The previous row index is reselected only while a setting file is in use.
                if (isUseSave) {
                    preference.saveFileDialog.setListSelection(preference.saveFileSelection);
                }
            }
        }
    }
}
