/*
 * Shows every audio row from the device's external media store as a single-choice list, with one
 * row marked by a radio button. onCreate runs the base picker setup and then initSkin, which
 * queries the media store and binds each row's title, artist and duration through
 * MusicCursorAdapter. It then attaches MusicItemClickListener. The cursor stays open while the
 * adapter reads it and is closed in onDestroy.
 */
package com.jb.mms.ui.preference.notification;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jb.mms.R;

import java.util.HashMap;

public class CustomMusicPickerActivity extends MusicPickerBaseActivity {
	private ListView listView = null;
	private View selectedView = null;
	
	private Cursor cursor = null;

	boolean selectionEnabled = true;
	
	HashMap selectionMap = new HashMap();
	
	private void initSkin(){
		listView = (ListView) this.findViewById(R.id.music_custom_listview);		
		// bindOptionClicks sets the adapter on listView, so listView must be assigned first, as
		// the line above does.
		this.bindOptionClicks();
		this.findViews();
	}
	
	/**
	 * Keeps at most one checked row by unchecking the previous view before checking the new one;
	 * passing null only clears the current mark.
	 */
	void setSelectedView(View view){
		if(selectedView != null){
			((RadioButton)(selectedView.findViewById(R.id.message_ringtone_listitem_radiobutton))).setChecked(false);
		}
		if(view != null){
			((RadioButton)(view.findViewById(R.id.message_ringtone_listitem_radiobutton))).setChecked(true);
		}
		selectedView = view;
	}

	private void findViews(){
		
		listView.setOnItemClickListener( new MusicItemClickListener(this));
		
	}
	
	 
	
	private void bindOptionClicks(){
		cursor = getContentResolver().query(
				 MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				 null, null, null, null);
		  
		 // Columns and view ids are paired by position: TITLE fills custom_music_name, ARTIST
		 // fills custom_music_artist and DURATION fills custom_music_duration.
		 String [] projection = new String[] {
			Media.TITLE, Media.ARTIST, Media.DURATION
			};
			             
		int[] names = {
				R.id.custom_music_name,
				R.id.custom_music_artist, R.id.custom_music_duration
				};
		 
		 listView.setAdapter(new MusicCursorAdapter(this, this,
				R.layout.music_custom_listitem, cursor, projection, names ));
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initSkin();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// cursor stays null if the activity is destroyed before bindOptionClicks runs.
		if(cursor != null){
			cursor.close();
		}
	}
	
}
