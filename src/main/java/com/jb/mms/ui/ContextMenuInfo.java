package com.jb.mms.ui;

import android.view.ContextMenu;

import com.jb.mms.data.Contact;

/**
 * What a recipient's context menu is about: the recipient's contact.
 */
class ContextMenuInfo implements ContextMenu.ContextMenuInfo {
    final Contact contact;

    ContextMenuInfo(Contact contact) {
        this.contact = contact;
    }
}
