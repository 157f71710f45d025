package com.jb.mms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import com.jb.android.provider.Telephony;
import com.jb.mms.data.Contact;
import com.jb.mms.data.ContactList;

import java.util.ArrayList;
import java.util.List;

/**
 * The "To" field of a new message: numbers and e-mail addresses separated by commas or
 * semicolons, e.g. "5551234, ann@example.com".
 */
public class RecipientsEditor extends MultiAutoCompleteTextView {

    public RecipientsEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
    }

    /** The typed recipients, trimmed, in order; empty entries are left out. */
    public List<String> getNumbers() {
        ArrayList<String> numbers = new ArrayList<String>();
        for (String part : getText().toString().split("[,;]")) {
            String number = part.trim();
            if (number.length() > 0) {
                numbers.add(number);
            }
        }
        return numbers;
    }

    public int getRecipientCount() {
        return getNumbers().size();
    }

    /** The contacts of the typed recipients, looked up now. */
    public ContactList constructContactsFromInput() {
        ContactList list = new ContactList();
        for (String number : getNumbers()) {
            list.add(Contact.get(number, true));
        }
        return list;
    }

    public boolean containsEmail() {
        for (String number : getNumbers()) {
            if (Telephony.Mms.isEmailAddress(number)) {
                return true;
            }
        }
        return false;
    }

    /** Shows the numbers of list, separated by ", ". */
    public void populate(ContactList list) {
        ArrayList<String> numbers = new ArrayList<String>();
        for (Contact c : list) {
            numbers.add(c.getNumber());
        }
        setText(TextUtils.join(", ", numbers));
    }
}
