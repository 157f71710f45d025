package com.jb.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * OK of the recent calls tab: the checked ids go back with "recent_contacts" set, so the caller
 * looks them up in RecentCallDataCache.
 */
class FirstButtonClickListener implements View.OnClickListener {
    final RecentsList list;

    FirstButtonClickListener(RecentsList list) {
        this.list = list;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("ids", list.getCheckedItemIds());
        intent.putExtra("recent_contacts", true);
        // Hosted in the picker's tabs, the result goes on the parent.
        if (list.getParent() == null) {
            list.setResult(Activity.RESULT_OK, intent);
        } else {
            list.getParent().setResult(Activity.RESULT_OK, intent);
        }
        list.finish();
    }
}
