/*
 * Wraps an AlertDialog around an inflated layout holding one SeekBar, so callers can set the
 * title, buttons, progress and change listener without touching the view.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class SeekBarDialog extends AlertDialog {

  private LinearLayout    mLayout;
  private SeekBar   		mBar;

  public SeekBarDialog(Context context, String title) {
    super(context);
    
    setTitle(title);

    // Inflate the view
    LayoutInflater inflater = 
      (LayoutInflater)context.getSystemService("layout_inflater");
    // The layout is inflated without a parent and then handed to the dialog as its content view.
    mLayout = (LinearLayout) inflater.inflate(R.layout.dialog_seek_bar, null, false);
    setView(mLayout);

    // Set up the seek bar
    mBar = (SeekBar)mLayout.findViewById(R.id.seekbar);
  }

  public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
    setButton(BUTTON_NEGATIVE, text, listener);
  }

  public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
    mBar.setOnSeekBarChangeListener(listener);
  }

  public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
    setButton(BUTTON_POSITIVE, text, listener);
  }

  public void setProgress(int progress) {
    mBar.setProgress(progress);
  }
}
