package com.jb.mms.ui.preference;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * save dialog listener
 */
final class SignSaveDialogListener implements DialogInterface.OnClickListener {
    /**
     * the sign entry list
     */
    final ArrayList signList;

    /**
     * the sign value list
     */
    final ArrayList signValueList;

    /**
     * the edit name text
     */
    final EditText nameEdit;

    /**
     * the check box instance
     */
    final CheckBox checkBox;

    /**
     * class constructor
     */
    SignSaveDialogListener(ArrayList signList, ArrayList signValueList,
            EditText nameEdit, CheckBox checkBox) {
        super();
        this.signList = signList;
        this.signValueList = signValueList;
        this.nameEdit = nameEdit;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Saves on any button, because which is not checked. The name is read from the edit box at
        // click time, not when the listener is built.
        SignModel.getInstance().save(signList, signValueList, nameEdit.getText().toString(), checkBox.isChecked());
    }
}
