/*
 * Holds one match from a suggestion cursor. getMatchText returns text from start inclusive to end
 * exclusive, so "hello world" with offsets 6 and 11 yields "world".
 */
package com.jb.mms;

class SearchSnippet {

    final SuggestionCursor cursor;
    String text;
    int position;
    int start;
    int end;

    public SearchSnippet(SuggestionCursor cursor, int position, String originalMatch, int matchOffset, int matchEnd) {
        this.cursor = cursor;
        this.text = originalMatch;
        this.position = position;
        start = matchOffset;
        end = matchEnd;
    }

    public String getMatchText() {
        return text.substring(start, end);
    }
}
