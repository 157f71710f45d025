/*
 * Shows a version-update prompt whose text and mode come from static VersionInfo fields. A
 * compulsory update hides the remind checkbox and sets mIsForceExit, so destroying this activity
 * ends the process. An optional update offers updating now, or later with the remind checkbox.
 * show starts the activity from any Context.
 */
package com.jb.mms.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.versionUpdate.VersionUpdate.VersionInfo;

/**
 * 版本更新提示对话框
 */
public class UpdateReportDialog extends Activity {
	
	
	private void bindForceUpdateButtons() {
		CheckBox needRemind = (CheckBox)findViewById(R.id.need_remind);
		needRemind.setVisibility(View.GONE);
		
		Button ok = (Button)findViewById(R.id.ok);
		Button cancel = (Button)findViewById(R.id.cancel);
		
		ok.setText(R.string.ok);
		cancel.setText(R.string.suredelete_cancel);
		
		// This static flag is read in onDestroy, so closing this dialog after a compulsory prompt
		// kills the application.
		VersionInfo.mIsForceExit = true;
		
		ok.setOnClickListener(new UpdateReportConfirmListener(this));
		cancel.setOnClickListener(new CloseDialogListener(this));
	}
	
	private void bindOptionalUpdateButtons() {
		CheckBox needRemind = (CheckBox)findViewById(R.id.need_remind);
		Button ok = (Button)findViewById(R.id.ok);
		Button updateLater = (Button)findViewById(R.id.cancel);
		ok.setText(R.string.at_once_update);
		updateLater.setText(R.string.update_later);
		
		ok.setOnClickListener(new UpdateReportOkListener(this));
		updateLater.setOnClickListener(new UpdateReportRemindListener(this
				, needRemind) );
	}
	
	private void exitApplication() {
		// Below API level 8 (FROYO), ActivityManager.restartPackage is used; otherwise the current
		// process is killed by its pid.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}
	
	public static void show(Context context) {
		Intent intent = new Intent(context
				, UpdateReportDialog.class);
		
		// FLAG_ACTIVITY_NEW_TASK is needed because the Context passed in may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_report_dialog);
		
		TextView tv = (TextView)findViewById(R.id.tip_info);
		tv.setText(VersionInfo.mTipInfo);
		
		if( VersionInfo.mAction == VersionInfo.COMPULSORY_UPDATE) {
			this.bindForceUpdateButtons();
		}
		else {
			this.bindOptionalUpdateButtons();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(VersionInfo.mIsForceExit) {
			this.exitApplication();
			
		}
		
	}
	
	

}
