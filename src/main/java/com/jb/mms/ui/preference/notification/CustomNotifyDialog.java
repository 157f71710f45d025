/*
 * Shows a delete-confirmation dialog listing the names of the selected entries. setData must be
 * called first. It stores names and keys as parallel lists plus the selectedKeys to remove, then
 * builds the list view and the delete and cancel buttons. The fields hold the caller's list
 * objects, so removeSelected, which ConfirmRemoveListener can reach, changes those lists in place.
 */
package com.jb.mms.ui.preference.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.ui.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class CustomNotifyDialog extends CustomDialog {
	
	ArrayList names= null;
	ArrayList keys = null;
	ArrayList selectedKeys = null;
	Context context = null;
	int mode;
	public CustomNotifyDialog(Context context, int mode){
		super(context);
		this.context = context;
		this.mode = mode;
	}
	
	private void setupButtons(){
		setPositiveButton(context.getString(R.string.del_bt), new ConfirmRemoveListener(this));
		setNegativeButton(context.getString(R.string.cancel_bt), new RemoveDialogClickListener(this));
	}
	
	/**
	 * For each selected key, finds its first match in keys and removes that index from both lists;
	 * absent keys are skipped. For example, keys [a, b, c], names [A, B, C] and selectedKeys [b]
	 * become [a, c] and [A, C].
	 */
	final void removeSelected(){
		for(int i = 0; i < selectedKeys.size(); ++i){
			String key = (String)selectedKeys.get(i);
			// position of the key in keys, or keys.size() when absent
			int index = keys.size();
			int len = keys.size();
			for(int j = 0; j < len; ++j){
				if( ((String)keys.get(j) ).equals(key) ){
					index = j;
					break;
				}
			}
			if(index < len && index < names.size() && len > 0){
				keys.remove(index);
				names.remove(index);
			}
		}
	}
	
	/**
	 * Returns names in selectedKeys order, skipping keys not found in keys or with no name at that
	 * index.
	 */
	private List collectSelectedNames(){
		List selectedNames = new ArrayList();
		int len = keys.size();
		for(int i = 0; i < selectedKeys.size(); ++i){
			String key =(String)selectedKeys.get(i);
			// position of the key in keys, or keys.size() when absent
			int index = len;
			for(int j = 0; j < len; ++j){
				if(((String)keys.get(j)).equals(key)){
					index = j;
					break;
				}
			}
			if(index < len && index < names.size()){
				selectedNames.add(names.get(index));
			}
		}
		return selectedNames;
	}
	
	private void showList(){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListView list = (ListView)inflater.inflate(R.layout.custom_notify_confirm, null);
		// The adapter gets a new list built once here, so later changes to names are not shown.
		ArrayAdapter adapter = new ArrayAdapter(context, R.layout.simple_list_item, R.id.simple_list_content, collectSelectedNames());
		list.setAdapter(adapter);
		setView(list);
		setTitle(R.string.confirm_delete);
	}
	
	public void setData(ArrayList names, ArrayList keys, ArrayList selectedKeys){
		this.names = names;
		this.keys = keys;
		this.selectedKeys = selectedKeys;
		
		showList();
		setupButtons();
	}
	
}
