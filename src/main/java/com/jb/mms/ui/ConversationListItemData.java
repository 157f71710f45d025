package com.jb.mms.ui;

import android.content.Context;

import com.jb.mms.data.ContactList;
import com.jb.mms.data.Conversation;
import com.jb.mms.util.PinyinTool;
import com.jb.mms.util.search.PinyinSearchable;

/**
 * What one row of the conversation list shows, read from a Conversation: the recipients' names,
 * the snippet, the date text and the marks. The name filter searches it by name or by pinyin.
 */
public class ConversationListItemData extends PinyinSearchable {
    private long threadId;
    private ContactList contacts;
    private String from = "";
    private String subject = "";
    private String date = "";
    private int messageCount;
    private boolean read = true;
    private boolean hasDraft;
    private boolean hasAttachment;
    private boolean hasError;
    private String pinyin;
    private String firstLetters;

    /**
     * A null conversation leaves the row empty, for samples filled through setData.
     */
    public ConversationListItemData(Context context, Conversation conv) {
        if (conv != null) {
            resetConv(context, conv);
        }
    }

    /**
     * Rereads every field from the conversation; the pinyin is dropped until loadPinYin runs again.
     */
    public void resetConv(Context context, Conversation conv) {
        threadId = conv.getThreadId();
        contacts = conv.getRecipients();
        from = contacts.formatNames(", ");
        subject = conv.getSnippet() == null ? "" : conv.getSnippet();
        date = MessageUtils.formatDateTime(context, conv.getDate(), Conversation.mCurDateType);
        messageCount = conv.getMessageCount();
        read = !conv.hasUnreadMessages();
        hasDraft = conv.hasDraft();
        hasAttachment = conv.hasAttachment();
        hasError = conv.hasError();
        pinyin = null;
        firstLetters = null;
    }

    /**
     * The full pinyin of the names and their first letters, for the filter search.
     */
    public void loadPinYin() {
        pinyin = PinyinTool.converterToSpell(from).toLowerCase();
        firstLetters = PinyinTool.converterToFirstSpell(from).toLowerCase();
    }

    public void setData(String from, String msg, String date) {
        this.from = from;
        this.subject = msg;
        this.date = date;
    }

    public long getThreadId() {
        return threadId;
    }

    public ContactList getContacts() {
        return contacts;
    }

    public String getFrom() {
        return from;
    }

    public String getSubject() {
        return subject;
    }

    public String getDate() {
        return date;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public boolean isRead() {
        return read;
    }

    public boolean hasDraft() {
        return hasDraft;
    }

    public void setHasDraft(boolean hasDraft) {
        this.hasDraft = hasDraft;
    }

    public boolean hasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public boolean hasError() {
        return hasError;
    }

    @Override
    public String getSearchField() {
        return from;
    }

    @Override
    public String getPinyin() {
        return pinyin;
    }

    @Override
    public String getFirstLetters() {
        return firstLetters;
    }
}
