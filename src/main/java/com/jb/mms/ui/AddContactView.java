package com.jb.mms.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.data.ContactDataCache;
import com.jb.mms.data.ContactGroupData;
import com.jb.mms.data.ContactGroupDataCache;
import com.jb.mms.data.ContactListItemData;
import com.jb.mms.ui.menu.GGMenu;
import com.jb.mms.ui.menu.GGMenuData;

import java.util.ArrayList;

/**
 * Editor of one app group's members (extra "group_name"), over all contacts: done adds the
 * checked contacts to the group, "batch delete" takes the checked ones out of it, "delete all"
 * (dialog 100) empties it.
 */
public class AddContactView extends ListActivity {
	private static final String[] ITEM_FROM = new String[] {
		"name", "number"
	};

	private static final int[] ITEM_TO = new int[] {
		R.id.name, R.id.phone
	};

	private String groupName;
	private ContactsListAdapter adapter;
	private GGMenu menu;

	/**
	 * Ids of the checked contacts that are (member true) or are not (member false) in the group.
	 */
	private long[] getCheckedIds(boolean member) {
		ListView listView = getListView();
		ContactGroupData group = ContactGroupDataCache.getInstance().getGroupByName(groupName);
		SparseBooleanArray checkStates = listView.getCheckedItemPositions();
		ArrayList<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < checkStates.size(); i++) {
			if (checkStates.valueAt(i)) {
				long id = adapter.getItemId(checkStates.keyAt(i) - listView.getHeaderViewsCount());
				if ((group.findContactById(id) != null) == member) {
					ids.add(id);
				}
			}
		}
		long[] result = new long[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ids.get(i);
		}
		return result;
	}

	void close() {
		finish();
	}

	/**
	 * OK of dialog 100: the group loses all its members.
	 */
	void confirm() {
		ContactGroupDataCache.getInstance().deleteAllContact(groupName, adapter);
	}

	/**
	 * Done: the checked contacts not yet in the group join it.
	 */
	void confirmSelection() {
		ContactGroupDataCache.getInstance().addContactToGroup(groupName, getCheckedIds(false), adapter);
	}

	/**
	 * Menu "batch delete": the checked members leave the group, and are unchecked.
	 */
	void deleteGroup() {
		ContactGroupDataCache.getInstance().deleteGroupContact(groupName, getCheckedIds(true), adapter);
		getListView().clearChoices();
		adapter.notifyDataSetInvalidated();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_contact_view);

		groupName = getIntent().getStringExtra("group_name");
		adapter = new ContactsListAdapter(this, getListView(), ContactDataCache.getInstance().getContactArr(),
				R.layout.add_contact_list_item, ITEM_FROM, ITEM_TO);
		setListAdapter(adapter);

		findViewById(R.id.left_button).setOnClickListener(new AddContactDoneListener(this));
		findViewById(R.id.right_button).setOnClickListener(new AddContactCancelListener(this));

		menu = new GGMenu(this, getListView(), R.layout.gg_menu);
		menu.setMenuData(GGMenuData.ADD_CONTACT_MENU_TEXTS, GGMenuData.ADD_CONTACT_MENU_IMAGES,
				GGMenuData.ADD_CONTACT_MENU_IDS, R.layout.gg_menu_item);
		menu.setMenuListener(new AddContactMenuListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 100) {
			return new AlertDialog.Builder(this).setMessage(R.string.delete_all_members_confirm)
					.setPositiveButton(android.R.string.ok, new AddContactDialogClickListener(this))
					.setNegativeButton(android.R.string.cancel, null).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The list has toggled the row's check state; its rows redraw to show it.
		adapter.notifyDataSetChanged();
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
		if (menu.isShowing()) {
			menu.dismiss();
		}
	}
}
