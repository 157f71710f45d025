/*
 * Deletes a conversation-list custom setting chosen in UIPreference's list dialog, but refuses the
 * set named in MmsConfig.mConListCurSelfSetName. The checked position is mapped into selfSetNames
 * and the set is removed by name through ConversationPreferenceModelUtil. The names and adapter
 * are then reloaded so the dialog shows the change.
 */
package com.jb.mms.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jb.mms.MmsConfig;
import com.jb.mms.R;
import com.jb.mms.ui.preference.ConversationPreferenceModelUtil;

class ConversationSetDeleteListener implements DialogInterface.OnClickListener {
    final UIPreference preference;
    ConversationSetDeleteListener(UIPreference preference){
        this.preference = preference;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        preference.selfSetSelection = preference.selfSetDialog
                        .getListCheckItemPositon();
        String selectName = null;
        // A null list, or a position outside 0..size-1, returns with no effect.
        if (preference.selfSetNames == null
                || preference.selfSetSelection < 0
                || preference.selfSetSelection >= preference.selfSetNames
                        .size()) {
            return;
        }

        selectName = (String) preference.selfSetNames
                .get(preference.selfSetSelection);// 被删除name

        // 当前选中情况
        if (selectName != null
                && selectName.equals(MmsConfig.mConListCurSelfSetName)) {
            // The active set cannot be deleted; the user gets a short TipDeleteNotAccess toast
            // instead.
            Toast.makeText(
                    preference,
                    R.string.TipDeleteNotAccess,
                    Toast.LENGTH_SHORT).show();
        } else {
            ConversationPreferenceModelUtil
                    .delConListSelfSetByName(
                            selectName,
                            preference
                                    .getApplicationContext());
            // 重新加载文件列表信息
            preference.loadSelfSetNames();
            preference.selfSetDialog
                    .setListAdapter(preference.selfSetAdapter);
            // The previous index, not the deleted name, is reselected in the reloaded list.
            if (preference.selfSetSelection != -1) {
                preference.selfSetDialog
                        .setListSelection(preference.selfSetSelection);// 选中当前行
            }
        }
    }
}
