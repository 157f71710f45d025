/*
 * Lists recent calls from a shared cache in a checkable list, with two buttons and a pop-up menu
 * opened by the menu key. onCreate builds the buttons, the menu and the adapter. It then starts
 * the cache query only if the cache has not finished reading, handing it the adapter to fill.
 * Check state lives both on each row's data item and in the ListView, whose positions are offset
 * by header views; setAllItemsChecked and getCheckedItemIds translate between the two. While the
 * pop-up menu is showing, touches, the back key, a new menu-key press and stopping the activity
 * all close it.
 */
package com.jb.mms.ui;

import android.app.ListActivity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.data.ContactListItemData;
import com.jb.mms.data.RecentCallDataCache;
import com.jb.mms.ui.menu.GGMenu;
import com.jb.mms.ui.menu.GGMenuData;

import java.util.ArrayList;

public class RecentsList extends ListActivity implements Skin.SkinChangedListener {
	
    /**
     * Row keys and the view IDs that show them are matched by index, so name goes to contact_name
     * and check goes to contact_checkbox. Both arrays must keep the same length and order.
     */
    private static final String[] fromColumns = new String[] {
        "name", "label",
        "number", "check" };
    private static final int[] toViewIds = new int[] {
    	R.id.contact_name, R.id.list_sep_label,
    	R.id.phone_number, R.id.contact_checkbox };

    private ContactsListAdapter listAdapter;
    private ArrayList recentCalls;
    private Button firstButton;
    private Button secondButton;
    private GGMenu contextMenu;
    
	private int currentSkin;
	private Skin skin;
    
    private void initButtons() {
    	this.firstButton  = (Button)this.findViewById(com.jb.mms.R.id.first_button);
    	this.firstButton.setOnClickListener(new FirstButtonClickListener(this));
    	this.secondButton = (Button)this.findViewById(com.jb.mms.R.id.second_button);
    	this.secondButton.setOnClickListener(new SecondButtonClickListener(this));
    }
    
    /**
     * Sets the flag on each adapter item and on the matching list position, which is the item
     * index plus the header count (with one header, item 0 is position 1). It then redraws the
     * rows.
     */
    final void setAllItemsChecked(boolean flagChecked)
    {
    	ListView listView = this.getListView();
    	int NUM_OF_OFFIET = listView.getHeaderViewsCount();
    	
    	int count = this.listAdapter.getCount();
    	for (int i = 0; i < count; i++) {
    		((ContactListItemData)this.listAdapter.getItem(i)).setContactSelectFlag(flagChecked);
			listView.setItemChecked(i + NUM_OF_OFFIET, flagChecked);
    	}
    	
        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the list's recorded positions, which can include rows since unchecked. Each checked
     * position is mapped back to an adapter index by subtracting the header count before the
     * adapter is asked for its ID. With one header and positions {1:true, 3:false, 4:true}, size
     * is 3 and count ends at 2, so the IDs of items 0 and 3 come back in a two-element array.
     */
    final long[] getCheckedItemIds() {
    	ListView listView = this.getListView();
    	int NUM_OF_OFFIET = listView.getHeaderViewsCount();
        SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
        int size = checkedItems.size();
        long[] ids = new long[size];
        int count = 0;
        ListAdapter adapter = this.listAdapter;
        for (int i = 0; i < size; i++) {
            if (checkedItems.valueAt(i)) {
                long id = adapter.getItemId(checkedItems.keyAt(i) - NUM_OF_OFFIET);
                ids[count++] = id;
            }
        }
        
        // Shrink array if some recorded positions are not checked.
        if (count < size) {
            long[] nonDuplicatedIds = new long[count];
            System.arraycopy(ids, 0, nonDuplicatedIds, 0, count);
            return nonDuplicatedIds;
        }
        return ids;
    }
    
    private void initContextMenu() {
    	this.contextMenu = new GGMenu(this, this.getListView(), R.layout.context_menu_layout);
    	this.contextMenu.setMenuData(GGMenuData.RECENT_MENU_TEXTS, GGMenuData.RECENT_MENU_IMAGES, GGMenuData.RECENT_MENU_IDS, R.layout.menu_item);
    	this.contextMenu.setMenuListener(new RecentMenuListener(this));
    }
    
    /**
     * Skips the query when the cache reports a finished read, so the rows it already holds are
     * shown as loaded.
     */
    private void startRecentQuery() {
    	if(!RecentCallDataCache.getInstance().ismReadFinish())
    	{
    		RecentCallDataCache.getInstance().startQuery(this.listAdapter);
    	}
    }
    
    private void setupAdapter() {
    	this.recentCalls = this.loadRecentCalls(); 
        this.listAdapter = new ContactsListAdapter(this, this.getListView(),
        	this.recentCalls,
        	R.layout.contact_item_layout,
        	fromColumns,
        	toViewIds
        );
        this.setListAdapter(this.listAdapter);
    }
    
    /**
     * Initialises the cache with this activity and its resolver before asking for its list. The
     * list returned becomes the adapter's data.
     */
    private ArrayList loadRecentCalls() {
    	RecentCallDataCache.init(this, getContentResolver());
    	return RecentCallDataCache.getInstance().getRecentCallArr();
    }
	
	@Override
	public void changeSkin(int position) {
		if(position != currentSkin)
			currentSkin = skin.getCurrentSkin();
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the window rejects feature requests once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide the title
        this.setContentView(R.layout.contacts_list_layout);
        // Init layout
        this.initButtons();
        this.initContextMenu();
        // Set adapter
        this.setupAdapter();
        this.startRecentQuery();
        
		currentSkin = 0;
		skin = ThemeSkin.getInstance(getApplicationContext());
		if(currentSkin != skin.getCurrentSkin())
		{
			currentSkin = skin.getCurrentSkin();
		}
		skin.addSkinChangedListner(this);
		
    	NightModeBrightness.getInstance(getApplicationContext()).addBrightnessChangedActivity(this);
    	NightModeBrightness.getInstance(getApplicationContext()).setNightModeBrightness(this);
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The list has toggled the row's check state; its rows redraw to show it.
        this.listAdapter.notifyDataSetChanged();
    }

    public void closeMenu() {
    	if(this.contextMenu.isShowing())
    	{
    		this.contextMenu.dismiss();
    	}
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	
    	// Consumes the whole touch while the menu is up, so a tap anywhere only closes the menu
    	// and never reaches the list or the buttons.
    	if( this.contextMenu != null && this.contextMenu.isShowing()) {
    		this.contextMenu.dismiss();
    		return true;
    	}

    	return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// The menu is rebuilt for the new configuration, and if it was open it is shown again
    	// afterwards.
    	if (this.contextMenu == null) {
    		return;
    	}
    	boolean isShowing = false;
    	if(this.contextMenu.isShowing()) {
    		this.contextMenu.dismiss();
    		isShowing = true;
    	}
    	this.contextMenu = null;
    	this.initContextMenu();
    	if( isShowing ) {
    		this.contextMenu.show();
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
		skin.removeSkinChangedListner(this);
    	NightModeBrightness.getInstance(getApplicationContext()).removeBrightnessChangedListner(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back first closes an open menu. Only a press made while the menu is closed reaches the
    	// default handling, which finishes the activity.
    	if( keyCode == KeyEvent.KEYCODE_BACK ) {
    
    		if(this.contextMenu.isShowing()) {
    			this.contextMenu.dismiss();
    			return true;
    		}
    	}
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Each menu-key preparation toggles the custom pop-up, opening it if closed and closing it
    	// if open.
    	if(this.contextMenu.isShowing()) {
    		this.contextMenu.dismiss();
    	} else {
    		this.contextMenu.show();
    	}
    	return true;
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// Closes the menu so it is not left showing after the activity leaves the screen.
    	if(this.contextMenu.isShowing()) {
    		this.contextMenu.dismiss();
    	}
    }
}
