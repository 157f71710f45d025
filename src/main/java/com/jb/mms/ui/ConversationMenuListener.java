/*
 * Handles option-menu selections on the conversation list by item id, calling ConversationList for
 * each action: deleting, selection mode, settings, content search, contact search, marking all as
 * read, about, update check, more apps, sharing, a feedback mail and voting. Id 225 toggles the
 * theme through NightModeBrightness and saves the choice under pref_key_theme. It then rebuilds
 * its own menu entry. Ids that are not listed are ignored.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jb.mms.data.Conversation;
import com.jb.mms.ui.menu.GGMenuItem;
import com.jb.mms.ui.menu.OnMenuItemSelectedListener;
import com.jb.mms.util.MmsGlobalResource;

class ConversationMenuListener implements OnMenuItemSelectedListener {
	final ConversationList list;

	ConversationMenuListener(ConversationList aList) {
		list = aList;
	}

	public void onMenuItemSelected(GGMenuItem item, int index, int itemId) {
		switch (itemId) {
		// 删除当前页会话
		case 200:
			// Passes -1L instead of a real thread id, together with the list's query handler.
			ConversationList.confirmDeleteThread(-1L,
					list.queryHandler, list);
			break;
		// 批量删除
		case 201:
			list.setSelectMode(true);
			break;
		// 设置
		case 202:
			list.openSettings();
			break;
		// 查找会话内容
		case 203:
			// The inbox data is handed over through MmsGlobalResource before the search activity
			// starts, not through the Intent.
			MmsGlobalResource.setInboxDataList(list.getInboxDataList());
			Intent searchIntent = new Intent(list,
					ConversationContentSearchActivity.class);
			list.startActivity(searchIntent);
			break;

		// 联系人搜索
		case 204:
			list.onSearchRequested();
			break;
		// 标记全部已读
		case 205:
			Conversation.markAllConversationsAsRead(list);
			break;
		// 关于
		case 206:
			list.showAbout();
			break;
		case 227:
			list.checkUpdate();
			break;

		case 225: {
			{
				int imageId;
				int titleId;
				NightModeBrightness nightModeBrightness = NightModeBrightness
						.getInstance(list.getApplicationContext());
				SharedPreferences myPrefs = PreferenceManager
						.getDefaultSharedPreferences(list);
				SharedPreferences.Editor editor = myPrefs.edit();
				// Current theme 0 becomes 1 and stores "night_mode"; any other value becomes 0 and
				// stores "normal_mode".
				if (nightModeBrightness.getCurTheme() == 0) {

					nightModeBrightness
							.notifyBrightnessChanged(1);

					editor.putString(
							"pref_key_theme",
							"night_mode");

				} else {

					nightModeBrightness
							.notifyBrightnessChanged(0);

					editor.putString(
							"pref_key_theme",
							"normal_mode");
				}
				// commit writes the preference synchronously, before the menu entry is rebuilt.
				editor.commit();

				// The label and icon offer the other mode, as ConversationListThemeUpdater shows them.
				if (nightModeBrightness.getCurTheme() == 0) {
					imageId = R.drawable.menu_night_mode;
					titleId = R.string.night_mode;

				} else {

					imageId = R.drawable.menu_day_mode;
					titleId = R.string.day_mode;
				}

				// The entry's label and icon change only by removing and re-adding item 225; the
				// item count passed last is read after the removal.
				list.optionsMenu.removeMenuItem(225);
				list.optionsMenu.addMenuItem(titleId, imageId,
						225,
						R.layout.ggmenu_item_default, list.optionsMenu.getCount());
				// This break leaves the whole switch, not just the nested blocks around it.
				break;
			}
		}

			case 256:
				list.showMoreApps();
				break;

		case 255:
			list.shareApp();
			break;
		// 发送邮件
		case 254:
			list.sendMail("feedback@mail.example", null,
					null);
			break;
		// 投票
		case 258:
			list.startVote();
			break;

		}

	}

}
