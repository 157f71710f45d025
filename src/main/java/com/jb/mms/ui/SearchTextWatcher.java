package com.jb.mms.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contacts tab by the search box's text on every change.
 */
class SearchTextWatcher implements TextWatcher {
    final ContactsList list;

    SearchTextWatcher(ContactsList list) {
        this.list = list;
    }

    public void afterTextChanged(Editable s) {
        list.filterContacts(s.toString());
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
