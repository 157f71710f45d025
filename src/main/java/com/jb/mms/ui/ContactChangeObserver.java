/*
 * Marks the activity's contactChanged flag when a contact changes; it does no refresh itself.
 */
package com.jb.mms.ui;

import com.jb.mms.data.Contact;

class ContactChangeObserver implements Contact.OnContactChangerObserver {
    final ComposeMessageActivity activity;

    ContactChangeObserver(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onContactChanged() {
        activity.contactChanged = true;
    }
}
