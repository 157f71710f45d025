/*
 * Turns a click into a Handler message: each click obtains a pooled Message carrying the fixed
 * what code and posts it to the editor's handler.
 */
package com.jb.mms.ui;

import android.os.Message;
import android.view.View;

class AttachmentRemoveListener implements View.OnClickListener {
    final AttachmentEditor editor;
    private int what;
    public AttachmentRemoveListener(AttachmentEditor editor, int what) {
        this.editor = editor;
        this.what = what;
    }
    
    @Override
    public void onClick(View v) {
        Message.obtain(editor.handler, what).sendToTarget();
    }
}
