/*
 * Runs a message search and shows each hit as a snippet around the query. onCreate reads the query
 * from the launching intent, trims it, registers the contact listener and starts an asynchronous
 * query whose "pattern" parameter is the query. Results go to a SearchQueryHandler, which is given
 * the query and this list view. The nested TextViewSnippet keeps text, query and a compiled
 * pattern set by setText(text, query), which must be called before layout. On each layout it cuts
 * the text to fit the view width and bolds every match.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.app.ListActivity;
import android.app.SearchManager;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.android.provider.Telephony;
import com.jb.mms.data.Contact;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends ListActivity {
    private AsyncQueryHandler queryHandler;
    HashMap<String, Integer> contactMap = new HashMap<String, Integer>();

    /**
     * Registered with Contact in onCreate and removed in onStop, so contact updates reach it only
     * between those calls.
     */
    Contact.UpdateListener contactListener = new ContactListener(this);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.search_activity);

        Bundle appData = getIntent().getBundleExtra(SearchManager.APP_DATA);
        if (appData != null) {
            appData.getString("SeachType");
        }

        // The query comes from SearchManager.QUERY and falls back to EXTRA_DATA_KEY when that
        // extra is absent.
        String query = getIntent().getStringExtra(SearchManager.QUERY);
        if (query == null) {
            query = getIntent().getStringExtra(
                    SearchManager.EXTRA_DATA_KEY);
        }

        if (query != null) {
            query = query.trim();
        }

        ContentResolver resolver = getContentResolver();

        if (query == null) {
            query = "";
        }
        ListView listView = getListView();
        listView.setItemsCanFocus(true);
        listView.setFocusable(true);
        listView.setClickable(true);
        setTitle("");
        Contact.addListener(contactListener);

        queryHandler = new SearchQueryHandler(this, resolver, query, listView);

        // The trimmed query is sent to the provider as the "pattern" query parameter of the search
        // URI.
        Uri uri = Telephony.MmsSms.SEARCH_URI.buildUpon()
                .appendQueryParameter("pattern", query).build();

        // An empty query matches nothing, so no search is started and the list stays empty.
        if (query.length() == 0) {
            return;
        }

        // Token 0 and a null cookie are used because this activity starts only one query; results
        // arrive through the handler's callbacks.
        queryHandler.startQuery(0, null, uri, null, null, null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        Contact.removeListener(contactListener);

    }

    /**
     * Custom TextView which shows a snippet of the message around the search term.
     */
    public static class TextViewSnippet extends TextView {

        /**
         * A single ellipsis character marks each side of the text that was cut off.
         */
        private static String ellipsis = "\u2026";
        private static int boldStyle = Typeface.BOLD;

        private String text;
        private String query;
        private Pattern pattern;

        public TextViewSnippet(Context context) {
            super(context);
        }

        public TextViewSnippet(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TextViewSnippet(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

            final String LORE_TEXT = text.toLowerCase();
            final String LORE_QUERY = query.toLowerCase();
            final int WORD_LENGTH = LORE_QUERY.length();
            final int TEXT_LENGTH = LORE_TEXT.length();

            // With no match the snippet grows from offset 0, so it shows the start of the text.
            int match = 0; // default

            // Find the first match of the query, to center the snippet at.
            Matcher matcher = pattern.matcher(text);
            if (matcher.find(0)) {
                match = matcher.start();
            }

            TextPaint paint = getPaint();
            float queryWidth = paint.measureText(query);
            float availableWidth = getWidth();
            String lore = null;

            // If even the query is wider than the view, only the matched slice of query length is
            // shown, without ellipses.
            if (queryWidth > availableWidth) {
                lore = text.substring(match, match + WORD_LENGTH);
            } else {
                // Room for two ellipses is reserved up front, whether or not either side is later
                // cut.
                availableWidth -= paint.measureText(ellipsis) * 2; // delete space for ellipsis
                int prevStart = -1;
                int prevEnd = -1;
                // Expand the string as much as possible.
                for (int expansion = 0;; expansion++) {

                    // Each pass adds one character on each side, clamped to the text. With length
                    // 20, match 5 and query length 3: pass 0 gives [5,8), pass 5 gives [0,13) and
                    // pass 12 gives [0,20).
                    int start = Math.max(0, match - expansion);
                    int end = Math.min(TEXT_LENGTH, match + WORD_LENGTH + expansion);

                    // Stop if we didn't get any bigger.
                    if (start == prevStart && end == prevEnd) {
                        break;
                    }
                    prevStart = start;
                    prevEnd = end;

                    String expanded = text.substring(start, end);
                    // The snippet saved by the previous pass stays in lore when this wider one is
                    // too wide.
                    if (paint.measureText(expanded) > availableWidth) {
                        // Expansion won't fit. Display the last one, or this one if none fitted.
                        if (lore == null) {
                            lore = expanded;
                        }
                        break;
                    }

                    // Expansion will fit! Save it...
                    lore = String.format("%s%s%s",
                            (start == 0 ? "" : ellipsis),
                            expanded,
                            (end == TEXT_LENGTH ? "" : ellipsis));
                }
            }

            SpannableString spanned = new SpannableString(lore);

            // Put bold around it.
            Matcher matches = pattern.matcher(lore);
            // Indices refer to lore, including any leading ellipsis. Each search restarts at the
            // previous match end, so the bold spans never overlap.
            for (int i = 0; matches.find(i); i = matches.end()) {
                spanned.setSpan(new StyleSpan(boldStyle), matches.start(), matches.end(), 0);
            }

            // The snippet is rebuilt and replaced on every layout pass, so it follows width
            // changes.
            setText(spanned);

            super.onLayout(changed, left, top, right, bottom);
        }

        public void setText(String text, String query) {
            // The query is quoted so its characters match literally. The leading \b makes matches
            // start at a word boundary, and case is ignored.
            pattern = Pattern.compile("\\b" + Pattern.quote(query), Pattern.CASE_INSENSITIVE);
            this.text = text;
            this.query = query;
            // A layout is requested so onLayout rebuilds the snippet from the new text and query.
            requestLayout();
        }
    }
}
