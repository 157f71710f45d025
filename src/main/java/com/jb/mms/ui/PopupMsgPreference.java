/*
 * Shows the preferences from popup_msg_preferencescreen under a custom title bar with thin grey
 * dividers, joins the shared NightModeBrightness on create and leaves it in onDestroy.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

public class PopupMsgPreference extends PreferenceActivity {
    
    private void setupNightMode() {
        NightModeBrightness.getInstance(getApplicationContext()).
        addBrightnessChangedActivity(this);
        NightModeBrightness.getInstance(getApplicationContext()).
        setNightModeBrightness(this);    	
    }    
    
    private void setTitleText(CharSequence title) {
        TextView customTitle = (TextView)findViewById(android.R.id.title);
        customTitle.setText(title);
    }

    private void setupListStyle() {
        getListView().setCacheColorHint(Color.WHITE);
        // setDividerHeight must follow setDivider, which takes the height from the drawable, and a
        // ColorDrawable gives none; the two together draw a one-pixel opaque grey line.
        getListView().setDivider(new ColorDrawable(0xffb8b8b8));
        getListView().setDividerHeight(1);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, since a PreferenceActivity sets its list layout as
        // content there.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.popup_msg_preferencescreen);
        setupListStyle();
        // Installed after the content exists, so setTitleText can then find the title view.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                                  R.layout.main_list_titlebar);        
        setTitleText(getTitle());
        setupNightMode();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	NightModeBrightness.getInstance(getApplicationContext()).
        removeBrightnessChangedListner(this);
    }
}
