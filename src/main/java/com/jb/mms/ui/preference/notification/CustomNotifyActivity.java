/*
 * Manages contact lists for three tabs chosen by mode. The notify tab reads NotifyModel, the
 * signed tab reads SignModel, and the chatroom tab holds one fixed "all participants" row.
 * contacts holds String[] rows, and selectedFlags is a Boolean list kept the same length, read by
 * position when clearing or deleting. Picking starts the Contacts activity and turns the returned
 * ids into parallel name and number lists for the active mode's model utility. Both models get
 * change listeners in onCreate, and these are cleared in onDestroy.
 */
package com.jb.mms.ui.preference.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.data.ContactDataCache;
import com.jb.mms.data.ContactListItemData;
import com.jb.mms.data.RecentCallDataCache;
import com.jb.mms.ui.Contacts;
import com.jb.mms.ui.NightModeBrightness;
import com.jb.mms.ui.Skin;
import com.jb.mms.ui.Skin.SkinChangedListener;
import com.jb.mms.ui.ThemeSkin;
import com.jb.mms.ui.preference.SignModel;
import com.jb.mms.ui.preference.SignModelUtil;
import com.jb.mms.util.SmsContactUtils.PhoneNumberInfo;

import java.util.ArrayList;

public class CustomNotifyActivity extends Activity implements
		SkinChangedListener {

	/**
	 * These values pick the data source in loadContacts and the pressed tab in
	 * updateTabBackgrounds; mode starts at 0, CUSTOM_NOTIFY.
	 */
	public static final int CUSTOM_NOTIFY = 0;
	public static final int CUSTOM_CHATROOM = 1;
	public static final int CUSTOM_SIGNED = 2;

	private ListView contactList = null;

	Button addButton = null;
	Button importButton = null;
	Button deleteButton = null;
	Button cancelButton = null;
	Button notifyTab, chatroomTab, signedTab;
	View listLayout, emptyLayout;

	/**
	 * Each element is a String[] whose index 1 is the id passed to rmoveContactsById.
	 */
	ArrayList contacts = null;
	/**
	 * Same size as contacts, one false per row after loadContacts, or null when contacts is null
	 * or empty.
	 */
	ArrayList selectedFlags = null;
	BaseAdapter adapter = null;
	int mode;
	boolean isEmpty = false;



	
	/**
	 * Matched in onActivityResult to recognise results from pickContacts.
	 */
	private int pickRequestCode = 20;

	private void registerModelListeners() {
		NotifyModel.getInstance().setListener(
				new CustomNotifyChangeListener(this));
		SignModel.getInstance().setListener(new SignChangeListener(this));
	}
	
	/**
	 * Shows exactly one of the list layout and the empty layout.
	 */
	final void updateEmptyState() {
		if (isEmpty) {
			listLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			listLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
		
	}



	/**
	 * A mode outside the three constants leaves all tab backgrounds as they are.
	 */
	final void updateTabBackgrounds() {
		switch(mode) {
		case CUSTOM_NOTIFY:
			notifyTab.setBackgroundResource(R.drawable.tab_left_pressed);
			signedTab.setBackgroundResource(R.drawable.tab_medium_unpressed);
			chatroomTab.setBackgroundResource(R.drawable.tab_right_unpressed);
			break;
		case CUSTOM_CHATROOM:
			notifyTab.setBackgroundResource(R.drawable.tab_left_unpressed);
			signedTab.setBackgroundResource(R.drawable.tab_medium_unpressed);
			chatroomTab.setBackgroundResource(R.drawable.tab_right_pressed);
			break;
		case CUSTOM_SIGNED:
			notifyTab.setBackgroundResource(R.drawable.tab_left_unpressed);
			signedTab.setBackgroundResource(R.drawable.tab_medium_pressed);
			chatroomTab.setBackgroundResource(R.drawable.tab_right_unpressed);
			break;
		}
	}

	private void findViews() {

		contactList = (ListView) findViewById(R.id.custom_contact_list);

		addButton = (Button) findViewById(R.id.custom_add_contact);
		importButton = (Button) findViewById(R.id.custom_import);
		deleteButton = (Button) findViewById(R.id.custom_delete);
		cancelButton = (Button) findViewById(R.id.custom_cancel);
		
		notifyTab =	(Button) findViewById(R.id.notify_tab);
		chatroomTab = (Button) findViewById(R.id.chatroom_notify_tab);
		signedTab =	(Button) findViewById(R.id.signed_notify_tab);
		
		emptyLayout = findViewById(R.id.empty_lay);
		listLayout = findViewById(R.id.list_lay);
	}

	/**
	 * Reloads contacts for the current mode and rebuilds selectedFlags; for example 3 contacts
	 * give [false, false, false].
	 */
	final void loadContacts() {
		switch (mode) {
		case CUSTOM_NOTIFY:
			contacts = NotifyModel.getInstance().getContacts();
			break;
		case CUSTOM_CHATROOM:
			contacts = new ArrayList();
			// Only index 0 is filled, so the chatroom row has a null id at index 1.
			String [] all = new String[2] ;

			all[0] = getResources().getString(R.string.chatroom_all_participates);
			contacts.add(all);
			
			break;
		case CUSTOM_SIGNED:
			contacts = SignModel.getInstance().getContacts();
			break;
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		if (contacts == null || contacts.size() <= 0) {
			selectedFlags = null;
		} else {
			selectedFlags = new ArrayList();
			for (int i = 0; i < contacts.size(); ++i) {
				selectedFlags.add(Boolean.valueOf(false));
			}
		}
	}

	private void bindButtonClicks() {
		NotifyModeClickListener listener = new NotifyModeClickListener(this);
		addButton.setOnClickListener(listener);
		importButton.setOnClickListener(listener);
		deleteButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
		
		notifyTab.setOnClickListener(listener);
		chatroomTab.setOnClickListener(listener);
		signedTab.setOnClickListener(listener);
	}

	/**
	 * Resets every flag to false without changing its size, then redraws the list.
	 */
	final void clearSelection() {
		if (selectedFlags != null) {
			int len = selectedFlags.size();
			for (int i = 0; i < len; ++i) {
				selectedFlags.set(i, false);
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Collects index 1 of each flagged row; flags [true, false, true] yield the ids of rows 0 and
	 * 2. If nothing is flagged, names stays null. The chatroom mode has no case, so nothing is
	 * removed there.
	 */
	final void deleteSelectedContacts() {
		if (selectedFlags != null) {
			ArrayList names = null;
			for (int i = 0; i < selectedFlags.size(); ++i) {
				if ((Boolean) selectedFlags.get(i) == true) {
					if (names == null) {
						names = new ArrayList();
					}
					names.add(((String[]) contacts.get(i))[1]);
				}
			}

			switch (mode) {
			case CUSTOM_NOTIFY:
				NotifyModel.getInstance().rmoveContactsById(names);
				break;
			case CUSTOM_SIGNED:
				SignModel.getInstance().rmoveContactsById(names);
				break;
			}
		}
	}
	private void initAdapter() {
		adapter = new NotifyListAdapter(this, this.getApplicationContext());
		contactList.setAdapter(adapter);
	}

	private void bindListItemClick() {
		contactList
				.setOnItemClickListener(new NotifyListItemClickListener(this));
	}

	final void pickContacts() {
		Intent contactpicker = null;
		contactpicker = new Intent(this, Contacts.class);
		startActivityForResult(contactpicker, pickRequestCode);
	}

	private Skin skin;
	private int skinIndex;

	/**
	 * skinIndex ends equal to the current skin, and this activity is registered for skin changes
	 * and night-mode brightness.
	 */
	private void setupSkin() {
		skinIndex = 0;
		skin = ThemeSkin.getInstance(this.getApplicationContext());
		if (skinIndex != skin.getCurrentSkin()) {
			skinIndex = skin.getCurrentSkin();
		}
		skin.addSkinChangedListner(this);

		NightModeBrightness.getInstance(this.getApplicationContext())
				.addBrightnessChangedActivity(this);
		NightModeBrightness.getInstance(this.getApplicationContext())
				.setNightModeBrightness(this);
	}

	/**
	 * Only records the new skin index; no views are restyled here.
	 */
	@Override
	public void changeSkin(int index) {
		if (index != skinIndex) {
			skinIndex = skin.getCurrentSkin();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Proceeds only for an OK result to the request started by pickContacts.
		if (resultCode == RESULT_OK && requestCode == pickRequestCode
				&& resultCode == RESULT_OK && requestCode == pickRequestCode
				&& resultCode == RESULT_OK && requestCode == pickRequestCode) {

			long[] ids = data.getLongArrayExtra("ids");
			ArrayList names = new ArrayList();
			ArrayList numbers = new ArrayList();
			// Chooses which cache resolves the ids: recent calls when true, otherwise the contact
			// list.
			boolean isRecent = data.getBooleanExtra("recent_contacts", false);

			for (int i = 0; i < ids.length; ++i) {
				
				ContactListItemData contact = null;
				if (!isRecent) {
					contact = ContactDataCache.getInstance().getContactById(
							ids[i]);
				} else {
					contact = RecentCallDataCache.getInstance().getContactById(
							ids[i]);
				}

				// Skips contacts that are missing, have no default number, or whose number is
				// empty or fails NotifyModelDBUtil.isPhoneNumber.
				if (contact == null) {
					continue;
				}

				PhoneNumberInfo info = contact.getmDefNumber();
				if (info == null) {
					continue;
				}
				String number = info != null ? info.mNumber : null;
				
				if (number == null || number.length() == 0
						|| !NotifyModelDBUtil.isPhoneNumber(number)) {
					continue;
				}
				String name = contact.getContactName();
				numbers.add(number);
				// Falling back to the number keeps names and numbers the same length and order; a
				// contact with an empty name contributes its number twice.
				if (name == null || name.length() == 0) {
					names.add(number);	
				} else {
					names.add(name);
				}
			}

			// In chatroom mode the picked contacts are dropped.
			switch (mode) {
			case CUSTOM_NOTIFY:
				NotifyModelDBUtil.doSelect(this, names, numbers);
				break;	

			case CUSTOM_SIGNED:
				SignModelUtil.doSelect(this, names, numbers);
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, and findViews must follow it so the
		// ids resolve.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.custom_notify_mode);	

		this.findViews();	

		// adapter is still null here, so loadContacts skips its notify call; initAdapter then
		// binds the loaded data.
		this.loadContacts();
		this.initAdapter();
		this.bindListItemClick();
		this.registerModelListeners();
		this.updateEmptyState();
		
		this.updateTabBackgrounds();
		this.bindButtonClicks();
		this.setupSkin();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes each registration made in registerModelListeners and setupSkin.
		skin.removeSkinChangedListner(this);

		NotifyModel.getInstance().removeListener();
		SignModel.getInstance().setListener(null);
		NightModeBrightness.getInstance(this.getApplicationContext())
				.removeBrightnessChangedListner(this);
	}
}
