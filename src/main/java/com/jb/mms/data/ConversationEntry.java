package com.jb.mms.data;

/**
 * One merged row of a ConversationCursor: which input cursor holds it and at which position.
 */
class ConversationEntry {
    final ConversationCursor owner;
    /** 1 = the SMS (primary) cursor, 2 = the MMS (secondary) cursor. */
    final int source;
    final int position;

    ConversationEntry(ConversationCursor owner, int source, int position) {
        this.owner = owner;
        this.source = source;
        this.position = position;
    }
}
