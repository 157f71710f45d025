package com.jb.mms.smspopup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.jb.mms.data.Contact;

/**
 * One received message as the pop-up shows it: an SMS (type 0) or an MMS (type 1, its subject as
 * the body). It travels between the service, the pop-up and SmsPopupUtilsService as a Bundle.
 */
public class SmsMmsMessage {
    static final int MESSAGE_TYPE_SMS = 0;
    static final int MESSAGE_TYPE_MMS = 1;

    private static final String EXTRAS_ADDRESS = "com.jb.mms.smspopup.EXTRAS_ADDRESS";
    private static final String EXTRAS_CONTACT_NAME = "com.jb.mms.smspopup.EXTRAS_CONTACT_NAME";
    private static final String EXTRAS_BODY = "com.jb.mms.smspopup.EXTRAS_BODY";
    private static final String EXTRAS_TIMESTAMP = "com.jb.mms.smspopup.EXTRAS_TIMESTAMP";
    private static final String EXTRAS_THREAD_ID = "com.jb.mms.smspopup.EXTRAS_THREAD_ID";
    private static final String EXTRAS_MESSAGE_ID = "com.jb.mms.smspopup.EXTRAS_MESSAGE_ID";
    private static final String EXTRAS_MESSAGE_TYPE = "com.jb.mms.smspopup.EXTRAS_MESSAGE_TYPE";

    private final Context context;
    private final String address;
    private final String contactName;
    private final String messageBody;
    private final long timestamp;
    private final long threadId;
    private final long messageId;
    private final int messageType;
    /** Set once the pop-up has shown this message. */
    private boolean isRead = false;

    /** A stored message; the sender's name is looked up in the contacts (blocking). */
    SmsMmsMessage(Context context, String address, String body, long timestamp, long threadId,
            long messageId, int messageType) {
        this.context = context;
        this.address = address;
        this.contactName = address == null ? null : Contact.get(address, true).getName();
        this.messageBody = body;
        this.timestamp = timestamp;
        this.threadId = threadId;
        this.messageId = messageId;
        this.messageType = messageType;
    }

    public SmsMmsMessage(Context context, Bundle b) {
        this.context = context;
        address = b.getString(EXTRAS_ADDRESS);
        contactName = b.getString(EXTRAS_CONTACT_NAME);
        messageBody = b.getString(EXTRAS_BODY);
        timestamp = b.getLong(EXTRAS_TIMESTAMP);
        threadId = b.getLong(EXTRAS_THREAD_ID);
        messageId = b.getLong(EXTRAS_MESSAGE_ID);
        messageType = b.getInt(EXTRAS_MESSAGE_TYPE, MESSAGE_TYPE_SMS);
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString(EXTRAS_ADDRESS, address);
        b.putString(EXTRAS_CONTACT_NAME, contactName);
        b.putString(EXTRAS_BODY, messageBody);
        b.putLong(EXTRAS_TIMESTAMP, timestamp);
        b.putLong(EXTRAS_THREAD_ID, threadId);
        b.putLong(EXTRAS_MESSAGE_ID, messageId);
        b.putInt(EXTRAS_MESSAGE_TYPE, messageType);
        return b;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public CharSequence getFormattedTimestamp() {
        return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_TIME);
    }

    /** The contact's name, or the number when the sender is not in the contacts. */
    public String getContactName() {
        return contactName == null ? address : contactName;
    }

    public String getAddress() {
        return address;
    }

    /** The contact's photo, or null when there is none. */
    public Bitmap getContactImage() {
        if (address == null) {
            return null;
        }
        Drawable photo = Contact.get(address, false).getAvatar(context, null);
        return photo instanceof BitmapDrawable ? ((BitmapDrawable) photo).getBitmap() : null;
    }

    public long getThreadId() {
        return threadId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setRead() {
        isRead = true;
    }

    public boolean getIsRead() {
        return isRead;
    }
}
