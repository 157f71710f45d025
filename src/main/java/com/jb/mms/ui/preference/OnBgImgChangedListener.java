/*
 * Callbacks that receive a new background image string for each orientation.
 */
package com.jb.mms.ui.preference;

public interface OnBgImgChangedListener {
	/**
	 * 当横向背景变化时通知
	 */
	public void OnHBgImgChanged(String bgImg);
	
	/**
	 * 当纵向背景变化时通知
	 */
	public void OnVBgImgChanged(String bgImg);
}
