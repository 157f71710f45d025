package com.jb.mms.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;

import com.jb.google.android.mms.MmsException;
import com.jb.mms.data.Contact;
import com.jb.mms.model.SlideshowModel;

import java.util.regex.Pattern;

/**
 * One message of a conversation as the message list shows it, read from a row of the thread's
 * merged SMS/MMS cursor. Columns are found by name, so any projection holding the needed columns
 * of content://mms-sms/conversations/<threadId> will do. A downloaded MMS also reads its slides:
 * the first slide's text is its body; a notification keeps to its row.
 */
public class MessageItem {

    /** What the delivery report of a message says, as the status icons show it. */
    public enum DeliveryStatus {
        NONE, INFO, FAILED, RECEIVED
    }

    private static final Uri SMS_URI = Uri.parse("content://sms");
    private static final Uri MMS_URI = Uri.parse("content://mms");

    /** SMS type / MMS msg_box values. */
    private static final int BOX_INBOX = 1;
    private static final int BOX_SENT = 2;
    private static final int BOX_OUTBOX = 4;
    private static final int BOX_FAILED = 5;
    private static final int BOX_QUEUED = 6;

    /** m_type of an MMS notification whose message is not downloaded yet. */
    private static final int MESSAGE_TYPE_NOTIFICATION = 130;
    /** err_type from which an MMS send has failed for good. */
    private static final int ERROR_TYPE_PERMANENT = 10;

    /** "sms" or "mms". */
    public final String type;
    public final long msgId;
    /** SMS type or MMS msg_box: 1 inbox, 2 sent, 4 outbox, 5 failed, 6 queued. */
    public int boxId;
    public DeliveryStatus deliveryStatus = DeliveryStatus.NONE;
    /** A read report was asked for. */
    public boolean readReport;
    public boolean locked;
    /** The date of the message as shown under it. */
    public String timestamp;
    /** Name of the other party (the contact of address). */
    public String contact;
    public String body;
    /** Content type of body; "text/html" bodies are shown through Html. */
    public String textContentType;
    /** Search pattern whose matches are shown bold. */
    public Pattern highlight;
    public Uri messageUri;
    /** MMS m_type; 130 is a notification still to be downloaded, 0 for SMS. */
    public int messageType;
    /** 0 text only, 1 image, 2 video, 3 audio, 4 slideshow. */
    public int attachmentType;
    public String subject;
    public SlideshowModel slideshow;
    /** Size in bytes (MMS). */
    public int messageSize;
    /** The message was written on this phone, so it takes the "self" side. */
    public boolean fromMe;
    public String address;
    /** Expiry of an MMS notification, shown under its size. */
    public String expiryText;
    /** Leaves the batch delete entry out of this message's context menu. */
    public boolean batchDeleteHidden;
    /** Checked in batch delete mode. */
    public boolean checked;

    private int errorType;

    /**
     * Reads the cursor's current row. type is "sms" or "mms" (column 0 of the message cursor).
     */
    public MessageItem(Context context, String type, Cursor cursor, Pattern highlight) {
        this.type = type;
        this.highlight = highlight;
        msgId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        address = text(cursor, "address");
        locked = number(cursor, "locked") != 0;
        long date = number(cursor, "date");
        if (isSms()) {
            boxId = (int) number(cursor, "type");
            body = text(cursor, "body");
            messageUri = ContentUris.withAppendedId(SMS_URI, msgId);
            deliveryStatus = smsDeliveryStatus(cursor);
        } else {
            boxId = (int) number(cursor, "msg_box");
            subject = text(cursor, "sub");
            messageType = (int) number(cursor, "m_type");
            messageSize = (int) number(cursor, "m_size");
            errorType = (int) number(cursor, "err_type");
            readReport = number(cursor, "rr") == 128;
            if (number(cursor, "d_rpt") == 128) {
                deliveryStatus = DeliveryStatus.INFO;
            }
            messageUri = ContentUris.withAppendedId(MMS_URI, msgId);
            // MMS dates are in seconds.
            date *= 1000;
            if (messageType == MESSAGE_TYPE_NOTIFICATION) {
                expiryText = formatDate(context, number(cursor, "exp") * 1000);
            } else {
                try {
                    slideshow = SlideshowModel.createFromMessageUri(context, messageUri);
                } catch (MmsException e) {
                    slideshow = SlideshowModel.createNew(context);
                }
                attachmentType = slideshow.getAttachmentType();
                if (!slideshow.isEmpty() && slideshow.get(0).hasText()) {
                    body = slideshow.get(0).getText().getText();
                }
            }
        }
        fromMe = boxId != BOX_INBOX;
        timestamp = formatDate(context, date);
        if (address != null) {
            contact = Contact.get(address, false).getName();
        }
    }

    /**
     * A sample SMS for the bubble preview of the compose settings: dated now, received unless
     * self. contact is selfName on a self message and otherName on a received one. Nothing here
     * throws MmsException; the preview's caller catches it.
     */
    public MessageItem(Context context, String body, String selfName, String address,
            String otherName, boolean self) throws MmsException {
        type = "sms";
        msgId = 0;
        this.body = body;
        this.address = address;
        fromMe = self;
        boxId = self ? BOX_SENT : BOX_INBOX;
        contact = self ? selfName : otherName;
        timestamp = formatDate(context, System.currentTimeMillis());
    }

    public boolean isSms() {
        return "sms".equals(type);
    }

    public boolean isMms() {
        return "mms".equals(type);
    }

    /** False only for an MMS notification whose message is not downloaded yet. */
    public boolean isDownloaded() {
        return messageType != MESSAGE_TYPE_NOTIFICATION;
    }

    public boolean isSelfMsg() {
        return fromMe;
    }

    /** Outbox, queued or failed: a message this phone is sending or failed to send. */
    public boolean isOutgoingMessage() {
        if (isSms()) {
            return boxId == BOX_OUTBOX || boxId == BOX_QUEUED || boxId == BOX_FAILED;
        }
        return boxId == BOX_OUTBOX;
    }

    public boolean isFailedMessage() {
        if (isSms()) {
            return boxId == BOX_FAILED;
        }
        return errorType >= ERROR_TYPE_PERMANENT;
    }

    public boolean isSending() {
        return isOutgoingMessage() && !isFailedMessage();
    }

    public void setCheck(boolean check) {
        checked = check;
    }

    /**
     * No formatted text is kept on the item, so this returns null and MessageListItem builds
     * the text itself.
     */
    public CharSequence getCachedFormattedMessage() {
        return null;
    }

    /** SMS status: -1 none, 0 complete, 32 pending, 64 and up failed. */
    private static DeliveryStatus smsDeliveryStatus(Cursor cursor) {
        int index = cursor.getColumnIndex("status");
        int status = index < 0 ? -1 : cursor.getInt(index);
        if (status == -1) {
            return DeliveryStatus.NONE;
        } else if (status >= 64) {
            return DeliveryStatus.FAILED;
        } else if (status == 0) {
            return DeliveryStatus.RECEIVED;
        }
        return DeliveryStatus.INFO;
    }

    private static String formatDate(Context context, long when) {
        return DateUtils.formatDateTime(context, when,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
    }

    /** The named column's text, or null when the cursor lacks the column. */
    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    /** The named column's number, or 0 when the cursor lacks the column or it is null. */
    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
