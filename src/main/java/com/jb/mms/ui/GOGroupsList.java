package com.jb.mms.ui;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;

import com.jb.mms.R;
import com.jb.mms.data.ContactGroupData;
import com.jb.mms.data.ContactGroupDataCache;
import com.jb.mms.data.ContactListItemData;
import com.jb.mms.ui.menu.GGMenu;
import com.jb.mms.ui.menu.GGMenuData;

import java.util.ArrayList;

/**
 * A checkable, expandable list of groups and their members: the app's own groups, or the phone's
 * groups when started with "native_groups". Checking a group checks its members; OK returns the
 * ids of the checked members.
 */
public class GOGroupsList extends ExpandableListActivity {
	/** name of the group of the member tapped last, for its number chooser **/
	String selectedGroupId;
	/** id of the member tapped last **/
	long selectedContactId;
	ContactsGroupAdapter adapter;
	private GGMenu menu;

	/**
	 * Check or uncheck every group, and so every member.
	 */
	void selectAll(boolean select) {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			((ContactGroupData) adapter.getGroup(i)).setGroupSelectFlag(select);
		}
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * Menu "edit group": opens the editor of the app's groups.
	 */
	void confirmSelection() {
		startActivity(new Intent(this, AddGroupView.class));
	}

	/**
	 * @return the ids of the checked members, each once.
	 */
	long[] getSelectedIds() {
		ArrayList<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			ArrayList members = ((ContactGroupData) adapter.getGroup(i)).getGroupChild();
			for (int j = 0; j < members.size(); j++) {
				ContactListItemData member = (ContactListItemData) members.get(j);
				if (member.getContactSelectFlag() && !ids.contains(member.getContactId())) {
					ids.add(member.getContactId());
				}
			}
		}
		long[] result = new long[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ids.get(i);
		}
		return result;
	}

	public void closeMenu() {
		if (menu.isShowing()) {
			menu.dismiss();
		}
	}

	/**
	 * Choose which of the member's numbers is used.
	 */
	private void showNumberChooser(ArrayList numbers) {
		ArrayAdapter defNumAdap = new ArrayAdapter(this, R.layout.simple_list_item_single_choice_for_contacts, numbers);
		CustomListViewDialog customListViewDialog = new CustomListViewDialog(this, R.layout.dialog_listview, defNumAdap);
		customListViewDialog.setTitle(R.string.contacts_chooser_dialog_title);
		customListViewDialog.setOnItemClickListener(new GroupsListItemClickListener(this, customListViewDialog));
		customListViewDialog.show();
	}

	/**
	 * A tap on a member checks or unchecks it. A member checked now that has several numbers asks
	 * which one.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		ContactGroupData group = (ContactGroupData) adapter.getGroup(groupPosition);
		ContactListItemData member = (ContactListItemData) adapter.getChild(groupPosition, childPosition);
		boolean checked = !member.getContactSelectFlag();
		member.setContactSelectFlag(checked);
		adapter.notifyDataSetChanged();
		selectedGroupId = group.GetContactGroupName();
		selectedContactId = member.getContactId();
		ArrayList numbers = member.getContactNumberArr();
		if (checked && numbers != null && numbers.size() > 1) {
			showNumberChooser(numbers);
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.groups_list);

		// The adapter shows the cache's own list, which the reads below fill.
		ContactGroupDataCache cache = ContactGroupDataCache.getInstance();
		if (getIntent().getBooleanExtra("native_groups", false)) {
			adapter = new ContactsGroupAdapter(this, cache.getNativeGroupMember());
			setListAdapter(adapter);
			cache.readNativeGroup(adapter);
		} else {
			adapter = new ContactsGroupAdapter(this, cache.getGoSmsGroupArr());
			setListAdapter(adapter);
			cache.readGoSmsGroup(adapter);
		}

		findViewById(R.id.left_button).setOnClickListener(new GroupsListOkListener(this));
		findViewById(R.id.right_button).setOnClickListener(new GroupsListCancelListener(this));

		menu = new GGMenu(this, getExpandableListView(), R.layout.gg_menu);
		menu.setMenuData(GGMenuData.GROUP_MENU_TEXTS, GGMenuData.GROUP_MENU_IMAGES,
				GGMenuData.GROUP_MENU_IDS, R.layout.gg_menu_item);
		menu.setMenuListener(new GroupsListMenuListener(this));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu key opens or closes the app's own menu.
		if (this.menu.isShowing()) {
			this.menu.dismiss();
		} else {
			this.menu.show();
		}
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		closeMenu();
	}
}
