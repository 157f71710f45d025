package com.jb.mms.ui;

import android.content.Context;
import android.database.Cursor;

import com.jb.mms.data.MmsDBHandler;

import java.util.ArrayList;

/**
 * Answers CommonPhraseManager's work on CommonPhraseTable: a query fills the manager's phrase list,
 * and a delete (writeCommonPhrases) is followed by inserting the manager's new list.
 */
class CommonPhraseQueryHandler extends MmsDBHandler {
    final CommonPhraseManager manager;

    CommonPhraseQueryHandler(CommonPhraseManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    /**
     * Columns as CommonPhraseManager asks them: _id, content, resId. A seeded row has no content and
     * takes its text from the phrase array by resId; resId is stored as text.
     */
    @Override
    protected void onQueryResult(int token, Cursor c) {
        try {
            while (c.moveToNext()) {
                CommonPhraseManager.CommonPhrase phrase = new CommonPhraseManager.CommonPhrase();
                phrase.mCommonPhrase = c.getString(1);
                phrase.mResIndex = Integer.parseInt(c.getString(2));
                CommonPhraseManager.phrases.add(phrase);
            }
        } finally {
            c.close();
        }
    }

    @Override
    protected void onDeleteResult(int token, int n) {
        ArrayList phrases = CommonPhraseManager.phrases;
        for (int i = 0; i < phrases.size(); i++) {
            manager.savePhrase((CommonPhraseManager.CommonPhrase) phrases.get(i));
        }
    }
}
