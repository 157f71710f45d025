/*
 * Hosts three embedded list activities (contacts, groups and recent entries) as tabs whose
 * indicators split the tab bar evenly, and each tab's intent takes the data of the intent that
 * launched this activity. The tag of the shown tab is kept so that each switch closes the menu of
 * the tab being left, and configuration changes go to the shown tab's activity. Skin and
 * night-mode brightness listeners are registered in onCreate and removed in onDestroy. Pausing
 * lowers the contact cache's loading priority until resume restores it.
 */
package com.jb.mms.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.jb.mms.R;
import com.jb.mms.data.ContactDataCache;

/**
 * Container activity.
 * 
 * This activity contains following tabs:
 * 1.Contacts list
 * 2.Groups list
 * 3.Recents list
 */
public class Contacts extends TabActivity implements TabHost.OnTabChangeListener,Skin.SkinChangedListener  {   
	
	/** current skin number **/
    private int currentSkin;
    /** skin manager **/
    private Skin skin;
	private TabHost tabHost;
	
	/** The inflater is used to create all views.**/
	LayoutInflater inflater;
	
	/** The current tab **/
	private String currentTab;
	
	
	
    /**
     * 
     *  Add contacts tab
     */
	private void addContactsTab()
	{
		// The tag "contacts" is also the key closeTabMenu uses to find this tab's activity, so
		// both must stay equal.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("contacts");
		View view = inflater.inflate(R.layout.tab_contacts_view, null);
			
		// Zero width with weight 1 makes the three indicators share the tab bar width equally.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
			0,ViewGroup.LayoutParams.WRAP_CONTENT,1   
		);
		params.setMargins(0, 0, 0, 0);
		view.setLayoutParams(params);
		
		tabSpec.setIndicator(view);
		
		Intent intent =new Intent(this,ContactsList.class);
		
		// FILL_IN_DATA makes the launching intent's data URI and type overwrite this intent's, so
		// the embedded list sees the same data.
		intent.fillIn(this.getIntent(), Intent.FILL_IN_DATA);
		tabSpec.setContent(intent);

		
		tabHost.addTab(tabSpec);
	}
	
	/**
	 * Looks up the embedded activity started under the tag and closes its menu; each cast must
	 * match the class that tab's intent starts, and an unknown tag does nothing.
	 */
	private void closeTabMenu(String tag)
	{
		if(tag.equals("contacts"))
		{
			ContactsList contactsList = (ContactsList) getLocalActivityManager().getActivity(tag);
			contactsList.closeMenu();
		}
		else if(tag.equals("group"))
		{
			GroupsList groupsList =  (GroupsList) getLocalActivityManager().getActivity(tag);
			groupsList.closeMenu();
		}
		else if(tag.equals("recent"))
		{
			RecentsList recentsList = (RecentsList) getLocalActivityManager().getActivity(tag);
			recentsList.closeMenu();
		}
	}
	
	/**
	 * Add groups tab
	 */
	private void addGroupTab()
	{
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("group");
		View view = inflater.inflate(R.layout.tab_group_view, null);
			
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
			0,ViewGroup.LayoutParams.WRAP_CONTENT,1   
		);
		params.setMargins(0, 0, 0, 0);
		view.setLayoutParams(params);
		
		tabSpec.setIndicator(view);
		
		Intent intent =new Intent(this,GroupsList.class);
		
		intent.fillIn(this.getIntent(), Intent.FILL_IN_DATA);
		tabSpec.setContent(intent);

		
		tabHost.addTab(tabSpec);
				
	}
	
	/**
	 * Add recents tab
	 */
	private void addRecentTab()
	{
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("recent");
		View view = inflater.inflate(R.layout.tab_recent_view, null);
		
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
			0,ViewGroup.LayoutParams.WRAP_CONTENT,1   
		);
		params.setMargins(0, 0, 0, 0);
		view.setLayoutParams(params);
			
		tabSpec.setIndicator(view);
		
		Intent intent =new Intent(this,RecentsList.class);
		
		intent.fillIn(this.getIntent(), Intent.FILL_IN_DATA);
		tabSpec.setContent(intent);

		
		tabHost.addTab(tabSpec);	
	}

	@Override
	public void changeSkin(int layerIndex) {
		
		// Only records the new skin index; nothing here redraws views.
		if( layerIndex != currentSkin ){
			currentSkin = skin.getCurrentSkin();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// currentTab is the tag last stored by onTabChanged, so the call reaches the activity of
		// the shown tab.
		Activity contactActivity = getLocalActivityManager().getActivity(currentTab);
		contactActivity.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.tab_contacts);
		
		tabHost = this.getTabHost();
		tabHost.setOnTabChangedListener(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		addContactsTab();
		addGroupTab();
		addRecentTab();
		
		// 皮肤设置
		currentSkin = 0;
		// The skin index starts at 0 and takes the manager's current index if different, then this
		// activity listens for changes until onDestroy removes it.
		skin = ThemeSkin.getInstance(getApplicationContext());
		if( currentSkin != skin.getCurrentSkin() ){
			currentSkin = skin.getCurrentSkin();
		}
		skin.addSkinChangedListner(this);
		
		//夜间效果 
		NightModeBrightness.getInstance(getApplicationContext()).addBrightnessChangedActivity(this);
		NightModeBrightness.getInstance(getApplicationContext()).setNightModeBrightness(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		skin.removeSkinChangedListner(this);
		//夜间效果
		NightModeBrightness.getInstance(getApplicationContext()).removeBrightnessChangedListner(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While this screen is paused the cache's background loading runs at the lowest thread
		// priority; onResume sets it back to the UI thread's priority.
		ContactDataCache.getInstance().setPriorityOfCacheLoading(Thread.MIN_PRIORITY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ContactDataCache.getInstance().setPriorityOfCacheLoading(Thread.currentThread().getPriority());
	}

	@Override
	public void onTabChanged(String tag) {
		// On the first switch there is no earlier tab, so the new tab's own menu is closed;
		// afterwards the menu of the tab being left is closed before the new tag is stored.
		if( currentTab == null)
			currentTab = tag;
		closeTabMenu(currentTab);
		currentTab = tag;
		
	}   
}
