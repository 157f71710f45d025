/*
 * When run, calls the activity's openPhrase; the runnable keeps no state besides the activity.
 */
package com.jb.mms.ui;

class OpenPhraseRunnable implements Runnable {
    final ComposeMessageActivity activity;

    OpenPhraseRunnable(ComposeMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openPhrase();
    }

}
