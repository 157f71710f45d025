/*
 * Shows a preferences screen loaded from an XML resource under a custom title bar, with a white
 * cache hint and 1-pixel grey dividers on its list. During creation it registers with the shared
 * skin and night-mode brightness singletons and applies the current brightness at once. onDestroy
 * unregisters it from both.
 */
package com.jb.mms.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.jb.mms.R;

public class ReceivingMsgPreference extends PreferenceActivity implements Skin.SkinChangedListener {
    
	private int currentSkin;
	private Skin skin;
	
	/**
	 * Records the skin index now in force and subscribes to later changes. Each registration made
	 * here is undone in onDestroy, so the two methods must stay paired.
	 */
	private void initSkin()
	{
		currentSkin = 0;
		skin = ThemeSkin.getInstance(getApplicationContext());
		if(currentSkin != skin.getCurrentSkin())
		{
			currentSkin = skin.getCurrentSkin();
		}
		skin.addSkinChangedListner(this);
		
    	NightModeBrightness.getInstance(getApplicationContext()).addBrightnessChangedActivity(this);
    	NightModeBrightness.getInstance(getApplicationContext()).setNightModeBrightness(this);
	}
	
	private void setTitleText(CharSequence title) {
        TextView tv = (TextView) findViewById(android.R.id.title);
        tv.setText(title);
    }
	
	private void setupListStyle() {
        getListView().setCacheColorHint(Color.WHITE);
        getListView().setDivider(new ColorDrawable(0xffb8b8b8));
        getListView().setDividerHeight(1);
    }
	
	/**
	 * Only the stored index changes, and it is re-read from the skin rather than taken from
	 * position.
	 */
	@Override
	public void changeSkin(int position) {
		if(position != currentSkin)
			currentSkin = skin.getCurrentSkin();
	}

    @Override    
    protected void onCreate(Bundle savedInstanceState) {
    	// A custom title must be requested before any content is set, and
    	// addPreferencesFromResource sets content. The title layout is therefore installed only
    	// after the preferences are added.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.receivingmsg_preferences);
        setupListStyle();
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_title_bar);
        setTitleText(getTitle());
        initSkin();
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		skin.removeSkinChangedListner(this);
    	NightModeBrightness.getInstance(getApplicationContext()).removeBrightnessChangedListner(this);
	}
}
