package com.jb.mms.data;

import android.text.TextUtils;

import com.jb.mms.util.SmsContactUtils;
import com.jb.mms.util.SmsContactUtilsForV2;
import com.jb.mms.util.search.PinyinSearchable;

import java.util.ArrayList;

/**
 * One contact row, ordered by pinyin name and searchable by name, pinyin or first letters. The
 * number list must be set before choosing a default by position.
 */
public class ContactListItemData extends PinyinSearchable implements Comparable {
    /**
     * ID
     */
    private long contactId;
    /**
     * Name
     */
    private String contactName;
    /**
     * First letters
     */
    private String contactFirstLetter;
    /**
     * Pinyin
     */
    private String contactPinYinName;
    /**
     * phone,number,type array
     */
    private ArrayList contactNumberArr;
    /**
     * default number
     */
    private SmsContactUtils.PhoneNumberInfo defaultNumber;
    /**
     * Whether the contact exists
     */
    private boolean exists = false;
    /**
     * Whether the name changed
     */
    private boolean nameChanged = false;
    /**
     * Whether the contact is selected
     */
    private boolean contactSelected = false;

    public int compareTo(ContactListItemData another) {
        if (this == null || another == null) {
            return 0;
        }
        // Two names that are each null or empty compare equal. Otherwise a null or empty name sorts
        // after any other one, and the rest compare case-insensitively through lowercase.
        if (TextUtils.isEmpty(getContactPinYinName()) && TextUtils.isEmpty(another.getContactPinYinName())) {
            return 0;
        } else if (TextUtils.isEmpty(getContactPinYinName())) {
            return 1;
        } else if (TextUtils.isEmpty(another.getContactPinYinName())) {
            return -1;
        }
        return getContactPinYinName().toLowerCase().compareTo(another.getContactPinYinName().toLowerCase());
    }

    @Override
	public int compareTo(Object another) {
        // Bridges the raw Comparable. Any argument that is not a ContactListItemData throws
        // ClassCastException.
        return compareTo((ContactListItemData)another);
	}

    /**
     * Get email address info which only contains one email address
     *
     * @return
     */
    public SmsContactUtils.PhoneNumberInfo getContactEmailInfo() {
        // The order of mAddrTypeArr sets priority: the first listed type that any entry has wins,
        // and within that type the earliest entry wins. With no match, the result is an empty info
        // object rather than null. Null is returned only when no list was ever set.
        if (contactNumberArr != null) {
            SmsContactUtils.PhoneNumberInfo contactNumberInfo = new SmsContactUtils.PhoneNumberInfo();
            boolean get = false;
            for (int k = 0; k < SmsContactUtilsForV2.mAddrTypeArr.length; k++) {
                for (int i = 0; i < contactNumberArr.size(); i++) {
                    if (SmsContactUtilsForV2.mAddrTypeArr[k] == ((SmsContactUtils.PhoneNumberInfo) contactNumberArr
                            .get(i)).mType) {
                        // The matched entry's fields are copied into a new object, so changing the
                        // result leaves the list entry alone.
                        contactNumberInfo.mNumber = ((SmsContactUtils.PhoneNumberInfo) contactNumberArr.get(i)).mNumber;
                        contactNumberInfo.mLabel = ((SmsContactUtils.PhoneNumberInfo) contactNumberArr.get(i)).mLabel;
                        contactNumberInfo.mType = ((SmsContactUtils.PhoneNumberInfo) contactNumberArr.get(i)).mType;
                        get = true;
                        break;
                    }
                }
                if (get) {
                    return contactNumberInfo;
                }
            }
            return contactNumberInfo;
        }
        return null;
    }

    /**
     * Get phone number info which only contains one phone number
     *
     * @return
     */
    public SmsContactUtils.PhoneNumberInfo getContactNumberInfo() {
        // Same selection as the email lookup, but driven by mTypeArr. A match copies the fields,
        // no match gives an empty object, and a missing list gives null.
        if (contactNumberArr != null) {
            SmsContactUtils.PhoneNumberInfo contactNumberInfo = new SmsContactUtils.PhoneNumberInfo();
            boolean get = false;
            for (int k = 0; k < SmsContactUtilsForV2.mTypeArr.length; k++) {
                for (int i = 0; i < contactNumberArr.size(); i++) {
                    if (SmsContactUtilsForV2.mTypeArr[k] == ((SmsContactUtils.PhoneNumberInfo) contactNumberArr.get(i)).mType) {
                        contactNumberInfo.mNumber = ((SmsContactUtils.PhoneNumberInfo) contactNumberArr.get(i)).mNumber;
                        contactNumberInfo.mLabel = ((SmsContactUtils.PhoneNumberInfo) contactNumberArr.get(i)).mLabel;
                        contactNumberInfo.mType = ((SmsContactUtils.PhoneNumberInfo) contactNumberArr.get(i)).mType;
                        get = true;
                        break;
                    }
                }
                if (get) {
                    return contactNumberInfo;
                }
            }
            return contactNumberInfo;
        }
        return null;
    }

    /**
     * Set ID of contact
     *
     * @param contactId
     */
    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    /**
     * Get ID of contact
     *
     * @return
     */
    public long getContactId() {
        return contactId;
    }

    /**
     * Set name of contact
     *
     * @param contatcName
     */
    public void setContactName(String contatcName) {
        this.contactName = contatcName;
    }

    /**
     * Get name of contact
     *
     * @return
     */
    public String getContactName() {
        return contactName;
    }

    /**
     * Set phone numbers and their types, multiple numbers possible; null or empty lists are ignored
     *
     * @param arr
     */
    public void setContactNumberArr(ArrayList arr) {
        // A null or empty list keeps the earlier list. The given list is stored as is, not copied,
        // and every element must be a PhoneNumberInfo.
        if (arr != null && arr.size() > 0) {
            this.contactNumberArr = arr;
        }
    }

    public ArrayList getContactNumberArr() {
        return contactNumberArr;
    }

    /**
     * Get default number
     *
     * @return
     */
    public SmsContactUtils.PhoneNumberInfo getmDefNumber() {
        return defaultNumber;
    }

    /**
     * Set default number
     *
     * @param defNumberPosition
     */
    public void setmDefNumber(int defNumberPosition) {
        if (contactNumberArr != null) {
            // An out-of-range position or a null entry leaves the current default unchanged. For
            // example, with 2 numbers, position 2 does nothing.
            if (defNumberPosition >= 0 && defNumberPosition < contactNumberArr.size()
                    && contactNumberArr.get(defNumberPosition) != null) {
                // The default is the same object as the list entry, not a copy.
                defaultNumber = (SmsContactUtils.PhoneNumberInfo) contactNumberArr.get(defNumberPosition);
            }
        }
    }

    /**
     * Set default number
     *
     * @param defNumber
     */
    public void setmDefNumber(SmsContactUtils.PhoneNumberInfo defNumber) {
        // Null is ignored, so the default can never be cleared once set.
        if (defNumber != null) {
            defaultNumber = defNumber;
        }
    }

    /**
     * Set that whether the contact is existed
     *
     * @param exist
     */
    public void setmIsExist(boolean exist) {
        this.exists = exist;
    }

    /**
     * Check that whether the contact is existed
     *
     * @return
     */
    public boolean ismIsExist() {
        return exists;
    }

    /**
     * Set that whether the name is changed
     *
     * @param nameChanged
     */
    public void setmIsNameChange(boolean nameChanged) {
        this.nameChanged = nameChanged;
    }

    /**
     * Check that whether the name is changed
     *
     * @return
     */
    public boolean ismIsNameChange() {
        return nameChanged;
    }

    public String getContactFirstLetter() {
        return contactFirstLetter;
    }

    public void setContactFirstLetter(String contactFirstLetter) {
        this.contactFirstLetter = contactFirstLetter;
    }

    public String getContactPinYinName() {
        return contactPinYinName;
    }

    public void setContactPinYinName(String contactPinYinName) {
        this.contactPinYinName = contactPinYinName;
    }

    public boolean getContactSelectFlag() {
        return contactSelected;
    }

    public void setContactSelectFlag(boolean flag) {
        contactSelected = flag;
    }

    @Override
    public String getFirstLetters() {
        return contactFirstLetter;
    }

    @Override
    public String getPinyin() {
        return contactPinYinName;
    }

    @Override
    public String getSearchField() {
        // Search matches against the display name, with pinyin and first letters as the alternate
        // keys.
        return contactName;
    }
}
