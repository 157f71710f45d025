/*
 * Runs a search and lists the matching messages. startSearch takes the query from
 * SearchManager.QUERY only when the launching intent's action is ACTION_SEARCH, and starts an
 * OnlineSMSDownloader with "search" and that query. The progress dialog, result adapter, row taps
 * and long-press menu then follow the same path as in OnlineSMSList. The title shows the
 * search-result string, then the count once results arrive.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jb.mms.messagelib.MessageLib;
import com.jb.mms.messagelib.MessageLib.MessageNode;

import java.util.ArrayList;

public class OnlineSMSSearch extends ListActivity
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
    /**
     * Holds the search-result string without the count, so onPostDownload appends the count to it
     * and OnlineSMSDetail gets the bare string.
     */
    private String title;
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
        
    private void startSearch() {
        Intent intent = getIntent();
        // Stays null for any other action and is then passed to the downloader as null.
        String query = null;
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
        }
        downloader = new OnlineSMSDownloader(this);
        downloader.execute("search", query);
        title = getString(R.string.search_result);
        // This view comes from the custom title installed in onCreate, so startSearch must run
        // after setFeatureInt.
        TextView tv = (TextView)findViewById(android.R.id.title);
        tv.setText(title);        
    }
    
    private Dialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getString(R.string.gathering_msg));
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before content is set; the title layout here is compose_message_title rather
        // than custom_titlebar, and no back button is wired.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_sms_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                                  R.layout.compose_message_title);
        setupListeners();
        startSearch();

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
     * pos indexes the adapter set in onPostDownload; the detail screen gets the search-result
     * title without the count.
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
            getListView().setAdapter(adapter);
            TextView tv = (TextView)findViewById(android.R.id.title);
            // E.g. seven results show the search-result string followed by ": 7".
            tv.setText(title + ": " + msgList.size());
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
    
    /**
     * Returning false reports that no search was launched.
     */
    @Override
    public boolean onSearchRequested() {
        // no new search from the results screen
        return false;
    }
}
