package com.jb.mms.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.jb.mms.R;

/**
 * The picker's groups tab. It holds two tabs of its own: the app's groups and the phone's groups,
 * each a GOGroupsList.
 */
public class GroupsList extends TabActivity {
	private TabHost tabHost;

	/**
	 * nativeGroups tells the list which groups it shows.
	 */
	private void addGroupsTab(String tag, int indicatorLayout, boolean nativeGroups) {
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		tabSpec.setIndicator(getLayoutInflater().inflate(indicatorLayout, null));
		Intent intent = new Intent(this, GOGroupsList.class);
		intent.putExtra("native_groups", nativeGroups);
		tabSpec.setContent(intent);
		tabHost.addTab(tabSpec);
	}

	/**
	 * Closes the menu of the groups list shown now.
	 */
	public void closeMenu() {
		Activity current = getCurrentActivity();
		if (current instanceof GOGroupsList) {
			((GOGroupsList) current).closeMenu();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.groups);
		tabHost = getTabHost();
		addGroupsTab("go", R.layout.go_groups_tab, false);
		addGroupsTab("native", R.layout.native_groups_tab, true);
	}
}
