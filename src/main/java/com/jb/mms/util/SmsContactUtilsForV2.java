/*
 * Reads one contact's rows from the Android contacts provider and turns them into display text,
 * and also counts and lists contacts. getContactInfo calls the per-kind readers in a fixed order
 * and joins their output into one newline-separated block. Most readers query the data table with
 * CONTACTWHER and a {contactId, mimetype} pair, map the stored type code to a string resource
 * through the get*TypeLabelResource switches, and close their cursor before returning.
 * readContactName and readContactPhoneNumberArr write the contact id into static argument arrays
 * that every instance shares. Instance methods need the Context given to the constructor in order
 * to resolve label strings; the static members work without an instance.
 */
package com.jb.mms.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Groups;

import com.jb.mms.MmsApp;
import com.jb.mms.R;
import com.jb.mms.data.ContactGroupDataCache.AccountData;
import com.jb.mms.data.ContactListItemData;
import com.jb.mms.util.SmsContactUtils.PhoneNumberInfo;

import java.util.ArrayList;

/**
 * Instances wrap a Context used only to resolve strings and resources. Every static member can be
 * used without creating an instance.
 */
public class SmsContactUtilsForV2 {


    public static final String AUTHORITY = "com.android.contacts";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String ACCOUNT_TYPE = "account_type";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final String _ID = ContactsContract.Data._ID;
    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "data");
    public static final Uri CONTACTS_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "contacts");
    public static final Uri PHONE_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, "phones");
    public static final Uri GROUP_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "groups");
    public static final Uri DATA_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "data");
    public static final Uri EMAIL_CONTENT_URI = Uri.withAppendedPath(DATA_CONTENT_URI, "emails");
    /**
     * Phone-lookup URI; callers append the encoded number as the last path segment, so the
     * provider matches rows by phone number rather than by selection.
     */
    public static final Uri CONTENT_FILTER_URI = Uri.withAppendedPath(AUTHORITY_URI, "phone_lookup");
    public static final Uri RAW_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "raw_contacts");

    /**
     * Column list mixing contact columns with phone columns (number, type, label, contact id), for
     * a query that returns one row per phone number.
     */
    public static final String[] ALL_CONTACTS_PROJECTION = new String[] {
            _ID,
            Contacts.DISPLAY_NAME,
            SmsContactUtilsForV2.NUMBER,
            SmsContactUtilsForV2.TYPE,
            Contacts.STARRED,
            Contacts.LOOKUP_KEY,
            SmsContactUtilsForV2.LABEL,
            Phone.CONTACT_ID

    };

	public final static int ADDR_TYPE_HOME = 1;
	public final static int ADDR_TYPE_WORK = 2;
	public final static int ADDR_TYPE_OTHER = 3;

    public final static int ORG_TYPE_WORK = 1;
    public final static int ORG_TYPE_OTHER = 2;

    public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/name";
    public final static String CONTENT_PHONE_ITEM_TYPE = "vnd.android.cursor.item/phone_v2";
    public final static String EMIL_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/email_v2";
    public final static String ORG_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/organization";
    public final static String NAME_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/name";
    public final static String IM_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/im";
    public final static String NICKNAME_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/nickname";
    public final static String CONTENT_ADDR_ITEM_TYPE = "vnd.android.cursor.item/postal-address_v2";
    public final static String NOTE_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/note";
    public final static String WEB_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/website";
    public final static String PHOTO_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/photo";
    public final static String CONTENT_GROUP_ITEM_TYPE="vnd.android.cursor.item/group_membership";
    public static final String GROUP_VISIBLE = ContactsContract.Groups.GROUP_VISIBLE;
    public static final String MIMETYPE = ContactsContract.Data.MIMETYPE;
    public static final String R_ID =ContactsContract.Data.RAW_CONTACT_ID;
    public static final String DATA3 =ContactsContract.Data.DATA3;
    public static final String DATA5 =ContactsContract.Data.DATA5;
    public static final String DATA9 =ContactsContract.Data.DATA9;
    public static final String DATA10 =ContactsContract.Data.DATA10;
    public static final String DATA8 =ContactsContract.Data.DATA8;
    public static final String DATA7 =ContactsContract.Data.DATA7;
    public static final String DATA4 =ContactsContract.Data.DATA4;
    public static final String DATA1 = ContactsContract.Data.DATA1;
    public static final String DATA2 = ContactsContract.Data.DATA2;
    public static final String DATA15 =ContactsContract.Data.DATA15;

    /**
     * COMPANY, NAME, GROUP_ROW_ID, NOTE and URL all resolve to the same data1 column; which value
     * it holds depends on the row's mimetype.
     */
    public static final String COMPANY = ContactsContract.Data.DATA1;
    public static final String NAME = ContactsContract.Data.DATA1;
    public static final String GROUP_ROW_ID = ContactsContract.Data.DATA1;
    public static final String FAMILY_NAME =CommonDataKinds.StructuredName.FAMILY_NAME;
    public static final String GIVEN_NAME = CommonDataKinds.StructuredName.GIVEN_NAME;
    public static final String PHOTO = CommonDataKinds.Photo.PHOTO;
    public static final String COUNTRY = CommonDataKinds.StructuredPostal.COUNTRY;
    public static final String REGION = CommonDataKinds.StructuredPostal.REGION;
    public static final String STREET = CommonDataKinds.StructuredPostal.STREET;
    public static final String CITY = CommonDataKinds.StructuredPostal.CITY;
    public static final String POBOX = CommonDataKinds.StructuredPostal.POBOX;
    public static final String POSTCODE = CommonDataKinds.StructuredPostal.POSTCODE;

    public static final String TITLE = Organization.TITLE;
    public static final String NUMBER = Phone.NUMBER;
    public static final String TYPE = Phone.TYPE;
    public static final String DISPLAY_NAME = CommonDataKinds.StructuredName.DISPLAY_NAME;
    public static final String GROUP_TITLE =Groups.TITLE;
    public static final String LABEL = Phone.LABEL;
	public static final String DATA = Email.DATA;

    /**
     * Positions inside PHONEPROJECTION (number, type, label) and NAMEPROJECTION (display name
     * first). They must stay in step with the order of those arrays, because the readers fetch
     * columns by position rather than by name.
     */
    public static final int NUMBER_INDEX = 0;
    public static final int TYPE_INDEX = 1;
    public static final int LABEL_INDEX = 2;
    public static final int CONTACTID_INDEX = 0;
    public static final int RAWCONTACTID_INDEX = 1;
    public static final String CONTACTID = Phone.CONTACT_ID;
    public static final int DISPLAYNAME_INDEX = 0;
    /**
     * Selection used by most data-table reads, expanding to "contact_id = ? AND mimetype = ?".
     * Callers pass two arguments in that order, e.g. {"42", NOTE_CONTENT_ITEM_TYPE} selects the
     * note rows of contact 42. The field is static and not final, so any code can reassign it.
     */
    public static String CONTACTWHER = CONTACTID + " = ?" + " AND " + MIMETYPE + " = ?";
    public static final String NOTE = ContactsContract.Data.DATA1;
    public static final String URL = ContactsContract.Data.DATA1;

    /**
     * Returned by the lookup methods when no row matches or the query throws.
     */
    public static final long mInvalidContactId = -1;
    public static String CONTACTIDWHER = new String();
    public static final String[] QUERYPROJECTION = new String[] {
            _ID
    };

    public static final String[] NAMEPROJECTION = new String[] {
            DISPLAY_NAME,
            R_ID
    };

    /**
     * DATA resolves to data1, the same column that holds a phone row's number, so index 0 reads
     * the number.
     */
    public static final String[] PHONEPROJECTION = new String[] {
            DATA,
            TYPE,
            LABEL
    };

    /**
     * Static argument pairs for CONTACTWHER. Slot 0 starts as CONTACTIDWHER and is overwritten
     * with the contact id before each query, and slot 1 fixes the mimetype. Every instance and
     * every call shares and rewrites the same arrays.
     */
    public static String[] PHONEWHERPARAMES = {CONTACTIDWHER , CONTENT_PHONE_ITEM_TYPE};
    public static String[] NAMEEWHERPARAMES = {CONTACTIDWHER , CONTENT_ITEM_TYPE};

    /**
     * Source of localized label strings and of the Resources used to build photo drawables; the
     * formatting readers dereference it on every call.
     */
    private Context mContext;

    public final static int PHONE_TYPE_CUSTOM = 0;
    public final static int PHONE_TYPE_HOME = 1;
    public final static int PHONE_TYPE_MOBILE = 2;
    public final static int PHONE_TYPE_WORK = 3;
    public final static int PHONE_TYPE_FAX_WORK = 4;
    public final static int PHONE_TYPE_FAX_HOME = 5;
    public final static int PHONE_TYPE_PAGER = 6;
    public final static int PHONE_TYPE_OTHER = 7;
    public final static int PHONE_TYPE_CALLBACK = 8;
    public final static int PHONE_TYPE_CAR = 9;
    public final static int PHONE_TYPE_COMPANY_MAIN = 10;
    public final static int PHONE_TYPE_ISDN = 11;
    public final static int PHONE_TYPE_MAIN = 12;
    public final static int PHONE_TYPE_OTHER_FAX = 13;
    public final static int PHONE_TYPE_RADIO = 14;
    public final static int PHONE_TYPE_TELEX = 15;
    public final static int PHONE_TYPE_TTY_TDD = 16;
    public final static int PHONE_TYPE_WORK_MOBILE = 17;
    public final static int PHONE_TYPE_WORK_PAGER = 18;
    public final static int PHONE_TYPE_ASSISTANT = 19;
    public final static int PHONE_TYPE_MMS = 20;
    public final static int PHONE_TYPE_OTHERCALL = 21;
    public final static int ADDR_TYPE_MOBILE = 4;
    /**
     * Phone type codes with mobile (2) listed first, then home (1), then 3 through 20, and custom
     * (0) last; 21 does not appear in the list.
     */
    public static int[] mTypeArr = new int[]{2, 1, 3, 4, 5, 6, 7, 8, 9, 10,11,12,13,14,15,16,17,18,19,20,0};
	public static final String COUNT_TYPE_GOOGLE = "com.google";
	public static final String COUNT_TYPE_PHONE = "vnd.sec.contact.phone";
    /**
     * The four address type codes in ascending order, matching ADDR_TYPE_HOME through
     * ADDR_TYPE_MOBILE.
     */
    public static int[] mAddrTypeArr = new int[]{1, 2, 3, 4};
    
	
    public SmsContactUtilsForV2(Context context) {
        mContext = context;

    }
    
 	/**
 	 * Returns null unless the account data and both its name and its type are non-null. Otherwise
 	 * it returns the unfiltered raw-contacts cursor for that account, opened through the
 	 * application's resolver rather than mContext. The caller owns the cursor and must close it.
 	 */
 	public static Cursor readRawContact(AccountData accoutData){
 		 Cursor c=null;
 		 if(accoutData != null && accoutData.mName != null && accoutData.mType != null){
 		 // The account is selected through URI query parameters, not through a selection clause,
 		 // so the query passes a null selection and null arguments.
 		 Uri rawContactUri = RAW_CONTENT_URI.buildUpon()
                 .appendQueryParameter(ACCOUNT_NAME, accoutData.mName)
                 .appendQueryParameter(ACCOUNT_TYPE, accoutData.mType)
                 .build();
 		  c = MmsApp.getApplication().getContentResolver().query(rawContactUri,
 		                   null,null, null, null);
 		 }
 		 return c;
 	}
	
    /**
     * Maps a phone type code to a string resource id. Example: 2 (mobile) gives the mobile label,
     * and both 7 (other) and 21 (other call) give the "other" label. PHONE_TYPE_CUSTOM (0) has no
     * case of its own, so it reaches the default.
     */
    public final static int getPhoneTypeLabelResource(int aType) {
        int label = R.string.dlg_add_contact_phone_other_label;
        switch (aType) {

        case PHONE_TYPE_HOME:
            label = R.string.dlg_add_contact_phone_home_label;
            break;
        case PHONE_TYPE_MOBILE:
            label = R.string.dlg_add_contact_phone_mobile_label;
            break;
        case PHONE_TYPE_WORK:
            label = R.string.dlg_add_contact_phone_work_label;
            break;
        case PHONE_TYPE_FAX_WORK:
            label = R.string.dlg_add_contact_phone_fax_work_label;
            break;
        case PHONE_TYPE_FAX_HOME:
            label = R.string.dlg_add_contact_phone_fax_home_label;
            break;
        case PHONE_TYPE_PAGER:
            label = R.string.dlg_add_contact_phone_pager_label;
            break;
        case PHONE_TYPE_OTHER:
            label = R.string.dlg_add_contact_phone_other_label;
            break;
        case PHONE_TYPE_ASSISTANT:
            label = R.string.dlg_add_contact_phone_assistant_label;
            break;
		case PHONE_TYPE_MMS:
            label = R.string.dlg_add_contact_phone_mms_label;
            break;
        case PHONE_TYPE_CALLBACK:
            label = R.string.dlg_add_contact_phone_callback_label;
            break;
        case PHONE_TYPE_CAR:
            label = R.string.dlg_add_contact_phone_car_label;
            break;
        case PHONE_TYPE_COMPANY_MAIN:
            label = R.string.dlg_add_contact_phone_company_main_label;
            break;
        case PHONE_TYPE_ISDN:
            label = R.string.dlg_add_contact_phone_isdn_label;
            break;
        case PHONE_TYPE_MAIN:
            label = R.string.dlg_add_contact_phone_main_label;
            break;
        case PHONE_TYPE_OTHER_FAX:
            label = R.string.dlg_add_contact_phone_other_fax_label;
            break;
        case PHONE_TYPE_RADIO:
            label = R.string.dlg_add_contact_phone_radio_label;
            break;
        case PHONE_TYPE_TELEX:
            label = R.string.dlg_add_contact_phone_telex_label;
            break;
        case PHONE_TYPE_TTY_TDD:
            label = R.string.dlg_add_contact_phone_tty_tdd_label;
            break;
        case PHONE_TYPE_WORK_MOBILE:
            label = R.string.dlg_add_contact_phone_work_mobile_label;
            break;
        case PHONE_TYPE_WORK_PAGER:
            label = R.string.dlg_add_contact_phone_work_pager_label;
            break;
        case PHONE_TYPE_OTHERCALL:
            label = R.string.dlg_add_contact_phone_other_label;
            break;
        default:
            // Any type without a case, including 0 and any value above 21, gets this fixed id. It
            // is not taken from R.
            label = 2131362475;
            break;
        }
        return label;
    }


	
    /**
     * Maps email type codes to label resources: home 1, work 2, other 3, mobile 4. Custom (0) and
     * any other value take the fixed default id.
     */
    public final int getEmailTypeLabelResource(int aType) {
        int res;

        switch (aType) {
            case CommonDataKinds.Email.TYPE_HOME:
                res = R.string.dlg_add_contact_email_home_label;
                break;
            case CommonDataKinds.Email.TYPE_WORK:
                res = R.string.dlg_add_contact_email_work_label;
                break;
            case CommonDataKinds.Email.TYPE_OTHER:
                res = R.string.dlg_add_contact_email_other_label;
                break;
            case CommonDataKinds.Email.TYPE_MOBILE:
                res = R.string.dlg_add_contact_email_mobile_label;
                break;
            default:
                res = 2131362499;
        }
        return res;
    }
    
    /**
     * Organization type 1 maps to the work label and type 2 to the other label; everything else
     * takes the fixed default id.
     */
    public final int getOrgTypeLabelResource(int aType) {
        int res;

        switch (aType) {
            case Organization.TYPE_WORK:
                res = R.string.dlg_add_contact_org_work_label;
                break;
            case Organization.TYPE_OTHER:
                res = R.string.dlg_add_contact_org_other_label;
                break;
            default:
                res = 2131362524;
        }
        return res;
    }
    
    /**
     * IM type codes home 1, work 2 and other 3 map to their labels; any other code takes the fixed
     * default id.
     */
    public final int getImTypeLabelResource(int aType) {
        int res;

        switch (aType) {
            case Im.TYPE_HOME:
                res = R.string.dlg_add_contact_im_home_label;
                break;
            case Im.TYPE_WORK:
                res = R.string.dlg_add_contact_im_work_label;
                break;
            case Im.TYPE_OTHER:
                res = R.string.dlg_add_contact_im_other_label;
                break;
            default:
                res = 2131362508;
        }
        return res;
    }
    
    /**
     * Postal type codes home 1, work 2 and other 3 map to their labels. Code 4 (ADDR_TYPE_MOBILE)
     * and any other value take the fixed default id.
     */
    public final int getAddrTypeLabelResource(int aType) {
        int res;

        switch (aType) {
            case StructuredPostal.TYPE_HOME:
                res = R.string.dlg_add_contact_addr_home_label;
                break;
            case StructuredPostal.TYPE_WORK:
                res = R.string.dlg_add_contact_addr_work_label;
                break;
            case StructuredPostal.TYPE_OTHER:
                res = R.string.dlg_add_contact_addr_other_label;
                break;
            default:
                res = 2131362504;
        }
        return res;
    }

    /**
     * Looks the number up through phone_lookup, additionally requires data1 to equal name, and
     * returns the _ID of the first matching row. It returns -1 when nothing matches or when the
     * query throws. The exception is logged only when Loger.isD() is true and never reaches the
     * caller.
     */
    public long queryContactByNameAndNum(String name, String number, ContactListItemData contactItem,
                                             ContentResolver resolver) {
            Cursor cursor = null;
            long contactId = mInvalidContactId;

            try {
                // Uri.encode escapes characters such as '+', '#' or '/' so that the number stays a
                // single path segment.
                Uri uri = Uri.withAppendedPath(CONTENT_FILTER_URI, Uri.encode(number));
                final String select = "data1 = ?";
                final String[] selectarg = new String[] {
                        name
                };

                cursor = resolver.query(uri, null, select, selectarg, null);

                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // The id is read with getInt, so it is limited to the int range before
                        // being widened to the long result.
                        contactId = cursor.getInt(cursor.getColumnIndex(_ID));
                    }
                }
            } catch (Exception e) {
                if (Loger.isD()) {
                    Loger.w("Mms/SmsContactUtilsForV2", e.toString());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return contactId;
        }
	
    /**
     * Same lookup as queryContactByNameAndNum without the name filter: the first phone_lookup row
     * for the encoded number supplies the id, and -1 is returned on no match or on any exception.
     */
    public long queryContactByNum(String num, ContactListItemData contactItem, ContentResolver resolver) {
        Cursor cursor = null;
        long contactId = mInvalidContactId;

        try {
            Uri uri = Uri.withAppendedPath(CONTENT_FILTER_URI, Uri.encode(num));

            cursor = resolver.query(uri, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    contactId = cursor.getInt(cursor.getColumnIndex(_ID));
                }
            }
        } catch (Exception e) {
            if (Loger.isD()) {
                Loger.w("Mms/SmsContactUtilsForV2", e.toString());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactId;
    }
	
    /**
     * Builds the text in this order: name, nickname, phone numbers, emails, addresses, websites,
     * organizations, IMs, note. Each entry ends with "\n". It returns null only when the contacts
     * table has no rows at all. An id with no data yields an empty string.
     */
    public String getContactInfo(long contactId ,ContentResolver resolver) {
        // This check counts every contact, not only contactId, so it costs one extra full-table
        // query for each call.
        if (getContactCount(resolver) <= 0) {
            return null;
        }

        StringBuilder contactInfo = new StringBuilder();

        String name = readContactName(contactId, resolver);
        if (name != null && name.length() > 0) {
            // Produces e.g. "<name title>:Ann\n"; the nickname and note readers already include
            // their own title prefix.
            contactInfo.append(mContext.getString(R.string.dlg_add_contact_name_title) + ":" + name + "\n");
        }

        String nickname = readContactNickName(contactId,resolver);
        if (nickname != null && nickname.length() > 0) {
            contactInfo.append(nickname + "\n");
        }

        ArrayList<PhoneNumberInfo> arrNumberInfo = readContactPhoneNumberArr(contactId,resolver);
        if (arrNumberInfo != null) {
            for (int ii = 0; ii < arrNumberInfo.size(); ++ii) {
                if (arrNumberInfo.get(ii) != null) {
                    // Phone lines read "<phone title> <label>:<number>", e.g. "<phone title>
                    // <mobile label>:5551234". A custom-type number shows whatever label was
                    // stored with it.
                    contactInfo.append(mContext.getString(R.string.dlg_add_contact_phone_number_title) + " "
                                               + arrNumberInfo.get(ii).mLabel + ":"
                                               + arrNumberInfo.get(ii).mNumber + "\n");
                }
            }
        }

        ArrayList<PhoneNumberInfo> arrEmailInfo = readContactEmailAddress(contactId,resolver);
        if (arrEmailInfo != null) {
            for (int ii = 0; ii < arrEmailInfo.size(); ++ii) {
                // Emails reuse PhoneNumberInfo: mNumber holds the address and mLabel the localized
                // type label.
                contactInfo.append(mContext.getString(R.string.dlg_add_contact_mail_title) + " "
                                           + arrEmailInfo.get(ii).mLabel + ":"
                                           + arrEmailInfo.get(ii).mNumber + "\n");
            }
        }

        ArrayList<String> arrAddrInfo = readContactAddr(contactId,resolver);
        if (arrAddrInfo != null) {
            for (int ii = 0; ii < arrAddrInfo.size(); ++ii) {
                contactInfo.append(arrAddrInfo.get(ii) + "\n");
            }
        }

        ArrayList<String> arrWebsInfo = readContactWebSite(contactId,resolver);
        if (arrWebsInfo != null) {
            for (int ii = 0; ii < arrWebsInfo.size(); ++ii) {
                contactInfo.append(arrWebsInfo.get(ii) + "\n");
            }
        }

        ArrayList<String> arrOrgInfo = readContactOrganization(contactId,resolver);
        if (arrOrgInfo != null) {
            for (int ii = 0; ii < arrOrgInfo.size(); ++ii) {
                contactInfo.append(arrOrgInfo.get(ii) + "\n");
            }
        }

        ArrayList<String> arrIMInfo = readContactIm(contactId,resolver);
        if (arrIMInfo != null) {
            for (int ii = 0; ii < arrIMInfo.size(); ++ii) {
                contactInfo.append(arrIMInfo.get(ii) + "\n");
            }
        }

        String note = readContactNote(contactId,resolver);
        if (note != null && note.length() > 0) {
            contactInfo.append(note + "\n");
        }

        return contactInfo.toString();
    }

    /**
     * Reads the display name from the contact's first name row. It returns null when the cursor is
     * null or empty, and an empty string when that row's name is null or empty.
     */
    public String readContactName(long contactId, ContentResolver resolver) {
        Cursor cursor = null;
        String Name = null;

        // Writes into the shared static array; the query that follows reads it immediately, so
        // another call that rewrites slot 0 in between would change which contact is queried.
        NAMEEWHERPARAMES[0] = String.valueOf(contactId);
        cursor = resolver.query(CONTENT_URI, NAMEPROJECTION,
                                          CONTACTWHER, NAMEEWHERPARAMES, null);

        if (cursor != null && cursor.getCount() != 0) {

            StringBuffer title = new StringBuffer();
            if (cursor.moveToFirst()) {

                Name = cursor.getString(DISPLAYNAME_INDEX);
                if (Name != null && Name.length() > 0) {
                    title.append(Name);
                }
            }
            // Name is replaced by the builder's text, which turns a null column value into "".
            Name = title.toString();
        }
        if (cursor != null) {
            cursor.close();
        }

        return Name;
    }
    
    /**
     * Reads only the first note row. It returns null only when the query returns no cursor.
     * Otherwise it returns "" when there is no row or the note is empty, or "<note title>:<text>".
     */
    public String readContactNote(long contactId, ContentResolver resolver){
        Cursor cursor = null;
        String note = null;
        String[] arr = {String.valueOf(contactId), NOTE_CONTENT_ITEM_TYPE};
        cursor = resolver.query(CONTENT_URI, null, CONTACTWHER, arr, null);
        if (cursor == null) {
            return note;
        }
        StringBuffer title = new StringBuffer();
        if(cursor.moveToFirst()){
            // NOTE is data1, the column a note row keeps its text in.
            String noteValue = cursor.getString(cursor.getColumnIndex(NOTE));
            if (noteValue != null && noteValue.length() > 0) {
                title.append(mContext.getString(R.string.dlg_add_contact_note_title) + ":" + noteValue);
            }
        }
        cursor.close();
        note = title.toString();              
        return note;
    }
    
    /**
     * Same shape as readContactNote, for the nickname mimetype: it returns null only on a null
     * cursor, otherwise "" or "<nickname title>:<value>", taken from data1 of the first row.
     */
    public String readContactNickName(long contactId, ContentResolver resolver){
        Cursor cursor = null;
        String nickname = null;
        String[] arr = {String.valueOf(contactId), NICKNAME_CONTENT_ITEM_TYPE};
        cursor = resolver.query(CONTENT_URI, null, CONTACTWHER, arr, null);
        if (cursor == null) {
            return nickname;
        }            
        StringBuilder title = new StringBuilder();
        if (cursor.moveToFirst()) {
            String nicknameValue = cursor.getString(cursor.getColumnIndex(NAME));
            if (nicknameValue != null && nicknameValue.length() > 0) {
                title.append(mContext.getString(R.string.dlg_add_contact_nickname_title) + ":" + nicknameValue);
            }
        }
        cursor.close();
        nickname = title.toString(); 
        return nickname;
    }
    

    /**
     * Returns null on a null cursor. Otherwise it returns a list, possibly empty, with one
     * "<website title>:<url>" entry per row whose URL is non-empty.
     */
    public ArrayList<String> readContactWebSite(long contactId, ContentResolver resolver){
        Cursor cursor = null;
        String[] arr = {String.valueOf(contactId), WEB_CONTENT_ITEM_TYPE};
        cursor = resolver.query(CONTENT_URI, null, CONTACTWHER, arr, null);
        
        ArrayList<String> arrWebsInfo = null;
        if (cursor == null) {
            return null;
        }
        arrWebsInfo = new ArrayList<String>();
        
        // The cursor starts before the first row, so moveToNext visits every row, starting with
        // the first.
        while (cursor.moveToNext()) {
            StringBuffer title = new StringBuffer();
            String weburl =cursor.getString(cursor.getColumnIndex(URL));
            if (weburl != null && weburl.length() > 0) {
                title.append(mContext.getString(R.string.dlg_add_contact_website_title) + ":").append(weburl);
                arrWebsInfo.add(title.toString());
            }
        }
        
        cursor.close();
        return arrWebsInfo;
    }

    /**
     * Unlike the website and IM readers, this returns null for zero rows as well as for a null
     * cursor. The list it does return can still be empty if every number is empty.
     */
    public ArrayList<PhoneNumberInfo> readContactPhoneNumberArr(long contactId, ContentResolver resolver) {
        Cursor cursor = null;
        ArrayList<PhoneNumberInfo> phoneNumberInfoArr = null;

        PHONEWHERPARAMES[0] = String.valueOf(contactId);
        cursor = resolver.query(PHONE_CONTENT_URI, PHONEPROJECTION,
                                          CONTACTWHER, PHONEWHERPARAMES, null);

        if (cursor != null && cursor.getCount() != 0) {
            phoneNumberInfoArr = new ArrayList<PhoneNumberInfo>();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        while (cursor.moveToNext()) {
            PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
            String number = cursor.getString(NUMBER_INDEX);
            int type = cursor.getInt(TYPE_INDEX);

            // The type's label resource is resolved for every row, but custom rows keep the stored
            // label from LABEL_INDEX and ignore it.
            int labelRes = getPhoneTypeLabelResource(type);
            String label = cursor.getString(LABEL_INDEX);
            // custom numbers keep their own stored label
            if (type != PHONE_TYPE_CUSTOM) {
                label = mContext.getString(labelRes);
            }

            // Rows with a null or empty number are dropped, and the label is kept only together
            // with its number.
            if (number != null && number.length() > 0) {
                phoneNumberInfo.mLabel = label;
                phoneNumberInfo.mNumber = number;
                phoneNumberInfo.mType = type;

                phoneNumberInfoArr.add(phoneNumberInfo);
            }
        }

        cursor.close();

        return phoneNumberInfoArr;
    }

    /**
     * Selects only by contact id on the email URI, so no mimetype argument is needed. Returns null
     * for a null or empty cursor, otherwise one entry per non-empty address.
     */
    public ArrayList<PhoneNumberInfo> readContactEmailAddress(long contactId, ContentResolver resolver) {
        Cursor cursor = null;
        ArrayList<PhoneNumberInfo> emailInfoArr = null;

        final String[] whereParams = {String.valueOf(contactId)};

        cursor = resolver.query(EMAIL_CONTENT_URI, null,
                                          CONTACTID + " = ?", whereParams, null);

        if (cursor != null && cursor.getCount() != 0) {
            emailInfoArr = new ArrayList<PhoneNumberInfo>();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        while (cursor.moveToNext()) {
            PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
            // data1 holds the address and data2 the type code of an email row.
            String email = cursor.getString(cursor.getColumnIndex(DATA1));
            int type = cursor.getInt(cursor.getColumnIndex(DATA2));
            int labelRes = getEmailTypeLabelResource(type);
            String label = mContext.getString(labelRes);

            if (email != null && email.length() > 0) {
                phoneNumberInfo.mLabel = label;
                phoneNumberInfo.mNumber = email;
                phoneNumberInfo.mType = type;

                emailInfoArr.add(phoneNumberInfo);
            }
        }

        cursor.close();

        return emailInfoArr;
    }
    
	
    /**
     * Returns null on a null cursor, otherwise one entry per organization row that has a company
     * or a title. Format: "<org title><label>:<company><title>", with no separator between company
     * and title.
     */
    public ArrayList<String> readContactOrganization(long contactId, ContentResolver resolver) {
        Cursor cursor = null;
        ArrayList<String> orgInfoArr = null;
        String[] arr = {String.valueOf(contactId), ORG_CONTENT_ITEM_TYPE};
        cursor = resolver.query(CONTENT_URI, null, CONTACTWHER, arr, null);
        if(cursor == null){
            return null;
            }
        orgInfoArr = new ArrayList<String>();
                
        while (cursor.moveToNext()) {
            StringBuffer title =new StringBuffer();
            // TYPE resolves to data2, the type column of an organization row; DATA4 holds the job
            // title and COMPANY is data1.
            int type = cursor.getInt(cursor.getColumnIndex(TYPE));
            int labelRes = getOrgTypeLabelResource(type);
            String label = mContext.getString(labelRes);
            String jobTitle = cursor.getString(cursor.getColumnIndex(DATA4));
            String companys = cursor.getString(cursor.getColumnIndex(COMPANY));

            // A row is kept when either value is non-null, even if it is empty. For example
            // company "Acme" with a null title gives "...:Acme", while two empty strings give
            // "...:".
            if (jobTitle != null || companys != null) {
                title.append(mContext.getString(R.string.dlg_add_contact_org_title) + label + ":"
                                     + (companys != null ? companys : "") + (jobTitle != null ? jobTitle : ""));
                orgInfoArr.add(title.toString());
            }
        }
        cursor.close();
        return orgInfoArr;
    }
	
    /**
     * Returns null on a null cursor. Otherwise it returns one "<label>:<handle>" entry per row
     * with a non-empty handle in data1, using the type code from data2.
     */
    public ArrayList<String> readContactIm(long contactId, ContentResolver resolver) {
        Cursor cursor = null;
        ArrayList<String> imInfoArr = null;
        String[] arr = {String.valueOf(contactId), IM_CONTENT_ITEM_TYPE};
        cursor = resolver.query(CONTENT_URI, null, CONTACTWHER, arr, null);
        if(cursor == null){
            return null;}
        else{
            imInfoArr = new  ArrayList<String>();
            
        }
        
        while(cursor.moveToNext()){
            StringBuffer title = new StringBuffer();
            int type = cursor.getInt(cursor.getColumnIndex(TYPE));
            int labeRes = getImTypeLabelResource(type);
            String label = mContext.getString(labeRes);
            String imStr = cursor.getString(cursor.getColumnIndex(DATA1));
            if (imStr != null && imStr.length() > 0) {
                imInfoArr.add(title.append(label + ":" + imStr).toString());
            }
        }
        cursor.close();
        return imInfoArr;
    }
	
    /**
     * Returns null for a null or empty cursor. Each address row becomes "<type label><address
     * title>:" followed by country, region, city, street, PO box and postcode, joined with no
     * separators. Example: country "US", city "Austin", postcode "78701" gives "<home
     * label><address title>:USAustin78701".
     */
    public ArrayList<String> readContactAddr(long contactId, ContentResolver resolver) {
        Cursor cursor = null;
        ArrayList<String> addrInfoArr = null;
        String[] arr = {String.valueOf(contactId), CONTENT_ADDR_ITEM_TYPE};
        cursor = resolver.query(CONTENT_URI, null, CONTACTWHER, arr, null);
        if(cursor == null || cursor.getCount() == 0 ){
            if (cursor != null) {
                cursor.close();
            }
            return null;}

        addrInfoArr = new  ArrayList<String>();
        while(cursor.moveToNext()){
            StringBuffer title = new StringBuffer();
            int type = cursor.getInt(cursor.getColumnIndex(TYPE));
            int labeRes = getAddrTypeLabelResource(type);
            String label = mContext.getString(labeRes) + mContext.getString(R.string.dlg_add_contact_address_title) + ":";
            String country = cursor.getString(cursor.getColumnIndex(COUNTRY));
            if (country != null && country.length() > 0) {
                title.append(country);
            }
            String state = cursor.getString(cursor.getColumnIndex(REGION));
            if (state != null && state.length() > 0) {
                title.append(state);
            }
            String city = cursor.getString(cursor.getColumnIndex(CITY));
            if (city != null && city.length() > 0) {
                title.append(city);
            }
            String street = cursor.getString(cursor.getColumnIndex(STREET));
            if (street != null && street.length() > 0) {
                title.append(street);
            }
            String pobox = cursor.getString(cursor.getColumnIndex(POBOX));
            if (pobox != null && pobox.length() > 0) {
                title.append(pobox);
            }
            String zipcode = cursor.getString(cursor.getColumnIndex(POSTCODE));
            if (zipcode != null && zipcode.length() > 0) {
                title.append(zipcode);
            }
            // The label is prepended with insert(0, ...) only after all the parts are appended,
            // and only when at least one part was non-empty. Rows whose address fields are all
            // empty are skipped.
            if (title != null && title.length() > 0 && label != null && label.length() > 0) {
                title.insert(0, label);
                addrInfoArr.add(title.toString());
            }


        }
        cursor.close();
        return addrInfoArr;
    }
    
    /**
     * Returns the raw photo bytes of the contact's first photo row without decoding them, or null
     * when there is no photo row or its blob column is null.
     */
    public byte[] readContactAvatar(long contactId,ContentResolver resolver){

        byte[] contactAvaterObj = null;
        String[] arr = {String.valueOf(contactId), PHOTO_CONTENT_ITEM_TYPE};
        Cursor cur = resolver.query(CONTENT_URI, null, CONTACTWHER, arr, null);
        if(cur == null || cur.getCount() <= 0) {
            if (cur != null) {
                cur.close();
            }
            return contactAvaterObj;
        }
        
        if (cur.moveToFirst()) {
            int column = cur.getColumnIndex(PHOTO);
            contactAvaterObj = cur.getBlob(column);
                    }
        cur.close();
        
        return contactAvaterObj;

    }
    
    /**
     * A contact counts as existing only when it has at least one non-empty phone number. The
     * checkName argument does not affect the result.
     */
    public boolean readContactMainInfo(ContactListItemData contact, long contactId,
                                           ContentResolver resolver,boolean checkName) {
        boolean isContactExist = false;

        ArrayList<PhoneNumberInfo> arrNumberInfo = readContactPhoneNumberArr(contactId,resolver);

        if (arrNumberInfo != null && arrNumberInfo.size() > 0) {

            // The number list is stored first, and the default number is taken from the contact
            // only after the list is in place.
            contact.setContactNumberArr(arrNumberInfo);
            contact.setmDefNumber(contact.getContactNumberInfo());
            isContactExist = true;
        }

        return isContactExist;

    }
	
    /**
     * Decodes the first photo row's blob into a drawable that uses mContext's resources. It
     * returns null when there is no row, when the blob is null or empty, or when BitmapFactory
     * cannot decode it.
     */
    public BitmapDrawable readContactPhoto(long contactId, ContentResolver resolver) {
        Cursor cursor = null;
        BitmapDrawable drawable = null;
        String[] arr = {String.valueOf(contactId), PHOTO_CONTENT_ITEM_TYPE};
        cursor = resolver.query(CONTENT_URI, null, CONTACTWHER, arr, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        if (cursor.moveToFirst()) {
            byte[] buf = cursor.getBlob(cursor.getColumnIndex(PHOTO));
            if (buf != null && buf.length > 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                }
            }
        }
        cursor.close();
        return drawable;
    }

    /**
     * Appends a contact for each contacts row whose id yields at least one non-empty number. Results
     * come back only through contacts; the returned value is -1 on every path.
     */
    public int readContactList(ArrayList contacts, ContentResolver resolver, int contactNum) {
        // All contacts are queried with every column. Each row then costs one extra phone query
        // through readContactMainInfo.
        Cursor cur =  resolver.query(CONTACTS_CONTENT_URI, null, null, null, null);
        int curCount = -1;
        if (cur != null) {
            long contactID = -1;
            // On an empty cursor, moveToFirst leaves it after the last row, so neither loop body
            // runs.
            cur.moveToFirst();

            // contactNum acts as a cap on rows read. With 10 contacts, a cap of 12 takes this
            // branch and reads all 10, while a cap of 5 reads the first 5. A cap of 10 takes the
            // other branch and still reads all 10.
            if (contactNum > cur.getCount()) {

                while (!cur.isAfterLast()) {

                    contactID = cur.getInt(cur.getColumnIndex(_ID));

                    ContactListItemData contact = new ContactListItemData();
                    contact.setContactId(contactID);

                    boolean isExist = readContactMainInfo(contact, contactID, resolver,true);
                    // Only contacts with at least one phone number are added, so contacts can grow
                    // by fewer than the number of rows read.
                    if (isExist && contact.getContactNumberArr() != null && contact.getContactNumberArr().size() > 0) {
                        contacts.add(contact);
                    }

                    cur.moveToNext();
                }
            } else {
                int i = 0;
                cur.moveToFirst();
                while (!cur.isAfterLast() && i < contactNum) {

                    contactID = cur.getInt(cur.getColumnIndex(_ID));

                    ContactListItemData contact = new ContactListItemData();
                    contact.setContactId(contactID);

                    boolean isExist = readContactMainInfo(contact, contactID, resolver,true);
                    if (isExist && contact.getContactNumberArr() != null && contact.getContactNumberArr().size() > 0) {
                        contacts.add(contact);
                    }
                    ++i;
                    cur.moveToNext();
                }
            }

            cur.close();
        }

        return curCount;
    }
	
    /**
     * Counts all rows in the contacts table and returns 0 when the query gives no cursor.
     */
    public int getContactCount(ContentResolver resolver) {
        ContentResolver contentResolver = resolver;
        Cursor cursor = contentResolver.query(CONTACTS_CONTENT_URI, null, null, null, null);

        if (cursor == null) {
            return 0;
        } else {
            int count = cursor.getCount();
            cursor.close();

            return count;
        }
    }

    /**
     * Runs the same full contacts query as getContactCount and reports whether it returned any
     * rows; a null cursor counts as no contacts.
     */
    public boolean isHaveContact(ContentResolver resolver) {
        ContentResolver contentResolver = resolver;
        Cursor cursor = contentResolver.query(CONTACTS_CONTENT_URI, null, null, null, null);

        if (cursor == null) {
            return false;
        } else {
            int count = cursor.getCount();
            cursor.close();

            if (count > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

}
