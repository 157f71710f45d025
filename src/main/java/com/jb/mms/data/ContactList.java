package com.jb.mms.data;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The recipients of a conversation, in order.
 */
public class ContactList extends ArrayList<Contact> {
    private static final long serialVersionUID = 1L;

    /** The contacts of a thread's recipient_ids (canonical address ids separated by spaces). */
    public static ContactList getByIds(String spaceSeparatedRecipientIds, boolean canBlock) {
        ContactList list = new ContactList();
        String ids = spaceSeparatedRecipientIds == null ? "" : spaceSeparatedRecipientIds.trim();
        if (TextUtils.isEmpty(ids)) {
            return list;
        }
        for (String id : ids.split(" +")) {
            String number = RecipientIdCache.getAddress(Long.parseLong(id));
            if (number != null) {
                list.add(Contact.get(number, canBlock));
            }
        }
        return list;
    }

    /** The names joined with the separator, e.g. "Ann, 5551234" for ", ". */
    public String formatNames(String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(get(i).getName());
        }
        return sb.toString();
    }

    String[] getNumbers() {
        String[] numbers = new String[size()];
        for (int i = 0; i < size(); i++) {
            numbers[i] = get(i).getNumber();
        }
        return numbers;
    }
}
