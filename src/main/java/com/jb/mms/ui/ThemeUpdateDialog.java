/*
 * Shows a theme-update notice as a title-less activity. show starts it with
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when the caller is not an Activity. onCreate
 * fills the text and hands the button's clicks to ThemeUpdateCloseListener.
 */
package com.jb.mms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jb.mms.R;

public class ThemeUpdateDialog extends Activity {
	private void setupUpdateButton() {
		Button button = (Button) findViewById(R.id.theme_update_ok);
		button.setText(R.string.update);
		button.setOnClickListener(new ThemeUpdateCloseListener(this));
	}
	
	public static void show(Context context) {
		Intent intent = new Intent(context, ThemeUpdateDialog.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_update_dialog);
		
		TextView textView = (TextView) findViewById(R.id.theme_info);
		textView.setText(R.string.theme_update_info);
		
		setupUpdateButton();
	}
}
