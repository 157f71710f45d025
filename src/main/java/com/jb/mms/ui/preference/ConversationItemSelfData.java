/*
 * Holds per-row display settings for the conversation list (two sets of typeface, style, size and
 * color, plus a head-image flag) and copies them onto a ConversationListItem. It can apply
 * everything, only the two text colors, or only the font, size and head-image settings. Null
 * typefaces and negative sizes mean "unset" and leave the item's current value alone.
 */
package com.jb.mms.ui.preference;

import android.content.res.ColorStateList;
import android.graphics.Typeface;

import com.jb.mms.ui.ConversationListItem;

/**
 * 对话条目的自定义数据
 *
 */
public class ConversationItemSelfData {
	// 字体相关
	public Typeface mFromTypeface = null;
	/**
	 * -1 is the unset marker; the style is only passed along together with a non-null typeface.
	 */
	public int mFromFontStyle = -1;
	/**
	 * Applied only when >= 0, so the default -1 is skipped while 0 would still be applied.
	 */
	public int mFromFontSize = -1;
	public ColorStateList mFromFontColor = null;
	public Typeface mDateContentTypeface = null;
	public int mDateContentFontStyle = -1;
	public int mDateContentFontSize = -1;;
	public ColorStateList mDateContentFontColor = null;
	public boolean mIsShowHeadImg = false;

	public ConversationItemSelfData() {

	}

	/**
	 * 用于ConversationListItem
	 */
	public void useInItem(ConversationListItem item) {
		if (item == null) {
			return;
		}
		if (mFromTypeface != null) {
			item.setFromFont(mFromTypeface, mFromFontStyle);
		}
		if (mFromFontSize >= 0) {
			item.setFromFontSize(mFromFontSize);
		}
		// Unlike typeface and size, the color has no unset check and is passed even when null.
		item.setFromTextColor(mFromFontColor);
		if (mDateContentTypeface != null) {
			item.setDateContentFont(mDateContentTypeface,
					mDateContentFontStyle);
		}
		if (mDateContentFontSize >= 0) {
			item.setDateContentFontSize(mDateContentFontSize);
		}
		item.setDateContentTextColor(mDateContentFontColor);
		item.setIsShowHeadImg(mIsShowHeadImg);
	}

	/**
	 * 用于ConversationListItem只改变背景需要改变的
	 */
	public void useInItemColor(ConversationListItem item) {
		if (item == null) {
			return;
		}
		// Applies only the colors, leaving font, size and head-image state as they were.
		item.setFromTextColor(mFromFontColor);
		item.setDateContentTextColor(mDateContentFontColor);
	}

	/**
	 * 用于ConversationListItem需要重新布局的设置（字体、字号、头像显示）
	 */
	public void useInItemNeedReLayout(ConversationListItem item) {
		if (item == null) {
			return;
		}
		if (mFromTypeface != null) {
			item.setFromFont(mFromTypeface, mFromFontStyle);
		}
		if (mFromFontSize >= 0) {
			item.setFromFontSize(mFromFontSize);
		}
		if (mDateContentTypeface != null) {
			item.setDateContentFont(mDateContentTypeface,
					mDateContentFontStyle);
		}
		if (mDateContentFontSize >= 0) {
			item.setDateContentFontSize(mDateContentFontSize);
		}
		// Applies everything that useInItem applies except the two text colors.
		item.setIsShowHeadImg(mIsShowHeadImg);
	}

}
