/*
 * Receives the phrase returned by CommonPhraseManager and inserts its mCommonPhrase text into the
 * message through the activity; a null phrase is ignored.
 */
package com.jb.mms.ui;

class CommonPhraseReturnListener implements CommonPhraseManager.OnReturnListener {
    final ComposeMessageActivity activity;

    CommonPhraseReturnListener(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void OnReturn(CommonPhraseManager.CommonPhrase phrase) {
        if (phrase != null) {
            activity.insertTextSms(phrase.mCommonPhrase);
        }
    }

}
