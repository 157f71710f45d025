/*
 * Shows the messages under one parent category. onCreate reads parent_id and title from the
 * launching intent and starts an OnlineSMSDownloader with the command "get" and that id. The
 * downloader calls back onPreDownLoad, which shows progress dialog 100, and onPostDownload, which
 * dismisses it, wraps the list in a SerialArrayAdapter and appends the count to the title. Tapping
 * a row opens OnlineSMSDetail; long-pressing offers adding the text as a common phrase or
 * composing an SMS with it, and either one bumps the message's use count through MessageLib.
 * Cancelling the dialog or destroying the activity cancels the download.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jb.mms.messagelib.MessageLib;
import com.jb.mms.messagelib.MessageLib.MessageNode;

import java.util.ArrayList;

public class OnlineSMSList extends ListActivity
            implements DialogInterface.OnCancelListener, 
                             MenuItem.OnMenuItemClickListener,
                       View.OnCreateContextMenuListener,
                       AdapterView.OnItemClickListener,
                       OnlineSMSDownloader.OnlineSMSDownloadListener,
                       Skin.SkinChangedListener {
    
    /**
     * Null until onPostDownload gets a non-null list; the click and menu handlers read rows from
     * it, and the list has no rows to click before then.
     */
    private SerialArrayAdapter adapter;
    /**
     * -1 when the launching intent has no parent_id extra.
     */
    private int parentId;
    private OnlineSMSDownloader downloader;
    private String title;
    private Skin skin;
    private int currentSkin;
    private MessageLib messageLib = new MessageLib();
    
    /**
     * Extra keys for the intent sent to OnlineSMSDetail; TITLE is also read from this activity's
     * own launching intent.
     */
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String MSGID = "msgid"; 
    
    private void setupListeners() {
        ListView listView = getListView();
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);        
    }
    
    private void setupBackButton() {
        ((ImageButton)findViewById(R.id.menu_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });        
    }
    
    private void loadContent() {
        // The id goes to the downloader as a string; with no parent_id extra the string "-1" is
        // sent.
        parentId = getIntent().getIntExtra("parent_id", -1);
        downloader = new OnlineSMSDownloader(this);
        downloader.execute("get", Integer.toString(parentId));
        title = getIntent().getStringExtra(TITLE);
        // This title view comes from the custom title installed in onCreate, so loadContent must
        // run after setFeatureInt; onPostDownload later adds the count.
        TextView tv = (TextView)findViewById(android.R.id.title);
        tv.setText(title);        
    }
    
    private Dialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        // Cancelable, so the back key dismisses the dialog and onCancel stops the download.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getString(R.string.gathering_msg));
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, as window features must be; the
        // title layout is installed after the content view.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_sms_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                                  R.layout.custom_titlebar);
        setupListeners();
        setupBackButton();
        loadContent();
        
        currentSkin = 0;
        skin = ThemeSkin.getInstance(getApplicationContext());
        if (currentSkin != skin.getCurrentSkin()) {
            currentSkin = skin.getCurrentSkin();
        }
        skin.addSkinChangedListner(this); 
        NightModeBrightness.getInstance(getApplicationContext()).
                        addBrightnessChangedActivity(this);
        NightModeBrightness.getInstance(getApplicationContext()).
                    setNightModeBrightness(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        skin.removeSkinChangedListner(this);
        NightModeBrightness.getInstance(getApplicationContext()).
        removeBrightnessChangedListner(this);
        // Stops a download still running when the activity goes away.
        if(downloader != null) {
            downloader.cancel(true);
        }
    }

    public void onCancel(DialogInterface dialog) {
        if(downloader != null) {
            downloader.cancel(true);
        }
    }

    /**
     * pos indexes the adapter set in onPostDownload; the title passed on is the category title
     * without the count.
     */
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        Intent intent = new Intent(this, OnlineSMSDetail.class);
        MessageNode node = (MessageNode)adapter.getItem(pos);
        intent.putExtra(CONTENT, node.mContent); 
        intent.putExtra(TITLE, title);
        intent.putExtra(MSGID, node.mID);
        startActivity(intent);
    }

    public void onCreateContextMenu(ContextMenu menu, 
                                    View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids 100 and 101 are matched in onMenuItemClick; the listener is set on each item,
        // so clicks land there.
        menu.setHeaderTitle(R.string.edit_menu);
        menu.add(0, 100, 0, R.string.add_common_phrase).
                setOnMenuItemClickListener(this);
        menu.add(0, 101, 0, R.string.send_phrase_menu).
            setOnMenuItemClickListener(this);
    }
   
    /**
     * Returns false in every case, as handled is never changed. The long-pressed row comes from
     * the AdapterContextMenuInfo position. Case 100 needs both a CommonPhraseManager instance and
     * non-null content, case 101 only content; in both, an mID of -1 skips the use-count update.
     */
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = false;
        AdapterView.AdapterContextMenuInfo info =
            (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        MessageNode node = (MessageNode)adapter.getItem(info.position);
        switch (item.getItemId()) {
            case 100:
                CommonPhraseManager cm = CommonPhraseManager.getInstance();
                if ((cm != null) && (node.mContent != null)) {
                    cm.addCommonPhrase(node.mContent);
                    if(node.mID != -1) {
                        messageLib.IncreaseMsgUsed(node.mID);
                    }
                    Toast.makeText(this,R.string.phrase_added, Toast.LENGTH_SHORT).show();    
                }
                break;
            case 101:
                if (node.mContent != null) {
                    Intent intent = new Intent(this, ComposeMessageActivity.class);
                    // The text travels to the compose screen in the sms_body extra.
                    intent.putExtra("sms_body", node.mContent);
                    startActivity(intent);
                    if(node.mID != -1) {
                        messageLib.IncreaseMsgUsed(node.mID);
                    }
                }
                break;
            default:
                break;
        }            
        return handled;
    }

    public void onPreDownLoad() {
        // Dialog id 100 is built by onCreateDialog on the first show and reused by the activity
        // after that.
        showDialog(100);        
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 100:
                dialog = createProgressDialog();
                break;
            default:
                dialog = super.onCreateDialog(id);           
        }
        return dialog;
    }

    public void onPostDownload(ArrayList msgList) {
        // Dismissed before the null check, so the spinner also goes away when the download yields
        // no list, leaving the list empty.
        dismissDialog(100);
        if (msgList != null) {
            adapter = new SerialArrayAdapter(this, 
                                             R.layout.online_sms_list_item, 
                                             R.id.title,
                                             msgList);
            getListView().setAdapter(adapter);
            TextView tv = (TextView)findViewById(android.R.id.title);
            // E.g. a title "Jokes" with 12 messages shows "Jokes: 12".
            tv.setText(title + ": " + msgList.size());
        }        
    }

    /**
     * Updates the stored id only when the notified id differs, reading it from the shared Skin; no
     * views change.
     */
    public void changeSkin(int skinId) {
        if(skinId != currentSkin) {
            currentSkin = skin.getCurrentSkin();
        }
    }    
}
