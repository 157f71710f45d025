package com.jb.mms.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.data.ContactGroupData;
import com.jb.mms.data.ContactGroupDataCache;
import com.jb.mms.ui.menu.GGMenu;
import com.jb.mms.ui.menu.GGMenuData;

import java.util.ArrayList;

/**
 * Editor of the app's own groups: add a group (dialog 100), delete all (dialog 101), delete the
 * groups checked in a list (dialog 102). A tap on a group edits its members.
 */
public class AddGroupView extends ListActivity {
	private ArrayAdapter adapter;
	private GGMenu menu;
	/** name box of dialog 100 **/
	private EditText groupName;
	/** list of dialog 102 **/
	private AlertDialog batchDialog;
	/** the dialog shown last, which onDialogConfirmed acts for **/
	private int shownDialog;

	/**
	 * OK of the dialog shown: add the named group, delete all groups, or delete the checked ones.
	 */
	void onDialogConfirmed() {
		ContactGroupDataCache cache = ContactGroupDataCache.getInstance();
		switch (shownDialog) {
		case 100:
			cache.addnewGroup(groupName.getText().toString(), adapter);
			break;
		case 101:
			cache.deleteAllGroup(adapter);
			adapter.notifyDataSetChanged();
			break;
		case 102:
			ListView list = batchDialog.getListView();
			SparseBooleanArray checked = list.getCheckedItemPositions();
			ArrayList<String> names = new ArrayList<String>();
			for (int i = 0; i < checked.size(); i++) {
				if (checked.valueAt(i)) {
					names.add(((ContactGroupData) adapter.getItem(checked.keyAt(i))).GetContactGroupName());
				}
			}
			cache.deleteGroup(names.toArray(new String[names.size()]), adapter);
			break;
		default:
			break;
		}
	}

	/**
	 * Menu "batch delete": the groups to delete are checked in dialog 102, made again each time
	 * from the groups there are now.
	 */
	void onSecondMenuItemSelected() {
		removeDialog(102);
		showDialog(102);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_group_view);

		adapter = new ArrayAdapter(this, R.layout.add_group_list_item,
				ContactGroupDataCache.getInstance().getGoSmsGroupArr());
		setListAdapter(adapter);

		findViewById(R.id.add_group_button).setOnClickListener(new AddGroupClickListener(this));

		menu = new GGMenu(this, getListView(), R.layout.gg_menu);
		menu.setMenuData(GGMenuData.ADD_GROUP_MENU_TEXTS, GGMenuData.ADD_GROUP_MENU_IMAGES,
				GGMenuData.ADD_GROUP_MENU_IDS, R.layout.gg_menu_item);
		menu.setMenuListener(new AddGroupMenuListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AddGroupConfirmListener confirmListener = new AddGroupConfirmListener(this);
		switch (id) {
		case 100:
			groupName = new EditText(this);
			groupName.setSingleLine(true);
			return new AlertDialog.Builder(this).setTitle(R.string.add_group_title).setView(groupName)
					.setPositiveButton(android.R.string.ok, confirmListener)
					.setNegativeButton(android.R.string.cancel, null).create();
		case 101:
			return new AlertDialog.Builder(this).setMessage(R.string.delete_all_groups_confirm)
					.setPositiveButton(android.R.string.ok, confirmListener)
					.setNegativeButton(android.R.string.cancel, null).create();
		case 102:
			CharSequence[] items = new CharSequence[adapter.getCount()];
			for (int i = 0; i < items.length; i++) {
				items[i] = adapter.getItem(i).toString();
			}
			batchDialog = new AlertDialog.Builder(this).setTitle(R.string.delete_groups_title)
					.setMultiChoiceItems(items, null, null)
					.setPositiveButton(android.R.string.ok, confirmListener)
					.setNegativeButton(android.R.string.cancel, null).create();
			return batchDialog;
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ContactGroupData group = (ContactGroupData) adapter.getItem(position);
		Intent intent = new Intent(this, AddContactView.class);
		intent.putExtra("group_name", group.GetContactGroupName());
		startActivity(intent);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		shownDialog = id;
		if (id == 100) {
			groupName.setText("");
		}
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
	protected void onResume() {
		super.onResume();
		// Member counts may have changed in the member editor.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (menu.isShowing()) {
			menu.dismiss();
		}
	}
}
