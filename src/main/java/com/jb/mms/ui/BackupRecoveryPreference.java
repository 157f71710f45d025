/*
 * Runs the SMS backup and restore settings screen: clicks on the two backup preferences open
 * numbered dialogs through showDialog, and onCreateDialog maps ids 0 to 14 to the builder methods
 * below. The activity, the Smsbackup instance, the shared file-list adapter and the dialog fields
 * are passed to each listener as this, so the listeners and the activity share that state.
 * onCreate must finish first because it creates smsBackup, layoutInflater and fileListAdapter,
 * which the builders and onPreferenceTreeClick use. The restore list (id 3) is built once, and
 * onPrepareDialog refreshes its contents and buttons before each showing. Skin and night-mode
 * registrations made in onCreate are removed in onDestroy.
 */
package com.jb.mms.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jb.mms.R;
import com.jb.mms.backup.Smsbackup;

import java.util.ArrayList;

/**
 * Preference screen for backing up and restoring SMS messages.
 */
public class BackupRecoveryPreference extends PreferenceActivity implements Skin.SkinChangedListener{

	/**
	 * Kept so onDestroy can unregister this activity from the same skin instance it registered
	 * with.
	 */
	private Skin skin;
	/**
	 * Mirrors the skin's current index; changeSkin compares incoming values against it.
	 */
	private int skinIndex;
	private LayoutInflater layoutInflater;
	
	/**
	 * Package-private fields like this one can be reached by other classes in com.jb.mms.ui.
	 */
	Smsbackup smsBackup;
	ArrayAdapter fileListAdapter;
	/**
	 * Set when dialog 3 is first built.
	 */
	AlertDialog restoreListDialog;
	ProgressDialog backupProgressDialog;
	ProgressDialog restoreProgressDialog;
	String selectedFileName;
	/**
	 * Read only when dialog 10 is first built, so its text must be set before the first
	 * showDialog(10).
	 */
	String errorMessage;
	
	/**
	 * A field initializer, so the handler exists before onCreate runs.
	 */
	Handler handler = new BackupRecoveryHandler(this);
	

	/**
	 * Ends with skinIndex equal to skin.getCurrentSkin(), then registers for skin changes and
	 * night-mode brightness; onDestroy removes both registrations.
	 */
	private void applySkin() {
		this.skinIndex = 0;
		this.skin = ThemeSkin.getInstance(this);
		if (skinIndex != this.skin.getCurrentSkin()) {
			skinIndex = this.skin.getCurrentSkin();
		}
		this.skin.addSkinChangedListner(this);
		
		NightModeBrightness.getInstance(getApplicationContext()).addBrightnessChangedActivity(this);
		NightModeBrightness.getInstance(getApplicationContext()).setNightModeBrightness(this);
		
	}
	
	void showToast(int resId) {
		Toast.makeText(this, this.getResources().getString(resId), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Enables OK and Cancel only when a row is checked; with nothing checked the position is -1
	 * and both stay disabled.
	 */
	void updateDialogButtons(DialogInterface dialog){
		AlertDialog restoreListDialog = (AlertDialog) dialog;
		Button okBtn = (Button)restoreListDialog.findViewById(R.id.okBtn);
		Button cancelBtn = (Button)restoreListDialog.findViewById(R.id.cancelBtn2);
        int position = getSelectedPosition(dialog);
        if (position < 0) {
        	okBtn.setEnabled(false);
        	cancelBtn.setEnabled(false);
        }else{
        	okBtn.setEnabled(true);
        	cancelBtn.setEnabled(true);
        }
	}
	/**
	 * Writes into the view with id android.R.id.title, so it runs after the custom title layout is
	 * installed in onCreate.
	 */
	private void setTitleText(CharSequence text){
		TextView title = (TextView)findViewById(android.R.id.title);
		title.setText(text);
	}
	/**
	 * Returns the checked row of the dialog's file list, or -1 when no row is checked.
	 */
	final int getSelectedPosition(DialogInterface dialog){
		 AlertDialog restoreListDialog = (AlertDialog) dialog;
	     ListView fileListView = (ListView)restoreListDialog.findViewById(R.id.fileListView);
	     return fileListView.getCheckedItemPosition();
	}
	/**
	 * Gives the preference list a white cache hint and a 1-pixel grey divider.
	 */
	private void setupListView()
    {
        getListView().setCacheColorHint(Color.WHITE);
        getListView().setDivider(new ColorDrawable(0xffb8b8b8));
        getListView().setDividerHeight(1);
	}
	/**
	 * Dialog 0: asks for a backup name using the inflater created in onCreate.
	 */
	private Dialog createBackupDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.backup_dialog_title);
		View view = layoutInflater.inflate(R.layout.backup_recovery_dialog_layout, null);
		builder.setView(view);
		builder.setPositiveButton(R.string.confirm, new BackupNameClickListener(this));
		builder.setNegativeButton(R.string.cancel, new DismissClickListener(this));
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new ClearNameOnDismissListener(this));
		return dialog;
	}
	/**
	 * Dialog 2: a horizontal progress bar, kept in backupProgressDialog so other code can reach it
	 * after creation.
	 */
	private Dialog createBackupProgressDialog(){
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.backup_progress_dialog_title);
		progressDialog.setButton(this.getResources().getString(R.string.cancel), new CancelBackupClickListener(this));
		progressDialog.setOnDismissListener(new NoOpDismissListener(this));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(true);
		backupProgressDialog = progressDialog;
		return backupProgressDialog;
	}
	
	/**
	 * Dialog 3: the list shares fileListAdapter, so refreshFileList changes it in place, and OK
	 * and Cancel are layout buttons so updateDialogButtons can enable them.
	 */
	private Dialog createRestoreListDialog(){
		AlertDialog.Builder restoreListDialogBuilder = new AlertDialog.Builder(this);
		restoreListDialogBuilder.setTitle(R.string.restore_list_dialog_title);
		LayoutInflater restoreListDialogInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View restoreListDialogView = restoreListDialogInflater.inflate(R.layout.restore_list_dialog_layout, null);
		ListView listView = (ListView)restoreListDialogView.findViewById(R.id.fileListView);
		listView.setAdapter(fileListAdapter);
		listView.setOnItemClickListener(new RecoveryItemClickListener(this));
		
		Button okBtn = (Button)restoreListDialogView.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new RestoreClickListener(this));
		Button cancelBtn = (Button)restoreListDialogView.findViewById(R.id.cancelBtn2);
		cancelBtn.setOnClickListener(new RestoreCancelListener(this));
		
		restoreListDialogBuilder.setView(restoreListDialogView);
		restoreListDialog = restoreListDialogBuilder.create();
		
		return restoreListDialog;
	}
	/**
	 * Rebuilds the adapter from the backup directory; a null list leaves it empty.
	 */
	private void refreshFileList(){
		fileListAdapter.clear();
		String[] fileList = smsBackup.GetFileList(this);
		for(int i = 0; fileList != null && i < fileList.length; i ++){
			fileListAdapter.add(fileList[i]);
		}
		fileListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Dialog 4: restore progress, kept in restoreProgressDialog.
	 */
	private Dialog createRestoreProgressDialog(){
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.restore_progress_dialog_title);
		progressDialog.setButton(this.getResources().getString(R.string.cancel), new StopRestoreListener(this));
		progressDialog.setOnDismissListener(new BackupProgressDismissListener(this));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(true);
		restoreProgressDialog = progressDialog;
		return restoreProgressDialog;
	}
	
	/**
	 * Dialog 5: has only a confirm button, which leads on to the recovery listener.
	 */
	private Dialog createRestoreConfirmDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.restore_confirm_dialog_message);
		builder.setTitle(R.string.restore_confirm_dialog_title);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.confirm, new ShowRecoveryDialogListener(this));
		
		return builder.create();
	}
	/**
	 * Dialog 6: a no-file notice with a plain confirm button.
	 */
	private Dialog createNoFileDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.restore_no_file_dialog_message);
		builder.setTitle(R.string.restore_no_file_dialog_title);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.confirm, null);
		
		return builder.create();
	}
	
	/**
	 * Dialog 7: a message-only notice.
	 */
	private Dialog createNoBackupDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.backup_no_file_dialog_message);
		builder.setPositiveButton(R.string.confirm, null);
		
		return builder.create();
	}
	/**
	 * Dialog 8: the backup directory is put into the message when the dialog is first built;
	 * confirming starts the backup through BackupStartListener.
	 */
	private Dialog createBackupPathDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.please_notify);
		builder.setMessage(this.getResources().getString(R.string.backup_dialog_path_message,
				smsBackup.GetBackupDir(this)));
		builder.setPositiveButton(R.string.confirm, new BackupStartListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		
		return builder.create();
	}
	/**
	 * Dialog 9: a cancelable spinner with no listeners.
	 */
	private Dialog createBackupWaitDialog(){
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(this.getResources().getString(R.string.backup_wait_dialog_message));
		progressDialog.setCancelable(true);
		return progressDialog;
	}
	/**
	 * Dialog 1: same form as the backup wait dialog, with the recovery message.
	 */
	private Dialog createRecoveryWaitDialog(){
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(this.getResources().getString(R.string.recovery_wait_dialog_message));
		progressDialog.setCancelable(true);
		return progressDialog;
	}
	/**
	 * Dialog 11: shown when the file list is empty.
	 */
	private Dialog createEmptyDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.sms_empty_dialog_message);
		builder.setPositiveButton(R.string.confirm, null);
		return builder.create();
	}
	/**
	 * Dialog 10: its text comes from errorMessage.
	 */
	private Dialog createErrorDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.restore_no_file_dialog_title);
		builder.setMessage(errorMessage);
		builder.setPositiveButton(R.string.confirm, null);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		return builder.create();
	}
	/**
	 * Dialog 12: recovery failure notice.
	 */
	private Dialog createFailDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.recovery_fail_dialog_title);
		builder.setMessage(R.string.recorvery_fail_dialog_message);
		builder.setPositiveButton(R.string.confirm, null);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		return builder.create();
	}
	/**
	 * Dialog 13: shown when GetFileList returns null.
	 */
	private Dialog createInvalidFileDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.recovery_fail_dialog_title);
		builder.setMessage(R.string.recovery_invalid_file_dialog_message);
		builder.setPositiveButton(R.string.confirm, null);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		return builder.create();
	}
	/**
	 * Dialog 14: corrupt-file notice.
	 */
	private Dialog createCorruptFileDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.recovery_fail_dialog_title);
		builder.setMessage(R.string.recovery_corrupt_file_dialog_message);
		builder.setPositiveButton(R.string.confirm, null);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		return builder.create();
	}
	
	public void  CreateMsg(String str, int m_number)
	{
		int i = 0;
		String addr = str;
		ContentValues values = new ContentValues();
		values.put("address",addr);
		values.put("type","2");
		values.put("read","1");
		values.put("body","Hello");
		values.put("date","123456");
		values.put("person","test");
		for (i=0; i<m_number; i++)
		{
			this.getContentResolver().insert(Uri.parse("content://sms/"+"inbox"), values);
		}
	}
	
	/**
	 * Only a different index causes a re-read from the skin.
	 */
	@Override
	public void changeSkin(int newSkinIndex) {
		if (newSkinIndex != this.skinIndex) {
			this.skinIndex = this.skin.getCurrentSkin();
		}
	}

	/**
	 * requestWindowFeature must come before the content is set, so it precedes super.onCreate and
	 * addPreferencesFromResource. setFeatureInt then installs the title layout that setTitleText
	 * writes into.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.apearance_advance_and_data);
		setupListView();
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.preference_showtitle);
		setTitleText(getTitle());
		applySkin();
		layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		smsBackup = new Smsbackup(this);
		fileListAdapter = new ArrayAdapter<String>(this, 
				R.layout.backup_recovery_dialog_item, R.id.textView, new ArrayList<String>());
	}
		/**
		 * Activity caches each dialog by id, so each builder runs once per id; per-showing updates
		 * belong in onPrepareDialog.
		 */
		@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
		case 0:dialog = createBackupDialog();break;
		case 1:dialog = createRecoveryWaitDialog();break;
		case 2:dialog = createBackupProgressDialog();break;
		case 3:dialog = createRestoreListDialog();break;
		case 4:dialog = createRestoreProgressDialog();break;
		case 5:dialog = createRestoreConfirmDialog();break;
		case 6:dialog = createNoFileDialog();break;
		case 7:dialog = createNoBackupDialog();break;
		case 8:dialog = createBackupPathDialog();break;
		case 9:dialog = createBackupWaitDialog();break;
		case 10:dialog = createErrorDialog();break;
		case 11:dialog = createEmptyDialog();break;
		case 12:dialog = createFailDialog();break;
		case 13:dialog = createInvalidFileDialog();break;
		case 14:dialog = createCorruptFileDialog();break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.skin.removeSkinChangedListner(this);
		NightModeBrightness.getInstance(getApplicationContext()).removeBrightnessChangedListner(this);
	}

	/**
	 * Backup opens dialog 0. Recovery checks the file list: null leads to 13, an empty list to 11,
	 * and, for example, three files to 3.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

		String perfkey = preference.getKey();
		if (perfkey.equals("pref_key_backup_sms")) {
			showDialog(0);
			return true;
		}else if (perfkey.equals("pref_key_recovery_sms")) {
			String[] filelist = smsBackup.GetFileList(this);
			if(filelist == null)showDialog(13);
			else if(filelist.length <= 0)showDialog(11);
			else showDialog(3);
			return true;
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
	/**
	 * Only the restore list needs refreshing before each showing, so its file names and button
	 * states stay current.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if(id == 3){
			refreshFileList();
			updateDialogButtons(dialog);
		}
	}
}
