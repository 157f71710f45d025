/*
 * onCreate reads the message text, id and title from the intent and fills the view. Both buttons
 * share onClick, which either opens ComposeMessageActivity with the text as sms_body or adds it to
 * CommonPhraseManager's phrases, then reports the use to MessageLib.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jb.mms.messagelib.MessageLib;

/**
 * One online message in full (extras "content", "title", "msgid"), to send or keep as a common
 * phrase; either use is counted back to the library unless the id is -1.
 */
public class OnlineSMSDetail extends Activity implements View.OnClickListener {
    private String content;
    private int msgId;
    private MessageLib messageLib = new MessageLib();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_sms_detail);
        Intent intent = getIntent();
        content = intent.getStringExtra(OnlineSMSList.CONTENT);
        // Defaults to -1 when the extra is absent; onClick then skips the usage count.
        msgId = intent.getIntExtra(OnlineSMSList.MSGID, -1);
        setTitle(intent.getStringExtra(OnlineSMSList.TITLE));
        ((TextView) findViewById(R.id.content)).setText(content);
        findViewById(R.id.send).setOnClickListener(this);
        findViewById(R.id.add_phrase).setOnClickListener(this);
    }

    public void onClick(View v) {
        // Without content neither action runs and no use is counted.
        if (content == null) {
            return;
        }
        if (v.getId() == R.id.send) {
            Intent intent = new Intent(this, ComposeMessageActivity.class);
            intent.putExtra("sms_body", content);
            startActivity(intent);
        } else {
            CommonPhraseManager cm = CommonPhraseManager.getInstance();
            if (cm == null) {
                // With no phrase manager the phrase is not added and the use is not counted.
                return;
            }
            cm.addCommonPhrase(content);
            Toast.makeText(this, R.string.phrase_added, Toast.LENGTH_SHORT).show();
        }
        if (msgId != -1) {
            messageLib.IncreaseMsgUsed(msgId);
        }
    }
}
