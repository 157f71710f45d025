/*
 * Lists ranked messages and serves as the content of the second tab in OnlineSMSLibrary. onCreate
 * starts an OnlineSMSDownloader with "get" and the fixed id 4097 instead of an intent extra;
 * onPreDownLoad shows progress dialog 100 and onPostDownload dismisses it and installs a
 * SerialArrayAdapter. Row taps open OnlineSMSDetail under the ranking title, and the long-press
 * menu adds a common phrase or opens the compose screen, bumping the message's use count through
 * MessageLib. Unlike the other lists it sets no custom title or back button and leaves its title
 * alone after download.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jb.mms.messagelib.MessageLib;
import com.jb.mms.messagelib.MessageLib.MessageNode;

import java.util.ArrayList;

public class OnlineSMSRanking extends ListActivity
            implements DialogInterface.OnCancelListener, 
                             MenuItem.OnMenuItemClickListener,
                       View.OnCreateContextMenuListener,
                       AdapterView.OnItemClickListener,
                       OnlineSMSDownloader.OnlineSMSDownloadListener,
                       Skin.SkinChangedListener {
    
    /**
     * Null until onPostDownload gets a non-null list; the click and menu handlers read rows from
     * it.
     */
    private SerialArrayAdapter adapter;
    private OnlineSMSDownloader downloader;
    private Skin skin;
    private int currentSkin;
    private MessageLib messageLib = new MessageLib();

    
    /**
     * Extra keys for the intent sent to OnlineSMSDetail.
     */
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String MSGID = "msgid"; 
    
    private void setupListeners() {
        ListView listView = getListView();
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);        
    }
    
    private void loadRanking() {
        downloader = new OnlineSMSDownloader(this);
        // The id is fixed rather than read from the intent, so every launch asks for the same
        // list.
        downloader.execute("get", Integer.toString(4097));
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
        
        // No custom title feature is requested here, unlike OnlineSMSList and OnlineSMSSearch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_sms_ranking);
        setupListeners();
        loadRanking();
        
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

    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        Intent intent = new Intent(this, OnlineSMSDetail.class);
        MessageNode node = (MessageNode)adapter.getItem(pos);
        intent.putExtra(CONTENT, node.mContent);
        // The detail screen gets the ranking string as its title, as this activity keeps no title
        // field.
        intent.putExtra(TITLE, getString(R.string.ranking));
        intent.putExtra(MSGID, node.mID);
        startActivity(intent);
    }

    public void onCreateContextMenu(ContextMenu menu, 
                                    View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids 100 and 101 are matched in onMenuItemClick, which each item's listener points
        // to.
        menu.setHeaderTitle(R.string.edit_menu);
        menu.add(0, 100, 0, R.string.add_common_phrase).
                setOnMenuItemClickListener(this);
        menu.add(0, 101, 0, R.string.send_phrase_menu).
            setOnMenuItemClickListener(this);
    }
   
    /**
     * Returns false in every case. Case 100 needs both a CommonPhraseManager instance and non-null
     * content, case 101 only content; in both, an mID of -1 skips the use-count update.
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
        // Dialog id 100 is built by onCreateDialog on the first show and reused after that.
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
        // Dismissed before the null check, so the spinner also goes away when no list arrives.
        dismissDialog(100);
        if (msgList != null) {
            adapter = new SerialArrayAdapter(this, 
                                             R.layout.online_sms_list_item, 
                                             R.id.title,
                                             msgList);
            // The title is not touched here, unlike the other lists, which append the count.
            getListView().setAdapter(adapter);
        }        
    }

    /**
     * Updates the stored id only when the notified id differs, reading it from the shared Skin.
     */
    public void changeSkin(int skinId) {
        if(skinId != currentSkin) {
            currentSkin = skin.getCurrentSkin();
        }
    }    
    
}
