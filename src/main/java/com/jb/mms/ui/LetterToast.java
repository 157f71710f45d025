/*
 * Shows one letter in an inflated TextView that is attached to a parent view group on demand and
 * detached again. show acts only after setReady(true); it sets the text, attaches the view once,
 * and restarts a 300 ms delayed message on the LetterToastHandler built around this instance.
 * cancel detaches the view, and the shown flag keeps add and remove calls balanced.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LetterToast {
	private TextView textView;
	private ViewGroup.LayoutParams layoutParams;
	private ViewGroup parent;
	private boolean ready;
	private Handler hideHandler;
	private boolean shown;

	public LetterToast(int layoutRes, Context context, ViewGroup parent) {
		hideHandler = new LetterToastHandler(this);
		textView = (TextView) LayoutInflater.from(context).inflate(layoutRes,
				null);
		textView.setFocusable(false);
		// Fixed width of 52 pixels and wrap-content height, centred in the parent.
		this.layoutParams = new FrameLayout.LayoutParams(52,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		this.parent = parent;
	}

	public LetterToast cancel() {
		if (shown) {
			parent.removeView(textView);
			shown = false;
		}
		return this;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	public void show(String letter) {
		if (ready) {
			textView.setText(letter);
			if (!shown) {
				parent.addView(textView, layoutParams);
				shown = true;
			}
            Handler handler = hideHandler;
			// Dropping any pending message 0 first means rapid calls leave only one timer, 300 ms
			// after the last call.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 300L);
		}
	}
}
