package com.jb.mms.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of a choice dialog, each standing for a command: row i is command commands[i]. A
 * dialog button (a negative which) or any other row gives NONE.
 */
class CustomSettingAdapter extends ArrayAdapter<CharSequence> {
    static final int NONE = -1;

    private final int[] commands;

    CustomSettingAdapter(Context context, CharSequence[] labels, int[] commands) {
        super(context, android.R.layout.select_dialog_item, labels);
        this.commands = commands;
    }

    int buttonToCommand(int which) {
        return which >= 0 && which < commands.length ? commands[which] : NONE;
    }
}
