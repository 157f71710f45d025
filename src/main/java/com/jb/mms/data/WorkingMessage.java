package com.jb.mms.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jb.android.database.sqlite.SqliteWrapper;
import com.jb.google.android.mms.MmsException;
import com.jb.google.android.mms.pdu.PduBody;
import com.jb.google.android.mms.pdu.PduPersister;
import com.jb.google.android.mms.pdu.SendReq;
import com.jb.mms.ContentRestrictionException;
import com.jb.mms.UnsupportContentTypeException;
import com.jb.mms.model.SlideModel;
import com.jb.mms.model.SlideshowModel;
import com.jb.mms.transaction.MmsMessageSender;
import com.jb.mms.transaction.SmsMessageSender;
import com.jb.mms.ui.SlideshowEditor;
import com.jb.mms.util.Loger;

import java.util.List;

/**
 * The message being written on the compose screen: its text, subject and attachment, and the
 * draft it is kept as. Text alone is an SMS; a subject, an e-mail recipient or an attachment
 * make it an MMS. Drafts are written on one shared worker queue, in the order they are asked for.
 */
public class WorkingMessage {
    private static final String TAG = "WorkingMessage";

    static final Uri SMS_DRAFT_URI = Uri.parse("content://sms/draft");
    static final Uri MMS_DRAFTS_URI = Uri.parse("content://mms/drafts");
    private static final Uri MMS_URI = Uri.parse("content://mms");

    /** Attachment types, as setAttachment takes them. */
    public static final int TEXT = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int SLIDESHOW = 4;

    /** setAttachment results, as ErrorDisplayRunnable shows them. */
    public static final int OK = 0;
    public static final int UNKNOWN_ERROR = -1;
    public static final int IMAGE_RESIZE_FAILED = -2;
    public static final int UNSUPPORTED_TYPE = -3;
    public static final int MESSAGE_SIZE_EXCEEDED = -4;

    /** Largest attachment an MMS may carry, in bytes. */
    public static final int MAX_ATTACHMENT_SIZE = 300 * 1024;

    /** MMS m_type of a message to be sent (send-req). */
    private static final int MESSAGE_TYPE_SEND_REQ = 128;
    /** addr.type of a recipient. */
    private static final int ADDR_TO = 151;

    /** One worker for every working message; its thread never ends. */
    private static TaskQueue taskQueue;

    final Context mContext;
    final ContentResolver mContentResolver;
    /** The MMS draft of this message, once one is written. */
    Uri mMessageUri;
    /** The slides of the MMS: its attachments, and its text on the first slide. */
    SlideshowModel mSlideshow;

    private Conversation mConversation;
    private CharSequence mText = "";
    private CharSequence mSubject;
    private List<String> mWorkingRecipients;
    private boolean mHasEmail;
    private boolean mDiscarded;

    private WorkingMessage(Context context, Conversation conversation) {
        mContext = context.getApplicationContext();
        mContentResolver = mContext.getContentResolver();
        mConversation = conversation;
    }

    /** An empty message for the conversation. */
    public static WorkingMessage createEmpty(Context context, Conversation conversation) {
        return new WorkingMessage(context, conversation);
    }

    /**
     * The conversation's draft as a working message: the SMS draft's text, else the MMS draft's
     * subject, text and first attachment. An empty message when the thread has no draft.
     */
    public static WorkingMessage loadDraft(Context context, Conversation conversation) {
        WorkingMessage msg = new WorkingMessage(context, conversation);
        long threadId = conversation.getThreadId();
        if (threadId <= 0) {
            return msg;
        }
        String[] args = { String.valueOf(threadId) };
        Cursor c = SqliteWrapper.query(context, msg.mContentResolver, SMS_DRAFT_URI,
                new String[] { "body" }, "thread_id=?", args, null);
        if (c != null) {
            try {
                if (c.moveToFirst() && c.getString(0) != null) {
                    msg.mText = c.getString(0);
                    return msg;
                }
            } finally {
                c.close();
            }
        }
        c = SqliteWrapper.query(context, msg.mContentResolver, MMS_DRAFTS_URI,
                new String[] { "_id", "sub" }, "thread_id=?", args, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    msg.mMessageUri = ContentUris.withAppendedId(MMS_URI, c.getLong(0));
                    msg.mSubject = c.getString(1);
                }
            } finally {
                c.close();
            }
        }
        if (msg.mMessageUri != null) {
            msg.loadMmsParts();
        }
        return msg;
    }

    /** Reads the slides of the MMS draft; the first slide's text is the message text. */
    private void loadMmsParts() {
        try {
            mSlideshow = SlideshowModel.createFromMessageUri(mContext, mMessageUri);
        } catch (MmsException e) {
            Loger.e(TAG, "loadMmsParts: " + mMessageUri, e);
            return;
        }
        if (!mSlideshow.isEmpty() && mSlideshow.get(0).hasText()) {
            mText = mSlideshow.get(0).getText().getText();
        }
    }

    /**
     * The MMS draft was edited elsewhere (the slideshow editor): its slides and text are read
     * again.
     */
    public void reloadSlideshow() {
        if (mMessageUri != null) {
            mText = "";
            loadMmsParts();
        }
    }

    /** The attachment type of a MIME type, TEXT when it is none of image, video or audio. */
    public static int attachmentTypeOf(String mimeType) {
        if (mimeType == null) {
            return TEXT;
        } else if (mimeType.startsWith("image/")) {
            return IMAGE;
        } else if (mimeType.startsWith("video/")) {
            return VIDEO;
        } else if (mimeType.startsWith("audio/")) {
            return AUDIO;
        }
        return TEXT;
    }

    private static synchronized TaskQueue queue() {
        if (taskQueue == null) {
            taskQueue = new TaskQueue();
        }
        return taskQueue;
    }

    /** The conversation whose draft this message is; it changes while recipients are typed. */
    public void setConversation(Conversation conversation) {
        mConversation = conversation;
    }

    public CharSequence getText() {
        return mText;
    }

    public void setText(CharSequence text) {
        mText = text == null ? "" : text;
    }

    public boolean hasText() {
        return mText != null && TextUtils.getTrimmedLength(mText) > 0;
    }

    public CharSequence getSubject() {
        return mSubject;
    }

    public boolean hasSubject() {
        return !TextUtils.isEmpty(mSubject);
    }

    /**
     * Sets the subject; null removes it. notify is not used: the compose screen's watchers
     * (SubjectEditorTextWatcher) update its send button and counter themselves.
     */
    public void setSubject(CharSequence subject, boolean notify) {
        mSubject = subject;
    }

    /** The numbers typed in the recipients editor of a new message; send() sends to them. */
    public void setWorkingRecipients(List<String> numbers) {
        mWorkingRecipients = numbers;
    }

    /** An e-mail recipient makes the message an MMS; notify is not used (see setSubject). */
    public void setHasEmail(boolean hasEmail, boolean notify) {
        mHasEmail = hasEmail;
    }

    /** A subject, an e-mail recipient or an attachment need an MMS. */
    public boolean requiresMms() {
        return hasSubject() || mHasEmail || hasAttachment();
    }

    public boolean hasAttachment() {
        return getAttachmentType() != TEXT;
    }

    /** TEXT, IMAGE, VIDEO, AUDIO or SLIDESHOW (SlideshowModel.getAttachmentType). */
    public int getAttachmentType() {
        return mSlideshow == null ? TEXT : mSlideshow.getAttachmentType();
    }

    /** The slides of the MMS, or null while the message has none. */
    public SlideshowModel getSlideshow() {
        return mSlideshow;
    }

    /** Text, a subject or an attachment are worth a draft. */
    public boolean isWorthSaving() {
        return hasText() || hasSubject() || hasAttachment();
    }

    public boolean isDiscarded() {
        return mDiscarded;
    }

    /**
     * Makes uri (of type IMAGE, VIDEO or AUDIO) the attachment: on the first slide in place of
     * the one there, or with append on a slide of its own after the others (up to
     * SlideshowEditor.MAX_SLIDE_NUM slides). TEXT removes every attachment. Returns OK,
     * UNKNOWN_ERROR when the content can't be read, UNSUPPORTED_TYPE for a type the carrier
     * does not take or when no slide can be added, or MESSAGE_SIZE_EXCEEDED when the message would
     * grow too large.
     */
    public int setAttachment(int type, Uri uri, boolean append) {
        if (type == TEXT) {
            mSlideshow = null;
            return OK;
        }
        if (type != IMAGE && type != VIDEO && type != AUDIO) {
            return UNSUPPORTED_TYPE;
        }
        if (uri == null) {
            return UNKNOWN_ERROR;
        }
        if (mSlideshow == null) {
            mSlideshow = SlideshowModel.createNew(mContext);
        }
        SlideshowEditor editor = new SlideshowEditor(mContext, mSlideshow);
        boolean added = false;
        if (mSlideshow.isEmpty() || (append && !onlyText(mSlideshow.get(mSlideshow.size() - 1)))) {
            if (!editor.addNewSlide()) {
                return UNSUPPORTED_TYPE;
            }
            added = true;
        }
        int slide = append ? mSlideshow.size() - 1 : 0;
        int result = OK;
        try {
            if (type == IMAGE) {
                editor.changeImage(slide, uri);
            } else if (type == VIDEO) {
                editor.changeVideo(slide, uri);
            } else {
                editor.changeAudio(slide, uri);
            }
        } catch (UnsupportContentTypeException e) {
            result = UNSUPPORTED_TYPE;
        } catch (ContentRestrictionException e) {
            result = MESSAGE_SIZE_EXCEEDED;
        } catch (MmsException e) {
            Loger.w(TAG, "setAttachment: " + uri + " " + e);
            result = UNKNOWN_ERROR;
        }
        if (result != OK && added) {
            editor.removeSlide(slide);
        }
        if (Loger.isD()) {
            Loger.d(TAG, "setAttachment type=" + type + " uri=" + uri + " append=" + append
                    + " result=" + result);
        }
        return result;
    }

    /** The slide holds no media but text. */
    private static boolean onlyText(SlideModel slide) {
        return !slide.hasImage() && !slide.hasVideo() && !slide.hasAudio();
    }

    /** The text goes on the first slide of the slideshow, which is made when missing. */
    private void syncTextToSlideshow() {
        if (mSlideshow == null) {
            mSlideshow = SlideshowModel.createNew(mContext);
        }
        SlideshowEditor editor = new SlideshowEditor(mContext, mSlideshow);
        if (mSlideshow.isEmpty()) {
            editor.addNewSlide();
        }
        editor.changeText(0, mText.toString());
    }

    /** The headers of the message: recipients and subject. */
    private SendReq makeSendReq(String[] dests) {
        SendReq req = new SendReq();
        req.setTo(dests);
        req.setSubject(mSubject == null ? null : mSubject.toString());
        return req;
    }

    /** The typed recipients of a new message, else the conversation's. */
    private String[] recipients() {
        return mWorkingRecipients != null
                ? mWorkingRecipients.toArray(new String[mWorkingRecipients.size()])
                : mConversation.getRecipients().getNumbers();
    }

    /**
     * Writes the message as an MMS draft now, or brings its draft up to date, and returns the
     * draft's URI (null when it could not be written). notify is not used (see setSubject). May run on
     * any thread.
     */
    public Uri saveAsMms(boolean notify) {
        syncTextToSlideshow();
        PduPersister persister = PduPersister.getPduPersister(mContext);
        SendReq req = makeSendReq(recipients());
        if (mMessageUri == null) {
            mConversation.ensureThreadId();
            mConversation.setDraftState(true);
            mMessageUri = createDraftMmsMessage(persister, req, mSlideshow);
        } else {
            updateDraftMmsMessage(mMessageUri, persister, mSlideshow, req);
        }
        return mMessageUri;
    }

    /**
     * Keeps the message as the conversation's draft, on the worker queue. A message not worth
     * saving removes the thread's earlier draft; a conversation without recipients keeps none.
     */
    public void saveDraft() {
        if (mDiscarded) {
            return;
        }
        if (!isWorthSaving()) {
            if (mConversation.getThreadId() > 0) {
                queue().post(new SaveDraftRunnable(this, mConversation, ""));
            }
            return;
        }
        if (mConversation.getRecipients().isEmpty()) {
            return;
        }
        if (requiresMms()) {
            syncTextToSlideshow();
            queue().post(new SaveMmsDraftRunnable(this, mConversation,
                    PduPersister.getPduPersister(mContext), makeSendReq(recipients())));
        } else {
            queue().post(new SaveSmsDraftRunnable(this, mConversation, mText.toString()));
        }
    }

    /**
     * Drops the message and its drafts. Later saveDraft calls do nothing.
     */
    public void discard() {
        mDiscarded = true;
        long threadId = mConversation.getThreadId();
        if (threadId > 0) {
            queue().post(new DeleteMessagesRunnable(this, SMS_DRAFT_URI, "thread_id=?",
                    new String[] { String.valueOf(threadId) }));
        }
        if (mMessageUri != null) {
            queue().post(new DeleteMessagesRunnable(this, mMessageUri, null, null));
            mMessageUri = null;
        }
        mConversation.setDraftState(false);
    }

    /**
     * Sends the message to the typed recipients of a new message (else the conversation's
     * recipients), in the conversation's thread, and clears the message and its drafts. Text
     * alone goes as an SMS; an MMS is written and sent on the worker queue (MessageSendRunnable).
     * Throws when the SMS could not be queued.
     */
    public void send() throws MmsException {
        long threadId = mConversation.ensureThreadId();
        String[] dests = recipients();
        if (requiresMms()) {
            syncTextToSlideshow();
            queue().post(new MessageSendRunnable(this, mSlideshow, mConversation, mMessageUri,
                    PduPersister.getPduPersister(mContext), makeSendReq(dests)));
            mMessageUri = null;
        } else {
            new SmsMessageSender(mContext, dests, mText.toString(), threadId).sendMessage(threadId);
        }
        queue().post(new DeleteMessagesRunnable(this, SMS_DRAFT_URI, "thread_id=?",
                new String[] { String.valueOf(threadId) }));
        if (mMessageUri != null) {
            queue().post(new DeleteMessagesRunnable(this, mMessageUri, null, null));
            mMessageUri = null;
        }
        mConversation.setDraftState(false);
        mText = "";
        mSubject = null;
        mSlideshow = null;
    }

    /**
     * The draft of a thread that already exists: text replaces its SMS draft, and an empty text
     * removes it.
     */
    void saveDraftText(WorkingMessage msg, Conversation conv, String text) {
        long threadId = conv.getThreadId();
        if (threadId <= 0) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            SqliteWrapper.delete(msg.mContext, msg.mContentResolver, SMS_DRAFT_URI, "thread_id=?",
                    new String[] { String.valueOf(threadId) });
            if (msg.mMessageUri != null) {
                SqliteWrapper.delete(msg.mContext, msg.mContentResolver, msg.mMessageUri, null, null);
                msg.mMessageUri = null;
            }
            conv.setDraftState(false);
        } else {
            conv.setDraftState(true);
            saveSmsDraftText(msg, threadId, text);
        }
    }

    /** Replaces the thread's drafts with one SMS draft holding text. */
    void saveSmsDraftText(WorkingMessage msg, long threadId, String text) {
        String[] args = { String.valueOf(threadId) };
        SqliteWrapper.delete(msg.mContext, msg.mContentResolver, SMS_DRAFT_URI, "thread_id=?", args);
        if (msg.mMessageUri != null) {
            SqliteWrapper.delete(msg.mContext, msg.mContentResolver, msg.mMessageUri, null, null);
            msg.mMessageUri = null;
        }
        ContentValues values = new ContentValues(3);
        values.put("thread_id", threadId);
        values.put("body", text);
        values.put("date", System.currentTimeMillis());
        msg.mContentResolver.insert(SMS_DRAFT_URI, values);
    }

    /**
     * Writes a new MMS draft in the conversation's thread with the headers of sendReq and the
     * slides; null when the store refused it.
     */
    Uri createDraftMmsMessage(PduPersister persister, SendReq sendReq, SlideshowModel slideshow) {
        ContentValues values = new ContentValues(4);
        values.put("thread_id", mConversation.getThreadId());
        values.put("m_type", MESSAGE_TYPE_SEND_REQ);
        values.put("date", System.currentTimeMillis() / 1000);
        if (sendReq.getSubject() != null) {
            values.put("sub", sendReq.getSubject());
        }
        Uri uri = mContentResolver.insert(MMS_DRAFTS_URI, values);
        if (uri == null) {
            Loger.e(TAG, "createDraftMmsMessage: the draft was not written");
            return null;
        }
        writeAddresses(uri, sendReq);
        writeParts(uri, persister, slideshow);
        return uri;
    }

    /** Brings the MMS draft at uri up to date with the headers of sendReq and the slides. */
    void updateDraftMmsMessage(Uri uri, PduPersister persister, SlideshowModel slideshow,
            SendReq sendReq) {
        ContentValues values = new ContentValues(2);
        values.put("sub", sendReq.getSubject());
        values.put("date", System.currentTimeMillis() / 1000);
        SqliteWrapper.update(mContext, mContentResolver, uri, values, null, null);
        writeAddresses(uri, sendReq);
        writeParts(uri, persister, slideshow);
    }

    /** The recipients of sendReq become the "to" addresses of the MMS at uri. */
    private void writeAddresses(Uri uri, SendReq sendReq) {
        Uri addrUri = Uri.withAppendedPath(uri, "addr");
        SqliteWrapper.delete(mContext, mContentResolver, addrUri, null, null);
        for (String to : sendReq.getTo()) {
            ContentValues values = new ContentValues(2);
            values.put("address", to);
            values.put("type", ADDR_TO);
            mContentResolver.insert(addrUri, values);
        }
    }

    /**
     * Stores the slides as the parts of the MMS at uri; the slides take the stored parts. False
     * when a part could not be stored.
     */
    private boolean writeParts(Uri uri, PduPersister persister, SlideshowModel slideshow) {
        if (slideshow == null) {
            return true;
        }
        try {
            PduBody body = slideshow.toPduBody();
            persister.updateParts(uri, body);
            slideshow.sync(body);
            return true;
        } catch (MmsException e) {
            Loger.e(TAG, "writeParts: " + uri, e);
            return false;
        }
    }

    /**
     * Writes the MMS (its draft at mmsUri, or a new one) and sends it (MmsMessageSender). Runs
     * on the worker queue. When its slides could not be stored, or the user will not send past
     * the rate limit, it stays the thread's draft.
     */
    void sendMmsWorker(Conversation conv, Uri mmsUri, PduPersister persister,
            SlideshowModel slideshow, SendReq sendReq) {
        long threadId = conv.ensureThreadId();
        Uri uri = mmsUri;
        if (uri == null) {
            uri = createDraftMmsMessage(persister, sendReq, null);
        } else {
            updateDraftMmsMessage(uri, persister, null, sendReq);
        }
        if (uri == null) {
            return;
        }
        if (!writeParts(uri, persister, slideshow)) {
            conv.setDraftState(true);
            return;
        }
        try {
            if (!new MmsMessageSender(mContext, uri, slideshow.getCurrentMessageSize())
                    .sendMessage(threadId)) {
                conv.setDraftState(true);
            }
        } catch (MmsException e) {
            Loger.e(TAG, "sendMmsWorker: " + uri, e);
            conv.setDraftState(true);
        }
    }

    /** After an MMS draft is written, the thread's SMS draft goes. */
    void onMmsDraftSaved(Conversation conv) {
        long threadId = conv.getThreadId();
        if (threadId > 0) {
            SqliteWrapper.delete(mContext, mContentResolver, SMS_DRAFT_URI, "thread_id=?",
                    new String[] { String.valueOf(threadId) });
        }
    }
}
