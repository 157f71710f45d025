/*
 * Reads contact data from the legacy android.provider.Contacts provider and turns it into labelled
 * text lines for sharing a contact card, with helpers for contact lookup, photos and a per-install
 * user id. getContactInfo builds the card by calling the name, phone, email, address,
 * organization, IM and note readers in that order. Each reader runs its own query filtered by
 * person id and closes its cursor before returning. Instance methods use the Context given to the
 * constructor for display labels and string resources. The static getUserId keeps a random id in
 * the default SharedPreferences, creating it through getMD5Str on first use.
 */
package com.jb.mms.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Contacts;

import com.jb.mms.MmsApp;
import com.jb.mms.R;
import com.jb.mms.data.ContactListItemData;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;

public class SmsContactUtils {

	/**
	 * Sentinel returned by the two query-by-number methods when nothing matches or the query
	 * throws; it is public and not final, so any caller can change it.
	 */
	public static long mInvalidContactId = -1;
	/**
	 * Loaded once when the class initializes, so the application returned by
	 * MmsApp.getApplication() must already exist before this class is first touched.
	 */
	public static Drawable mDefaultAvatar = MmsApp.getApplication()
			.getResources().getDrawable(R.drawable.default_photo);

	public static int SYS_GROUP = 16;
	public static int GOOGLE_GROUP = 17;
	public static int G0SMS_GROUP = 18;

	/**
	 * Column order matters: getNonePhoneContact reads by index, 0 = person id, 1 = name, 2 = type,
	 * 3 = number, 4 = label.
	 */
	public final static String[] ALL_CONTACTS_PROJECTION = new String[] {
			Contacts.Phones.PERSON_ID, Contacts.People.DISPLAY_NAME,
			Contacts.PhonesColumns.TYPE, Contacts.PhonesColumns.NUMBER,
			Contacts.PhonesColumns.LABEL, };

	/**
	 * Same layout as ALL_CONTACTS_PROJECTION except index 3 holds ContactMethods.DATA, which
	 * getNonePhoneContact then stores as the number.
	 */
	public final static String[] NONE_PHONE_PROJECTION = new String[] {
			Contacts.Phones.PERSON_ID, Contacts.People.DISPLAY_NAME,
			Contacts.PhonesColumns.TYPE, Contacts.ContactMethods.DATA,
			Contacts.PhonesColumns.LABEL, };

	public final static String[] GOOGLE_PROJECTION = new String[] {
			Contacts.Phones.PERSON_ID, };

	/**
	 * Needed by the instance readers to resolve localized type labels and card headings.
	 */
	private Context mContext;
	private static String userIdPrefKey = "random_user_id";
	/**
	 * getUserId treats a stored value equal to this string as "no id generated yet" and replaces
	 * it.
	 */
	private static String defaultUserId = "1111222233334444";

	/**
	 * One phone entry of a contact; string conversion yields only the number, not the label.
	 */
	static public final class PhoneNumberInfo {
		public String mLabel;
		public String mNumber;
		public int mType;

		@Override
		public String toString() {
			return mNumber;
		}

	}

	public SmsContactUtils(Context context) {
		mContext = context;
	}

	/**
	 * Hashes the current millis joined with a random int, for example 1234 and -56 give "1234-56",
	 * into the 16 uppercase hex characters returned by getMD5Str.
	 */
	private static String generateUserId() {
		long currentTime;
		currentTime = System.currentTimeMillis();
		Random generator = new Random();
		int n = generator.nextInt();
		String fs = currentTime + "" + n;
		return getMD5Str(fs);
	}

	private static void saveUserId(String userId, Context context) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(userIdPrefKey, userId);
		// commit() writes synchronously, so the id is on disk before getUserId returns it.
		editor.commit();
	}

	/**
	 * Returns the middle 16 hex characters of the MD5 of the UTF-8 bytes, upper-cased; the result
	 * is always 16 characters long.
	 */
	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			if (Loger.isD()) {
				Loger.w("Mms/SmsContactUtils", e.toString());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			if (Loger.isD()) {
				Loger.w("Mms/SmsContactUtils", e.toString());
			}
		}

		// MD5 always yields 16 bytes, so the loop below produces 32 hex characters.
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending; a byte such as 0x0A
			// prints as "a" and is padded to "0a" so every byte takes exactly two characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		// Keeps characters 8 to 23, which are bytes 4 to 11 of the digest.
		return md5StrBuff.substring(8, 24).toString().toUpperCase();
	}

	/**
	 * The first call finds the default sentinel, generates and saves a new id; later calls return
	 * the stored one, so the id stays stable until the app's preferences are cleared.
	 */
	public static String getUserId(Context context) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		String userId = preference.getString(userIdPrefKey, defaultUserId);
		if (defaultUserId.equals(userId)) {
			userId = generateUserId();
			saveUserId(userId, context);
		}

		return userId;
	}

	/**
	 * Counts every row in People; returns 0 when the provider gives no cursor.
	 */
	public int getContactCount(ContentResolver resolver) {
		int count = 0;
		Cursor cursor = resolver.query(Contacts.People.CONTENT_URI, null, null,
				null, null);
		if (null == cursor)
			return count;
		count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * @category 名片分享
	 */

	public String getContactInfo(long mContactId, ContentResolver resolver) {
		// Builds a plain-text card, one line per field, each ending in "\n"; the result is an
		// empty string if the contact has none of these fields.
		String result = null;
		// Returns null only when the whole People table is empty; a missing id still goes through
		// and yields an empty string.
		if (getContactCount(resolver) <= 0) {
			return result;
		}

		StringBuilder contactInfoSb = new StringBuilder();
		String tmpContactName = readContactName(mContactId, resolver);
		if (tmpContactName != null && tmpContactName.length() > 0) {
			// Produces a line such as "<full-name heading>:Ann".
			contactInfoSb.append(mContext
					.getString(R.string.vCard_fullName_head)
					+ ":"
					+ tmpContactName + "\n");
		}

		ArrayList<PhoneNumberInfo> numberArr = readContactPhoneNumberArr(
				mContactId, resolver);
		if (numberArr != null) {
			for (int i = 0; i < numberArr.size(); i++) {
				// The label is written directly after the heading with no separator, for example
				// "<tel heading>Mobile:555".
				contactInfoSb.append(mContext
						.getString(R.string.vCard_telephoneLabel_Head)
						+ numberArr.get(i).mLabel
						+ ":"
						+ numberArr.get(i).mNumber + "\n");
			}
		}

		ArrayList<String> emailArr = readContactEmailAddress(mContactId,
				resolver);
		if (emailArr != null) {
			for (int i = 0; i < emailArr.size(); i++) {
				// The email, address, organization and IM readers already add their own label
				// prefixes, so entries are appended as they are.
				contactInfoSb.append((emailArr.get(i)) + "\n");
			}
		}

		ArrayList<String> addrArr = readContactAddr(mContactId, resolver);
		if (addrArr != null) {
			for (int i = 0; i < addrArr.size(); i++) {
				contactInfoSb.append((addrArr.get(i)) + "\n");
			}
		}

		ArrayList<String> orgnArr = readContactOrganization(mContactId,
				resolver);
		if (orgnArr != null) {
			for (int i = 0; i < orgnArr.size(); i++) {
				contactInfoSb.append((orgnArr.get(i)) + "\n");
			}
		}

		ArrayList<String> imArr = readContactIm(mContactId, resolver);
		if (imArr != null) {
			for (int i = 0; i < imArr.size(); i++) {
				contactInfoSb.append((imArr.get(i)) + "\n");
			}
		}

		// readContactNote returns "" rather than null when there is no note, so the length check
		// is what skips it.
		String contactNote = readContactNote(mContactId, resolver);
		if (contactNote != null && contactNote.length() > 0) {
			contactInfoSb.append(contactNote + "\n");
		}

		result = contactInfoSb.toString();

		return result;
	}

	public void getNonePhoneContact(ContactListItemData contact,
			Cursor cursor, ArrayList<ContactListItemData> contactList) {
		// The cursor must already be on a row laid out like NONE_PHONE_PROJECTION or
		// ALL_CONTACTS_PROJECTION.
		if (null == contact || null == contactList) {
			return;
		}

		contact.setContactId(cursor.getLong(0));
		ArrayList<PhoneNumberInfo> info = new ArrayList<PhoneNumberInfo>();
		PhoneNumberInfo p = new PhoneNumberInfo();
		String number = cursor.getString(3);
		int type = cursor.getInt(2);
		String label = null;
		// The label text is kept only for custom types; for built-in types mLabel stays null.
		if (type == Contacts.Phones.TYPE_CUSTOM) {
			label = cursor.getString(4);
		}
		// When the row's number is empty, the contact gets no number list and its default number
		// is not set here.
		if (number != null && number.length() > 0) {
			p.mLabel = label;
			p.mNumber = number;
			p.mType = type;
			info.add(p);
			contact.setContactNumberArr(info);
			contact.setmDefNumber(p);
		}

		String name = cursor.getString(1);
		if (name != null && name.length() > 0) {
			contact.setContactName(name);
			// Pinyin first letters and full spelling are stored for sorting and searching by name.
			contact.setContactFirstLetter(PinyinTool
					.converterToFirstSpell(name));
			contact.setContactPinYinName(PinyinTool.converterToSpell(name));
		} else {
			contact.setContactName(null);
		}

		// Rows sharing one person id are merged: if a list item already has this id, this row's
		// default number is added to that item and the method returns; otherwise contact is not
		// added here.
		for (ContactListItemData item : contactList) {
			if (null != item) {
				if (item.getContactId() == contact.getContactId()) {
					item.getContactNumberArr().add(contact.getmDefNumber());
					return;
				}
			}
		}

	}

	/**
	 * Same People query as getContactCount, reduced to whether any row exists.
	 */
	public boolean isHaveContact(ContentResolver resolver) {
		boolean result;
		int count = 0;
		Cursor cursor = resolver.query(Contacts.People.CONTENT_URI, null, null,
				null, null);
		if (null == cursor)
			return false;
		count = cursor.getCount();
		cursor.close();
		result = (count > 0) ? true : false;
		return result;
	}

	/*
	 * query the contact id by the name and number of the contact
	 */
	public long queryContactByNameAndNum(String targetName, String num,
			ContactListItemData cd, ContentResolver resolver) {
		// The filter URL matches rows by phone number, and the selection narrows them to an exact
		// display_name; the first row's person id wins.
		long id = mInvalidContactId;
		Cursor contactCursor = null;
		Uri uri = Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL,
				Uri.encode(num));
		String strFilter = "display_name = ? ";
		String[] selectArgs = { targetName };

		try {
			contactCursor = resolver.query(uri, null, strFilter, selectArgs,
					null);
			if (contactCursor != null && contactCursor.getCount() > 0) {
				if (contactCursor.moveToFirst()) {
					// The id is read as an int and widened to long.
					id = contactCursor.getInt(contactCursor
							.getColumnIndex(Contacts.Phones.PERSON_ID));
				}
			}
		} catch (Exception e) {
			if (Loger.isD()) {
				Loger.w("Mms/SmsContactUtils", e.toString());
			}
		} finally {
			if (null != contactCursor) {
				contactCursor.close();
			}
		}
		return id;
	}

	/*
	 * query the contact id by the num of the contact
	 */
	public long queryContactPhotoByNum(String num, ContactListItemData cd,
			ContentResolver resolver) {
		// Same number lookup without the name filter; when several contacts share the number, the
		// first row returned decides.
		long id = mInvalidContactId;
		Cursor cursor = null;
		Uri uri = Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL,
				Uri.encode(num));
		try {
			cursor = resolver.query(uri, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					id = cursor.getInt(cursor
							.getColumnIndex(Contacts.Phones.PERSON_ID));

				}
			}
		} catch (Exception e) {
			if (Loger.isD()) {
				Loger.w("Mms/SmsContactUtils", e.toString());
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * 读取联系人地址
	 * 
	 * @param id
	 * @param resolver
	 */
	public ArrayList<String> readContactAddr(long id, ContentResolver resolver) {
		// Returns null only if the query gives no cursor; otherwise it returns a list, possibly
		// empty, of entries such as "Home<label tail>:<address>".
		ArrayList<String> result = null;
		String[] projection = null;
		String mSelectStr = Contacts.ContactMethods.PERSON_ID + " = ? AND "
				+ Contacts.ContactMethods.KIND + " = ?";
		String[] selectArgs = new String[] { String.valueOf(id),
				String.valueOf(Contacts.KIND_POSTAL) };

		Cursor cursor = resolver.query(Contacts.ContactMethods.CONTENT_URI,
				projection, mSelectStr, selectArgs, null);
		if (null == cursor) {
			return result;
		}
		result = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuffer sb = new StringBuffer();

			int type = cursor.getInt(cursor
					.getColumnIndex(Contacts.ContactMethods.TYPE));
			// Turns the postal type code into a localized label; a null custom label is passed, so
			// custom types get the provider's generic text.
			String pre = Contacts.ContactMethods.getDisplayLabel(mContext,
					Contacts.KIND_POSTAL, type, null).toString()
					+ mContext.getString(R.string.vCard_label_Tail) + ":";

			String addr = cursor
					.getString(cursor
							.getColumnIndexOrThrow(Contacts.ContactMethods.DATA));
			if (addr != null && addr.length() > 0) {
				sb.append(addr);
			}

			// Rows with an empty address are skipped.
			if (sb != null && sb.length() > 0 && pre != null && pre.length() > 0) {
				sb.insert(0, pre);
				result.add(sb.toString());
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * 读取联系人头像
	 * 
	 * @param mContactId
	 * @param resolver
	 */
	public byte[] readContactAvatar(long mContactId, ContentResolver resolver) {
		// Returns the raw image blob of the first photo row, or null when there is no row.
		byte[] avatarArr = null;
		String mSelectStr = Contacts.Photos.PERSON_ID + " = ?";
		String[] selectArgs = { String.valueOf(mContactId) };
		Cursor cursor = resolver.query(Contacts.Photos.CONTENT_URI, null,
				mSelectStr, selectArgs, null);
		if (null == cursor || 1 > cursor.getCount()) {
			if (null != cursor) {
				cursor.close();
			}
			return null;
		}

		if (cursor.moveToFirst()) {
			avatarArr = cursor.getBlob(cursor
					.getColumnIndex(Contacts.Photos.DATA));
		}
		cursor.close();
		return avatarArr;
	}

	/*
	 * read the contact's email
	 */
	public ArrayList<String> readContactEmailAddress(long mContactId,
			ContentResolver resolver) {
		// Each entry is label, label heading, ":" and the address; rows with empty data are
		// skipped, and the result is null only if the query returns no cursor.
		ArrayList<String> result = null;
		String[] projection = null;
		String mSelectStr = Contacts.ContactMethods.PERSON_ID + " = ? AND "
				+ Contacts.ContactMethods.KIND + " = ?";
		String[] selectArgs = new String[] { String.valueOf(mContactId),
				String.valueOf(Contacts.KIND_EMAIL) };

		Cursor cursor = resolver.query(Contacts.ContactMethods.CONTENT_URI,
				projection, mSelectStr, selectArgs, null);
		if (null == cursor) {
			return result;
		}
		result = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuffer sb = new StringBuffer();
			String data = cursor
					.getString(cursor
							.getColumnIndex(Contacts.ContactMethods.DATA));

			int type = cursor.getInt(cursor
					.getColumnIndex(Contacts.ContactMethods.TYPE));
			String label = Contacts.ContactMethods.getDisplayLabel(mContext,
					Contacts.KIND_EMAIL, type, null).toString();
			if (data != null && data.length() > 0) {
				sb.append(label + mContext.getString(R.string.vCard_label_Head)
						+ ":" + data);
				result.add(sb.toString());
			}

		}
		cursor.close();
		return result;
	}

	/*
	 * read the contact's IM
	 */
	public ArrayList<String> readContactIm(long mContactId,
			ContentResolver resolver) {
		// Same pattern as the email reader, but the entry is just "label:data".
		ArrayList<String> result = null;
		String[] projection = null;
		String mSelectStr = Contacts.ContactMethods.PERSON_ID + " = ? AND "
				+ Contacts.ContactMethods.KIND + " = ?";
		String[] selectArgs = new String[] { String.valueOf(mContactId),
				String.valueOf(Contacts.KIND_IM) };

		Cursor cursor = resolver.query(Contacts.ContactMethods.CONTENT_URI,
				projection, mSelectStr, selectArgs, null);
		if (null == cursor) {
			return result;
		}

		result = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuffer sb = new StringBuffer();
			int type = cursor.getInt(cursor
					.getColumnIndex(Contacts.ContactMethods.TYPE));
			String label = Contacts.ContactMethods.getDisplayLabel(mContext,
					Contacts.KIND_IM, type, null).toString();
			String data = cursor
					.getString(cursor
							.getColumnIndex(Contacts.ContactMethods.DATA));
			if (data != null && data.length() > 0) {
				sb.append(label + ":" + data);
				result.add(sb.toString());
			}
		}
		cursor.close();
		return result;
	}

	/*
	 * read the conatct's organization info
	 */
	public ArrayList<String> readContactOrganization(long mContactId,
			ContentResolver resolver) {
		// The selection uses the ContactMethods person-id column name against the Organizations
		// table.
		ArrayList<String> result = null;
		String[] projection = null;
		String mSelectStr = Contacts.ContactMethods.PERSON_ID + " = ?";
		String[] selectArgs = new String[] { String.valueOf(mContactId) };
		Cursor cursor = resolver.query(Contacts.Organizations.CONTENT_URI,
				projection, mSelectStr, selectArgs, null);
		if (null == cursor) {
			return result;
		}

		result = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuffer sb = new StringBuffer();
			int type = cursor
					.getInt(cursor
							.getColumnIndex(Contacts.OrganizationColumns.TYPE));
			String label = Contacts.Organizations.getDisplayLabel(mContext,
					type, null).toString();
			String orgnName = cursor
					.getString(cursor
							.getColumnIndex(Contacts.OrganizationColumns.COMPANY));
			if (orgnName != null && orgnName.length() > 0) {
				// Company and title are joined with no separator, so "ABC" and "Dev" give
				// "ABCDev".
				sb.append(orgnName);
			}
			String title = cursor
					.getString(cursor
							.getColumnIndex(Contacts.OrganizationColumns.TITLE));
			if (title != null && title.length() > 0) {
				sb.append(title);
			}

			if (sb.toString() != null && sb.toString().length() > 0) {
				// Prefixed only when company or title exists, giving "<org heading><type
				// label>:ABCDev".
				sb.insert(
						0,
						mContext.getString(R.string.vCard_orgnName_head)
								+ label + ":");
				result.add(sb.toString());
			}
		}
		cursor.close();
		return result;
	}

	/*
	 * read the first phone number of a known type as "label:number"
	 */
	public String readContactNumber(long mContactId,
			ContentResolver resolver) {
		// Walks the phone rows until one has a type listed in SmsContactUtilsForV2.mTypeArr and
		// returns it as "label:number"; returns "" if none matches.
		String result = null;
		String[] projection = null;
		String mSelectStr = Contacts.ContactMethods.PERSON_ID + " = ?";
		String[] selectArgs = new String[] { String.valueOf(mContactId) };
		Cursor cursor = resolver.query(Contacts.Phones.CONTENT_URI, projection,
				mSelectStr, selectArgs, null);
		if (null == cursor) {
			return result;
		}

		StringBuffer sb = new StringBuffer();
		boolean found = false;
		while (cursor.moveToNext() && !found) {
			int type = cursor.getInt(cursor
					.getColumnIndex(Contacts.Phones.TYPE));
			String label = cursor.getString(cursor
					.getColumnIndex(Contacts.Phones.LABEL));

			String head = null;
			String phoneNum = null;
			for (int i = 0; i < SmsContactUtilsForV2.mTypeArr.length; i++) {
				if (type == SmsContactUtilsForV2.mTypeArr[i]) {
					// A stored custom label is passed here, so custom types show their own text.
					head = Contacts.Phones.getDisplayLabel(mContext, type,
							label).toString();
					phoneNum = cursor
							.getString(cursor
									.getColumnIndex(Contacts.Phones.NUMBER));
					found = true;
					break;
				}
			}

			// head and phoneNum are set together, so head is never null when this appends.
			if (phoneNum != null && phoneNum.length() > 0) {
				sb.append(head + ":" + phoneNum);
			}
		}
		cursor.close();
		result = sb.toString();
		return result;
	}

	/*
	 * read the conatct's notes info
	 */
	public String readContactNote(long mContactId, ContentResolver resolver) {
		// Reads NOTES from the first ContactMethods row of the person only; returns "" when there
		// is no row or no note, and null only if the query returns no cursor.
		String result = null;
		String[] selected = { String.valueOf(mContactId) };
		String[] projection = { Contacts.ContactMethods.NOTES };
		String selection = Contacts.ContactMethods.PERSON_ID + " = ? ";
		Cursor cursor = resolver.query(Contacts.ContactMethods.CONTENT_URI,
				projection, selection, selected, null);
		if (null == cursor) {
			return result;
		}

		StringBuffer sb = new StringBuffer();
		if (cursor.moveToFirst()) {
			String notes = cursor.getString(cursor
					.getColumnIndex(Contacts.ContactMethods.NOTES));
			if (notes != null && notes.length() > 0) {
				sb.append(mContext.getString(R.string.vCard_notes_Head) + ":"
						+ notes);
			}
		}
		cursor.close();
		return sb.toString();
	}

	/**
	 * Reads the column named "name" from the cursor's current row; the caller must position the
	 * cursor first. An empty name becomes null.
	 */
	public String readContactName(Cursor cursor) {
		String result = null;
		if (null == cursor) {
			return result;
		}
		String tmpName = cursor.getString(cursor.getColumnIndex("name"));
		if (tmpName != null && tmpName.length() > 0) {
			result = tmpName;
		}
		return result;
	}

	/*
	 * read the contact name by the contact id
	 */
	public String readContactName(long mContactId, ContentResolver resolver) {
		String result = null;
		// Ids of 0 or less, including the -1 sentinel, return null without a query.
		if (0 >= mContactId) {
			return result;
		}

		Uri uri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI,
				mContactId);
		Cursor cursor = resolver.query(uri,
				new String[] { Contacts.People.NAME }, null, null, null);
		if (null == cursor) {
			return result;
		}
		if (cursor.moveToFirst()) {
			result = cursor.getString(cursor
					.getColumnIndex(Contacts.People.NAME));
		}
		cursor.close();
		return result;
	}

	/*
	 * read the contact's phone number
	 */
	public ArrayList<PhoneNumberInfo> readContactPhoneNumberArr(long mContactId,
			ContentResolver resolver) {
		// Returns null only if the query gives no cursor; rows with an empty number are skipped.
		ArrayList<PhoneNumberInfo> result = null;
		String[] projection = null;
		String mSelectStr = Contacts.Phones.PERSON_ID + " = ?";
		String[] selectArgs = new String[] { String.valueOf(mContactId) };
		Cursor cursor = resolver.query(Contacts.Phones.CONTENT_URI, projection,
				mSelectStr, selectArgs, null);
		if (null == cursor) {
			return result;
		}

		result = new ArrayList<PhoneNumberInfo>();
		while (cursor.moveToNext()) {
			String phoneNum = cursor.getString(cursor
					.getColumnIndex(Contacts.Phones.NUMBER));
			int type = cursor.getInt(cursor
					.getColumnIndex(Contacts.Phones.TYPE));
			String label = cursor.getString(cursor
					.getColumnIndex(Contacts.Phones.LABEL));
			// Custom types keep the user's stored label; built-in types use the localized display
			// label.
			String head = label;
			if (type != Contacts.Phones.TYPE_CUSTOM) {
				head = Contacts.Phones.getDisplayLabel(mContext, type, null)
						.toString();
			}
			if (phoneNum != null && phoneNum.length() > 0) {
				PhoneNumberInfo phoneNumObj = new PhoneNumberInfo();
				phoneNumObj.mLabel = head;
				phoneNumObj.mNumber = phoneNum;
				phoneNumObj.mType = type;
				result.add(phoneNumObj);
			}
		}
		cursor.close();
		return result;
	}

	/*
	 * read the contact photo
	 */
	public BitmapDrawable readContactPhoto(long mContactId,
			ContentResolver contentResolver) {
		// Returns null when there is no photo row, the blob is empty, or decoding fails; decode
		// errors are logged only in debug builds.
		BitmapDrawable photo = null;
		String mSelectStr = Contacts.Photos.PERSON_ID + " = ?";
		String[] selectArgs = new String[] { String.valueOf(mContactId) };
		Cursor cursor = contentResolver.query(Contacts.Photos.CONTENT_URI,
				null, mSelectStr, selectArgs, null);
		if (null == cursor || 1 > cursor.getCount()) {
			if (null != cursor) {
				cursor.close();
			}
			return photo;
		}

		if (cursor.moveToFirst()) {
			byte[] avatarArr = cursor.getBlob(cursor
					.getColumnIndex(Contacts.Photos.DATA));
			if (null != avatarArr && avatarArr.length > 0) {
				try {
					Bitmap photoBitmap = BitmapFactory.decodeByteArray(
							avatarArr, 0, avatarArr.length);
					if (photoBitmap != null) {
						photo = new BitmapDrawable(mContext.getResources(),
								photoBitmap);
					}
				} catch (Exception e) {
					if (Loger.isD()) {
						String str = "orgName::::::::";
						Loger.e("Mms/SmsContactUtils", str + e.toString());
					}
				}
			}
		}
		cursor.close();
		return photo;
	}

}
