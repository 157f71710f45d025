package com.jb.mms;

import android.app.SearchManager;
import android.database.AbstractCursor;
import android.database.Cursor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The search suggestions: one row per distinct word of the messages that matches the query,
 * read from the store's suggestion rows (the text and the byte offsets of each match).
 * Choosing a row searches for that word.
 */
public class SuggestionCursor extends AbstractCursor {
    private static final String[] COLUMNS = {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_QUERY};

    final SuggestionsProvider provider;
    final String query;
    private final ArrayList<SearchSnippet> snippets = new ArrayList<SearchSnippet>();

    /**
     * A null cursor gives no suggestions. The cursor is read whole and closed here.
     */
    public SuggestionCursor(SuggestionsProvider provider, Cursor cursor, String query) {
        this.provider = provider;
        this.query = query;
        if (cursor == null) {
            return;
        }
        HashSet<String> seen = new HashSet<String>();
        int textColumn = cursor.getColumnIndex("index_text");
        int offsetsColumn = cursor.getColumnIndex("index_offsets");
        while (cursor.moveToNext()) {
            String text = cursor.getString(textColumn);
            String[] offsets = cursor.getString(offsetsColumn).trim().split(" +");
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // Four numbers a match: column, term, byte offset, byte length.
            for (int i = 0; i + 3 < offsets.length; i += 4) {
                int byteStart = Integer.parseInt(offsets[i + 2]);
                int byteLength = Integer.parseInt(offsets[i + 3]);
                int start = new String(bytes, 0, byteStart, StandardCharsets.UTF_8).length();
                int end = start + new String(bytes, byteStart, byteLength, StandardCharsets.UTF_8)
                        .length();
                SearchSnippet snippet = new SearchSnippet(this, snippets.size(), text,
                        start, wordEnd(text, end));
                if (seen.add(snippet.getMatchText().toLowerCase())) {
                    snippets.add(snippet);
                }
            }
        }
        cursor.close();
    }

    /**
     * A match that begins a word is widened to the end of that word.
     */
    private static int wordEnd(String text, int end) {
        while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        return end;
    }

    @Override
    public int getCount() {
        return snippets.size();
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public String getString(int column) {
        if (column == 0) {
            return String.valueOf(getPosition());
        }
        return snippets.get(getPosition()).getMatchText();
    }

    @Override
    public long getLong(int column) {
        return column == 0 ? getPosition() : Long.parseLong(getString(column));
    }

    @Override
    public int getInt(int column) {
        return (int) getLong(column);
    }

    @Override
    public short getShort(int column) {
        return (short) getLong(column);
    }

    @Override
    public float getFloat(int column) {
        return getLong(column);
    }

    @Override
    public double getDouble(int column) {
        return getLong(column);
    }

    @Override
    public boolean isNull(int column) {
        return false;
    }
}
