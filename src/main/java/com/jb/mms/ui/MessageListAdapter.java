package com.jb.mms.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jb.mms.ui.preference.ComposeMessagePreferenceModel;

import java.util.regex.Pattern;

/**
 * The messages of a conversation as MessageListItem rows. The cursor holds the thread's
 * messages oldest first, with the transport type ("sms"/"mms") in column 0 and the message id
 * in column 1. Only the newest rows are shown, PAGE_SIZE at first; addItemCount shows a page
 * more. Positions of the adapter start at the oldest shown row.
 */
public class MessageListAdapter extends CursorAdapter {

    /** Told when the shown data has changed and when the messages behind the cursor change. */
    public interface OnDataSetChangedListener {
        void onDataSetChanged(MessageListAdapter adapter);

        void onContentChanged(MessageListAdapter adapter);
    }

    /**
     * Contact names and pictures of message senders, keyed by address; AvatarCacheQueryHandler
     * fills the entries and tells imageLoadListener of each picture read.
     */
    public static class AvatarCache {

        public interface ImageLoadListener {
            void notifyImageLoaded(String key);
        }

        final ImageLoadListener imageLoadListener;

        AvatarCache(ImageLoadListener imageLoadListener) {
            this.imageLoadListener = imageLoadListener;
        }

        /** One address: its contact, the contact's photo id and the photo. */
        static class ContactData {
            final String key;
            long contactId;
            String name;
            long photoId;
            Bitmap picture;
            boolean notFound;

            ContactData(String key) {
                this.key = key;
            }

            /** Reads contact id and name from the first row; false when there is none. */
            boolean readContact(Cursor cursor, int idColumn, int nameColumn) {
                if (cursor == null) {
                    return false;
                }
                try {
                    if (!cursor.moveToFirst()) {
                        return false;
                    }
                    contactId = cursor.getLong(idColumn);
                    name = cursor.getString(nameColumn);
                    return true;
                } finally {
                    cursor.close();
                }
            }

            /** Reads the contact's photo id from column 0; false when the contact has none. */
            boolean readAvatar(Cursor cursor) {
                if (cursor == null) {
                    return false;
                }
                try {
                    if (!cursor.moveToFirst()) {
                        return false;
                    }
                    photoId = cursor.getLong(0);
                    return photoId > 0;
                } finally {
                    cursor.close();
                }
            }

            /** Decodes the photo from the blob in column 0; false when there is no picture. */
            boolean readPicture(Cursor cursor) {
                if (cursor == null) {
                    return false;
                }
                try {
                    if (!cursor.moveToFirst()) {
                        return false;
                    }
                    byte[] data = cursor.getBlob(0);
                    if (data == null) {
                        return false;
                    }
                    picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                    return picture != null;
                } finally {
                    cursor.close();
                }
            }

            void markNotFound() {
                notFound = true;
            }
        }
    }

    /** Rows shown at first and added by each addItemCount. */
    private static final int PAGE_SIZE = 20;

    /** Layouts message_list_item, message_list_item_dark, message_list_item_group. */
    private static final int LAYOUT_ITEM = 2130903119;
    private static final int LAYOUT_ITEM_DARK = 2130903120;
    private static final int LAYOUT_ITEM_GROUP = 2130903121;

    /**
     * In those layouts: the bubble (text_bubble_layout), the status icons at its foot, and the
     * frame holding both.
     */
    private static final int ID_BUBBLE = 2131230992;
    private static final int ID_INDICATOR = 2131230999;
    private static final int ID_FRAME = 2131231002;

    final LayoutInflater inflater;
    final Pattern highlight;
    final MessageListCacheMap messageItemCache;
    int itemCount = PAGE_SIZE;
    OnDataSetChangedListener onDataSetChangedListener;
    Handler msgListItemHandler;

    /**
     * autoRequery as CursorAdapter: true requeries the cursor on the UI thread when its data
     * changes; either way the listener hears onContentChanged. highlight is the search pattern
     * shown bold, or null. listView is the list these rows go into.
     */
    public MessageListAdapter(Context context, Cursor cursor, ListView listView,
            boolean autoRequery, Pattern highlight) {
        super(context, cursor, autoRequery);
        inflater = LayoutInflater.from(context);
        this.highlight = highlight;
        messageItemCache = new MessageListCacheMap(this, 10, 1.0f, true);
    }

    public void setOnDataSetChangedListener(OnDataSetChangedListener listener) {
        onDataSetChangedListener = listener;
    }

    /** The handler each row's failed icon sends to (MessageHandler: what 1 MMS / 2 SMS, obj message id). */
    public void setMsgListItemHandler(Handler handler) {
        msgListItemHandler = handler;
    }

    /** Shows PAGE_SIZE older messages more. */
    public void addItemCount() {
        itemCount += PAGE_SIZE;
        notifyDataSetChanged();
    }

    /** True when cursor holds more messages than are shown. */
    public boolean hasMoreMsg(Cursor cursor) {
        return cursor.getCount() > itemCount;
    }

    /**
     * The item of message id of type ("sms"/"mms"); when it is not cached yet it is read from
     * the cursor's current row, which must be that message.
     */
    public MessageItem getCachedMessageItem(String type, long id, Cursor cursor) {
        String key = type + id;
        MessageItem item = (MessageItem) messageItemCache.get(key);
        if (item == null) {
            item = new MessageItem(mContext, type, cursor, highlight);
            messageItemCache.put(key, item);
        }
        return item;
    }

    /**
     * Puts the bubble on the right for the user's own messages and on the left for others, and
     * the status icons at the bottom of the bubble on its inner side.
     */
    public static void layoutIndicator(MessageListItem view, MessageItem item) {
        View frame = view.findViewById(ID_FRAME);
        View indicator = view.findViewById(ID_INDICATOR);
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        if (item.isSelfMsg()) {
            frameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            indicatorParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
            indicatorParams.addRule(RelativeLayout.ALIGN_LEFT, ID_BUBBLE);
        } else {
            frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            frameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            indicatorParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
            indicatorParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_BUBBLE);
        }
        indicatorParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_BUBBLE);
        frame.setLayoutParams(frameParams);
        indicator.setLayoutParams(indicatorParams);
    }

    @Override
    public int getCount() {
        return Math.min(super.getCount(), itemCount);
    }

    /** Cursor position of the first shown row. */
    private int firstShown() {
        return super.getCount() - getCount();
    }

    /** Moves the cursor to the row at position and returns it. */
    @Override
    public Object getItem(int position) {
        return super.getItem(position + firstShown());
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position + firstShown());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position + firstShown(), convertView, parent);
    }

    /**
     * The dark layout on skin 2 unless bubble style (mTheme) 1 is set, as the compose settings
     * preview does; otherwise the group layout in the "group" display mode, else the plain one.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        int layout = LAYOUT_ITEM;
        if (ThemeSkin.getInstance(context).getCurrentSkin() == 2
                && ComposeMessagePreferenceModel.getInstance().getValue("mTheme", 0) != 1) {
            layout = LAYOUT_ITEM_DARK;
        } else if ("group".equals(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(MainPreference.CONVERSATION_MESSAGE_DISPLAY_MODE, "group"))) {
            layout = LAYOUT_ITEM_GROUP;
        }
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        MessageItem msgItem = getCachedMessageItem(cursor.getString(0), cursor.getLong(1), cursor);
        MessageListItem item = (MessageListItem) view;
        item.setMsgListItemHandler(msgListItemHandler);
        item.bind(null, msgItem);
        item.selectItemCheckBox(msgItem.checked);
        layoutIndicator(item, msgItem);
    }

    /** A new cursor brings new data, so the cached items are dropped. */
    @Override
    public void changeCursor(Cursor cursor) {
        messageItemCache.clear();
        super.changeCursor(cursor);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (onDataSetChangedListener != null) {
            onDataSetChangedListener.onDataSetChanged(this);
        }
    }

    @Override
    protected void onContentChanged() {
        messageItemCache.clear();
        super.onContentChanged();
        if (onDataSetChangedListener != null) {
            onDataSetChangedListener.onContentChanged(this);
        }
    }
}
