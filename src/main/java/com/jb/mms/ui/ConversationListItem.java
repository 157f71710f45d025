/*
 * Builds one conversation-list row from a ConversationListItemData and keeps it current. The row
 * reads its views and their layout-defined text styles once, in onFinishInflate. bind stores the
 * data, draws it and registers the row for contact changes until unbind. A contact change posts a
 * redraw back onto the UI thread. reviseItemStatue switches between the custom look applied from
 * MmsConfig and the layout defaults saved at inflate time.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jb.mms.MmsConfig;
import com.jb.mms.R;
import com.jb.mms.data.Contact;
import com.jb.mms.data.ContactList;

/**
 * One row of the conversation list: the recipients' names with the message count, the date, the
 * snippet, and marks for unread, draft, attachment and send errors. In batch mode it shows a check
 * box; with a custom look (MmsConfig) it takes that look's fonts, colours and head image.
 */
public class ConversationListItem extends RelativeLayout implements Contact.UpdateListener {
    private TextView fromView;
    private TextView dateView;
    private TextView subjectView;
    private ImageView avatarView;
    private View unreadView;
    private View attachmentView;
    private View errorView;
    private CheckBox checkBox;

    private ConversationListItemData header;
    private boolean useSelfSet;
    private boolean showHeadImg;
    private boolean checked;

    /**
     * These four defaults are read in onFinishInflate, before any custom look is applied, so
     * reviseItemStatue(false) can put the layout's own style back.
     */
    private ColorStateList defaultFromColor;
    private ColorStateList defaultDateColor;
    private float defaultFromSize;
    private float defaultDateSize;

    public ConversationListItem(Context context) {
        super(context);
    }

    public ConversationListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fromView = (TextView) findViewById(R.id.from);
        dateView = (TextView) findViewById(R.id.date);
        subjectView = (TextView) findViewById(R.id.subject);
        avatarView = (ImageView) findViewById(R.id.avatar);
        unreadView = findViewById(R.id.unread_indicator);
        attachmentView = findViewById(R.id.attachment);
        errorView = findViewById(R.id.error);
        checkBox = (CheckBox) findViewById(R.id.check);
        defaultFromColor = fromView.getTextColors();
        defaultDateColor = dateView.getTextColors();
        // getTextSize returns pixels, which is why the restore in reviseItemStatue passes
        // COMPLEX_UNIT_PX.
        defaultFromSize = fromView.getTextSize();
        defaultDateSize = dateView.getTextSize();
    }

    public final void bind(Context context, ConversationListItemData data) {
        header = data;
        updateView();
        // The row stays in Contact's listener set until unbind is called.
        Contact.addListener(this);
    }

    public final void unbind() {
        Contact.removeListener(this);
    }

    /**
     * A contact's name or photo changed: the row is redrawn on the UI thread.
     */
    public void onUpdate(Contact updated) {
        post(new ConversationItemRunnable(this));
    }

    /**
     * Shows the bound data. Recipient names are read again, so a contact update shows here.
     */
    final void updateView() {
        if (header == null) {
            return;
        }
        ContactList contacts = header.getContacts();
        // Names are formatted from the live ContactList on each redraw, so an updated contact name
        // shows up; the stored from text is used only when there are no contacts.
        String from = contacts != null ? contacts.formatNames(", ") : header.getFrom();
        // A count of 1 adds nothing; for example "Ann, Bob" with 3 messages and a draft becomes
        // "Ann, Bob (3) " followed by the has_draft string.
        if (header.getMessageCount() > 1) {
            from = from + " (" + header.getMessageCount() + ")";
        }
        if (header.hasDraft()) {
            from = from + " " + getContext().getString(R.string.has_draft);
        }
        fromView.setText(from);
        // Typeface.create keeps the current family and only switches the style, so unread rows are
        // bold.
        fromView.setTypeface(Typeface.create(fromView.getTypeface(),
                header.isRead() ? Typeface.NORMAL : Typeface.BOLD));
        dateView.setText(header.getDate());
        subjectView.setText(header.getSubject());
        // INVISIBLE keeps the indicator's space in the layout, while the attachment and error
        // marks collapse with GONE.
        unreadView.setVisibility(header.isRead() ? View.INVISIBLE : View.VISIBLE);
        attachmentView.setVisibility(header.hasAttachment() ? View.VISIBLE : View.GONE);
        errorView.setVisibility(header.hasError() ? View.VISIBLE : View.GONE);
        updateAvatar();
    }

    /**
     * Callers check that header is not null before this runs, since header is read here unguarded.
     */
    private void updateAvatar() {
        ContactList contacts = header.getContacts();
        if (!showHeadImg) {
            avatarView.setVisibility(View.GONE);
            return;
        }
        Drawable avatar = getResources().getDrawable(R.drawable.default_head);
        // Only a one-recipient row asks for a contact picture, with default_head passed in as the
        // fallback; group or contact-less rows keep default_head.
        if (contacts != null && contacts.size() == 1) {
            avatar = contacts.get(0).getAvatar(getContext(), avatar);
        }
        avatarView.setImageDrawable(avatar);
        avatarView.setVisibility(View.VISIBLE);
    }

    public ConversationListItemData getConversationHeader() {
        return header;
    }

    public long getThreadId() {
        // An unbound row reports thread id 0.
        return header == null ? 0 : header.getThreadId();
    }

    /**
     * In batch mode the check box shows and the touch listener takes the taps that toggle it.
     */
    public void setIsInCheckStatus(boolean inCheckStatus) {
        checkBox.setVisibility(inCheckStatus ? View.VISIBLE : View.GONE);
    }

    public void setCheckTouchListener(View.OnTouchListener listener) {
        setOnTouchListener(listener);
    }

    public void setIsCheck(boolean check) {
        // The flag is kept apart from the check box, so isChecked answers even while the box is
        // hidden.
        checked = check;
        checkBox.setChecked(check);
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isUseSelfSet() {
        return useSelfSet;
    }

    public void setIsUseSelfSet(boolean useSelfSet) {
        this.useSelfSet = useSelfSet;
    }

    /**
     * Leaving the custom look (false) puts back the layout's own fonts, colours and avatar.
     */
    public void reviseItemStatue(boolean useSelfSet) {
        setIsUseSelfSet(useSelfSet);
        if (useSelfSet) {
            reviseItemLayoutInfo();
            return;
        }
        // Resetting the typefaces drops the bold style, so the updateView call at the end
        // reapplies bold for unread rows.
        fromView.setTypeface(Typeface.DEFAULT);
        fromView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, defaultFromSize);
        fromView.setTextColor(defaultFromColor);
        dateView.setTypeface(Typeface.DEFAULT);
        subjectView.setTypeface(Typeface.DEFAULT);
        dateView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, defaultDateSize);
        // The subject has no saved default of its own and takes the date's size and colour.
        subjectView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, defaultDateSize);
        dateView.setTextColor(defaultDateColor);
        subjectView.setTextColor(defaultDateColor);
        setIsShowHeadImg(false);
        updateView();
    }

    /**
     * Applies the custom look that MmsConfig holds for list items.
     */
    public void reviseItemLayoutInfo() {
        // With no custom look in MmsConfig, nothing changes and the flag set by the caller stays
        // true.
        if (MmsConfig.mConListItemSelfData != null) {
            MmsConfig.mConListItemSelfData.useInItem(this);
            updateView();
        }
    }

    public void setFromFontSize(int size) {
        // TextView.setTextSize(float) uses scaled-pixel units, unlike the pixel sizes saved at
        // inflate time.
        fromView.setTextSize(size);
    }

    public void setFromTextColor(ColorStateList color) {
        // A null colour falls back to the layout default saved at inflate time.
        fromView.setTextColor(color != null ? color : defaultFromColor);
    }

    public void setFromFont(Typeface typeface, int style) {
        fromView.setTypeface(typeface, style);
    }

    /**
     * The date and subject always share one size, colour and font in the custom look.
     */
    public void setDateContentFontSize(int size) {
        dateView.setTextSize(size);
        subjectView.setTextSize(size);
    }

    public void setDateContentTextColor(ColorStateList color) {
        dateView.setTextColor(color != null ? color : defaultDateColor);
        subjectView.setTextColor(color != null ? color : defaultDateColor);
    }

    public void setDateContentFont(Typeface typeface, int style) {
        dateView.setTypeface(typeface, style);
        subjectView.setTypeface(typeface, style);
    }

    public void setIsShowHeadImg(boolean show) {
        showHeadImg = show;
        // The avatar is redrawn only once data is bound; an unbound row picks up the flag at its
        // next updateView.
        if (header != null) {
            updateAvatar();
        }
    }
}
