package com.jb.mms.ui;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.data.ContactDataCache;
import com.jb.mms.data.ContactListItemData;
import com.jb.mms.data.ContactReadListener;
import com.jb.mms.ui.menu.GGMenu;
import com.jb.mms.ui.menu.GGMenuData;
import com.jb.mms.util.search.SearchTool;

import java.util.ArrayList;
import java.util.List;

/**
 * One contacts tab: a searchable, checkable contact list with a letter ruler, a custom menu and a
 * loading dialog.
 */
public class ContactsList extends ListActivity implements AdapterView.OnItemClickListener,
		ContactReadListener, RulerView.RulerViewListener, Skin.SkinChangedListener{
	boolean selectPersonMode; // if the mode is true,choose one person, else
								// choose one number

	/** The filtered contacts. **/
	private List shownContacts;
	/** The all contacts. **/
	private ArrayList allContacts;
	/** The adapter is used to create all views.**/
	ContactsListAdapter adapter;
	/** The menu **/
	private GGMenu menu;
	/** The right button**/
	private Button rightButton;
	/** The left button **/
	private Button leftButton;
	/** The letter toast **/
	private LetterToast letterToast;
	
	private static final String[] ITEM_FROM = new String[] {
		"name","label","number", "check"
    };   
	
	private static final int[] ITEM_TO = new int[] {
		R.id.name, R.id.label, R.id.phone, R.id.check
    }; 	
	
	/** current skin number */
	private int currentSkin;
	/** skin manager */
	private Skin skin;
	
	/** id of the contact that was clicked **/
	long contactId;
	/** the numbers of the contact that was clicked **/
	private ArrayList contactNumbers;
	
	/**
	 * Filter the contacts by the specified text.
	 * @param startWithText The specified text used to filter.
	 */
	void filterContacts(String startWithText) {
		// The ruler is enabled only when the search returns the very allContacts object. Any other
		// list, even one with the same contents, disables it.
		shownContacts = SearchTool.search(allContacts, startWithText);
		View rulerView = findViewById(R.id.ruler);
		if (shownContacts != allContacts) {
			rulerView.setEnabled(false);
		} else {
			rulerView.setEnabled(true);
		}
		// A new adapter is built for every filter and registered with ContactDataCache, so the
		// cache always holds the adapter now shown.
		adapter = new ContactsListAdapter(this,getListView(),shownContacts, 
				R.layout.contacts_list_item, ITEM_FROM, ITEM_TO);
		
		ContactDataCache.getInstance().setmAdap(adapter);
		setListAdapter(adapter);
	}
	
	/**
	 * Select or deselect all shown contacts.
	 * @param select The flag about selection.
	 */
	void selectAll(boolean select)
	{
		ListView listView = getListView();
		
		// List positions include header views: adapter item i is list position i + headerCount.
		int headerCount = listView.getHeaderViewsCount();
		for(int i=0;i<adapter.getCount();i++)
		{
			ContactListItemData data = (ContactListItemData)adapter.getItem(i);
			data.setContactSelectFlag(select);
			listView.setItemChecked(i + headerCount, select);
		}
		
		// Invalidating forces every visible row to rebind its check state.
		adapter.notifyDataSetInvalidated();
	}
	
//	~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ Letter Toast~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	/**
	 * Create a LetterToast.
	 */
	private void initLetterToast() {
		ViewGroup parent = null;
		// Inside the tab host the parent activity's decor view is used, so the toast covers the
		// whole tab window rather than only this tab.
		if (getParent() != null) {
			parent = (ViewGroup)getParent().getWindow().getDecorView();
		} else {
			parent = (ViewGroup)getWindow().getDecorView();
		}
		letterToast = new LetterToast(R.layout.ruling_view_letter_toast, this, parent);
	}

//	~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ Initialize views~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	/**
	 * Find all action views and do some action, such as set listener.
	 */
	private void initViews() {
		leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setOnClickListener(new ContactsListConfirmListener(this));
		
		rightButton = (Button)findViewById(R.id.right_button);
		rightButton.setOnClickListener(new ContactsListCancelListener(this));
		
		final RulerView rulerView = (RulerView)findViewById(R.id.ruler);
		rulerView.setListener(this);
		
		ListView listView = getListView();
		listView.setOnItemClickListener(this);
	}
	
//	~~~~~~~~~~~~~~~~~~~~~~~~~ Get selected contacts ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	/**
	 * 
	 * @return selected numbers ids.
	 */
	final long[] getCheckedContactIds() {
		ListView listView = getListView();
		
		int headerCount = listView.getHeaderViewsCount();
        // The array can hold positions whose state is false, so only true entries are copied. For
        // example, {2:true, 5:false, 7:true} gives size 3 but 2 ids, and the array is trimmed to
        // 2.
        SparseBooleanArray checkStates = listView.getCheckedItemPositions();
        int size = checkStates.size();
        long[] ids = new long[size];
        int id = 0;
        ListAdapter adapter = this.adapter;
        for (int index = 0; index < size; index++) {
            if (checkStates.valueAt(index)) {
                // Subtracting headerCount turns a list position into an adapter position.
                ids[id++] = adapter.getItemId(checkStates.keyAt(index) - headerCount);
            }
        }

        if (id == size) {
            return ids;
        } else {
            final long[] result = new long[id];
            System.arraycopy(ids, 0, result, 0, id);
            return result;
        }
	}
	
//	~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ Menu ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	/**
	 * Initialize the menu 
	 */
	private void initMenu() {
		menu = new GGMenu(this, getListView(), R.layout.gg_menu);
		menu.setMenuData(GGMenuData.CONTACTS_MENU_TEXTS, 
				GGMenuData.CONTACTS_MENU_IMAGES, 
				GGMenuData.CONTACTS_MENU_IDS,
				R.layout.gg_menu_item);
		menu.setMenuListener(new ContactsListMenuListener(this));
	}
	
//	~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ Load contact data~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	/**
	 * Load all contacts and then filter them with empty string.
	 */
	private void loadContacts() {
		// Whatever is already cached is shown at once with an empty filter, and the read listener
		// is registered before reading starts.
		allContacts = ContactDataCache.getInstance().getContactArr();
		filterContacts("");
		ContactDataCache.getInstance().setContactReadListener(this);
		// start to read data
		ContactDataCache.getInstance().setmIsRead(true);
		
		// The loading dialog with id 100 appears only when no cache exists. contactReadFinsh
		// dismisses it, so it is shown before the read starts.
		if (!ContactDataCache.getInstance().isContactCacheExist()) {
			showDialog(100);
			ContactDataCache.getInstance().startContactRead(3);
		}
		
		// When the extra is absent, number-selection mode is used.
		selectPersonMode=getIntent().getBooleanExtra("select_person_mode", false);
	}
	
	/**
	 * Listen change and dispatch on text change.
	 */
	private void initSearchBox() {
		EditText searchBox = (EditText)findViewById(R.id.search_box);
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * 
	 * @return loading dialog
	 */
	private Dialog createLoadingDialog(){   
	    ProgressDialog pdialog = new ProgressDialog(this); 
	    // Not cancelable, so the dialog stays up until the read finishes.
	    pdialog.setCancelable(false);  
	    pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
	    pdialog.setMessage("Loading..."); 
	    return pdialog;  
	}
	
	/**
	 * Show a dialog used to choose number.
	 */
	protected void showNumberChooser() {
		ArrayAdapter defNumAdap = new ArrayAdapter(this, R.layout.simple_list_item_single_choice_for_contacts, contactNumbers);
		CustomListViewDialog customListViewDialog = new CustomListViewDialog(this, R.layout.dialog_listview, defNumAdap);
		customListViewDialog.setTitle(R.string.contacts_chooser_dialog_title);
		customListViewDialog.setOnItemClickListener(new DefaultNumberClickListener(this, customListViewDialog));
		customListViewDialog.show();
	}
	
	/**
	 * Called when a key was pressed down and not handled by any of the views inside of the activity. 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// Back first closes an open menu and is consumed. Otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menu.isShowing()) {
				menu.dismiss();
				returnValue = true;
			}
		}
		if (!returnValue) {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
//	~~~~~~~~~~~~~~~~~~~~~~~~~ Interface Methods~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	@Override
	public void changeSkin(int changedLayer) {
		if (changedLayer != currentSkin) {
			currentSkin = skin.getCurrentSkin();
		}
	}
	
	/**
	 * Close the menu.
	 * 
	 * This method called when you leave the the tab host this activity in
	 */
	public void closeMenu() {
		if (menu.isShowing()) {
			menu.dismiss();
		}		
	}
	
	@Override
	public void contactReadFinsh() {
		
		dismissDialog(100);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		// While the menu is open, any touch only dismisses it and is not passed on to the list.
		if (menu != null && menu.isShowing()) {
			menu.dismiss();
			result = true;
		} else {
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The menu is rebuilt for the new configuration and shown again if it was open before.
		if (menu != null) {
			boolean isMenuShow = false;
			if (menu.isShowing()) {
				menu.dismiss();
				isMenuShow = true;
			}
			menu = null;
			initMenu();
			if (isMenuShow) {
				menu.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.contacts_list);
		
		initViews();
		initSearchBox();
		initMenu();
		loadContacts();
		initLetterToast();
		
		currentSkin = 0;
		skin = ThemeSkin.getInstance(getApplicationContext());
		if (currentSkin != skin.getCurrentSkin()) {
			currentSkin = skin.getCurrentSkin();
		}
		skin.addSkinChangedListner(this);
		//夜间效果 
		NightModeBrightness.getInstance(getApplicationContext()).addBrightnessChangedActivity(this);
		NightModeBrightness.getInstance(getApplicationContext()).setNightModeBrightness(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
			Dialog dialog;
			switch (id) {
			// Id 100 must match the ids used in showDialog and dismissDialog.
			case 100:
		  	    dialog= createLoadingDialog() ;
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
			}
			return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		skin.removeSkinChangedListner(this);
		NightModeBrightness.getInstance(getApplicationContext()).removeBrightnessChangedListner(this);
		letterToast.setReady(false);
		ContactDataCache.getInstance().setContactReadListener(null);
		ContactDataCache.getInstance().setmAdap(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has toggled the row's check state; its rows redraw to show it.
		adapter.notifyDataSetChanged();
		// Only in number-selection mode. The number chooser opens only when the tapped item is now
		// checked and has more than one number.
		if (!selectPersonMode) {
		ListView listView = (ListView) parent;
		int headerCount = listView.getHeaderViewsCount();
		// shownContacts is indexed by adapter position, so headers are subtracted first.
		ContactListItemData data = (ContactListItemData) shownContacts.get(position - headerCount);
		contactId = data.getContactId();
		contactNumbers = data.getContactNumberArr();
		if (listView.isItemChecked(position)) {
			if (contactNumbers != null && contactNumbers.size() > 1) {
				showNumberChooser();
			}
		}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		letterToast.cancel().setReady(false);
		
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The custom menu stands in for the options menu: each menu key press toggles it.
		if (this.menu.isShowing()) {
			this.menu.dismiss();
		} else {
			this.menu.show();
		}
		return true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		letterToast.setReady(true);
	}
	
	@Override
	public void onRuleChange(int where, String ruleName, int relativeWhere) {
		// A negative position returns to the top of the list. Otherwise the list jumps to the
		// first contact under that letter, and stays put when the cache reports no index.
		if (where >= 0) {
			letterToast.show(ruleName);
			int index = ContactDataCache.getInstance().getContactArrayByLetter(ruleName.charAt(0));
			if (index >= 0) {
				setSelection(index);
			}
		} else {
			setSelection(0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (menu.isShowing()) {
			menu.dismiss();
		}
		letterToast.setReady(false);
	}

	@Override
	public void updateGroupData() {
		
	}
}
