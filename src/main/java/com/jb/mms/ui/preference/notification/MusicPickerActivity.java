/*
 * Lists message ringtone names from the message_ringtone_name_list array through
 * MusicPickerListAdapter, keeping one row radio-checked. It also offers the system ringtone picker
 * for notification sounds. A URI returned from that picker becomes the selected value and is
 * played through the base class, but is not saved here.
 */
package com.jb.mms.ui.preference.notification;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jb.mms.R;

public class MusicPickerActivity extends MusicPickerBaseActivity {
	private ListView listView = null;
	String[] ringtoneTitles = null;
	LayoutInflater inflater = null;
	private View selectedView = null;

	private void initSkin() {
		findViews();
	}

	/**
	 * Unchecks the previous row before checking the new one, so at most one radio button stays on.
	 */
	void setSelectedView(View view) {
		if (selectedView != null) {
			((RadioButton) (selectedView
					.findViewById(R.id.message_ringtone_listitem_radiobutton)))
					.setChecked(false);
		}
		if (view != null) {
			((RadioButton) (view
					.findViewById(R.id.message_ringtone_listitem_radiobutton)))
					.setChecked(true);
		}
		selectedView = view;
	}

	private void findViews() {
		listView = (ListView) this.findViewById(R.id.music_custom_listview);
		// listView must be found before loadRingtoneList attaches the adapter, and ringtoneTitles
		// is filled before the adapter is created.
		loadRingtoneList();
		this.bindOptionClicks();
	}

	private void bindOptionClicks() {
		listView.setOnItemClickListener(new MusicPickerItemClickListener(this));
	}

	private void loadRingtoneList() {
		Resources res = getApplicationContext().getResources();
		ringtoneTitles = res
				.getStringArray(R.array.message_ringtone_name_list);
		listView.setAdapter(new MusicPickerListAdapter(this));
	}

	// opens the system picker for notification sounds
	final void pickSystemRingtone() {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
				RingtoneManager.TYPE_NOTIFICATION);
		startActivityForResult(intent, 0);
	}

	/**
	 * requestCode is not checked; request code 0 from pickSystemRingtone is the only request
	 * started here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null) {
				setSelectedValue(uri.toString());
				playUri(uri);
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// context is assigned in the base onCreate, so this lookup must follow super.onCreate.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initSkin();
	}
}
