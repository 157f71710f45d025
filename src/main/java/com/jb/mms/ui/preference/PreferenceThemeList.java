/*
 * Builds a list of chat bubble-style choices whose entries depend on the skin type that ThemeSkin
 * reports as current. Callers must call init after construction. init stores the context, fills
 * the shared items list, and then installs an adapter and a click listener, each of which is given
 * this view. Until init runs, context is null, so none of the loaders or the adapter can be used.
 * curSelect records the index last passed to setCurSelect.
 */
package com.jb.mms.ui.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jb.mms.R;
import com.jb.mms.ui.ThemeSkin;

import java.util.ArrayList;

public class PreferenceThemeList extends ListView {
	/**
	 * Holds the PreferenceThemeItem entries shown by the adapter. Every loader clears it before
	 * refilling, so it only ever holds one skin's set.
	 */
	ArrayList items = new ArrayList();
	private Context context = null;
	LayoutInflater layoutInflater = null;
	RadioButton radioButton = null ;
	/**
	 * -1 means nothing has been recorded yet; setCurSelect only ever stores 0, 1 or 2.
	 */
	int curSelect = -1 ;
	public PreferenceThemeList(Context context) {
		super(context);
	}
	public PreferenceThemeList(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
	public PreferenceThemeList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	private void initItemClickListener() {
		setOnItemClickListener(new PreferenceThemeItemClickListener(this));
	}

	private void initAdapter() {
		// The adapter is built with the context stored by init, so this must run after init has
		// set it.
		PreferenceThemeAdapter themeAdapter = new PreferenceThemeAdapter(this, context);
		setAdapter(themeAdapter);
	}

	private void loadItemsForSkin() {
		// Skin types 0 to 2 use drawables bundled with the app, and types 3 to 6 fetch drawables
		// by name from the skin. Any other value takes the item count from a skin tag. For
		// example, skin types 5 and 6 both give a single item.
		int skinType = ThemeSkin.getInstance(context).getCurrentSkin();
		switch(skinType){
			case 0:
				loadSingleResItem();
				break;
			case 1:
				loadThreeResItems();
				break;
			case 2:
				loadTwoResItems();
				break;
			case 3:
				loadThreeSkinItems();
				break;
			case 4:
				loadTwoSkinItems();
				break;
			case 5:
			case 6:
				loadSingleSkinItem();
				break;
	        default:
	        	loadItemsFromTagCount();
	        	break;
		}
	}
	private void loadTwoResItems(){
		items.clear();
		
		PreferenceThemeItem item = new PreferenceThemeItem(this) ;
		item.titleResId = R.string.chat_bg_skin1;
		item.icon = getResources().getDrawable(R.drawable.hello_color_designer_bubble_one_bg);
		items.add(item);
		
		item = new PreferenceThemeItem(this) ;
		item.titleResId = R.string.chat_bg_skin2;
		item.icon = getResources().getDrawable(R.drawable.hello_color_designer_bubble_two_bg);
		items.add(item);
	}

	private void loadSingleResItem() {
		items.clear();

		PreferenceThemeItem item = new PreferenceThemeItem(this) ;
		item.titleResId = R.string.chat_bg_skin1;
		item.icon = getResources().getDrawable(R.drawable.blu_dialog_bubble);
		items.add(item);		

	}	

	private void loadThreeSkinItems(){
		items.clear();
		
		PreferenceThemeItem item = new PreferenceThemeItem(this) ;
		item.titleResId = R.string.chat_bg_skin1;
		// Skin drawables are looked up by the group "BubbleStyle" and an entry name. The third
		// argument, 5, is the same in every lookup in this class.
		item.icon = ThemeSkin.getInstance(context).getDrawable("BubbleStyle", "BubbleStyle", 5);
		items.add(item);
		
		item = new PreferenceThemeItem(this) ;
		item.titleResId = R.string.chat_bg_skin2;
		item.icon =  ThemeSkin.getInstance(context).getDrawable("BubbleStyle", "BubbleStyle1", 5);
		items.add(item);
		
		item = new PreferenceThemeItem(this) ;
		item.titleResId = R.string.chat_bg_skin3;
		item.icon =  ThemeSkin.getInstance(context).getDrawable("BubbleStyle", "BubbleStyle2", 5);
		items.add(item);
	}
	private void loadThreeResItems(){
		items.clear();
		
		PreferenceThemeItem item = new PreferenceThemeItem(this) ;
		item.titleResId = R.string.chat_bg_skin1;
		item.icon = getResources().getDrawable(R.drawable.blackberry_skin_1);
		items.add(item);
		
		item = new PreferenceThemeItem(this) ;
		item.titleResId = R.string.chat_bg_skin2;
		item.icon = getResources().getDrawable(R.drawable.blackberry_skin_2);
		items.add(item);
		
		item = new PreferenceThemeItem(this) ;
		item.titleResId = R.string.chat_bg_skin3;
		item.icon = getResources().getDrawable(R.drawable.blackberry_skin_3);
		items.add(item);		
	}
	void loadTwoSkinItems(){
		items.clear();
		
		PreferenceThemeItem item = new PreferenceThemeItem(this) ;
		item.titleResId = R.string.chat_bg_skin1;
		item.icon = ThemeSkin.getInstance(context).getDrawable("BubbleStyle", "BubbleStyle", 5);
		items.add(item);

		item = new PreferenceThemeItem(this) ;
		item.titleResId = R.string.chat_bg_skin2;
		item.icon =  ThemeSkin.getInstance(context).getDrawable("BubbleStyle", "BubbleStyleNew", 5);
		items.add(item);
	}
	void loadSingleSkinItem(){
		items.clear();
		
		PreferenceThemeItem item = new PreferenceThemeItem(this) ;
		item.titleResId = R.string.chat_bg_skin1;
		item.icon =  ThemeSkin.getInstance(context).getDrawable("BubbleStyle", "BubbleStyle", 5);
		items.add(item);
	}
	
	/**
	 * The count defaults to 1 when the tag is absent. A non-numeric tag makes Integer.valueOf
	 * throw NumberFormatException. A count of zero or less leaves the list empty. Indices past 2
	 * still add an item, but its title and icon stay unset. For example, a tag of "4" gives three
	 * styled items and a fourth bare one.
	 */
	void loadItemsFromTagCount() {
		items.clear();
		int count = 1 ;
		String tagValue = ThemeSkin.getInstance(context).getTagValue("BubbleStyle", "BubbleStyle.Num", 5);
        if(tagValue != null){
        	count = Integer.valueOf(tagValue);
        }
        for(int k = 0 ;k < count ; k++){
    		PreferenceThemeItem item = new PreferenceThemeItem(this) ;
        	switch (k) {
			case 0:
				item.titleResId = R.string.chat_bg_skin1;
				item.icon = ThemeSkin.getInstance(context).getDrawable(
								"BubbleStyle","BubbleStyle",
								5);
				break;
			case 1:
				item.titleResId = R.string.chat_bg_skin2;
				item.icon =  ThemeSkin.getInstance(context).getDrawable(
						"BubbleStyle","BubbleStyle1",
						5);
				break;
			case 2:
				item.titleResId = R.string.chat_bg_skin3;
				item.icon =  ThemeSkin.getInstance(context).getDrawable(
						"BubbleStyle","BubbleStyle2",
						5);
				break;

			default:
				break;
			}
        	items.add(item);
        } 
    }

    /**
     * Order matters here. The context must be stored before loading, because the loaders pass it
     * to ThemeSkin. The items must be loaded before the adapter is created so that the list is
     * already filled when it is handed over.
     */
    public void init(Context context) {
        this.context = context ;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        ThemeSkin.getInstance(context).getCurrentSkin() ;
        loadItemsForSkin();
        initAdapter();
        initItemClickListener();
    }
	/**
	 * Position 0 only records the value. Positions 1 and 2 move the list only when enough items
	 * exist, but curSelect is recorded either way. Any other value changes nothing.
	 */
	public void setCurSelect(int pos) {
		switch (pos) {
		case 0:
			curSelect = 0 ;
			break;
		case 1:
			if(items.size() > 1)
				setSelection(1);
			curSelect = 1 ;
			break;
		case 2:
			if(items.size() > 2)
				setSelection(2);
			curSelect = 2 ;
			break;
		default:
			break;
		}
	}
}
