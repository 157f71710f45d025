/*
 * Lets the user filter the shared inbox conversation list by typed text and open a result or a new
 * message. onCreate builds the search box, slide menu and list. The list starts out showing the
 * inbox list from MmsGlobalResource, or an empty list it owns when none is set;
 * searchConversations later swaps in a fresh adapter over the result list from SearchTool. Each
 * onStart starts a query for all conversations through queryHandler. Skin and night-mode
 * brightness listeners are registered in onCreate and removed in onDestroy, which also releases
 * the lists, text watcher and menu.
 */
package com.jb.mms.ui;

import android.app.ListActivity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.data.Conversation;
import com.jb.mms.ui.menu.GGMenu;
import com.jb.mms.ui.menu.GGMenuData;
import com.jb.mms.util.Loger;
import com.jb.mms.util.MmsGlobalResource;
import com.jb.mms.util.search.SearchTool;

import java.util.ArrayList;
import java.util.List;

public class ConversationContentSearchActivity extends ListActivity implements
		Skin.SkinChangedListener {

	/**
	 * Latest filter result; it may be the very list held in conversations, so every clear of it
	 * checks identity first, otherwise the source list would be emptied.
	 */
	private List searchResults = null;
	List conversations = null;
	/**
	 * True only when conversations was created here rather than taken from MmsGlobalResource;
	 * onDestroy clears the list only in that case, leaving a shared list intact.
	 */
	boolean ownsConversations = false;
	EditText searchEditText = null;
	private TextWatcher textWatcher = null;
	private ConversationSearchArrayAdapter adapter = null;

	private GGMenu menu = null;
	private LinearLayout menuContainer = null;
	ArrayList threadIds = null;
	Cursor cursor = null;

	Handler handler = null;

	Runnable pendingTask = new ConversationSearchLoadTask(this);

	private void initViews() {
		setContentView(R.layout.conversation_search_activity);
		menuContainer = (LinearLayout) findViewById(R.id.search_conv_menu_container);
		initSearchInput();
		initMenu();
		initList();
	}

	// 一个Query异步加载
	ConversationAsyncQueryHandler queryHandler;

	private void openConversation(long threadId) {
		startActivity(ComposeMessageActivity.createIntent(this, threadId));
	}

	/**
	 * Synchronized so that clearing the previous result and swapping the adapter are not
	 * interleaved by another caller. The old result list is emptied unless it is the source list.
	 * The new result then gets a fresh adapter, and the old adapter's items are unbound only after
	 * the new one is installed. This relies on initList having set adapter already.
	 */
	synchronized void searchConversations(String key) {
		
		if (searchResults != null && searchResults != conversations) {
			searchResults.clear();
			searchResults = null;
		}		

		searchResults = SearchTool.search(conversations, key);

		ListView listView = getListView();
		if (listView != null) {
			ConversationSearchArrayAdapter old = adapter;
			adapter = null;

			adapter = new ConversationSearchArrayAdapter(this,
					R.layout.conversation_list_item_dialog, -1, searchResults, false);

			listView.setAdapter(adapter);

			old.clearAllItem();
		}
	}

	private void initSearchInput() {

		searchEditText = (EditText) findViewById(R.id.conv_search_content);

		textWatcher = new ConversationSearchTextWatcher(this);
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.requestFocus();
	}

	private void initList() {
		ListView listView = getListView();
		if (listView != null) {
			// The shared inbox list is used as is, not copied; when it is null an empty owned list
			// is used instead, so the adapter and later searches never get null.
			conversations = MmsGlobalResource.getInboxDataList();
			if (conversations == null) {
				conversations = new ArrayList(1);
				ownsConversations = true;
			}

			adapter = new ConversationSearchArrayAdapter(this,
					R.layout.conversation_list_item_dialog, -1, conversations, false);

			listView.setAdapter(adapter);
		}
	}

	final void openNewMessage() {
		startActivity(ComposeMessageActivity.createIntent(this, 0));
	}

	private void initMenu() {
		menu = new GGMenu(this, menuContainer,
				R.layout.receivebox_search_menu_content);
		menu.setMenuData(GGMenuData.RECEIVEBOX_SEARCH_MENU_TEXTS,
				GGMenuData.RECEIVEBOX_SEARCH_MENU_IMAGES,
				GGMenuData.RECEIVEBOX_SEARCH_MENU_IDS,
				R.layout.slide_menu_mini);

		menu.setMenuListener(new ConversationSearchMenuListener(this));
	}

	/**
	 * Rebuilds threadIds from the current results, skipping null entries; for example, results for
	 * threads 4 and 9 give [4, 9], and with no search yet the list ends up empty.
	 */
	final void collectSearchThreadIds() {
		if (threadIds == null)
			threadIds = new ArrayList();

		threadIds.clear();
		if (searchResults != null) {

			int size = searchResults.size();

			ConversationListItemData data = null;
			for (int i = 0; i < size; i++) {
				data = (ConversationListItemData) searchResults.get(i);

				if (data != null) {
					threadIds.add(new Long(data.getThreadId()));
				}

			}
		}
	}

	private void toggleMenu() {
		if (menu != null) {
			if (menu.isShowing()) {
				menu.dismiss();
			} else {
				menu.show();
			}
		}
	}

	private void queryAllConversations() {
		// The call returns nothing here, so any result is delivered through queryHandler, which
		// must already exist; onCreate creates it before any onStart.
		Conversation.startQueryForAll(queryHandler, 1701);
	}

	private void initHandler() {
		handler = new ConversationSearchHandler(this);
	}

	// *****************************************************
	// 皮肤
	// *****************************************************

	private Skin skin = null;
	private int skinId = 0;

	@Override
	public void changeSkin(int skin) {
		// Only records the current skin id; unlike onCreate, no views are reloaded here.
		if (skin != skinId) {
			skinId = this.skin.getCurrentSkin();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the menu is open, any touch just closes it and is consumed, so it never reaches
		// the list or the search box.
		if (this.menu != null && this.menu.isShowing()) {
			this.menu.dismiss();
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (this.menu != null) {
			boolean wasShowing = false;
			if (this.menu.isShowing()) {
				this.menu.dismiss();
				wasShowing = true;
			}
			// A new menu is built for the new configuration and reopened only if the old one was
			// showing.
			this.menu = null;
			initMenu();
			if (wasShowing)
				this.menu.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		queryHandler = new ConversationAsyncQueryHandler(this, getContentResolver());

		Conversation.getCurDateType(this);
		initViews();
		initHandler();

		// 主题
		skinId = 0;
		skin = ThemeSkin.getInstance(getApplicationContext());
		// skinId starts at 0, so the skin is loaded only when the current skin is not 0. An
		// OutOfMemoryError while loading is logged, and skinId is still updated afterwards.
		if (this.skinId != skin.getCurrentSkin()) {
			try {
				this.skin.loadSkin(findViewById(R.id.search_conv_menu_container),
						"conversation_content_search", 3);
	
			} catch (OutOfMemoryError jome) {
				Loger.wf("searchload skin out of memory");
				System.gc();
			}
	
			skinId = this.skin.getCurrentSkin();
		}
		skin.addSkinChangedListner(this);

		// 夜间模式亮度
		NightModeBrightness.getInstance(getApplicationContext())
				.addBrightnessChangedActivity(this);
		NightModeBrightness.getInstance(getApplicationContext())
				.setNightModeBrightness(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		skin.removeSkinChangedListner(this);
		NightModeBrightness.getInstance(getApplicationContext())
				.removeBrightnessChangedListner(this);

		try {
			if (adapter != null) {
				adapter.clearAllItem();
				adapter = null;
			}

			// Clearing follows the same ownership rules as elsewhere: results only when they are a
			// separate list, and conversations only when this activity created them.
			if (searchResults != null && searchResults != conversations) {
				searchResults.clear();
			}
			searchResults = null;

			if (conversations != null && ownsConversations) {
				conversations.clear();
			}
			conversations = null;

			if (searchEditText != null) {
				searchEditText.removeTextChangedListener(textWatcher);
				searchEditText = null;
			}

			textWatcher = null;
			menuContainer = null;

			queryHandler = null;

			if (menu != null) {
				menu.clear();
				menu = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menu != null && menu.isShowing()) {
				menu.dismiss();
				return true;
			}

			// Back with no open menu drops the shared inbox list from MmsGlobalResource before the
			// default handling closes the activity.
			MmsGlobalResource.setInboxDataList(null);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Rows that are not ConversationListItem views are ignored; the thread id comes from the
		// row's bound data, not from position or id.
		if (v instanceof ConversationListItem) {
			ConversationListItem conversationListItem = (ConversationListItem) v;
			openConversation(conversationListItem.getConversationHeader()
					.getThreadId());
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		toggleMenu();
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		Conversation.getCurDateType(this);

		// Any cursor left from an earlier start is closed before a new query is started.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			cursor = null;
		}

		queryAllConversations();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			cursor = null;
		}

		// Rows are unbound while stopped, but the adapter stays attached to the list.
		if (adapter != null) {
			adapter.clearAllItem();
		}
	}
}
